/*
 * One debug action, whose call returns text to display or throws.
 */
package com.melvaren.net.base;

/**
 * 调试工具里的一个调试功能，返回要显示的结果
 */
public interface DebugFunction {
    String call() throws Exception;
}
