/*
 * Feeds a ViewPager with two pages, creating a fresh fragment for each index and titling it from
 * titleStr, whose order must match getItem.
 */
package com.lorreza.firecracker.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lorreza.firecracker.fragment.OtherFragment;
import com.lorreza.firecracker.ui.MarketActivity;

public class HomeBottomAdapter extends FragmentStatePagerAdapter {

	public static final int FRAGMENT_COUNT = 2;
	private String[] titleStr = new String[] { "鞭炮", "其他"};

	public HomeBottomAdapter(FragmentManager supportFragmentManager) {
		super(supportFragmentManager);
	}

	@Override
	public Fragment getItem(int index) {
		Fragment fm = null;
		switch (index) {
		case 0:
			fm = new MarketActivity();
			break;
		case 1:
			fm = new OtherFragment();
			break;

		}
		// Any index other than 0 or 1 leaves fm null; getCount keeps the pager to those two.
		return fm;
	}

	@Override
	public int getCount() {
		return FRAGMENT_COUNT;
	}

	@Override
	@Nullable
	public CharSequence getPageTitle(int position) {
		return titleStr[position];
	}

}
