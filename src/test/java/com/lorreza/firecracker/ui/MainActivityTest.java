package com.lorreza.firecracker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.lorreza.firecracker.AppHost;
import com.lorreza.firecracker.R;
import com.lorreza.firecracker.util.PermissionUtil;
import com.lorreza.firecracker.util.SoundsMgr;
import com.lorreza.firecracker.view.EffectView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;


/**
 * The firecracker screen, its bursts and interstitial, the market, and the storage dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    private int shownRes(int id) {
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tapStartsBurstsAndDingLoopThenStopLoadsInterstitial() throws Exception {
        open();
        assertEquals(R.drawable.fire_bg0, shownRes(R.id.main_bg));
        assertEquals(R.drawable.fire0, shownRes(R.id.main_fire));
        ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);
        EffectView effectView = (EffectView) content.getChildAt(content.getChildCount() - 1);
        SoundsMgr mgr = ReflectionHelpers.getField(main, "mgr");
        ShadowSoundPool pool = shadowOf(mgr.soundPool);

        main.findViewById(R.id.main_fire).performClick();
        AppHost.runFor(350);
        assertTrue(effectView.getChildCount() >= 4 * 5);
        assertEquals(-1, pool.getResourcePlaybacks(R.raw.ding).get(0).loop);
        // each burst image goes once its 600 ms animation ends
        AppHost.runFor(3000);
        assertTrue(effectView.getChildCount() <= 7 * 14);

        main.findViewById(R.id.main_fire).performClick();
        AppHost.waitFor(() -> "1".equals(AppHost.sdFile(".system_contf")));
        AppHost.runFor(700);
        assertEquals(0, effectView.getChildCount());
    }

    @Test
    public void chosenMarketStyleShowsOnReturn() {
        open();
        main.findViewById(R.id.main_market).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        GridView grid = (GridView) pager.getChildAt(0).findViewById(R.id.fire_grid);
        assertEquals(11, grid.getAdapter().getCount());
        assertEquals(2, grid.getNumColumns());
        grid.performItemClick(null, 4, 4);
        assertTrue(home.isFinishing());

        controller.pause().resume();
        assertEquals(R.drawable.fire_bg2, shownRes(R.id.main_bg));
        assertEquals(R.drawable.fire4, shownRes(R.id.main_fire));
    }

    @Test
    public void storageDialogConfirmOpensAllFilesAccessAndCancelOnlyCloses() {
        AppOpsManager appOps = AppHost.context().getSystemService(AppOpsManager.class);
        shadowOf(appOps).setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE, android.os.Process.myUid(),
                AppHost.context().getPackageName(), AppOpsManager.MODE_ERRORED);
        open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancel_button).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        open();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_button).performClick();
        assertFalse(dialog.isShowing());
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, request.intent.getAction());
        assertEquals("package:" + main.getPackageName(), request.intent.getDataString());
        assertEquals(PermissionUtil.MANAGE_REQUEST_CODE, request.requestCode);
    }
}
