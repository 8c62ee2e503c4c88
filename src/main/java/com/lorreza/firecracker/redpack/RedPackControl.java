/*
 * Singleton that holds two strings read from the first line of a hidden control file split on '|':
 * controlStr from the first part and the toast text from the second. download reads the local copy
 * and reports at once, then fetches a fresh file into the same folder and, on success, reads it
 * again and reports a second time. A caller can thus receive result() twice, first from stored
 * data and later from downloaded data.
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

public class RedPackControl {

    private String controlStr;
    private String toastStr;
    public String getControlStr() {
        return controlStr;
    }
    public String getToastStr() {
        // Replaces a fixed phrase in the stored toast text and keeps the result, so the change is
        // applied once and later calls find nothing left to replace.
        if(toastStr!=null){
            toastStr = toastStr.replace("全力点点","自动抢红包功能");
        }
        return  toastStr;
    }
    private static RedPackControl redPackControl;

    private RedPackControl() {
    }

    public static RedPackControl get() {
        if (redPackControl == null) {
            redPackControl = new RedPackControl();
        }
        return redPackControl;
    }


    public interface RedPackCallback {
        public void result();
    }

    private static final String URL = "http://img.appserver.example/aaa/redpackcontrol";
    private static final String fileName = ".rpc";

    /**
     * callback may be null. The first result() fires even when the local file is missing, in which
     * case both fields keep their earlier values, null on first run; a failed download reports
     * nothing.
     */
    public void download(final RedPackCallback callback) {
        readString(new File(UiUtil.getSdPath(Myapp.mContext), fileName));
        if (callback != null) {
            callback.result();
        }
        DownloadUtil downloadUtil = new DownloadUtil();
        downloadUtil.download(URL, UiUtil.getSdPath(Myapp.mContext), fileName, new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        Log.i("xcf", "------rpc,onDownloadSuccess-----");
                        readString(file);
                        if (callback != null) {
                            callback.result();
                        }
                    }

                    @Override
                    public void onDownloading(int progress) {

                    }

                    @Override
                    public void onDownloadFailed(Exception e) {

                    }
                }

        );

    }

    /**
     * Only the first line is read: "a|b|c" sets controlStr to "a" and toastStr to "b", while "a"
     * alone leaves toastStr as it was. A missing file leaves both fields untouched.
     */
    private void readString(File file) {
        try {
            BufferedReader bi = new BufferedReader(new FileReader(file));
            String str = bi.readLine();
            if (!UiUtil.isStringNull(str)) {
                // split takes a regular expression, so the pipe is escaped; trailing empty parts
                // are dropped, so "a|" yields one part.
                String[] strs = str.split("\\|");
                if (strs != null) {
                    if (strs.length > 0) {
                        controlStr = strs[0];
                    }
                    if (strs.length > 1) {
                        toastStr = strs[1];
                    }
                }
            }
            bi.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
