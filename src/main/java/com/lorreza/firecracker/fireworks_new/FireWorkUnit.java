/*
 * A view that decodes one drawable when constructed and creates 50 UnitBean instances, then on
 * every draw hands that single shared bitmap to each bean in turn, so each bean paints it with its
 * own colour-filtered Paint.
 */
package com.lorreza.firecracker.fireworks_new;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.lorreza.firecracker.R;

import java.util.ArrayList;

public class FireWorkUnit extends View {

    /**
     * Filled once in common and never changed afterwards, so every draw walks the same 50 beans in
     * insertion order.
     */
    ArrayList<UnitBean> unitList = new ArrayList<>();
    Bitmap mBitmap;

    public FireWorkUnit(Context context) {
        super(context);
        common(context);
    }

    public FireWorkUnit(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        common(context);
    }

    private void common(Context context) {
        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fairy_unit0);
        for (int i = 0; i < 50; i++) {
            unitList.add(new UnitBean());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < unitList.size(); i++) {
            unitList.get(i).onDraw(canvas, mBitmap);
        }
    }

}
