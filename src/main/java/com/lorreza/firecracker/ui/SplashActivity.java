package com.lorreza.firecracker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorreza.firecracker.BaseActivity;
import com.lorreza.firecracker.R;
import com.lorreza.firecracker.ad.DYSplashAd;

/**
 * 启动页：加载开屏广告，广告结束后由 DYSplashAd 打开主页；没有广告时 SPLASH_DELAY 后自己打开
 */
public class SplashActivity extends BaseActivity {

    private static final int SPLASH_DELAY = 5000;
    private FrameLayout splash_container;
    private TextView splash_skip;

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        initView();
        mHandler.sendEmptyMessageDelayed(0, SPLASH_DELAY);
        DYSplashAd.loadSplashAd(this, splash_container, splash_skip, mHandler);
    }

    private void initView() {
        splash_container = (FrameLayout) findViewById(R.id.splash_container);
        splash_skip = (TextView) findViewById(R.id.splash_skip);
        splash_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessage(0);
            }
        });
    }
}
