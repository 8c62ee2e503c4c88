/*
 * Stand-in for the Pangle ad SDK's express interstitial: it renders a blank view, and showing it
 * reports it shown, then dismissed.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class TTNativeExpressAd {
    private final View view;
    private AdInteractionListener listener;

    TTNativeExpressAd(Context context) {
        view = new View(context);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);

        void onAdDismiss();
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        TTAdNative.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Reports a 0 by 0 size; Pangle passes the rendered size.
                    listener.onRenderSuccess(view, 0, 0);
                }
            }
        }, 0);
    }

    public void showInteractionExpressAd(Activity activity) {
        if (listener != null) {
            listener.onAdShow(view, 0);
            listener.onAdDismiss();
        }
    }

    public void destroy() {
        listener = null;
    }
}
