/*
 * Process-wide singleton that holds the accessibility service and the latest event handed over by
 * MyAccessibilityService, and uses that service to press the global Back or Home key and to click
 * on-screen nodes found by their text. performClick tries once at once and, if no clickable match
 * is found, tries once more three seconds later against whatever window is active by then. Every
 * action needs setService or setInfo to have stored a connected service first.
 */
package com.lorreza.firecracker.redpack;

import android.accessibilityservice.AccessibilityService;
import android.os.Build;
import android.os.Handler;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Toast;

import com.lorreza.firecracker.Myapp;
import com.lorreza.firecracker.R;

import java.util.List;
import java.util.Random;

public class AccessibilityHelper {

    private static final int LIMIT = 4;
    /**
     * Set on connect and cleared to null on destroy by MyAccessibilityService; clickBackKey and
     * clickHomeKey call through it directly, so they need it non-null.
     */
    private MyAccessibilityService service;
    private AccessibilityEvent event;
    private static AccessibilityHelper helper;

    private AccessibilityHelper() {
    }

    /**
     * Called for every accessibility event, so event always holds the most recent one.
     */
    public void setInfo(MyAccessibilityService service, AccessibilityEvent event) {
        this.service = service;
        this.event = event;
    }

    public void disable() {
        if (service != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    service.disableSelf();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public MyAccessibilityService getService() {
        return service;
    }

    public void setService(MyAccessibilityService service) {
        this.service = service;
    }

    public AccessibilityEvent getEvent() {
        return event;
    }

    public void setEvent(AccessibilityEvent event) {
        this.event = event;
    }

    private Random random = new Random();

    /**
     * Lazily creates the single instance without synchronization, so first access is expected from
     * a single thread.
     */
    public static AccessibilityHelper get() {
        if (helper == null) {
            helper = new AccessibilityHelper();
        }
        return helper;
    }

    private int getRandomInt(int limit) {
        int temp = random.nextInt(limit);
        if (random.nextInt(2) != 0) {
            temp = -temp;
        }
        return temp;
    }

    public boolean clickBackKey() {
        return performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
    }

    public boolean clickHomeKey() {
        return performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
    }

    /**
     * Returns the service's own result, false when the system could not perform the action.
     */
    private boolean performGlobalAction(int type) {
        return service.performGlobalAction(type);
    }

    /**
     * The Handler below binds to the calling thread's Looper, so this must run on a thread that
     * has one, such as the main thread. The retry captures the service in a local, so a later
     * setService(null) does not stop the delayed lookup from using it.
     */
    public void performClick(final String text) {
        if (service == null) {
            Toast.makeText(Myapp.mContext, R.string.service_open_toast, Toast.LENGTH_SHORT).show();
            return;
        }
        AccessibilityNodeInfo nodeInfo = service.getRootInActiveWindow();
        final AccessibilityNodeInfo targetNode = findNodeInfoByText(nodeInfo, text);
        if (targetNode != null && targetNode.isClickable()) {
            targetNode.performAction(AccessibilityNodeInfo.ACTION_CLICK);
        } else {
            final MyAccessibilityService clickService = service;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 3 秒后重新查找按钮
                    AccessibilityNodeInfo node = findNodeInfoByText(clickService.getRootInActiveWindow(), text);
                    if (node != null && node.isClickable()) {
                        node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                    }
                }
            }, 3000);
        }
    }

    /**
     * Returns the first node whose text matches, or null for a null root or no match; only that
     * first match is checked, so a non-clickable first match means no click even if a later match
     * is clickable.
     */
    private AccessibilityNodeInfo findNodeInfoByText(AccessibilityNodeInfo nodeInfo, String text) {
        if (nodeInfo == null) {
            return null;
        }
        List<AccessibilityNodeInfo> list = nodeInfo.findAccessibilityNodeInfosByText(text);
        return list != null && !list.isEmpty() ? list.get(0) : null;
    }


}
