/*
 * Floating, draggable red-packet icon that starts its frame animation on creation and, when
 * tapped, toggles the shared open flag in WechatHelper and shows a start or pause toast. It starts
 * 5 dp from the left at two thirds of the screen height, with window title index -3. Closing turns
 * the flag off, removes the overlay and asks the owner, through ControlCallback, to stop its
 * service.
 */
package com.lorreza.firecracker.redpack;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorreza.firecracker.Myapp;
import com.lorreza.firecracker.R;
import com.lorreza.firecracker.util.UiUtil;

public class RedPackBean extends BaseBean implements DialogCallback {

    AnimationDrawable animationDrawable;

    ControlCallback callback;

    public RedPackBean(Context context, LayoutInflater inflater, WindowManager manager, ControlCallback callback) {
        // canMove is true, so dragging works; edge snapping stays off because the one-argument
        // initParams passes false for it.
        super(context, inflater, manager, true, UiUtil.dp2px(context, 5), Myapp.getmSHeight() * 2 / 3, -3);
        this.callback = callback;
        // initView must come before initParams, because the base class registers touch on moveView
        // and adds it to the window.
        initView(inflater);
        initParams(false);
    }

    @SuppressLint("ResourceType")
    private void initView(LayoutInflater inflater) {
        moveView = inflater.inflate(R.layout.red_pack_layout, null);
        touchView = moveView;
        ImageView imageView = (ImageView) moveView.findViewById(R.id.red_pack_icon);
        imageView.setBackgroundResource(R.drawable.red_pack_anim);
        animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
    }

    @Override
    public void doOnTouch() {
        // The flag is flipped first and then read back, so the toast and animation follow the new
        // state.
        WechatHelper.get().setOpen(!WechatHelper.get().isOpen());
        if (WechatHelper.get().isOpen()) {
            start();
        } else {
            stop();
        }
    }

    public void start() {
        animationDrawable.start();
        Toast.makeText(context, R.string.red_start, Toast.LENGTH_SHORT).show();
    }

    public void stop() {
        animationDrawable.stop();
        Toast.makeText(context, R.string.red_pause, Toast.LENGTH_SHORT).show();
    }

    public void clearView() {
        removeView();
    }

    @Override
    public void getFileName(String name) {

    }

    @Override
    public void clear() {

    }

    @Override
    public void close() {
        // The open flag is cleared before the view goes away; the callback is optional and skipped
        // when null.
        WechatHelper.get().setOpen(false);
        clearView();
        if(callback!=null){
            callback.stopSelfService();
        }
    }

    public interface ControlCallback{
        public void stopSelfService();
    }

}
