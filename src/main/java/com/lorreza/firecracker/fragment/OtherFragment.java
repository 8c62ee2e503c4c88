package com.lorreza.firecracker.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorreza.firecracker.R;
import com.lorreza.firecracker.adapter.FireOtherAdapter;
import com.lorreza.firecracker.fireworks.FireWorkActivity;

/**
 * 其他效果：烟花、仙女棒、地板烟火，选中后打开对应类型的 FireWorkActivity
 */
public class OtherFragment extends Fragment {

    private GridView fire_grid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.grid_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        fire_grid = (GridView) view.findViewById(R.id.fire_grid);
        fire_grid.setAdapter(new FireOtherAdapter(getActivity()));
        fire_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), FireWorkActivity.class);
                intent.putExtra(FireWorkActivity.FIRE_TYPE_KEY, position);
                startActivity(intent);
            }
        });
    }
}
