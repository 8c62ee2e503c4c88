/*
 * Static holder for limitDate, the first line of a hidden control file. downladActionSwitch first
 * loads any local copy, then downloads a fresh copy into the same folder and, on success, reloads
 * it and calls result(); on failure nothing is reported and the earlier value stays.
 */
package com.lorreza.firecracker.redpack;

import android.util.Log;

import com.lorreza.firecracker.Myapp;
import com.lorreza.firecracker.util.DownloadUtil;
import com.lorreza.firecracker.util.UiUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class RedPackControlFileUtil {
    public static final String AD_CONTROL_URL = "http://user.appserver.example/fire/fire_contrl_red.txt";
    public static final String AD_CONTROL_FILENAME = ".symconf_fire";
    public static String limitDate;


    /**
     * callback must be non-null, since the success path calls it without a check; unlike
     * RedPackControl.download, there is no early result() for the local copy.
     */
    public static void downladActionSwitch(final RedPackCallback callback) {
        readAdChangeFile();
        String folderPath = UiUtil.getSdPath(Myapp.mContext);
        DownloadUtil downloadUtil = new DownloadUtil();
        downloadUtil.download(AD_CONTROL_URL, folderPath, AD_CONTROL_FILENAME, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                Log.i("xcf", "--------onDownloadSuccess--------");
                // Reads from the fixed path rather than the returned file, relying on the download
                // being saved under the same folder and name.
                readAdChangeFile();
                callback.result();
            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed(Exception e) {

            }
        });
    }


    public interface RedPackCallback {
        public void result();
    }

    /**
     * Leaves limitDate unchanged when the file is missing or unreadable; an empty file sets it to
     * null, because readLine returns null at end of stream. The reader is closed in finally on
     * every path that opened it.
     */
    public static void readAdChangeFile() {
        File file = new File(UiUtil.getSdPath(Myapp.mContext), AD_CONTROL_FILENAME);
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            limitDate = br.readLine();
            Log.i("xcf", "limitDate:" + limitDate);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
