/*
 * Static pager page: onCreateView inflates fragment_db_3 through parper and returns it unattached.
 */
package com.example.administrator.Wan_Gao_DanBao;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.administrator.R;

public class Fragment_db_3 extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=parper(inflater,container);
        return view;
    }
    public View parper(LayoutInflater inflater, @Nullable ViewGroup container){
        // Passing false leaves attaching to the pager; attaching here as well would add the view
        // twice.
        View view=inflater.inflate(R.layout.fragment_db_3,container,false);
        return view;

    }
}
