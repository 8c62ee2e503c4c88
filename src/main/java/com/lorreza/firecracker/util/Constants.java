/*
 * Holds two fixed lookup tables of eleven entries each: FIRE_RES gives three drawable resource IDs
 * per row, and FIRE_COLOR gives one fully opaque ARGB color per index.
 */
package com.lorreza.firecracker.util;

import com.lorreza.firecracker.R;

public class Constants {


    /**
     * Each row lists a fire_all, a fire_bg and a fire drawable, in that order. The fire_all and
     * fire drawables carry the row's own number, but several rows share a fire_bg; for example,
     * rows 0, 2 and 3 all use fire_bg0.
     */
    public static final int[][] FIRE_RES = {
            {R.drawable.fire_all0, R.drawable.fire_bg0, R.drawable.fire0},
            {R.drawable.fire_all1, R.drawable.fire_bg1, R.drawable.fire1},
            {R.drawable.fire_all2, R.drawable.fire_bg0, R.drawable.fire2},
            {R.drawable.fire_all3, R.drawable.fire_bg0, R.drawable.fire3},
            {R.drawable.fire_all4, R.drawable.fire_bg2, R.drawable.fire4},
            {R.drawable.fire_all5, R.drawable.fire_bg3, R.drawable.fire5},
            {R.drawable.fire_all6, R.drawable.fire_bg6, R.drawable.fire6},
            {R.drawable.fire_all7, R.drawable.fire_bg4, R.drawable.fire7},
            {R.drawable.fire_all8, R.drawable.fire_bg5, R.drawable.fire8},
            {R.drawable.fire_all9, R.drawable.fire_bg7, R.drawable.fire9},
            {R.drawable.fire_all10, R.drawable.fire_bg2, R.drawable.fire10}
    };
    public static final int[] FIRE_COLOR = {
            0xffff6596,
            0xfff7b12e,
            0xffffea3a,
            0xfffe1b22,
            0xff16c9b4,
            0xffa565ff,
            0xff22b2fd,
            0xffff9317,
            0xffa4f8df,
            0xfff078e3,
            0xffffe82a
    };


}
