package com.lorreza.firecracker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.view.IWindowSession;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorreza.firecracker.AppHost;
import com.lorreza.firecracker.Myapp;
import com.lorreza.firecracker.R;
import com.lorreza.firecracker.util.DownloadUtil;
import com.lorreza.firecracker.view.CommonProgressView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerGlobal;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/**
 * About and the recommended apps, downloaded from the stubs/ server.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRecommendTest {
    private static final String JSON_URL = "http://apps.example/apprecommend.json";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.start();
    }

    private long jsonRequests() {
        return server.requests.stream().filter(JSON_URL::equals).count();
    }

    private AppRecommend openFromMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_recommend).performClick();
        AppRecommend recommend = Robolectric.buildActivity(AppRecommend.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = (ListView) recommend.findViewById(R.id.app_recommend);
        // the list is filled on the download's thread; the dialog closes once it is whole
        AppHost.waitFor(() -> list.getAdapter().getCount() > 0
                && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
        return recommend;
    }

    private TextView button(AppRecommend recommend, int position) {
        ListView list = (ListView) recommend.findViewById(R.id.app_recommend);
        return (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.app_btn);
    }

    @Test
    public void listShowsServedAppsLessItselfWithIcons() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_about).performClick();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(about.getString(R.string.user_aboutus), ((TextView) about.findViewById(R.id.top_title)).getText().toString());

        long requests = jsonRequests();
        AppRecommend recommend = openFromMain();
        assertEquals(requests + 1, jsonRequests());
        ListView list = (ListView) recommend.findViewById(R.id.app_recommend);
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        TextView text = (TextView) adapter.getView(0, null, list).findViewById(R.id.app_text);
        assertEquals("        弹力球：轻点屏幕让小球弹起来。", text.getText().toString());
        AppHost.waitFor(() -> list.getChildCount() == 2
                && ((ImageView) list.getChildAt(0).findViewById(R.id.app_icon)).getDrawable() != null);
        assertTrue(server.requests.contains("http://apps.example/icon_ball.png"));

        // the title's return closes the screen
        recommend.findViewById(R.id.top_return).performClick();
        assertTrue(recommend.isFinishing());
    }

    @Test
    public void downloadedAppsReachTheListOnTheMainThread() throws Exception {
        byte[] json = Files.readAllBytes(new File("stubs/www/apps.example/apprecommend.json").toPath());
        // a slow network: the answer comes once the screen is up
        try (ServerSocket slow = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(slow.getLocalPort()));
            AppRecommend recommend = Robolectric.buildActivity(AppRecommend.class).setup().get();
            ListView list = (ListView) recommend.findViewById(R.id.app_recommend);
            try (Socket client = slow.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                while (!request.readLine().isEmpty()) {
                }
                client.getOutputStream().write(("HTTP/1.0 200 OK\r\nContent-Length: " + json.length + "\r\n\r\n").getBytes());
                client.getOutputStream().write(json);
            }
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Myapp.mContext);
            for (int i = 0; i < 250 && settings.getLong(AppRecommend.RECOMMEND_DOWN_TIME, 0) == 0; i++) {
                Thread.sleep(20);
            }
            Thread.sleep(200);
            // the download's thread is done; the list changes only when the main thread runs
            assertEquals(0, list.getAdapter().getCount());
            AppHost.waitFor(() -> list.getAdapter().getCount() == 2);
        } finally {
            server.proxyHere();
        }
    }

    @Test
    public void progressDialogShowsAgainAfterOneFailedToShow() throws Exception {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        IWindowSession session = ReflectionHelpers.callStaticMethod(ShadowWindowManagerGlobal.class, "getWindowSession");
        // the window manager refuses the token, as for an activity that is finishing
        IWindowSession refusing = (IWindowSession) Proxy.newProxyInstance(IWindowSession.class.getClassLoader(),
                new Class<?>[]{IWindowSession.class}, (proxy, method, args) ->
                        method.getName().startsWith("addToDisplay") ? WindowManagerGlobal.ADD_BAD_APP_TOKEN : method.invoke(session, args));
        ReflectionHelpers.setStaticField(ShadowWindowManagerGlobal.class, "windowSession", refusing);
        try {
            CommonProgressView.showProgressDialog(about, null, 0);
        } finally {
            ReflectionHelpers.setStaticField(ShadowWindowManagerGlobal.class, "windowSession", session);
        }
        Dialog failed = ShadowDialog.getLatestDialog();
        CommonProgressView.showProgressDialog(about, null, 0);
        assertNotSame(failed, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        CommonProgressView.dismissProgressDialog();
        AppHost.runFor(20);
    }

    @Test
    public void secondOpenWithin12HoursReadsTheSavedFile() throws Exception {
        long requests = jsonRequests();
        openFromMain();
        openFromMain();
        assertEquals(requests + 1, jsonRequests());
        assertEquals(2, ((ListView) openFromMain().findViewById(R.id.app_recommend)).getAdapter().getCount());

        PreferenceManager.getDefaultSharedPreferences(Myapp.mContext).edit()
                .putLong(AppRecommend.RECOMMEND_DOWN_TIME, System.currentTimeMillis() - AppRecommend.REFRESH_INTERVAL - 1000).commit();
        openFromMain();
        assertEquals(requests + 2, jsonRequests());
    }

    @Test
    public void buttonOpensInstalledAppElseTheChannelsUrl() throws Exception {
        AppRecommend recommend = openFromMain();
        button(recommend, 0).performClick();
        Intent intent = shadowOf(recommend).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://apps.example/download/ball.apk", intent.getDataString());

        PackageManager pm = recommend.getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo(recommend.getPackageName()).applicationInfo.metaData.putString("UMENG_CHANNEL", "huawei");
        recommend = openFromMain();
        button(recommend, 1).performClick();
        assertEquals("http://apps.example/huawei/clock.apk", shadowOf(recommend).getNextStartedActivity().getDataString());

        PackageInfo ball = new PackageInfo();
        ball.packageName = "com.example.ball";
        shadowOf(pm).installPackage(ball);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.ball";
        launcher.activityInfo.name = "com.example.ball.MainActivity";
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.ball"), launcher);
        button(recommend, 0).performClick();
        assertEquals("com.example.ball.MainActivity", shadowOf(recommend).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedDownloadClosesTheDialogAndLeavesTheListEmpty() throws Exception {
        // an HTTP error fails the download and writes no file
        AtomicReference<Exception> failure = new AtomicReference<>();
        File dir = Myapp.mContext.getFilesDir();
        new DownloadUtil().download("http://apps.example/missing.json", dir.getPath(), "missing", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed(Exception e) {
                failure.set(e);
            }
        });
        AppHost.waitFor(() -> failure.get() != null);
        assertFalse(new File(dir, "missing").exists());

        // the server cannot be reached
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        try {
            AppRecommend recommend = Robolectric.buildActivity(AppRecommend.class).setup().get();
            Dialog progress = ShadowDialog.getLatestDialog();
            assertNotNull(progress);
            AppHost.waitFor(() -> !progress.isShowing());
            assertEquals(0, ((ListView) recommend.findViewById(R.id.app_recommend)).getAdapter().getCount());
            assertNull(shadowOf(recommend).getNextStartedActivity());
        } finally {
            server.proxyHere();
        }
    }
}
