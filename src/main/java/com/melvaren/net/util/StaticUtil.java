/*
 * Constants grouped under nested classes named after the pages that use them. TYPE holds NEW_PAGE
 * with the int value 1.
 */
package com.melvaren.net.util;

/**
 * 页面间约定的常量.
 */
public class StaticUtil {

    public static class Pai_WeekorMonthHotWithChooseFragment {
        public static class TYPE {
            public static final int NEW_PAGE = 1;
        }
    }
}
