/*
 * Full-screen overlay that plays a looping explosion effect over an activity. The constructor
 * attaches the view to the activity's content root, and start toggles between running and stopped.
 * While the effect runs, the BOMB_KEY message reschedules itself every 100 ms; each tick adds 5 to
 * 14 randomly sized, placed and rotated images that remove themselves when their animation ends,
 * while the ding sound loops. getViewRect and hideView work on other views, apart from this loop.
 */
package com.lorreza.firecracker.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorreza.firecracker.Myapp;
import com.lorreza.firecracker.R;
import com.lorreza.firecracker.util.SoundsMgr;
import com.lorreza.firecracker.util.UiUtil;

import java.util.Random;

public class EffectView extends FrameLayout {
    private Activity mActivity;
    private int[] resids = {R.drawable.fire_boom1, R.drawable.fire_boom2, R.drawable.fire_boom3,
            R.drawable.fire_boom4, R.drawable.fire_boom5};
    Random random = new Random();
    private static final int BOMB_KEY = 0, UNBOMB_KEY = 1, BOMB_DELAY = 100;
    /**
     * mySize is the smallest image size, and randomMax is the range of both the random extra size
     * and the offsets; both are 150 dp in pixels.
     */
    int mySize;
    int randomMax;
    private SoundsMgr mgr;
    /**
     * 1 while the effect runs and 0 while it is stopped; start() flips it and returns the new
     * value.
     */
    int haveStart = 0; //是否播放

    Handler mHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case BOMB_KEY:
                    animBombMulti();
                    // Rescheduling from inside the handler keeps the loop going until stopBombAnim
                    // removes the pending message.
                    sendEmptyMessageDelayed(BOMB_KEY, BOMB_DELAY);
                    break;
            }
        }
    };


    public EffectView(Activity activity, SoundsMgr mgr) {
        super(activity);
        // FrameLayout skips onDraw by default; this turns drawing on.
        setWillNotDraw(false);
        this.mActivity = activity;
        this.mgr = mgr;
        mySize = UiUtil.dp2px(activity, 150);
        randomMax = UiUtil.dp2px(activity, 150);
        addView2Window(activity);
    }

    private void addView2Window(Activity activity) {
        ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.addView(this, layoutParams);
    }


    /**
     * 开始还是停止
     */
    public int start() {
        if (haveStart == 0) { //当前没有播放
            startBombAnim();
            haveStart = 1;
        } else {
            stopBombAnim();
            haveStart = 0;
        }
        return haveStart;
    }


    public void startBombAnim() {
        // Clearing pending ticks first keeps a repeated start from running two self-rescheduling
        // chains at double rate.
        mHandler.removeMessages(BOMB_KEY);
        if (null != mgr) {
            // The one-argument play loops without end, so ding must be loaded, which requires a
            // SoundsMgr of type 0.
            mgr.play(R.raw.ding);
        }
        mHandler.sendEmptyMessage(BOMB_KEY);
    }


    public void stopBombAnim() {
        if (null != mgr) {
            // SoundsMgr.stop ends only its most recent stream, which is the ding started above
            // unless mgr has played something since.
            mgr.stop();
        }
        mHandler.removeMessages(BOMB_KEY);
    }


    public void animBombMulti() {
        int count = random.nextInt(10) + 5;
        for (int i = 0; i < count; i++) {
            animBomb();
        }
    }

    public void animBomb() {
        try {
            // Size falls in [mySize, mySize + randomMax); at 300 px each, that is 300 to 599 px.
            int size = random.nextInt(randomMax) + mySize;

            final ImageView imageView = new ImageView(mActivity);
            imageView.setImageResource(resids[random.nextInt(resids.length)]);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
            lp.gravity = Gravity.LEFT | Gravity.TOP;
            //offset
            int leftMargin = Myapp.getmSWidth() / 2 - size / 2 + (random.nextInt(randomMax) * getSign());
            // Subtracting only a third of the size places each image a sixth of its size below the
            // vertical center.
            int topMargin = Myapp.getmSHeight() / 2 - size / 3 + (random.nextInt(randomMax) * getSign());
            // 15 of the 100 possible values (0, 7, ..., 98) pass, so about 15% of images are
            // instead placed with their top-left corner anywhere in the whole area.
            if (random.nextInt(100) % 7 == 0) {
                leftMargin = random.nextInt(Myapp.getmSWidth());
                topMargin = random.nextInt(Myapp.getmSHeight());
            }
            lp.leftMargin = leftMargin;
            lp.topMargin = topMargin;
            imageView.setLayoutParams(lp);
            imageView.setRotation(random.nextInt(360));
            // Each image is removed once its animation has ended, so children do not pile up
            // while the effect runs.
            addView(imageView);
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.anim_bomb1);
            imageView.startAnimation(animation);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeView(imageView);
                }
            }, animation.getDuration());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getSign() {
        return random.nextInt(2) == 0 ? 1 : -1;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Converts the view's global visible rectangle into this view's coordinates by subtracting
     * this view's on-screen location.
     */
    public Rect getViewRect(final View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        int[] location = new int[2];
        getLocationOnScreen(location);
        rect.offset(-location[0], -location[1]);
        return rect;
    }

    /**
     * For 50 + delay ms, the view jitters each frame by up to 2.5% of its width and height in
     * either direction (±5 px for a 200 px wide view). Meanwhile, after the delay, it shrinks and
     * fades to nothing over 260 ms.
     */
    public void hideView(final View view, long delay) {
        final ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(50L + delay).setFloatValues(0, 1);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            Random random = new Random();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationX((random.nextFloat() - 0.5f) * view.getWidth() * 0.05f);
                view.setTranslationY((random.nextFloat() - 0.5f) * view.getHeight() * 0.05f);
            }
        });
        valueAnimator.start();
        view.animate()
                .setDuration(260L)
                .setStartDelay(delay)
                .scaleX(0)
                .scaleY(0)
                .alpha(0)
                .start();

        invalidate();

    }

    /**
     * Holds a bitmap with a position taken from a Rect; oLeft and oTop copy the starting left and
     * top.
     */
    class BitmapBean {
        Bitmap bitmap;
        int left, top, oLeft, oTop;

        BitmapBean(Bitmap bitmap, Rect rect) {
            this.bitmap = bitmap;
            this.left = rect.left;
            this.top = rect.top;
            oLeft = left;
            oTop = top;
        }
    }

}
