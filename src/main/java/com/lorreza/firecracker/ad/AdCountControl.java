package com.lorreza.firecracker.ad;

import android.app.Activity;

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
 * Same scheme as the click limiter but counts ad loads, using its own file names, a limit of 10
 * and a 13-hour window.
 */
public class AdCountControl {
    private static AdCountControl adCountControl;
    private int count = 0;
    private long date = 0;

    /**
     * Missing or corrupt files leave count and date at 0.
     */
    private AdCountControl() {
        readCount();
        readDate();
    }


    public static void refresh() {
        adCountControl = null;
        get();
    }

    public static AdCountControl get() {
        if (adCountControl == null) {
            adCountControl = new AdCountControl();
        }
        return adCountControl;
    }

    /**
     * Loads stay allowed up to and including the tenth; the eleventh and later are blocked until a
     * reset.
     */
    public final static int MAX_COUNT = 10;

    private final static String fileNameCount = ".system_contf";
    private final static String fileNameDate = ".system_datef";

    public int getCount() {
        return count;
    }

    public boolean saveCount() {
        count++;
        return writeCount();
    }

    public boolean refreshCount() {
        count = 0;
        return writeCount();
    }

    /**
     * Writes the decimal count as a single line that readCount parses back.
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
     * A missing, empty or non-numeric file leaves count unchanged, so a corrupt file keeps the
     * previous value.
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
     * Sets the in-memory date before writing, so a failed write still changes getDate until the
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
     * Returning false starts an asynchronous server-time check; any reset it makes only affects
     * later calls.
     */
    public boolean isLoadAd(final Activity activity) {
        if (getCount() >= MAX_COUNT) {
            compareTime(activity);
            return false;
        } else {
            return true;
        }

    }

    /**
     * Returns true when the given time is more than 12 hours older than the device clock, not the
     * 13 hours compareTime uses.
     */
    public boolean isLoadAd(final long time) {
        long now = System.currentTimeMillis();
        if (now - time > 43200000l) {
            return true;
        }
        return false;
    }

    /**
     * Records the server time only when this is the first counted load since a reset.
     */
    public void getNetTime(final Activity activity) {
        get().saveCount();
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
     * Resets the load count when the server time is more than 46800000 ms (13 hours) past the
     * stored date. A stored date of 0 resets on the first successful check.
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
                            // reset the count once 13 hours have passed since the stored date; the
                            // new window starts now, even if the next load cannot fetch the time
                            if (time - get().getDate() > 46800000l) {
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
