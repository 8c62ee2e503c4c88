package com.lorreza.firecracker.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorreza.firecracker.AppHost;
import com.lorreza.firecracker.R;
import com.lorreza.firecracker.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The interstitial's load and click limits, kept in files on the storage root and reset by the
 * server's Date header.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLimitsTest {
    private static final long HOUR = 3600000L;
    private StubServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = AppHost.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Sets the bursts off and stops them, which loads the interstitial.
     */
    private void burst() {
        main.findViewById(R.id.main_fire).performClick();
        main.findViewById(R.id.main_fire).performClick();
        AppHost.runFor(100);
    }

    /**
     * Waits for the server's request, then gives the app's thread time to hand an answer on that
     * must change nothing.
     */
    private void waitForServer(int requests) throws Exception {
        AppHost.waitFor(() -> server.requests.size() >= requests);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            AppHost.runFor(20);
        }
    }

    @Test
    public void firstCountedLoadStoresServerDateAndFilesRoundTrip() throws Exception {
        int requests = server.requests.size();
        burst();
        AppHost.waitFor(() -> server.requests.size() > requests && AdCountControl.get().getDate() != 0);
        assertTrue(server.requests.lastIndexOf("http://www.baidu.com") >= requests);
        assertEquals("1", AppHost.sdFile(".system_contf"));
        long date = Long.parseLong(AppHost.sdFile(".system_datef"));
        assertTrue(Math.abs(System.currentTimeMillis() - date) < 5000);

        AdCountControl.refresh();
        assertEquals(1, AdCountControl.get().getCount());
        assertEquals(date, AdCountControl.get().getDate());
    }

    @Test
    public void pastMaxCountBlocksLoadsUntil13HoursOfServerTime() throws Exception {
        AdCountControl.get().writeDate(System.currentTimeMillis());
        for (int i = 1; i < AdCountControl.MAX_COUNT; i++) {
            AdCountControl.get().saveCount();
        }
        burst();
        assertEquals("10", AppHost.sdFile(".system_contf"));

        int requests = server.requests.size();
        burst();
        waitForServer(requests + 1);
        assertEquals("10", AppHost.sdFile(".system_contf"));

        AdCountControl.get().writeDate(System.currentTimeMillis() - 14 * HOUR);
        burst();
        AppHost.waitFor(() -> server.requests.size() >= requests + 2 && AdCountControl.get().getCount() == 0);
        assertEquals("0", AppHost.sdFile(".system_contf"));
        burst();
        assertEquals("1", AppHost.sdFile(".system_contf"));
    }

    @Test
    public void clickLimitBlocksPastFiveAndResetsAfter12Hours() throws Exception {
        AdClickControl clicks = AdClickControl.get();
        for (int i = 0; i < AdClickControl.MAX_COUNT; i++) {
            clicks.saveCount();
        }
        clicks.writeDate(System.currentTimeMillis() - 12 * HOUR - HOUR / 2);
        assertTrue(clicks.isLoadAd(main));
        clicks.saveCount();
        int requests = server.requests.size();
        assertFalse(clicks.isLoadAd(main));
        AppHost.waitFor(() -> clicks.getCount() == 0);
        assertEquals("0", AppHost.sdFile(".system_click1"));

        // the same 12.5 hours do not reset the load count, whose window is 13 hours
        AdCountControl loads = AdCountControl.get();
        for (int i = 0; i <= AdCountControl.MAX_COUNT; i++) {
            loads.saveCount();
        }
        loads.writeDate(System.currentTimeMillis() - 12 * HOUR - HOUR / 2);
        assertFalse(loads.isLoadAd(main));
        waitForServer(requests + 2);
        assertEquals(AdCountControl.MAX_COUNT + 1, loads.getCount());
    }
}
