/*
 * Loads an image URL from the fragment arguments into a top-aligned ImageView, and opens
 * Sy_Xz_Test on tap with the same argument values as intent extras. onCreateView must have run for
 * onClick to forward anything but nulls.
 */
package com.example.administrator.Fm_Sy.Sy_Vp_Fm;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.administrator.Fm_Sy.Sy_Xz_Test;
import com.example.administrator.My_Application;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Sy_Vp_Fm_3_Test extends Fragment implements View.OnClickListener {
    /**
     * Copied from the arguments inside the try block. An exception part way through leaves the
     * later fields null.
     */
    private String img, tpid, urljs,tpname;

    @Override
    public void onClick(View v) {
        // True when img is null or any of tpid and urljs is set. Only the case of img present with
        // both ids null skips the launch.
        if (img == null || !(tpid == null & urljs == null)) {
            Intent i = new Intent(getActivity(), Sy_Xz_Test.class);
            i.putExtra("tpid", tpid);
            i.putExtra("img", img);
            i.putExtra("urljs", urljs);
            i.putExtra("tpname",tpname);
            startActivity(i);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sy_vp_fm_0, container, false);
        ImageView iv = (ImageView) view.findViewById(R.id.sy_vp_fm_0_iv);
        iv.setScaleType(ImageView.ScaleType.FIT_START);
        try {
            img = getArguments().getString("img");
            tpid = getArguments().getString("tpid");
            urljs = getArguments().getString("urljs");
            tpname=getArguments().getString("tpname");
            ImageLoader.getInstance().displayImage(img, iv, My_Application.getInstance().getOptions_7());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registered outside the try, so clicks work even if argument reading or image loading
        // threw.
        iv.setOnClickListener(this);
        return view;
    }
}
