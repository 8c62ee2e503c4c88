/*
 * Shows one progress dialog at a time through static state. showProgressDialog builds a
 * CommonDialog with a hidden title and the window_layout message, and shows it only while
 * progressControl is zero. The dialog's dismiss listener lowers the count again, whether the
 * dialog closes through dismissProgressDialog, a back press or an outside touch. Exceptions in
 * either method are printed and swallowed.
 */
package com.lorreza.firecracker.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorreza.firecracker.R;

public class CommonProgressView {
    private static CommonDialog mProgressDialog;
    /**
     * Counts progress dialogs that have been shown and not yet dismissed; a new dialog is built
     * only while this is zero.
     */
    private static int progressControl = 0;
    public static final int PROGRESS_KEY = 1000;

    public static void showProgressDialog(final Context context, final Handler mHandler,
                                          int str) {
        try {
            if (0 == progressControl) {
                mProgressDialog = new CommonDialog(context);
                mProgressDialog.setTitle(0);
                View contentView = LinearLayout.inflate(context,
                        R.layout.window_layout, null);
                TextView text = (TextView) contentView
                        .findViewById(R.id.progress_message);
                // A zero str keeps the message text that the layout already holds.
                if (0 != str) {
                    text.setText(str);
                }
                mProgressDialog
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                progressControl--;

                            }
                        });
                mProgressDialog.setContentView(contentView);
                mProgressDialog.setCancelable(true);
                mProgressDialog.setCanceledOnTouchOutside(true);
                if (0 == progressControl) {
                    if (null != mHandler) {
                        // The caller's handler receives PROGRESS_KEY 30000 ms later; this class
                        // does nothing else with it, so the caller decides what happens then.
                        mHandler.sendEmptyMessageDelayed(PROGRESS_KEY, 30000);
                    }
                    mProgressDialog.show();
                    // Counted only once shown: a show that throws leaves no dismiss to lower it.
                    progressControl++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissProgressDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                // Clearing the reference does not stop the dismiss listener from lowering
                // progressControl when the dismissal completes.
                mProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
