/*
 * Page that shows one image chosen by its creator: the "data" argument holds a drawable resource
 * id. It inflates the same layout as Fragment_db_3.
 */
package com.example.administrator.Wan_Gao_DanBao;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.administrator.R;

public class Novice_Guide_Fragment extends Fragment{
    private ImageView db_3_iv;
    private void init(View v){
        db_3_iv=v.findViewById(R.id.db_3_iv);
    }
    private void set_data(int i){
        db_3_iv.setImageResource(i);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=parper(inflater,container);
        // Arguments must be set before the fragment is shown. init must run before set_data, which
        // uses the field that init fills.
        int i=getArguments().getInt("data");
        init(view);
        set_data(i);
        return view;
    }
    public View parper(LayoutInflater inflater, @Nullable ViewGroup container){
        View view=inflater.inflate(R.layout.fragment_db_3,container,false);
        return view;
    }
}
