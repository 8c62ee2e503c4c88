/*
 * Shows a list of recommended apps read from a JSON file cached in the app's internal files
 * directory. On create, the cached file is parsed right away if it exists and the download time
 * stored in default shared preferences is under twelve hours old. Otherwise the file is downloaded
 * again and the time is recorded. Parsing then runs on the UI thread, and a handler message hides
 * the progress dialog and refreshes the adapter. Parsed entries go into beanList, which the
 * adapter reads for every row. Tapping a row's button launches the app if it is installed, or
 * otherwise opens its download URL, with one channel getting its own URL.
 */
package com.lorreza.firecracker.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.JsonReader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorreza.firecracker.BaseActivity;
import com.lorreza.firecracker.R;
import com.lorreza.firecracker.util.DownloadUtil;
import com.lorreza.firecracker.util.UiUtil;
import com.lorreza.firecracker.view.CommonProgressView;
import com.bumptech.glide.Glide;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AppRecommend extends BaseActivity {


    //设置本地文件名
    private static final String fileName = ".app_file";

    /**
     * Set in initData before downloadJson uses it as the download directory.
     */
    private String rootPath;
    private File recommendFile;

    //推荐应用 json 的地址
    private static final String FILE_URL = "http://apps.example/apprecommend.json";

    /**
     * Appended to by getAppRecommend and read by MyAdapter for the row count and the contents of
     * each row.
     */
    private ArrayList<AppRecommendBean> beanList = new ArrayList<>();

    /**
     * One recommended app, filled field by field by readAppInfo; a key missing from the JSON
     * object leaves its field null.
     */
    class AppRecommendBean {
        String appDownUrl, appIcon, appName, appIntroduce, appShortIntroduce, apppackage, appDownUrl_HW;
    }

    private ListView app_recommend;
    private MyAdapter myAdapter;
    private SharedPreferences mSettings;
    /**
     * appPackage is this app's own package and is used to drop the entry for itself; channelName
     * picks which download URL is opened.
     */
    private String appPackage, channelName;
    public static final String RECOMMEND_DOWN_TIME = "recommend_downtime";
    /**
     * 1000 ms * 60 * 60 * 12 = 43,200,000 ms, compared with the time elapsed since the stored
     * download timestamp.
     */
    public static final long REFRESH_INTERVAL = 1000 * 60 * 60 * 12;//  12 小时,到期刷新下载文件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_recommend_layout);
        mSettings = PreferenceManager.getDefaultSharedPreferences(this);
        appPackage = getAppPackage(this);    //获取包名
        channelName = UiUtil.getChannelName(this);
        // initView must run before initData, because initData may call notifyDataSetChanged on
        // myAdapter, which initView creates.
        initView();
        initData();
    }

    private void initData() {
        rootPath = getFilesDir().getAbsolutePath();
        recommendFile = new File(rootPath, fileName);
        // Defaults to 0 when nothing is stored, which makes the elapsed time huge and forces a
        // download; a stored time 5 hours ago gives 18,000,000 ms, under 43,200,000, so the local
        // file is used.
        long preDownTime = mSettings.getLong(RECOMMEND_DOWN_TIME, 0);

        //保存的文件存在 且 上次下载时间距现在没有超过 12 小时,直接解析本地文件进行展示
        if (recommendFile.exists() && System.currentTimeMillis() - preDownTime < REFRESH_INTERVAL) {
            getAppRecommend(recommendFile);
            // Parsing here is synchronous on the UI thread, so the list can be refreshed straight
            // after it.
            myAdapter.notifyDataSetChanged();
        } else {
            //文件不存在或已超过 12 小时,重新下载目标文件
            downloadJson();  //开始下载 文件
        }

    }

    private void initView() {
        View top_return = findViewById(R.id.top_return);
        top_return.setVisibility(View.VISIBLE);
        TextView top_title = (TextView) findViewById(R.id.top_title);
        top_title.setText(R.string.str_recommend);
        app_recommend = (ListView) findViewById(R.id.app_recommend);
        myAdapter = new MyAdapter();
        app_recommend.setAdapter(myAdapter);
    }

    /**
     * 下载推荐应用 json 文件并解析
     */
    public void downloadJson() {
        // handleMessage dismisses this dialog on either message 0 or PROGRESS_KEY.
        CommonProgressView.showProgressDialog(this, handler, R.string.loading);
        DownloadUtil downloadUtil = new DownloadUtil();
        downloadUtil.download(FILE_URL, rootPath,
                fileName, new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(final File file) {
                        Log.i("xcf", "------onDownloadSuccess-----");
                        //记录下载的时间
                        mSettings.edit().putLong(RECOMMEND_DOWN_TIME, System.currentTimeMillis()).commit();
                        //在主线程里解析并刷新列表
                        app_recommend.post(new Runnable() {
                            @Override
                            public void run() {
                                getAppRecommend(file);
                                // Queued after the parse in the same runnable, so message 0
                                // reaches handleMessage only once beanList is filled; it then
                                // dismisses the dialog and notifies the adapter.
                                handler.sendEmptyMessage(0);
                            }
                        });
                    }

                    @Override
                    public void onDownloading(int progress) {

                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        Log.i("xcf", "------onDownloadFailed-----");
                        // On failure only the dialog is dismissed; the list keeps whatever
                        // beanList already holds.
                        app_recommend.post(new Runnable() {
                            @Override
                            public void run() {
                                CommonProgressView.dismissProgressDialog();
                            }
                        });
                    }
                });
    }


    /**
     * Streams the file as UTF-8 JSON and expects a top-level object whose "app" key holds an array
     * of app objects; each object becomes a bean that is appended to beanList. Any exception is
     * printed and ends parsing, and entries added before the failure stay in the list.
     */
    public void getAppRecommend(File file) {
        FileInputStream fis = null;
        JsonReader reader = null;
        try {
            // 获取json文件流
            fis = new FileInputStream(file);

            //读取json文件
            reader = new JsonReader(new BufferedReader(new InputStreamReader(fis,
                    "utf-8")));

            reader.beginObject();
            while (reader.hasNext()) {
                String tagName = reader.nextName();
                if ("app".equals(tagName)) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        //读取app数组中的每个应用
                        AppRecommendBean bean = readAppInfo(reader);
                        // If getAppPackage returned an empty string, no entry is added; otherwise
                        // every entry except the one naming this app's package is kept.
                        if (!UiUtil.isStringNull(appPackage)) {
                            //防止添加自己
                            if (!appPackage.equals(bean.apppackage)) {
                                beanList.add(bean);
                            }
                        }
                    }
                    reader.endArray();
                }
            }
            reader.endObject();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 通过截取内容,生成AppRecommendBean对象
     */
    private AppRecommendBean readAppInfo(JsonReader reader) {
        AppRecommendBean bean = new AppRecommendBean();
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String tagName = reader.nextName();
                if ("appicon".equals(tagName)) {
                    bean.appIcon = reader.nextString();
                } else if ("appname".equals(tagName)) {
                    bean.appName = reader.nextString();
                } else if ("apppackage".equals(tagName)) {
                    bean.apppackage = reader.nextString();
                } else if ("appshort".equals(tagName)) {
                    bean.appShortIntroduce = reader.nextString();
                } else if ("appintroduce".equals(tagName)) {
                    bean.appIntroduce = reader.nextString();
                } else if ("appurl".equals(tagName)) {
                    bean.appDownUrl = reader.nextString();
                } else if ("appurl_hw".equals(tagName)) {
                    bean.appDownUrl_HW = reader.nextString();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bean;

    }


    //推荐应用列表适配器,点击打开或下载应用
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return beanList.size();
        }

        @Override
        public Object getItem(int position) {
            return beanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyHolder myHolder;
            // Rows are recycled: a row is inflated only when convertView is null, and its views
            // are cached in a MyHolder tag so that reuse skips findViewById.
            if (convertView == null) {
                myHolder = new MyHolder();
                convertView = LayoutInflater.from(AppRecommend.this).inflate(R.layout.app_recommend_item, null);
                myHolder.iv = (ImageView) convertView.findViewById(R.id.app_icon);
                myHolder.tv = (TextView) convertView.findViewById(R.id.app_text);
                myHolder.btn = (TextView) convertView.findViewById(R.id.app_btn);
                convertView.setTag(myHolder);
            } else {
                myHolder = (MyHolder) convertView.getTag();
            }

            // Glide loads the icon from its URL asynchronously into the holder's image view.
            Glide.with(AppRecommend.this).load(beanList.get(position).appIcon).into(myHolder.iv);
            // The leading spaces indent the first line of the description.
            myHolder.tv.setText("        " + beanList.get(position).appIntroduce);
            // A fresh listener is set on every bind so that a click uses the position the row
            // shows now, not the one it was first inflated for.
            myHolder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the package is installed, its launch intent from PackageManager is
                    // started; otherwise its download link is opened in a viewer.
                    if (checkPackInfo(beanList.get(position).apppackage)) {
                        Intent intent = getPackageManager().getLaunchIntentForPackage(beanList.get(position).apppackage);
                        startActivity(intent);
                    } else {
                        try {
                            Uri uri;

                            // Only the one channel checked here uses appurl_hw; an empty or any
                            // other channel uses appurl.
                            if (!UiUtil.isStringNull(channelName)) {
                                if ("huawei".equals(channelName)) {
                                    uri = Uri.parse(beanList.get(position).appDownUrl_HW);
                                } else {
                                    uri = Uri.parse(beanList.get(position).appDownUrl);
                                }
                            } else {
                                uri = Uri.parse(beanList.get(position).appDownUrl);
                            }

                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(AppRecommend.this, "请确认你的手机安装了浏览器", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                }
            });
            return convertView;
        }

        class MyHolder {
            private ImageView iv;
            private TextView tv;
            private TextView btn;
        }
    }

    /**
     * Returns this app's package name from PackageManager, or an empty string if the lookup
     * throws.
     */
    private String getAppPackage(Context mContext) {
        String packageName = "";
        try {
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    mContext.getPackageName(), 0);
            packageName = packageInfo.packageName;
        } catch (Exception ex) {
        }
        return packageName;
    }

    /**
     * True when PackageManager knows the package; NameNotFoundException leaves packageInfo null,
     * which gives false.
     */
    private boolean checkPackInfo(String packname) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(packname, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * Created during activity construction on the UI thread, so handleMessage runs there too;
     * message 0 marks a finished download and PROGRESS_KEY only dismisses the dialog.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (myAdapter != null) {
                        CommonProgressView.dismissProgressDialog();
                        myAdapter.notifyDataSetChanged();
                    }

                    break;
                case CommonProgressView.PROGRESS_KEY:
                    CommonProgressView.dismissProgressDialog();
                    break;
            }
        }
    };


    /**
     * 通过包名查询是否有安装安卓应用
     *
     * @param pkgName 需要查询的应用的包名
     */
    private boolean checkAppInstalled(String pkgName) {
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        PackageManager packageManager = getPackageManager();
        List<PackageInfo> info = packageManager.getInstalledPackages(0);
        if (info == null || info.isEmpty()) {
            return false;
        }
        for (int i = 0; i < info.size(); i++) {
            if (pkgName.equals(info.get(i).packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取sd卡路径，按照目前sd卡有无挂载来自动获取
     */
    public String getSdPath(Context mContext) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !isExternalStorageRemovable()) {
            cachePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            cachePath = mContext.getCacheDir().getAbsolutePath();
        }

        return cachePath;
    }


    /**
     * 判断外部存储卡是否可移除
     */
    public static boolean isExternalStorageRemovable() {
        // API level 9 and above ask Environment; below that, storage is treated as removable.
        if (Build.VERSION.SDK_INT >= 9) {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }

}
