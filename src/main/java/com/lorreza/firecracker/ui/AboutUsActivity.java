/*
 * Shows the about-us screen: onCreate inflates the layout first, then initView finds the top title
 * in that layout and sets the about-us text on it.
 */
package com.lorreza.firecracker.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.lorreza.firecracker.BaseActivity;
import com.lorreza.firecracker.R;

public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutus_layout);
        initView();
    }

    private void initView() {
        TextView top_title= (TextView)findViewById(R.id.top_title);
        top_title.setText(R.string.user_aboutus);
    }
}
