/*
 * A short stroke that slides along a straight path. The path runs from a start point to a random
 * screen point; setLinePos copies a piece lineLength long starting at distance startD into dest
 * and shades it with a gradient from transparent at the tail to lineColor at the head, then moves
 * startD on by lineStep. The handler, once sent a message, repeats this every 100 ms, wrapping
 * back to the path's start and invalidating the view; doMove instead empties dest once the stroke
 * has passed the end. refresh restarts the stroke from a new origin.
 */
package com.lorreza.firecracker.fireworks_new;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lorreza.firecracker.Myapp;
import com.lorreza.firecracker.util.UiUtil;

import java.util.Random;

public class LineBean {
    private static Random random = new Random();
    private Paint mPaint;
    private Path mPath;
    private PathMeasure measure;
    private int lineColor;
    private int lineAColor;
    private int lineWidth;
    private int lineLength;
    private int lineStep;
    private int maxLimit;
    private View view;

    public Path getmPath() {
        return mPath;
    }

    public Paint getmPaint() {
        return mPaint;
    }

    public LineBean(View view) {
        this.view = view;
        lineWidth = 3;
        lineLength = UiUtil.getRandomInRect(random, 70, 140);
        lineStep = 10;
        maxLimit = UiUtil.getRandomInRect(random, 50, 200);
        lineColor = 0x99FF6596;
        // Same RGB as lineColor with alpha 0, used as the gradient's tail colour so the stroke
        // fades out behind its head.
        lineAColor = Color.argb(0, Color.red(lineColor), Color.green(lineColor), Color.blue(lineColor));
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeWidth(lineWidth);
        mPaint.setColor(lineColor);
        mPath = new Path();
        mPath.moveTo(Myapp.getmSWidth() / 2, Myapp.getmSHeight() / 2);
        // Random.nextInt throws IllegalArgumentException when its bound is 0, so the screen size
        // from Myapp must be positive before a LineBean is built or refreshed.
        mPath.lineTo(random.nextInt(Myapp.getmSWidth()), random.nextInt(Myapp.getmSHeight()));
        measure = new PathMeasure(mPath, false);
    }

    public void refresh(int x, int y) {
        mPath.reset();
        dest.reset();
        // Restarts the stroke at the new origin rather than carrying over the old distance.
        startD = 0;
        maxLimit = UiUtil.getRandomInRect(random, 50, 200);
        mPath.moveTo(x, y);
        mPath.lineTo(random.nextInt(Myapp.getmSWidth()), random.nextInt(Myapp.getmSHeight()));
        measure.setPath(mPath, false);
    }

    public void doMove() {
        // Past the end the stroke vanishes here, while the handler wraps it back to the start
        // instead.
        if (startD > measure.getLength()) {
            dest.reset();
        } else {
            setLinePos();
        }
    }

    int startD = 0;
    Path dest = new Path();

    public Path getDest() {
        return dest;
    }

    public void setLinePos() {
        dest.reset();
        // PathMeasure clamps distances to the path length, so near the end the piece shortens:
        // with a 300 px path, lineLength 100 and startD 250 it spans 250 to 300, and getPosTan
        // below pins the head to the end point.
        measure.getSegment(startD, startD + lineLength, dest, true);
        float[] pos = new float[2];
        float[] tan = new float[2];
        float[] pos1 = new float[2];
        float[] tan1 = new float[2];
        measure.getPosTan(startD, pos, tan);
        measure.getPosTan(startD + lineLength, pos1, tan1);
        // A new gradient is built on every step because the tail and head points move.
        mPaint.setShader(new LinearGradient(pos[0], pos[1], pos1[0], pos1[1], lineAColor, lineColor, Shader.TileMode.CLAMP));
        startD += lineStep;
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Wraps once startD passes the end, so the stroke loops along the same path.
            if (startD > measure.getLength()) {
                startD = 0;
            }
            setLinePos();
            view.invalidate();
            sendEmptyMessageDelayed(0, 100);
        }
    };
}
