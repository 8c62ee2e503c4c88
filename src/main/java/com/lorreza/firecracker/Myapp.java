/*
 * Sets up process-wide state when the application starts and exposes it through static fields: the
 * application Context, the screen size in pixels, the version name and the default
 * SharedPreferences. onCreate fills these in a fixed order. mContext comes first because
 * getAppVersionName reads it. The ad SDK and the analytics SDK are initialized after that. Static
 * readers get empty, null or zero defaults if they run before onCreate.
 */
package com.lorreza.firecracker;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class Myapp extends Application {
    public final static String SHARK_KEY = "shark_key";//摇一摇开关
    public final static String VOICE_KEY = "voice_key";//声音开关
    public final static String FIRE_POS = "fire_pos";//换炮的皮肤
    public final static String FIRST_USE_REDPACK = "first_use_redpack";//第一次使用红包
    public final static String HAVE_OPEN_SCREEN = "have_open_screen";//闪屏广告时候已经打开过广告了
    public final static String AGREE_PROTOCO_KEY = "agree_protoco_key";//是否同意了协议
    /**
     * Null until onCreate assigns the default SharedPreferences, so any reader must run after the
     * Application has been created.
     */
    public static SharedPreferences mSettings = null;
    /**
     * Empty until onCreate, and also empty when the version name is missing or its lookup fails.
     */
    public static String currVersion = "";

    /**
     * Width captured once in onCreate; it is 0 before that and is not refreshed by this class, so
     * it reflects the orientation at startup.
     */
    public static int getmSWidth() {
        return mSWidth;
    }

    public static int getmSHeight() {
        return mSHeight;
    }

    private static int mSWidth = 0;
    private static int mSHeight = 0;

    /**
     * Holds the application context rather than an Activity, so this static field keeps no screen
     * alive.
     */
    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // 获取全局Context
        mContext = this.getApplicationContext();

        // Must run before anything reads getmSWidth or getmSHeight, since both stay 0 until here.
        getScreenWidthHeight();

        //获取当前版本号
        currVersion = getAppVersionName();
        //获取设置
        mSettings = PreferenceManager.getDefaultSharedPreferences(this);

        initDYAD();
        //友盟统计
        UMConfigure.init(this, null, null,
                1, null);
        // AUTO lets the analytics SDK record page views by itself instead of needing manual page
        // start and end calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * Called once from onCreate. asyncInit(true) asks the SDK to finish its setup without holding
     * up application start.
     */
    private void initDYAD() {
        // 穿山甲广告初始化 穿山甲广告sdk初始化。start
        // 强烈建议在应用对应的Application的onCreate()方法中调用,调用一次即可,避免多次初始化带来
        // 的资源消耗的问题
        TTAdSdk.init(this, new TTAdConfig.Builder()
                /* APPID在穿山甲平台中产品对应的appid*/
                .appId("YOUR_APP_ID")
                /*声明可以在WebView使用TextureView来渲染视频，
                Feed视频默认使用SurfaceView渲染，和WebView配合的时候，可能会导致黑屏问题，需要设为true*/
                .useTextureView(true)
                /*程序名称，接入穿山甲聚合SDK后，穿山甲平台将展示该名称给用户*/
                .appName("电子鞭炮")
                /*落地页主题，选填； 目前落地页主题有两种：TTAdConstant.TITLE_BAR_THEME_DARK和TTAdConstant.TITLE_BAR_THEME_LIGHT*/
                .titleBarTheme(1)
                /*false 禁止sdk展示通知栏提示,有些类似war ace的媒体通过开发者自己的通知栏下载模板的形式下载，避免sdk的通知栏的干扰，*/
                .allowShowNotify(false)
                /*false禁止sdk在锁屏页面展示广告（rewardVideo，fullScreen除外）*/
                .allowShowPageWhenScreenLock(false)
                /*debug=true表示打开sdk的log*/
                .debug(false)
                /*directDownloadNetworkType(int… networkType)
                 允许直接下载的网络状态集合,仅在弹出Dialog需要用户点击的情况用到该方法，
                 即在TTAdDownloadEventConfig中设置needPopDownloadTipDialog为True
                 */
                .directDownloadNetworkType(4)
                .supportMultiProcess(true)
                .asyncInit(true)
                .build());
        // 集成穿山甲广告update。end
    }

    /**
     * Looks up versionName of this package through mContext. Any failure is swallowed and yields
     * an empty string, including the exception from a null mContext before onCreate. A null or
     * empty versionName also becomes empty.
     */
    public static String getAppVersionName() {
        String strRtn = "";
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(mContext.getPackageName(),
                    0);
            strRtn = pinfo.versionName;
            if (strRtn == null || strRtn.length() <= 0) {
                strRtn = "";
            }
        } catch (Exception e) {
        }
        return strRtn;
    }

    /**
     * Reads the default display's metrics in pixels into the static width and height, using the
     * orientation of that moment.
     */
    private void getScreenWidthHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay(); // 为获取屏幕宽、高
        d.getMetrics(dm);
        mSWidth = dm.widthPixels; // 屏幕宽度（像素）

        mSHeight = dm.heightPixels; // 屏幕高度（像素）
    }
}
