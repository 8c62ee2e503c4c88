package com.lorreza.firecracker.redpack;

import android.app.Notification;
import android.app.PendingIntent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * 自动抢微信红包：打开后处理无障碍服务转来的微信事件，
 * 通知里有红包就打开通知，窗口里有红包就点红包，再点"开"并记数。
 * 窗口里的文字在节点树里逐个查找。
 */
public class WechatHelper {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String NOTIFICATION_TEXT = "[微信红包]";
    private static final String RED_PACK_TEXT = "微信红包";
    private static final String OPEN_TEXT = "开";
    private MyAccessibilityService service;
    private AccessibilityEvent event;
    private boolean open = false;
    private static WechatHelper helper;

    private WechatHelper() {
    }

    public static WechatHelper get() {
        if (helper == null) {
            helper = new WechatHelper();
        }
        return helper;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void clear() {
        service = null;
        event = null;
        open = false;
    }

    public void setInfo(MyAccessibilityService service, AccessibilityEvent event) {
        this.service = service;
        this.event = event;
        if (!open || !WECHAT_PACKAGE.equals(String.valueOf(event.getPackageName()))) {
            return;
        }
        if (event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
            openNotification();
        } else {
            openRedPack();
        }
    }

    private void openNotification() {
        for (CharSequence text : event.getText()) {
            if (String.valueOf(text).contains(NOTIFICATION_TEXT) && event.getParcelableData() instanceof Notification) {
                try {
                    ((Notification) event.getParcelableData()).contentIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }

    private void openRedPack() {
        AccessibilityNodeInfo root = service.getRootInActiveWindow();
        if (root == null) {
            return;
        }
        click(findNodeByText(root, RED_PACK_TEXT));
        if (click(findNodeByText(root, OPEN_TEXT))) {
            RedPackCount.get().writeCount(service);
        }
    }

    /**
     * 在窗口的节点树里找文字含 text 的第一个节点
     */
    private AccessibilityNodeInfo findNodeByText(AccessibilityNodeInfo node, String text) {
        if (node == null) {
            return null;
        }
        if (node.getText() != null && node.getText().toString().contains(text)) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = findNodeByText(node.getChild(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * 点击节点，节点本身不能点时点它最近的能点的父节点
     */
    private boolean click(AccessibilityNodeInfo node) {
        while (node != null && !node.isClickable()) {
            node = node.getParent();
        }
        return node != null && node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
    }
}
