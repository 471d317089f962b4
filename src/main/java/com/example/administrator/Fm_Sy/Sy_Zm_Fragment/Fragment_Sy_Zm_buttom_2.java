/*
 * Inflates the activity_zmlc layout and hides its zmlc_tv text view; it loads no data and sets no
 * listeners.
 */
package com.example.administrator.Fm_Sy.Sy_Zm_Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.R;

public class Fragment_Sy_Zm_buttom_2 extends Fragment {

    private TextView tv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = parper(inflater, container);
        init(view);

        return view;
    }

    private View parper(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_zmlc, container, false);
    }

    private void init(View view) {
        tv=(TextView) view.findViewById(R.id.zmlc_tv);
        // GONE also removes the view's space from the layout, not just its drawing.
        tv.setVisibility(View.GONE);
    }
}
