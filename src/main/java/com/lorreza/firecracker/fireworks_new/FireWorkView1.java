/*
 * Touch-driven fireworks: lifting a finger calls startFire, which creates a FireBean and adds it
 * to pointList. Each bean's own Handler first moves a rocket sprite up from y =
 * Myapp.getmSHeight() to the touch point, then steps through one of four explosion frame
 * sequences. onDraw only reads bean state: while currP.y differs from touchP.y it draws the
 * rocket, afterwards it draws the current explosion frame, and it drops the bean once every frame
 * has been shown. All beans share this view's bitmaps, sound manager, Random and colour table, and
 * each schedules redraws through invalidate.
 */
package com.lorreza.firecracker.fireworks_new;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lorreza.firecracker.Myapp;
import com.lorreza.firecracker.R;
import com.lorreza.firecracker.util.ResourcesUtils;
import com.lorreza.firecracker.util.SoundsMgr;
import com.lorreza.firecracker.util.UiUtil;

import java.util.ArrayList;
import java.util.Random;

/**
 * 烟花效果：点击位置发射烟花，上升到点击处后播放爆炸帧动画。
 */
public class FireWorkView1 extends View {

    /**
     * Rocket sprite; upSrc covers the whole bitmap and upRate is its height divided by its width,
     * so a bitmap 20 wide and 60 high gives upRate 3.0, and a rocket with halfSize 6 px gets
     * halfSizeHeight 18 px.
     */
    private Bitmap upBitmap;
    private Rect upSrc;
    private float upRate;
    private Context context;
    /**
     * Each FireBean picks one entry at random and applies it to its Paint as a colour filter,
     * tinting both its rocket and its explosion.
     */
    private int[] fireColors = new int[]{-4063301, -1706630, -4525471, -7407399, -6950028, -10229352, -11878, -1719699, -2313652, -2433972, -277474, -815284, -87041, -3371791, -5410842, -2333209, -2341134, -1152822, -5256705, -5244161, -9513738, -9518081, -9525761, -9467905, -4587525, -8720408, -10296595, -13453084, -23131, -1282450, -1037502, -45747, -694645, -926617, -3954, -98981, -1163776, -15482039, -7461657, -227107473};
    /**
     * Four explosion animations, each a list of frames; a bean picks one by index in bombPos.
     */
    private ArrayList<FireBitBean> bombBits = new ArrayList<>();
    Random random = new Random();
    private SoundsMgr mgr;
    /**
     * Live fireworks: startFire appends to it, and onDraw removes an entry once its explosion has
     * run past its last frame.
     */
    private ArrayList<FireBean> pointList = new ArrayList<>();

    public FireWorkView1(Context context) {
        super(context);
        common(context);
    }

