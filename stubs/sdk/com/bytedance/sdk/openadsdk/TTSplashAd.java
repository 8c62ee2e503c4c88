/*
 * Stand-in for the Pangle ad SDK's splash ad: a blank view that reports itself shown, then its
 * time over a few seconds after its listener is set.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTSplashAd {
    static final long SHOW_TIME = 3000;
    private final View view;

    TTSplashAd(Context context) {
        view = new View(context);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(final AdInteractionListener listener) {
        TTAdNative.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(view, 0);
            }
        }, 0);
        TTAdNative.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdTimeOver();
            }
        }, SHOW_TIME);
    }
}
