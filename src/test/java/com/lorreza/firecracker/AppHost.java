package com.lorreza.firecracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.lorreza.firecracker.ad.AdClickControl;
import com.lorreza.firecracker.ad.AdCountControl;
import com.lorreza.firecracker.util.UiUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import stubserver.StubServer;

/**
 * The device the app runs on under Robolectric: a storage volume, the stubs/ server for the app's
 * fixed URLs, and PNGs of the screens under target/screens (in NATIVE graphics mode).
 */
public class AppHost {
    private static StubServer server;

    public static StubServer start() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        // a new process: the ad limits read their files again
        AdCountControl.refresh();
        AdClickControl.refresh();
        if (server == null) {
            server = new StubServer(new File("stubs/www"));
            server.proxyHere();
        }
        return server;
    }

    /**
     * Runs the main looper's tasks one by one for ms of its clock (idle() never ends while an
     * animation keeps asking for frames).
     */
    public static void runFor(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + ms;
        for (Duration next = looper.getNextScheduledTaskTime(); !next.isZero() && next.toMillis() <= end;
             next = looper.getNextScheduledTaskTime()) {
            looper.runOneTask();
        }
        if (end > SystemClock.uptimeMillis()) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()));
        }
    }

    /**
     * Runs the main looper until the condition holds, for work that the app does on its own
     * threads; fails after 5 s.
     */
    public static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            runFor(20);
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in 5 s");
    }

    /**
     * The text of a file on the storage root, or null.
     */
    public static String sdFile(String name) {
        File file = new File(UiUtil.getSdPath(Myapp.mContext), name);
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath())) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static Context context() {
        return Myapp.mContext;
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
