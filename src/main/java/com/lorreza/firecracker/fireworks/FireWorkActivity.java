/*
 * Full-screen display of one of four effects chosen by the fire_type intent extra: 0 draws
 * fireworks through DrawYH on a SurfaceView, 1 uses FireWorkView1, and 2 and 3 run frame
 * animations with a looping sound. A single Handler drives timing by message code: 0 and 2 start
 * the two sounds, and 1 fires at a random spot and reposts itself, forming the auto loop. onPause
 * removes all three codes and stops the current sound, and onResume schedules them again, so the
 * loop and sound run only while the screen is visible.
 */
package com.lorreza.firecracker.fireworks;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorreza.firecracker.BaseActivity;
import com.lorreza.firecracker.Myapp;
import com.lorreza.firecracker.R;
import com.lorreza.firecracker.fireworks_new.FireWorkView1;
import com.lorreza.firecracker.util.ResourcesUtils;
import com.lorreza.firecracker.util.SoundsMgr;
import com.lorreza.firecracker.util.UiUtil;
import com.lorreza.firecracker.view.RoundImageView;

import java.util.Random;

public class FireWorkActivity extends BaseActivity implements View.OnClickListener{
    
    /**
     * Intent extra key read in onCreate; a missing extra means type 0.
     */
    public static final String FIRE_TYPE_KEY ="fire_type" ;
    Random random = new Random();
    DrawYH yh;
    int fireType = 0;
    /**
     * Stream id returned by mgr.play; 0 means no sound has started, so onPause skips stop.
     */
    int soundId = 0;
    /**
     * Starts true, so types 0 and 1 begin firing automatically; the button toggles it.
     */
    boolean isAutoMode = true;
    RoundImageView fire_auto_btn;
    FireWorkView1 fireWorkView;
    RelativeLayout fire_root;
    SoundsMgr mgr;
    ImageView fairyImg;
    AnimationDrawable animationDrawable;
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    soundId = mgr.play(R.raw.fairy, -1);
                    break;
                case 1:
                    int x = UiUtil.getRandomInRect(random, 10, Myapp.getmSWidth() - 10);
                    // x spans 10 to width - 10. On a 1920-high screen, y comes from
                    // getRandomInRect between 0 and 1280 and is then shifted down by 30.
                    int y = UiUtil.getRandomInRect(random, 0, Myapp.getmSHeight() * 2 / 3) + 30;
                    // Only the target built for the current fireType is fired; the null checks
                    // cover the other one, which is not created for that type.
                    if (fireType == 0) {
                        if (yh != null)
                            yh.autoFire(x, y);
                    } else if (fireType == 1) {
                        if (fireWorkView != null)
                            fireWorkView.startFire(x, y);
                    }

