package com.lorreza.firecracker.redpack;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.WindowManager;

/**
 * 抢红包服务：运行时显示悬浮红包图标，结束时关闭它
 */
public class RedPackService extends Service implements RedPackBean.ControlCallback {

    public static boolean isRunning = false;
    private RedPackBean redPackBean;

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
        redPackBean = new RedPackBean(this, LayoutInflater.from(this),
                (WindowManager) getSystemService(WINDOW_SERVICE), this);
        RedPackCount.get().readCount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        redPackBean.close();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void stopSelfService() {
        stopSelf();
    }
}
