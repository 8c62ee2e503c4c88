/*
 * Fetches a small control file and keeps its first line in limitDate. The local copy is read
 * first. DownloadUtil then fetches a fresh copy into the directory given by UiUtil.getSdPath, and
 * a successful download triggers a second read.
 */
package com.lorreza.firecracker.ad;

import android.util.Log;

import com.lorreza.firecracker.Myapp;
import com.lorreza.firecracker.util.DownloadUtil;
import com.lorreza.firecracker.util.UiUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class AdControlFileUtil {
    //过期时间控制
    public final static String AD_CONTROL_FILENAME = ".symconf";
    /**
     * Null until a read succeeds. An empty file sets it to null because readLine returns null,
     * while a missing file leaves the previous value.
     */
    public static String limitDate;
    public static final String AD_CONTROL_URL = "http://user.example/fire/fire_contrl_ad.txt";//广告控制文件

    public static void downladActionSwitch() {
        //手动读取通知文件
        readAdChangeFile();
        //文件下载到本地
        final String folderPath = UiUtil.getSdPath(Myapp.mContext);
        DownloadUtil downloadUtil = new DownloadUtil();
        // Download failures are ignored, so limitDate keeps the value from the local read.
        downloadUtil.download(AD_CONTROL_URL, folderPath, AD_CONTROL_FILENAME, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                Log.i("xcf", "--------onDownloadSuccess--------");
                readAdChangeFile();
            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed(Exception e) {

            }
        });
    }

    public static void readAdChangeFile() {

        File file = new File(UiUtil.getSdPath(Myapp.mContext), AD_CONTROL_FILENAME);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            // Only the first line is kept, as raw text with no format check here.
            limitDate = reader.readLine();
            Log.i("xcf", "limitDate:" + limitDate);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
