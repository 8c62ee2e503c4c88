/*
 * Supplies a list or grid widget with four fixed drawable images, one per item, each shown in an
 * ImageView whose size is computed once from the screen width. Item views are recycled through a
 * ViewHolder kept in the view's tag.
 */
package com.lorreza.firecracker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorreza.firecracker.Myapp;
import com.lorreza.firecracker.R;
import com.lorreza.firecracker.util.UiUtil;

public class FireOtherAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	int width;
	float hwRate = 1.6025641f;

	int[] resids = new int[] { 
			R.drawable.other0, R.drawable.other1,
			R.drawable.other2, 
			R.drawable.other3 };

	public FireOtherAdapter(Context ct) {
		this.context = ct;
		inflater = LayoutInflater.from(ct);
		// Half of the screen width less 20 dp: if getmSWidth() is 720 and dp2px gives 40, width is
		// (720 - 40) / 2 = 340.
		width = (Myapp.getmSWidth() - UiUtil.dp2px(ct, 20)) / 2;
	}

	@Override
	public int getCount() {
		return resids.length;
	}

	@Override
	public Object getItem(int position) {
		return resids[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.market_item_layout, null);
			holder.market_item_iv = (ImageView) convertView.findViewById(R.id.market_item_iv);
			holder.market_item_iv.getLayoutParams().width = width;
			// Height follows width by hwRate, truncated: (int)(340 * 1.6025641) turns 544.87 into
			// 544. Sizes are set only at inflation because a recycled view keeps them.
			holder.market_item_iv.getLayoutParams().height = (int) (width  * hwRate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		} 
		 
 
		holder.market_item_iv.setImageResource(resids[position]);

		return convertView;
	}

	private class ViewHolder {
		ImageView market_item_iv;
	}
}