                    // Reposting with a 0 to 2999 ms delay keeps the loop going until
                    // removeMessages(1) runs in onPause or onClick.
                    sendEmptyMessageDelayed(1, random.nextInt(3000));
                    break;
                case 2:
                    soundId = mgr.play(R.raw.fairy_floor, -1);
                    break;
            }
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        setContentView(R.layout.fire_work_layout);
        mgr = new SoundsMgr(this, 1);
        fire_auto_btn = (RoundImageView) findViewById(R.id.fire_auto_btn);
        fire_auto_btn.setOnClickListener(this);
        ImageView fire_bg = (ImageView) findViewById(R.id.fire_bg);
        fire_root = (RelativeLayout) findViewById(R.id.fire_root);
        // A value outside 0 to 3 still gets a background lookup but no effect from the switch.
        fireType = getIntent().getIntExtra(FIRE_TYPE_KEY, 0);
        int bgType = fireType;
        // Types 2 and 3 share the other_bg2 background.
        if (fireType == 3) {
            bgType = 2;
        }
        fire_bg.setImageResource(ResourcesUtils.getDrawableId(this, "other_bg" + bgType));
        switch (fireType) {
            case 0://烟花
                addFireWork();
                break;
            case 1:
                addFireWork1();
                break;
            case 2://仙女棒
                // Types 2 and 3 have no auto loop, so the toggle is hidden.
                fire_auto_btn.setVisibility(View.INVISIBLE);
                addFairy();
                break;
            case 3://地板烟火
                fire_auto_btn.setVisibility(View.INVISIBLE);
                addFairyFloor();
                break;
        }
    }
    
    private void addFairy() {
        fairyImg = new ImageView(this);
        fairyImg.setImageResource(R.drawable.fairy_anim);
        animationDrawable = (AnimationDrawable) fairyImg.getDrawable();
        animationDrawable.start();
        fire_root.removeAllViews();
        fire_root.addView(fairyImg);
        // The sound starts through message 0 one second after the animation, and onPause can
        // cancel it before then.
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }
    
    private void addFairyFloor() {
        View view = LayoutInflater.from(this).inflate(R.layout.fairy_floor_layout, null);
        ImageView fairy_bg = (ImageView) view.findViewById(R.id.fairy_bg);
        ImageView fairyFloor = (ImageView) view.findViewById(R.id.fairy_floor);
        fairy_bg.getLayoutParams().width = Myapp.getmSWidth();
        // Both images scale to the screen width: at 1000 wide the background is 1000x282 and the
        // floor 1000x1340; multiplying before dividing keeps integer division from losing
        // precision early.
        fairy_bg.getLayoutParams().height = Myapp.getmSWidth() * 141 / 500;
        fairyFloor.getLayoutParams().width = Myapp.getmSWidth();
        fairyFloor.getLayoutParams().height = Myapp.getmSWidth() * 670 / 500;
        animationDrawable = (AnimationDrawable) fairyFloor.getDrawable();
        animationDrawable.start();
        fire_root.removeAllViews();
        fire_root.addView(view);
        mHandler.sendEmptyMessageDelayed(2, 1000);
    }
    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the sound manager needs releasing here, since pending messages were already removed
        // in onPause.
        mgr.close();
    }
    
    /**
     * Starts again what onPause stopped: the auto loop, or the looping sound one second later. On
     * the first resume onCreate's messages are still pending, so nothing starts twice.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // message 0 starts the fairy sound, 2 the floor sound
        int soundKey = fireType == 2 ? 0 : 2;
        if (fireType < 2) {
            if (isAutoMode && !mHandler.hasMessages(1)) {
                autoDrawYH();
            }
        } else if (!mHandler.hasMessages(soundKey)) {
            mHandler.sendEmptyMessageDelayed(soundKey, 1000);
        }
    }
    
    /**
     * Removing all three message codes stops the auto loop and any pending sound start while the
     * screen is hidden; onResume starts them again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeMessages(0);
        mHandler.removeMessages(1);
        mHandler.removeMessages(2);
        if (soundId != 0) {
            mgr.stop(soundId);
        }
    }
    
    private void addFireWork1() {
        fireWorkView = new FireWorkView1(this);
        fire_root.removeAllViews();
        fire_root.addView(fireWorkView);
        if (isAutoMode) {
            autoDrawYH();
        }
        
    }
    
    private void addFireWork() {
        fire_root.removeAllViews();
        SurfaceView v = new SurfaceView(this);
        fire_root.addView(v);
        // The surface is registered with the HolderSurfaceView singleton before yh is created and
        // begun, so it is in place when begin runs; yh also receives touches on it.
        HolderSurfaceView.getInstance().setSurfaceView(v);
        v.setBackgroundResource(R.drawable.other_bg0);
        yh = new DrawYH();
        v.setOnTouchListener(yh);
        yh.begin();
        if (isAutoMode) {
            autoDrawYH();
        }
    }
    
    private void autoDrawYH() {
        // The first auto shot comes 800 ms after this call; later ones come from message 1
        // reposting itself.
        mHandler.sendEmptyMessageDelayed(1, 800);
    }
    
    private void setStatusBar() {
        // API 19 and 20 use translucent status and navigation flags; API 21 and up keep
        // translucent navigation and set a transparent status bar colour instead. Called before
        // setContentView in onCreate.
        if (Build.VERSION.SDK_INT >= 19) {
            int flagTranslucentNavigation = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= flagTranslucentNavigation;
                window.setAttributes(attributes);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | flagTranslucentNavigation);
                window.setAttributes(attributes);
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fire_auto_btn:
                if (isAutoMode) {
                    isAutoMode = false;
                    // Turning auto off cancels the pending shot, which also ends the reposting
                    // chain; turning it on starts a new chain.
                    mHandler.removeMessages(1);
                    fire_auto_btn.setImageResource(R.drawable.fire_auto);
                } else {
                    isAutoMode = true;
                    autoDrawYH();
                    fire_auto_btn.setImageResource(R.drawable.fire_hand);
                }
                break;
        }
    }
}
