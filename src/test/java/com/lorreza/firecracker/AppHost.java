package com.lorreza.firecracker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/**
 * The device the app runs on under Robolectric: a storage volume, the stubs/ server for the app's
 * fixed URLs, and PNGs of the screens under target/screens (in NATIVE graphics mode).
 */
public class AppHost {
    private static StubServer server;

    public static StubServer start() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        if (server == null) {
            server = new StubServer(new File("stubs/www"));
            server.proxyHere();
        }
        return server;
    }

    public static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
