/*
 * Loads a rewarded video ad from one of two slot ids and shows it as soon as it loads, reporting
 * the end of the ad through a VideoAdCallback. doAfterClose is the caller's signal to continue. It
 * runs on a load error, on a playback error and when the ad is closed. The reward verification
 * callback is empty, so the caller gets no separate signal for a completed or verified view.
 * context must be an Activity because it is cast when the ad is shown.
 */
package com.lorreza.firecracker.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class DYVideoAdUtil {
    private static final String DY_VIDEO_ID = "YOUR_VIDEO_CODE_ID";
    private static final String DY_VIDEO_ID1 = "YOUR_VIDEO_CODE_ID_1";
    /**
     * Static, and held only until the ad is shown, so no finished Activity is kept through it.
     */
    private static TTRewardVideoAd mttRewardVideoAd;

    public static void loadVideoAd(Context context, VideoAdCallback callback) {

        //两个激励视频广告位id随机选一个
        String codeid = DY_VIDEO_ID;
        // Picks a slot by the parity of the clock: at 1234 ms the even value selects DY_VIDEO_ID1,
        // and at 1235 ms DY_VIDEO_ID is kept.
        if (System.currentTimeMillis() % 2 == 0) {
            codeid = DY_VIDEO_ID1;
        }
        TTAdNative mTTAdNative = TTAdManagerFactory.getInstance(context).createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeid) //广告位id
                .setSupportDeepLink(true)
                .setRewardName("试玩万花筒模式") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setExpressViewAcceptedSize(500, 500) //设置期望模板view的大小，单位dp
                .setUserID("user123")//用户id,必传参数
                .setMediaExtra("media_extra") //附加参数，可选
                .setOrientation(1) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("xcf", "-----------onError------------message:" + message);
                callback.doAfterClose();
            }

            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                mttRewardVideoAd = ttRewardVideoAd;
                // The listener is set before the show call, so close and error events reach the
                // callback.
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        //显示激励视频广告
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        //广告的下载bar点击回调
                    }

                    @Override
                    public void onAdClose() {
                        //广告关闭
                        callback.doAfterClose();
                    }

                    @Override
                    public void onVideoComplete() {
                        //视频播放完成回调
                    }

                    @Override
                    public void onVideoError() {
                        //视频播放失败回调
                        callback.doAfterClose();
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量
                        // rewardName：奖励名称，errorCode、及错误信息 errorMsg
                    }

                    @Override
                    public void onSkippedVideo() {
                        //跳过视频回调
                    }
                });
                // The field is cleared right after the show call, so each loaded ad is shown once
                // through it.
                if (mttRewardVideoAd != null) {
                    mttRewardVideoAd.showRewardVideoAd((Activity) context);
                    mttRewardVideoAd = null;
                }
            }
        });
    }

}
