/*
 * Accessibility service that shares itself with the AccessibilityHelper and WechatHelper
 * singletons. On connect it registers with AccessibilityHelper; each incoming event is forwarded,
 * together with the service, to both helpers; on destroy it clears WechatHelper and sets the
 * AccessibilityHelper service to null so later calls see no service.
 */
package com.lorreza.firecracker.redpack;

import android.accessibilityservice.AccessibilityService;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

public class MyAccessibilityService extends AccessibilityService {


    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("xcf", "-----------MyAccessibilityService,onCreate----------");
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        AccessibilityHelper.get().setService(this);
        Log.i("xcf", "-----------MyAccessibilityService,onServiceConnected----------");
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onDestroy() {
        super.onDestroy();
        disableSelf();
        WechatHelper.get().clear();
        AccessibilityHelper.get().setService(null);
        Log.i("xcf", "-----------MyAccessibilityService,onDestroy----------");
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        // Both helpers receive the same event object; AccessibilityHelper only stores it.
        AccessibilityHelper.get().setInfo(this, accessibilityEvent);
        WechatHelper.get().setInfo(this, accessibilityEvent);
    }

    @Override
    public void onInterrupt() {
        Log.i("xcf", "-------------onInterrupt------------");
    }


}
