package com.lorreza.firecracker.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;
import java.util.Random;

/**
 * Express interstitial gated only by the load counter.
 */
public class DYInteractionAd {

    private TTNativeExpressAd mTTAd;

    public void loadAd(final Context context) {

        // The cast requires the context to be an Activity, or a ClassCastException is thrown.
        if (AdCountControl.get().isLoadAd((Activity) context)) {

            String codeid = "YOUR_INTERACTION_CODE_ID_1";
            // Picks between the two code ids with equal odds.
            Random random = new Random();
            int choice = random.nextInt(2);
            if (choice == 0) {
                codeid = "YOUR_INTERACTION_CODE_ID_2";
            }

            loadAd(context, codeid);
        }

    }

    private void loadAd(final Context context, final String codeid) {
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeid)
                .setExpressViewAcceptedSize(300, 300)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setOrientation(1)
                .build();


        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("xcf", "-------onError----code:" + code + ",message:" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.i("xcf", "------onNativeExpressAdLoad-----ads:" + ads);
                if (ads == null || ads.size() == 0) {
                    return;
                }

                // A load counts only when at least one ad actually arrived.
                AdCountControl.get().getNetTime((Activity) context);
                mTTAd = ads.get(0);
                mTTAd.render();
                bindAdListener(mTTAd, context);
            }
        });
    }

    private void bindAdListener(final TTNativeExpressAd ad, final Context context) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            // Shows the ad only after rendering succeeds, because showing an unrendered express ad
            // has nothing to display.
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                ad.showInteractionExpressAd((Activity) context);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onAdDismiss() {

            }


        });
    }

    /**
     * Safe to call repeatedly, since the field is cleared after destroying.
     */
    public void destroyAd() {
        if (mTTAd != null) {
            mTTAd.destroy();
            mTTAd = null;
        }
    }
}
