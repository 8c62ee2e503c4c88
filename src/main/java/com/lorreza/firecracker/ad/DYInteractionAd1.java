package com.lorreza.firecracker.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import java.util.Random;

/**
 * Full-screen video gated by both the load and the click limiters, with one fallback to the other
 * code id on error.
 */
public class DYInteractionAd1 {

    private static final String AD_ID_FULLVIDEO_KG_RETURN = "YOUR_FULLVIDEO_CODE_ID_1";
    private static final String AD_ID_FULLVIDEO_KG_RETURN1 = "YOUR_FULLVIDEO_CODE_ID_2";

    private TTFullScreenVideoAd mTTAd;

    /**
     * Failure counter shared by every load on this instance and never reset, so only the first
     * error ever triggers a retry.
     */
    private int count=0;

    /**
     * Any value other than the first id maps to the first id.
     */
    private String getOtherId(final String codeid) {
        String code;
        if(AD_ID_FULLVIDEO_KG_RETURN.equals(codeid)){
            code=AD_ID_FULLVIDEO_KG_RETURN1;
        }else{
            code=AD_ID_FULLVIDEO_KG_RETURN;
        }
        return code;
    }

    public void loadAd(final Context context) {


        // Both checks run in order; a blocked load count skips the click check and its server-time
        // request.
        if (AdCountControl.get().isLoadAd((Activity) context)) {
            if (AdClickControl.get().isLoadAd((Activity) context)) {
                String codeid = AD_ID_FULLVIDEO_KG_RETURN;
                Random random = new Random();
                int choice = random.nextInt(2);
                if (choice == 0) {
                    codeid = AD_ID_FULLVIDEO_KG_RETURN1;
                }
                loadAd(context, codeid);
            }
        }


    }

    private void loadAd(final Context context, final String codeid) {
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeid)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(2)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();


        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("xcf", "--------onError--------code:" + code + ",message:" + message);

                // retry once with the other code id
                count++;
                if( count<2) {

                    loadAd(context, getOtherId(codeid));
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                Log.i("xcf", "--------onFullScreenVideoAdLoad--------");
            }

            @Override
            public void onFullScreenVideoCached() {
                Log.i("xcf", "--------onFullScreenVideoCached--------");
            }

            // Counts the load only after the video is cached, then shows it immediately.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                Log.i("xcf", "--------onFullScreenVideoCached--------ttFullScreenVideoAd:" + ttFullScreenVideoAd);
                AdCountControl.get().getNetTime((Activity) context);
                bindAdListener(context, ttFullScreenVideoAd);
            }
        });
    }

    /**
     * Shows the ad before attaching the listener, so callbacks fired before attaching are not
     * received.
     */
    private void bindAdListener(final Context context, final TTFullScreenVideoAd ad) {

        mTTAd = ad;
        ad.showFullScreenVideoAd((Activity) context, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);

        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.i("xcf", "--------onAdShow--------");
            }

            // A bar click counts as a click and may end the process once clicks exceed 5.
            @Override
            public void onAdVideoBarClick() {
                Log.i("xcf", "--------onAdVideoBarClick--------");
                AdClickControl.get().getNetTime((Activity) context);
                AdClickControl.get().autoClose((Activity) context);
            }

            @Override
            public void onAdClose() {
                Log.i("xcf", "--------onAdClose--------");
            }

            @Override
            public void onVideoComplete() {
                Log.i("xcf", "--------onVideoComplete--------");
            }

            @Override
            public void onSkippedVideo() {
                Log.i("xcf", "--------onSkippedVideo--------");
            }
        });
    }

    /**
     * Only drops the reference and does not call any SDK release method.
     */
    public void destroyAd() {
        if (mTTAd != null) {
            mTTAd = null;
        }
    }
}
