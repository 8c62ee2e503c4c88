package com.lorreza.firecracker.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorreza.firecracker.BaseActivity;
import com.lorreza.firecracker.Myapp;
import com.lorreza.firecracker.R;
import com.lorreza.firecracker.ad.DYInteractionAd1;
import com.lorreza.firecracker.redpack.AccessibilityHelper;
import com.lorreza.firecracker.redpack.MyToast;
import com.lorreza.firecracker.redpack.RedPackService;
import com.lorreza.firecracker.util.Constants;
import com.lorreza.firecracker.util.PermissionUtil;
import com.lorreza.firecracker.util.SoundsMgr;
import com.lorreza.firecracker.view.EffectView;

/**
 * 放鞭炮的主页：点鞭炮开始或停止燃放，停止时加载插屏广告
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final int STORAGE_REQUEST_CODE = 100;
    private ImageView main_bg;
    private ImageView main_fire;
    private SoundsMgr mgr;
    private EffectView effectView;
    private DYInteractionAd1 interactionAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        initView();
        PermissionUtil.initPermission(this, R.string.permission_storage,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, STORAGE_REQUEST_CODE);
    }

    private void initView() {
        main_bg = (ImageView) findViewById(R.id.main_bg);
        main_fire = (ImageView) findViewById(R.id.main_fire);
        main_fire.setOnClickListener(this);
        findViewById(R.id.main_market).setOnClickListener(this);
        findViewById(R.id.main_about).setOnClickListener(this);
        findViewById(R.id.main_recommend).setOnClickListener(this);
        findViewById(R.id.main_redpack).setOnClickListener(this);
        mgr = new SoundsMgr(this, 0);
        effectView = new EffectView(this, mgr);
        interactionAd = new DYInteractionAd1();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //换炮后回到主页，重新读取选中的样式
        int pos = Myapp.mSettings.getInt(Myapp.FIRE_POS, 0);
        main_bg.setImageResource(Constants.FIRE_RES[pos][1]);
        main_fire.setImageResource(Constants.FIRE_RES[pos][2]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        interactionAd.destroyAd();
        effectView.stopBombAnim();
        mgr.close();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_fire:
                //停止燃放时加载插屏广告
                if (effectView.start() == 0) {
                    interactionAd.loadAd(this);
                }
                break;
            case R.id.main_market:
                startActivity(new Intent(this, HomeActivity.class));
                break;
            case R.id.main_about:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.main_recommend:
                startActivity(new Intent(this, AppRecommend.class));
                break;
            case R.id.main_redpack:
                if (AccessibilityHelper.get().getService() == null) {
                    //无障碍服务没有打开，去系统设置里打开
                    MyToast.showCenterToast(this, Toast.LENGTH_LONG, R.string.service_open_toast);
                    startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                } else if (RedPackService.isRunning) {
                    stopService(new Intent(this, RedPackService.class));
                } else {
                    startService(new Intent(this, RedPackService.class));
                }
                break;
        }
    }
}
