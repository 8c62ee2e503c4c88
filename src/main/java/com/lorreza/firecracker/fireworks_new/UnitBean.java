/*
 * Holds randomised settings for one particle and draws the shared bitmap with a Paint tinted by a
 * colour picked from Constants.FIRE_COLOR. onDraw uses only that Paint and the position, so every
 * instance draws at the same spot and differs only in tint.
 */
package com.lorreza.firecracker.fireworks_new;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.lorreza.firecracker.Myapp;
import com.lorreza.firecracker.util.Constants;
import com.lorreza.firecracker.util.UiUtil;

import java.util.Random;

public class UnitBean {
    private static Random random = new Random();
    private int unitColor;
    private int unitTime;
    private int unitStartTime;
    private int unitRotate;
    private int unitSpeed;
    private float unitRate = 1f;
    private int centerX;
    private int centerY;
    private Paint mPaint;

    public UnitBean() {
        // Overrides the initial 1f with a random value in [0, 1).
        unitRate = random.nextFloat();
        unitColor = Constants.FIRE_COLOR[random.nextInt(Constants.FIRE_COLOR.length)];
        unitTime = UiUtil.getRandomInRect(random, 500, 2000);
        unitStartTime = random.nextInt(200);
        unitRotate = random.nextInt(360);
        unitSpeed = UiUtil.getRandomInRect(random, 20, 40);
        // The draw position is the centre of the screen, where the bitmap's top-left corner lands.
        centerX = Myapp.getmSWidth() / 2;
        centerY = Myapp.getmSHeight() / 2;
        mPaint = new Paint();
        UiUtil.setMyColorFilter(mPaint, unitColor);
    }

    public boolean doMove() {
        return false;
    }

    public void onDraw(Canvas canvas, Bitmap bitmap) {
        canvas.save();
        // Saving and restoring the canvas keeps any transform made around this draw from reaching
        // the next bean.
        canvas.drawBitmap(bitmap, centerX, centerY, mPaint);
        canvas.restore();
    }

}