    public FireWorkView1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        common(context);
    }

    private void common(Context context) {
        this.context = context;
        mgr = new SoundsMgr(context, 1);
        upBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_fire_up0);
        upSrc = new Rect(0, 0, upBitmap.getWidth(), upBitmap.getHeight());
        upRate = upBitmap.getHeight() * 1.0f / upBitmap.getWidth();
        // The second argument is the number of frames loaded, named firework<index>_p0 up to
        // _p<count-1>, so these lists hold 22, 23, 23 and 22 frames.
        bombBits.add(new FireBitBean(0, 22));
        bombBits.add(new FireBitBean(1, 23));
        bombBits.add(new FireBitBean(2, 23));
        bombBits.add(new FireBitBean(3, 22));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        for (int i = 0; i < pointList.size(); i++) {
            // The handler snaps currP.y exactly onto touchP.y when the rocket arrives, so this
            // equality test is what switches a bean from the rocket phase to the explosion phase.
            if (pointList.get(i).currP.y != pointList.get(i).touchP.y) {
                canvas.drawBitmap(upBitmap, upSrc, pointList.get(i).upDest, pointList.get(i).mPaint);
            } else {
                // currPos is advanced by the bean's handler; when it reaches the frame count the
                // animation is over and the bean is removed.
                if (pointList.get(i).currPos < bombBits.get(pointList.get(i).bombPos).getListSize()) {
                    canvas.save();
                    // Rotating by the bean's random angle about the burst centre makes the same
                    // frames look different for each firework; save and restore keep this rotation
                    // from affecting beans drawn later.
                    canvas.rotate(pointList.get(i).rotate, pointList.get(i).bombDest.centerX(), pointList.get(i).bombDest.centerY());
                    canvas.drawBitmap(bombBits.get(pointList.get(i).bombPos).getBitmap(pointList.get(i).currPos), bombBits.get(pointList.get(i).bombPos).getSrc(), pointList.get(i).bombDest, pointList.get(i).mPaint);
                    canvas.restore();
                } else {
                    // Decrementing i makes the loop look again at the element that shifted down
                    // into this index, so no bean is skipped.
                    pointList.remove(i--);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i("xcf", "-------onTouchEvent------");
        switch (event.getAction()) {
            // Only lifting the finger launches a firework; returning true for every action keeps
            // the gesture coming to this view, so the ACTION_UP arrives.
            case MotionEvent.ACTION_UP:
                startFire((int) event.getX(), (int) event.getY());
                break;
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
        }
        return true;
    }

    public void startFire(int x, int y) {
        FireBean bean = new FireBean();
        bean.touchP = new Point(x, y);
        // The rocket starts at the touch x and at y = Myapp.getmSHeight(); if the touch is at or
        // below that y, the first handler step snaps straight to the touch point and the firework
        // explodes at once.
        bean.currP = new Point(x, Myapp.getmSHeight());
        // The handler's first message is only handled after this method returns, so the bean is
        // already in pointList when its first redraw happens.
        bean.start();
        pointList.add(bean);
    }

    private class FireBean {
        /**
         * Per-firework random choices: rotation angle in degrees, tint, and which of the four
         * animations to play.
         */
        int rotate = random.nextInt(360);
        int color = fireColors[random.nextInt(fireColors.length)];
        int bombPos = random.nextInt(bombBits.size());
        RectF upDest;
        /**
         * Pixels the rocket climbs per step; steps run every 30 ms.
         */
        int rate = 20;
        RectF bombDest;
        int alpha = 255;
        int alphaSize = 1;
        Point currP;
        Point touchP;
        int halfSize;
        int halfSizeHeight;
        int bombSize;
        int soundId;
        int currPos = 0;
        Paint mPaint = new Paint();
        FireBean() {
            UiUtil.setMyColorFilter(mPaint, color);
            upDest = new RectF();
            bombDest = new RectF();
            // Half the rocket's width, from a dp value bounded by 1 and 4 and converted by dp2px;
            // the half-height follows from it through upRate.
            halfSize = UiUtil.dp2px(context, UiUtil.getRandomInRect(random, 1, 4));
            halfSizeHeight = (int) (upRate * halfSize);
            // Half the side of the square the explosion is drawn into: a dp value bounded by a
            // quarter and the whole of the first frame's width, converted by dp2px and divided by
            // 3. If dp2px returns 300, bombSize is 100 and the burst square is 200 px wide.
            bombSize = UiUtil.dp2px(context, UiUtil.getRandomInRect(random, bombBits.get(bombPos).getWidth() / 4, bombBits.get(bombPos).getWidth())) / 3;
            mPaint.setAlpha(255);
        }

        FireBitBean getBitBean() {
            return bombBits.get(bombPos);
        }

        public void clear(){
                UiUtil.clearBmp(upBitmap);
        }

        /**
         * Starts the rise loop and the rise sound; soundId is kept so the arrival step can stop
         * that sound.
         */
        void start() {
            mHandler.sendEmptyMessage(0);
            soundId = mgr.play(R.raw.up, 0);
        }

        /**
         * Created with the thread that builds the bean; message 0 runs the rise loop and message 1
         * the explosion loop, and each step re-posts its own message until its phase ends.
         */
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // upDest is set from currP before currP moves, so the drawn rocket is
                        // centred where the previous step left it.
                        upDest.set(currP.x - halfSize, currP.y - halfSizeHeight, currP.x + halfSize, currP.y + halfSizeHeight);
                        // Example with start y 1920, touch y 500 and rate 20: seventy steps bring
                        // y to 520, then 520 - 20 is not above 500, so y snaps to 500, taking
                        // about 2.1 s.
                        if (currP.y - rate > touchP.y) {
                            currP.y -= rate;
                            mHandler.sendEmptyMessageDelayed(0, 30);
                        } else {
                            currP.y = touchP.y;
                            // Hands over to the explosion loop and swaps the rise sound for the
                            // explosion sound.
                            mHandler.sendEmptyMessage(1);
                            mgr.stop(soundId);
                            mgr.play(R.raw.bomb, 0);
                        }
                        invalidate();
                        break;
                    case 1:
                        // The burst is a square of side 2 * bombSize centred on the touch point.
                        bombDest.set(touchP.x - bombSize, touchP.y - bombSize, touchP.x + bombSize, touchP.y + bombSize);
                        // Once currPos equals the frame count no further message is posted, and
                        // onDraw removes the bean on its next pass.
                        if (currPos < bombBits.get(bombPos).getListSize()) {
                            currPos++;
                            invalidate();
                            mHandler.sendEmptyMessageDelayed(1, 100);
                        }
                        break;
                    case 2:
                        if (alpha - 20 > 0) {
                            alpha -= 10;
                            bombDest.set(bombDest.left - alphaSize, bombDest.top - alphaSize, bombDest.right + alphaSize, bombDest.bottom + alphaSize);
                            mHandler.sendEmptyMessageDelayed(2, 30);
                        }else{
                            alpha = 0;
                        }
                        mPaint.setAlpha(alpha);
                        invalidate();
                        break;
                }
            }
        };
    }

    /**
     * Frames of one explosion animation; src is taken from the first frame and used when drawing
     * every frame, so all frames are drawn scaled as if they had its size.
     */
    private class FireBitBean {
        Rect src = new Rect();
        ArrayList<Bitmap> bitList = new ArrayList<>();

        private FireBitBean(int bitIndex, int bitNum) {
            for (int i = 0; i < bitNum; i++) {
                // Each frame is resolved by resource name through ResourcesUtils.getDrawableId,
                // then decoded.
                bitList.add(BitmapFactory.decodeResource(getResources(), ResourcesUtils.getDrawableId(context, "firework" + bitIndex + "_p" + i)));
            }
            // If there are no frames or the first is null, src stays the empty rectangle 0,0,0,0.
            if (!UiUtil.isListNull(bitList) && UiUtil.isBitmapNotNull(bitList.get(0))) {
                src.set(0, 0, bitList.get(0).getWidth(), bitList.get(0).getHeight());
            }
        }


        public ArrayList<Bitmap> getBitList() {
            return bitList;
        }

        public int getListSize() {
            return bitList.size();
        }

        /**
         * Returns null for a position at or past the end of the list.
         */
        public Bitmap getBitmap(int pos) {
            return bitList != null && pos < bitList.size() ? bitList.get(pos) : null;
        }

        public Rect getSrc() {
            return src;
        }

        /**
         * Gives 0 when there is no usable first frame, in which case FireBean's bombSize bounds
         * are both 0.
         */
        public int getWidth() {
            return !UiUtil.isListNull(bitList) && UiUtil.isBitmapNotNull(bitList.get(0)) ? bitList.get(0).getWidth() : 0;
        }

        public int getHeight() {
            return !UiUtil.isListNull(bitList) && UiUtil.isBitmapNotNull(bitList.get(0)) ? bitList.get(0).getHeight() : 0;
        }
    }
}
