/*
 * Dialog that frames caller content under a shared title bar. commonOperate inflates
 * common_dialog, sets the default title text and finds the content area. The overridden
 * setContentView then installs that frame and places the caller's view inside it.
 */
package com.lorreza.firecracker.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorreza.firecracker.R;
import com.lorreza.firecracker.util.UiUtil;

public class CommonDialog extends Dialog {

    private static final String TAG = "CommonDialog";
    private TextView title;
    protected LinearLayout contentLayout;
    protected View contentView;
    private LayoutInflater inflater;
    private Context mContext;

    /**
     * This constructor skips commonOperate, so title, contentLayout and contentView stay null; the
     * title setters and setContentView need one of the other constructors.
     */
    protected CommonDialog(Context context, boolean cancelable,
                           DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public CommonDialog(Context context, int theme) {
        super(context, theme);
        commonOperate(context);
    }

    public CommonDialog(Context context) {
        super(context, R.style.theme_dialog_alert);
        commonOperate(context);
    }

    private void commonOperate(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        contentView = inflater.inflate(R.layout.common_dialog, null);
        title = (TextView) contentView.findViewById(R.id.common_title);
        title.setText(R.string.toast_str);
        contentLayout = (LinearLayout) contentView
                .findViewById(R.id.common_content);
    }

    public void setHeaderViewBackGround(int color) {
        title.setBackgroundColor(color);
    }

    @Override
    public void setTitle(int titleStr) {

        // 0 hides the title bar but keeps its space, -1 keeps the default text, and any other
        // value is used as a string resource ID.
        if (0 == titleStr) {
            title.setVisibility(View.INVISIBLE);
        } else if (-1 == titleStr) {
            //空时显示原来的内容
        } else {
            title.setText(titleStr);
        }
    }


    public void setTitleSize(int size) {
        title.setTextSize(size);
    }

    public void setTitle(String titleStr) {

        // Strings that UiUtil.isStringNull accepts hide the title bar instead of showing empty
        // text.
        if (UiUtil.isStringNull(titleStr)) {
            title.setVisibility(View.INVISIBLE);
        } else {
            title.setText(titleStr);
        }
    }

    @Override
    public void setContentView(View view) {
        // Each call installs the frame again and appends the view to contentLayout, so a second
        // call adds a second child rather than replacing the first.
        super.setContentView(contentView);
        contentLayout.addView(view);
    }
}
