/*
 * Singleton counter kept in memory and stored as a decimal number on the first line of a hidden
 * file. readCount loads it, writeCount increments it, resets the share flag and rewrites the file,
 * and needShare asks for a share at every fifth count until setHaveShare(true) marks it done.
 */
package com.lorreza.firecracker.redpack;

import android.content.Context;
import android.util.Log;

import com.lorreza.firecracker.Myapp;
import com.lorreza.firecracker.util.UiUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class RedPackCount {

    private int count = 0;
    private boolean haveShare = false;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean haveShare() {
        return haveShare;
    }

    public void setHaveShare(boolean haveShare) {
        this.haveShare = haveShare;
    }

    /**
     * True at 5, 10, 15 and so on while haveShare is false; 0 never qualifies. Once writeCount
     * moves to 6 the flag resets, but 6 is no multiple of 5, so the next prompt comes at 10.
     */
    public boolean needShare() {
        return (count > 0 && count % 5 == 0 && !haveShare);
    }

    private static RedPackCount redPackCount;

    private RedPackCount() {
    }

    public static RedPackCount get() {
        if (redPackCount == null) {
            redPackCount = new RedPackCount();
        }
        return redPackCount;
    }

    private static final String fileName = ".rpn";

    /**
     * try-with-resources closes the reader. A missing file, read error, empty first line or
     * non-numeric text keeps the in-memory count, which is returned either way.
     */
    public int readCount() {
        File file = new File(UiUtil.getSdPath(Myapp.mContext), fileName);
        try (BufferedReader bi = new BufferedReader(new FileReader(file))) {
            String str = bi.readLine();
            if (!UiUtil.isStringNull(str)) {
                count = Integer.parseInt(str);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Log.i("xcf", "--------readCount-------count:" + count);
        return count;
    }

    public void writeCount(Context context) {
        // The count rises in memory before the write, so if writing throws, memory stays one ahead
        // of the file.
        count++;
        haveShare = false;
        Log.i("xcf", "--------writeCount-------count:" + count);
        FileWriter fw = null;
        File file = new File(UiUtil.getSdPath(Myapp.mContext), fileName);
        try {
            // FileWriter truncates the file, so it holds only the latest count.
            fw = new FileWriter(file);
            fw.write("" + count);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.flush();
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
