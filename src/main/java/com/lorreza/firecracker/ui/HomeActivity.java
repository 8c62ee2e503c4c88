/*
 * Hosts the market home screen: a ViewPager filled with pages from HomeBottomAdapter, with a
 * TabLayout bound to it so the tabs and pages follow each other. initView sets the title, attaches
 * the adapter and then links the tabs.
 */
package com.lorreza.firecracker.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lorreza.firecracker.BaseActivity;
import com.lorreza.firecracker.R;
import com.lorreza.firecracker.adapter.HomeBottomAdapter;

public class HomeActivity extends BaseActivity {

    private ViewPager viewPager;

    private TabLayout top_navigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_layout);
        initView();
    }

    private void initView() {

        //顶部标题
        TextView top_title = (TextView) findViewById(R.id.top_title);
        top_title.setText(R.string.fire_market);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        top_navigation = (TabLayout) findViewById(R.id.top_navigation);

        // Keeps up to two pages on each side of the current one alive, so switching to nearby tabs
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        setupViewPager(viewPager);
        // Runs after setupViewPager has set the adapter, because the TabLayout builds its tabs
        // from the pager's adapter.
        top_navigation.setupWithViewPager(viewPager);
    }

    //给ViewPager设置适配器
    private void setupViewPager(ViewPager viewPager) {
        HomeBottomAdapter adapter = new HomeBottomAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }
}
