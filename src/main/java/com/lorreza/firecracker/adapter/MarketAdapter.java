/*
 * Shows one image per row of Constants.FIRE_RES in a list or grid, sized from the screen width and
 * recycled through a ViewHolder kept in the view's tag.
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
import com.lorreza.firecracker.util.Constants;
import com.lorreza.firecracker.util.UiUtil;

public class MarketAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	int width;
	float hwRate = 1.6025641f;

    public MarketAdapter(Context ct) {
        this.context = ct;
        inflater = LayoutInflater.from(ct);
        // Item width is the screen width less 20 dp, halved; 720 and a dp2px result of 40 give
        // 340.
        width = (Myapp.getmSWidth() - UiUtil.dp2px(ct,20)) / 2;
    }

    @Override
    public int getCount() {
        return Constants.FIRE_RES.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole row, while getView displays only its first element.
        return Constants.FIRE_RES[position];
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
            // Height is width times hwRate, truncated: a width of 500 gives 801. Set only here,
            // since a reused convertView already carries these sizes.
            holder.market_item_iv.getLayoutParams().height = (int) (width  * hwRate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Column 0 of the row is the drawable that is displayed.
        holder.market_item_iv.setImageResource(Constants.FIRE_RES[position][0]);

        return convertView;
    }

    private class ViewHolder {
        ImageView market_item_iv;
    }
}
