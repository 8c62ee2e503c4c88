/*
 * Shows a toast centered on screen, using the custom toast_layout view to show a text resource for
 * the given duration.
 */
package com.lorreza.firecracker.redpack;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorreza.firecracker.R;

public class MyToast {

    /**
     * duration is passed straight to Toast.setDuration, so it takes LENGTH_SHORT or LENGTH_LONG;
     * resid must be a string resource.
     */
    public static void showCenterToast(Context context, int duration, int resid) {
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        View view = View.inflate(context, R.layout.toast_layout, null);
        TextView tv = (TextView) view.findViewById(R.id.toast_text);
        tv.setText(resid);
        toast.setView(view);
        toast.show();
    }
}
