package com.lorreza.firecracker;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * 各页面的基类：标题栏的返回键 top_return 关闭当前页面
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        View top_return = findViewById(R.id.top_return);
        if (top_return != null) {
            top_return.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }
}
