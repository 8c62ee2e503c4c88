package com.lorreza.firecracker.fireworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.lorreza.firecracker.AppHost;
import com.lorreza.firecracker.Myapp;
import com.lorreza.firecracker.R;
import com.lorreza.firecracker.fireworks_new.FireWorkView1;
import com.lorreza.firecracker.ui.HomeActivity;
import com.lorreza.firecracker.util.SoundsMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The other effects, reached from the market's 其他 tab.
 */
@RunWith(RobolectricTestRunner.class)
public class FireWorkTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    private ActivityController<FireWorkActivity> open(int type) {
        Intent intent = new Intent(Myapp.mContext, FireWorkActivity.class).putExtra(FireWorkActivity.FIRE_TYPE_KEY, type);
        return Robolectric.buildActivity(FireWorkActivity.class, intent).setup();
    }

    private static MotionEvent touch(int action, int x, int y) {
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    @Test
    public void otherTilesOpenFireWorkWithTheirType() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) pager.getChildAt(1).findViewById(R.id.fire_grid);
        assertEquals(4, grid.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            grid.performItemClick(null, i, i);
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(FireWorkActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(i, intent.getIntExtra(FireWorkActivity.FIRE_TYPE_KEY, -1));
        }
    }

    @Test
    public void drawYHLaunchesOnTouchAndAutoThenDropsTheFirework() throws Exception {
        ActivityController<FireWorkActivity> controller = open(0);
        FireWorkActivity activity = controller.get();
        AppHost.runFor(800);
        assertEquals(1, activity.yh.fireList.size());
        // auto off: fire_auto shows and the loop stops
        activity.fire_auto_btn.performClick();
        assertEquals(R.drawable.fire_auto, shadowOf(activity.fire_auto_btn.getDrawable()).getCreatedFromResId());
        assertFalse(activity.mHandler.hasMessages(1));

        SurfaceView surface = HolderSurfaceView.getInstance().getSurfaceView();
        surface.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 200));
        DrawYH.FireBean fire = activity.yh.fireList.get(activity.yh.fireList.size() - 1);
        AppHost.waitFor(() -> fire.sparks != null);
        assertEquals(200, (int) fire.y);
        AppHost.waitFor(() -> activity.yh.fireList.isEmpty());

        activity.fire_auto_btn.performClick();
        assertEquals(R.drawable.fire_hand, shadowOf(activity.fire_auto_btn.getDrawable()).getCreatedFromResId());
        AppHost.runFor(800);
        assertEquals(1, activity.yh.fireList.size());

        controller.pause();
        assertFalse(activity.mHandler.hasMessages(1));
        // back on the screen: the auto loop goes on
        controller.resume();
        assertTrue(activity.mHandler.hasMessages(1));
    }

    @Test
    public void drawYHStopsWhenItsSurfaceIsDestroyed() throws Exception {
        FireWorkActivity activity = open(0).get();
        activity.mHandler.removeMessages(1);
        SurfaceView surface = HolderSurfaceView.getInstance().getSurfaceView();
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(surface.getHolder());
        }
        Thread.sleep(100);
        activity.yh.autoFire(100, 200);
        Thread.sleep(300);
        assertEquals(Myapp.getmSHeight(), (int) activity.yh.fireList.get(0).y);
    }

    @Test
    public void fireWorkView1RocketSnapsToTouchAndBurstsThroughAllFrames() throws Exception {
        FireWorkActivity activity = open(1).get();
        activity.mHandler.removeMessages(1);
        FireWorkView1 view = activity.fireWorkView;
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100, 205));
        List<?> rockets = ReflectionHelpers.getField(view, "pointList");
        Object rocket = rockets.get(0);
        AppHost.runFor(30 * 14 + 50);
        Point currP = ReflectionHelpers.getField(rocket, "currP");
        assertEquals(205, currP.y);
        SoundsMgr sounds = ReflectionHelpers.getField(view, "mgr");
        assertEquals(1, shadowOf(sounds.soundPool).getResourcePlaybacks(R.raw.bomb).size());
        int bombPos = ReflectionHelpers.getField(rocket, "bombPos");
        int frames = bombPos == 0 || bombPos == 3 ? 22 : 23;
        // the burst steps a frame every 100 ms; a draw after the last one drops the rocket
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        AppHost.runFor(100 * (frames - 3));
        view.draw(canvas);
        assertTrue(rockets.contains(rocket));
        AppHost.runFor(400);
        assertEquals(frames, (int) ReflectionHelpers.<Integer>getField(rocket, "currPos"));
        view.draw(canvas);
        assertTrue(rockets.isEmpty());
    }

    @Test
    public void fairyAndFloorAnimateAndLoopTheirSoundAfterOneSecond() {
        int[][] cases = {{2, R.raw.fairy}, {3, R.raw.fairy_floor}};
        for (int[] c : cases) {
            ActivityController<FireWorkActivity> controller = open(c[0]);
            FireWorkActivity activity = controller.get();
            assertEquals(View.INVISIBLE, activity.fire_auto_btn.getVisibility());
            assertEquals(R.drawable.other_bg2, shadowOf(((ImageView) activity.findViewById(R.id.fire_bg)).getDrawable()).getCreatedFromResId());
            assertTrue(activity.animationDrawable.isRunning());
            AppHost.runFor(900);
            assertTrue(shadowOf(activity.mgr.soundPool).getResourcePlaybacks(c[1]).isEmpty());
            AppHost.runFor(200);
            assertEquals(-1, shadowOf(activity.mgr.soundPool).getResourcePlaybacks(c[1]).get(0).loop);
            controller.pause().stop().destroy();
        }
        // leaving before the second passes: no sound starts
        ActivityController<FireWorkActivity> controller = open(2);
        AppHost.runFor(500);
        controller.pause();
        AppHost.runFor(1000);
        assertTrue(shadowOf(controller.get().mgr.soundPool).getResourcePlaybacks(R.raw.fairy).isEmpty());
        // back on the screen: the sound starts a second later
        controller.resume();
        AppHost.runFor(1100);
        assertEquals(1, shadowOf(controller.get().mgr.soundPool).getResourcePlaybacks(R.raw.fairy).size());
    }
}
