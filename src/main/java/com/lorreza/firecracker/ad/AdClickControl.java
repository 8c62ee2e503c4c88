package com.lorreza.firecracker.ad;

import android.app.Activity;
import android.util.Log;

import com.lorreza.firecracker.Myapp;
import com.lorreza.firecracker.util.UiUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Process-wide click limiter backed by two hidden files on the storage path, one holding the click
 * count and one holding a server-derived timestamp.
 */
public class AdClickControl {
    private static AdClickControl adClickControl;
    private int count = 0;
    private long date = 0;

    /**
     * Starts from count 0 and date 0 when the files are missing or unreadable, because the read
     * errors are only logged.
     */
    private AdClickControl() {
        readCount();
        readDate();
    }


    /**
     * Drops the cached instance and rebuilds it, so count and date are reloaded from the files.
     */
    public static void refresh() {
        adClickControl = null;
        get();
    }

    /**
     * Lazily created without synchronization, so it is meant to be called from one thread, as the
     * UI-thread callbacks here do.
     */
    public static AdClickControl get() {
        if (adClickControl == null) {
            adClickControl = new AdClickControl();
        }
        return adClickControl;
    }

    public final static int MAX_COUNT = 5;

    private final static String fileNameCount = ".system_click1";
    private final static String fileNameDate = ".system_click2";

    public int getCount() {
        return count;
    }

    /**
     * Increments in memory first; a false return means the file was not updated, and the in-memory
     * value then runs ahead of the stored one.
     */
    public boolean saveCount() {
        count++;
        return writeCount();
    }

    public boolean refreshCount() {
        count = 0;
        return writeCount();
    }

    /**
     * Overwrites the whole file with the decimal count, for example "3", on a single line that
     * readCount parses back.
     */
    public boolean writeCount() {
        File file = new File(UiUtil.getSdPath(Myapp.mContext), fileNameCount);
        FileWriter writer = null;
        try {
            writer = new FileWriter(file);
            writer.write(count + "");
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != writer)
                try {
                    writer.flush();
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return false;
    }

    /**
     * A missing file, an empty file (null line) or non-numeric text leaves count unchanged.
     */
    public void readCount() {
        File file = new File(UiUtil.getSdPath(Myapp.mContext), fileNameCount);
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            count = Integer.parseInt(reader.readLine());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
    public long getDate() {
        return date;
    }

    /**
     * The in-memory date is set even when the write fails, so getDate reflects the value until the
     * next reload.
     */
    public boolean writeDate(long tempDate) {
        date = tempDate;
        File file = new File(UiUtil.getSdPath(Myapp.mContext), fileNameDate);
        FileWriter writer = null;
        try {
            writer = new FileWriter(file);
            writer.write(date + "");
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != writer)
                try {
                    writer.flush();
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return false;
    }

    public void readDate() {
        File file = new File(UiUtil.getSdPath(Myapp.mContext), fileNameDate);
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            date = Long.parseLong(reader.readLine());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    /**
     * A count of exactly MAX_COUNT still returns true; only 6 or more blocks. Blocking also starts
     * an asynchronous check that may reset the count, and that check only affects later calls.
     */
    public boolean isLoadAd(final Activity activity) {
        Log.i("xcf", "---------------getCount():" + getCount() + ",MAX_COUNT:" + MAX_COUNT);
        if (getCount() > MAX_COUNT) {
            compareTime(activity);
            return false;
        } else {
            return true;
        }

    }

    /**
     * 43200000 ms is 12 hours, so this returns true only when the given time is more than 12 hours
     * older than the device clock.
     */
    public boolean isLoadAd(final long time) {
        long now = System.currentTimeMillis();
        if (now - time > 43200000l) {
            return true;
        }
        return false;
    }

    /**
     * Counts a click, then records the server time only for the first click after a reset (count
     * 1), so the 12-hour window is measured from that first click.
     */
    public void getNetTime(final Activity activity) {
        get().saveCount();
        // Reads count after the increment, so a fresh counter gives 1 here.
        if (count <= 1) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        // the server's Date header serves as the current time
                        URL url = new URL("http://www.baidu.com");
                        URLConnection uc = url.openConnection();
                        uc.connect();
                        final long time = uc.getDate();

                        // The write happens on the UI thread so it is never interleaved with the
                        // UI-thread reads of date in compareTime.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                get().writeDate(time);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Ends the process once the click count passes MAX_COUNT, meaning after the sixth click within
     * a window.
     */
    public void autoClose(final Activity activity) {
        if (count > MAX_COUNT) {
            activity.finish();
            System.exit(0);
        }
    }


    /**
     * Uses server time rather than the device clock, so changing the device clock does not reset
     * the counter. Network failures are only logged, and the count then stays blocked until a
     * later check succeeds.
     */
    public void compareTime(final Activity activity) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    URL url = new URL("http://www.baidu.com");
                    URLConnection uc = url.openConnection();
                    uc.connect();
                    final long time = uc.getDate();

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("xcf", "----time:" + time + ",getDate:" + get().getDate());
                            // reset the count once 12 hours have passed since the stored date; the
                            // new window starts now, even if the next click cannot fetch the time
                            if (time - get().getDate() > 43200000l) {
                                get().refreshCount();
                                get().writeDate(time);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

}
