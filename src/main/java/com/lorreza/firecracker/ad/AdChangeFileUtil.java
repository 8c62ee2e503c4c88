/*
 * Keeps a set of string ad switches in adChange and updates them from a one-line text file that is
 * downloaded to storage and then parsed. downladActionSwitch first parses any copy already on
 * disk. It then asks DownloadUtil to fetch a fresh copy and parses again when that succeeds.
 * getADStr hands out one field by index, so readers see the defaults until a valid file has been
 * read.
 */
package com.lorreza.firecracker.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.lorreza.firecracker.Myapp;
import com.lorreza.firecracker.util.DownloadUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class AdChangeFileUtil {
    public static final String AD_URL_DETAIL = "http://img.example/ad/ad_change_detail.txt";//广告开关文件
    public final static String DISMISS_FILE = ".symadfile";
    /**
     * The five fields default to "0" and are replaced as a whole, only by a parsed line with at
     * least five fields.
     */
    public static String[] adChange = {"0", "0", "0", "0", "0"};//加载广告屏蔽
    /*
     * 获取广告的内容
     * */
    public static String getADStr(int n) {
        // n must not be negative; an index past the end returns "1", e.g. n = 7 with five fields
        // gives "1".
        if (adChange != null && adChange.length > n) {
            return adChange[n];
        } else {
            return "1";
        }
    }

    //拿到广告开关的通知文件，查看广告是否要弹出
    public static void downladActionSwitch() {
        //手动读取通知文件
        readAdChangeFile();
        //文件下载到本地
        final String folderPath = getSdPath(Myapp.mContext);
        DownloadUtil downloadUtil = new DownloadUtil();
        // Progress and failure are ignored, so adChange keeps whatever the earlier local read
        // produced.
        downloadUtil.download(AD_URL_DETAIL, folderPath, DISMISS_FILE, new DownloadUtil.OnDownloadListener() {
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

        File file = new File(getSdPath(Myapp.mContext), DISMISS_FILE);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempString = reader.readLine();
            if (tempString == null) {
                return;
            }
            // split drops trailing empty fields. "1|0|1|0|1" gives five fields and is kept, while
            // "1|0|||" gives two and is rejected, leaving adChange unchanged.
            String[] tempStrs = tempString.split("\\|");
            if (tempStrs != null && tempStrs.length >= 5) {
                adChange = tempStrs;
            }
            Log.i("xcf", "tempStrs:" + tempStrs + ",adChange:" + adChange);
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

    /**
     * Uses the external storage root when it is mounted or not removable, otherwise the app's
     * cache directory. The download and the read both call this, so they agree on where the file
     * lives.
     */
    private static String getSdPath(Context context) {
        String sdDir;
        boolean sdCardExist = Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState());//判断sd卡是否存在
        if (sdCardExist || !isExternalStorageRemovable())
            sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        else
            sdDir = context.getCacheDir().getAbsolutePath();
        return sdDir;
    }

    @SuppressLint("NewApi")
    private static boolean isExternalStorageRemovable() {
        // Below API 9 the platform check is not available, so storage counts as removable and an
        // unmounted card leads to the cache directory.
        if (Build.VERSION.SDK_INT >= 9)
            return Environment.isExternalStorageRemovable();
        return true;
    }
}
