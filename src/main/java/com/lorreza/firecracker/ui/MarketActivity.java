package com.lorreza.firecracker.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorreza.firecracker.Myapp;
import com.lorreza.firecracker.R;
import com.lorreza.firecracker.adapter.MarketAdapter;

/**
 * 鞭炮商城：选中一种鞭炮后保存位置并关闭商城
 */
public class MarketActivity extends Fragment {

    private GridView fire_grid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.grid_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        fire_grid = (GridView) view.findViewById(R.id.fire_grid);
        fire_grid.setAdapter(new MarketAdapter(getActivity()));
        fire_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Myapp.mSettings.edit().putInt(Myapp.FIRE_POS, position).commit();
                getActivity().finish();
            }
        });
    }
}
