/*
 * Requests a splash ad sized to the full screen, then either shows it in the caller's container or
 * moves on to MainActivity. On an error or after the 3000 ms timeout the request is repeated, up
 * to two extra tries tracked by a static counter. When the ad loads, the skip view is hidden, the
 * caller's pending handler message is cancelled and the ad view replaces the container's children.
 * Skipping the ad or letting its time run out opens MainActivity and finishes the splash Activity.
 * context must be an Activity, since it is cast for isFinishing and for the switch to
 * MainActivity.
 */
package com.lorreza.firecracker.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorreza.firecracker.ui.MainActivity;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public class DYSplashAd {
    // 必填参数，请求广告的广告位id
    private static final String CODE_ID = "YOUR_SPLASH_CODE_ID";
    /**
     * Static, so one retry budget is shared by every call; after two retries, later errors or
     * timeouts end without a new request.
     */
    public static int count = 0;

    public static void loadSplashAd(final Context context, final ViewGroup adContainer, final TextView skipContainer, Handler mHandler) {
        //屏幕宽和高
        int mSWidth = 0;
        int mSHeight = 0;

        // Measured on each call from the given context, not taken from Myapp's cached size, so the
        // request matches the current display.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay(); // 为获取屏幕宽、高
        d.getMetrics(dm);
        mSWidth = dm.widthPixels; // 屏幕宽度（像素）

        mSHeight = dm.heightPixels; // 屏幕高度（像素）
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(CODE_ID).setSupportDeepLink(true)
                //模板广告可以为0,0模板广告有默认宽高
                //非模板广告 一定要制定图片的宽高
                //如果是非模板广告，限定广告图片大小
                .setImageAcceptedSize(mSWidth, mSHeight)//单位为px ,不是dp
                .build();
        TTAdNative mTTAdNative = TTAdManagerFactory.getInstance(context).createAdNative(context);

        //开屏广告加载超时时间为3000ms，出错或超时最多重试2次
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("xcf", "onError:" + message + ",code:" + code);
                // With count starting at 0, the first error retries and sets count to 1, the
                // second retries and sets it to 2, and a third error stops retrying.
                if (count < 2) {
                    count++;
                    loadSplashAd(context, adContainer, skipContainer, mHandler);
                }
            }

            @Override
            public void onTimeout() {
                Log.d("xcf", "onTimeout");
                if (count < 2) {
                    count++;
                    loadSplashAd(context, adContainer, skipContainer, mHandler);
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("xcf", "开屏广告请求成功");
                if (ad == null) {
                    return;
                }
                // The skip view is hidden and messages with what 0 are removed from the caller's
                // handler, so a step queued there does not fire while the ad is on screen.
                skipContainer.setVisibility(View.INVISIBLE);
                //获取SplashView
                mHandler.removeMessages(0);
                View view = ad.getSplashView();
                //把SplashView 添加到ViewGroup中,注意开屏广告view：width >=70%屏幕宽；height >=50%屏幕高
                if (view != null && adContainer != null && !((Activity) context).isFinishing()) {
                    adContainer.removeAllViews();
                    adContainer.addView(view);
                } else {
                    startMainActivity((Activity) context);
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("xcf", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("xcf", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("xcf", "onAdSkip");
                        startMainActivity((Activity) context);
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("xcf", "onAdTimeOver");
                        startMainActivity((Activity) context);
                    }
                });
            }
        }, 3000);
    }

    /**
     * Finishes the splash Activity after starting MainActivity, so Back does not return to it.
     */
    private static void startMainActivity(Activity context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
        context.finish();
    }

}
