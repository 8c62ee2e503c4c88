/*
 * Stand-in for Umeng's analytics set-up (com.umeng.commonsdk), which no registry serves: it only
 * takes the call.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
