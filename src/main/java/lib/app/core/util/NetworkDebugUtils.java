/*
 * Writes one line at info level under the fixed tag "NetworkDebug".
 */
package lib.app.core.util;

import lib.base.util.Logger;

/**
 * 打开网络调试(open_network_debug)时记录请求信息
 */
public class NetworkDebugUtils {

    public static void log(String info) {
        Logger.info("NetworkDebug", info);
    }
}
