/*
 * Keeps one boolean preference that turns personalized recommendations on or off, defaulting to
 * on. The getData methods turn a "1"/"0" value into a JSON array string like
 * [{"personal_ads_type":"1"}] for callers to pass on. setRecommend calls the two provider setters,
 * which read the same flag.
 */
package com.lorreza.firecracker.util;

import android.content.SharedPreferences;

import com.lorreza.firecracker.Myapp;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendUtil {

    private static final String SHOW_RECOMMEND_KEY = "show_recommend";

    public static boolean isShowRecommend() {
        // Returns true when the key has never been written.
        return Myapp.mSettings.getBoolean(SHOW_RECOMMEND_KEY, true);
    }

    public static void setShowRecommend(boolean isShow) {
        SharedPreferences.Editor editor = Myapp.mSettings.edit();
        editor.putBoolean(SHOW_RECOMMEND_KEY, isShow);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    public static void setRecommend() {
        setTxRecommend();
        setKsRecommend();
    }

    /**
     * Builds the same one-element array from the given value and returns "" if building it throws.
     */
    private static String getData(String personalTypeValue) {
        String dataStr = "";
        try {
            //使用 JSONArray 构建个性化推荐参数
            JSONArray options = new JSONArray();
            JSONObject opItem = new JSONObject();
            opItem.put("personal_ads_type", personalTypeValue);
            options.put(opItem);
            //将 JSONArray 转成JSON字符串
            dataStr = options.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataStr;
    }

    public static String getData() {
        // The flag maps to "1" when on and "0" when off. For example, off gives
        // [{"personal_ads_type":"0"}].
        String personalTypeValue = "1";
        if (!isShowRecommend()) {
            personalTypeValue = "0";
        }
        String dataStr = "";
        try {
            //使用 JSONArray 构建个性化推荐参数
            JSONArray options = new JSONArray();
            JSONObject opItem = new JSONObject();
            opItem.put("personal_ads_type", personalTypeValue);
            options.put(opItem);
            //将 JSONArray 转成JSON字符串
            dataStr = options.toString();
        } catch (Exception e) {
            // On failure the exception is only printed and the empty string is returned.
            e.printStackTrace();
        }
        return dataStr;
    }

    public static void setKsRecommend() {
        if (isShowRecommend()) {
        }
    }

    public static void setTxRecommend() {
        if (isShowRecommend()) {
        }
    }



}
