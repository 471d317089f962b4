/*
 * Shows the "story" string passed in the fragment arguments in the single text view of the
 * textview layout.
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

public class Fragment_Sy_Zm_buttom_1 extends Fragment {
    private String story = "";

    private TextView tv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = parper(inflater, container);
        // Arguments are read before the view is filled; getArguments() must be non-null, and a
        // missing "story" key leaves story null.
        get_data();
        // find must run before set_data, which writes to tv.
        find(view);
        set_data();
        return view;
    }

    private View parper(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.textview, container, false);
    }

    private void get_data() {
        Bundle bundle = getArguments();
        story = bundle.getString("story");
    }

    private void set_data() {
        tv.setText(story);
    }

    public void find(View view) {
        tv = (TextView) view.findViewById(R.id.textview_tv);
    }
}
