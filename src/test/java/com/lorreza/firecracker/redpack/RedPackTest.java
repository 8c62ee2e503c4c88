package com.lorreza.firecracker.redpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.lorreza.firecracker.AppHost;
import com.lorreza.firecracker.Myapp;
import com.lorreza.firecracker.R;
import com.lorreza.firecracker.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;
import java.util.List;

/**
 * The red-packet grabber, from the firecracker screen's button to WeChat's window.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPackTest {
    private MyAccessibilityService service;
    private AccessibilityNodeInfo packet;
    private AccessibilityNodeInfo openButton;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        // a new process: nothing connected, nothing counted yet
        WechatHelper.get().clear();
        AccessibilityHelper.get().setService(null);
        RedPackCount.get().setCount(0);
        service = Robolectric.setupService(MyAccessibilityService.class);
        // WeChat's window: the packet's text inside a clickable bubble, and the open button
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo bubble = AccessibilityNodeInfo.obtain();
        bubble.setClickable(true);
        packet = AccessibilityNodeInfo.obtain();
        packet.setText("微信红包");
        openButton = AccessibilityNodeInfo.obtain();
        openButton.setText("开");
        openButton.setClickable(true);
        shadowOf(bubble).addChild(packet);
        shadowOf(root).addChild(bubble);
        shadowOf(root).addChild(openButton);
        shadowOf(service).setRootInActiveWindow(root);
        packet = bubble;
    }

    private static AccessibilityEvent event(int type, String packageName) {
        AccessibilityEvent event = AccessibilityEvent.obtain(type);
        event.setPackageName(packageName);
        return event;
    }

    private void windowEvent(String packageName) {
        service.onAccessibilityEvent(event(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED, packageName));
    }

    private static List<Integer> clicks(AccessibilityNodeInfo node) {
        return shadowOf(node).getPerformedActions();
    }

    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void buttonAsksForTheServiceThenRunsTheFloatingGrabber() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_redpack).performClick();
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(Gravity.CENTER, toast.getGravity());
        assertEquals(main.getString(R.string.service_open_toast), ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString());
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        service.onServiceConnected();
        main.findViewById(R.id.main_redpack).performClick();
        Intent start = shadowOf(main).getNextStartedService();
        ServiceController<RedPackService> grabber = Robolectric.buildService(RedPackService.class, start).create();
        ShadowWindowManagerImpl windowManager = Shadow.extract(grabber.get().getSystemService(Context.WINDOW_SERVICE));
        List<View> views = windowManager.getViews();
        View icon = views.get(views.size() - 1);
        assertTrue(icon.findViewById(R.id.red_pack_icon) != null);

        tap(icon);
        assertTrue(WechatHelper.get().isOpen());
        assertEquals(main.getString(R.string.red_start), ShadowToast.getTextOfLatestToast());
        windowEvent("com.tencent.mm");
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK), clicks(packet));
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK), clicks(openButton));
        assertEquals("1", AppHost.sdFile(".rpn"));

        tap(icon);
        assertFalse(WechatHelper.get().isOpen());
        assertEquals(main.getString(R.string.red_pause), ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.main_redpack).performClick();
        assertEquals(RedPackService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
        grabber.destroy();
        assertFalse(windowManager.getViews().contains(icon));
    }

    @Test
    public void wechatHelperActsOnlyWhenOnAndOnWechat() throws Exception {
        windowEvent("com.tencent.mm");
        WechatHelper.get().setOpen(true);
        windowEvent("com.example.other");
        assertTrue(clicks(packet).isEmpty());
        assertTrue(clicks(openButton).isEmpty());
        assertNull(AppHost.sdFile(".rpn"));

        // a packet already open has no "开": it is clicked, but nothing is counted
        openButton.setText("已领取");
        windowEvent("com.tencent.mm");
        assertEquals(1, clicks(packet).size());
        assertNull(AppHost.sdFile(".rpn"));

        // the count goes on from the file
        RedPackCount.get().writeCount(service);
        RedPackCount.get().setCount(0);
        RedPackCount.get().readCount();
        openButton.setText("开");
        windowEvent("com.tencent.mm");
        assertEquals("2", AppHost.sdFile(".rpn"));
    }

    @Test
    public void clickByTextWaitsWhileNoWindowIsActive() {
        service.onServiceConnected();
        shadowOf(service).setRootInActiveWindow(null);
        AccessibilityHelper.get().performClick("开");
        AppHost.runFor(3000);
        assertTrue(clicks(openButton).isEmpty());
    }

    @Test
    public void wechatNotificationWithARedPacketIsOpened() {
        WechatHelper.get().setOpen(true);
        Intent chat = new Intent("com.tencent.mm.CHAT");
        Notification notification = new Notification();
        notification.contentIntent = PendingIntent.getActivity(Myapp.mContext, 0, chat, PendingIntent.FLAG_IMMUTABLE);
        AccessibilityEvent event = event(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED, "com.tencent.mm");
        event.setParcelableData(notification);
        event.getText().add("张三: 你好");
        service.onAccessibilityEvent(event);
        assertNull(shadowOf((Application) Myapp.mContext).getNextStartedActivity());

        event.getText().add("张三: [微信红包]恭喜发财");
        service.onAccessibilityEvent(event);
        assertEquals("com.tencent.mm.CHAT", shadowOf((Application) Myapp.mContext).getNextStartedActivity().getAction());
        assertTrue(clicks(openButton).isEmpty());
    }
}
