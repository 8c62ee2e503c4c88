package com.lorreza.firecracker.fireworks;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.lorreza.firecracker.Myapp;
import com.lorreza.firecracker.util.Constants;
import com.lorreza.firecracker.util.UiUtil;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 在 HolderSurfaceView 的 SurfaceView 上画烟花：烟花从屏幕底部升到目标点，炸开成彩色火花，
 * 火花下落并渐隐，消失后移除。surface 销毁时停止绘制。
 */
public class DrawYH implements View.OnTouchListener, SurfaceHolder.Callback, Runnable {

    private static final int FRAME_DELAY = 30;
    private static final int RISE_STEP = 20;
    private static final int FADE_STEP = 5;
    private static final float GRAVITY = 0.15f;
    private Random random = new Random();
    List<FireBean> fireList = new CopyOnWriteArrayList<>();
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SurfaceHolder holder;
    private volatile boolean running = false;

    public void begin() {
        holder = HolderSurfaceView.getInstance().getSurfaceView().getHolder();
        holder.addCallback(this);
        running = true;
        new Thread(this, "DrawYH").start();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            autoFire((int) event.getX(), (int) event.getY());
        }
        return true;
    }

    public void autoFire(int x, int y) {
        fireList.add(new FireBean(x, y));
    }

    @Override
    public void run() {
        while (running) {
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                for (FireBean fire : fireList) {
                    fire.draw(canvas);
                }
                holder.unlockCanvasAndPost(canvas);
            }
            for (FireBean fire : fireList) {
                if (!fire.move()) {
                    fireList.remove(fire);
                }
            }
            try {
                Thread.sleep(FRAME_DELAY);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        running = false;
    }

    /**
     * 一枚烟花：sparks 为空时在上升，炸开后每个火花是 {x, y, vx, vy}
     */
    class FireBean {
        int x, targetY;
        float y;
        int color = Constants.FIRE_COLOR[random.nextInt(Constants.FIRE_COLOR.length)];
        int alpha = 255;
        float[][] sparks;

        FireBean(int x, int y) {
            this.x = x;
            this.targetY = y;
            this.y = Myapp.getmSHeight();
        }

        /**
         * 走一帧，火花完全消失时返回 false
         */
        boolean move() {
            if (sparks == null) {
                y -= RISE_STEP;
                if (y <= targetY) {
                    y = targetY;
                    burst();
                }
                return true;
            }
            for (float[] spark : sparks) {
                spark[0] += spark[2];
                spark[1] += spark[3];
                spark[3] += GRAVITY;
            }
            alpha -= FADE_STEP;
            return alpha > 0;
        }

        private void burst() {
            sparks = new float[UiUtil.getRandomInRect(random, 30, 60)][];
            for (int i = 0; i < sparks.length; i++) {
                double angle = random.nextDouble() * Math.PI * 2;
                float speed = 2 + random.nextFloat() * 6;
                sparks[i] = new float[]{x, y, (float) Math.cos(angle) * speed, (float) Math.sin(angle) * speed};
            }
        }

        void draw(Canvas canvas) {
            mPaint.setColor(color);
            if (sparks == null) {
                canvas.drawCircle(x, y, 6, mPaint);
                return;
            }
            mPaint.setAlpha(alpha);
            for (float[] spark : sparks) {
                canvas.drawCircle(spark[0], spark[1], 4, mPaint);
            }
        }
    }
}
