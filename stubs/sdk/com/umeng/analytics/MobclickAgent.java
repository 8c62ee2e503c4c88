/*
 * Stand-in for Umeng's analytics agent (com.umeng.analytics), which no registry serves: it only
 * takes the call.
 */
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
