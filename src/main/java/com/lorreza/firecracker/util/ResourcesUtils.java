package com.lorreza.firecracker.util;

import android.content.Context;

public class ResourcesUtils {

    /**
     * 按名字取 drawable 的 id，没有时返回 0
     */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
