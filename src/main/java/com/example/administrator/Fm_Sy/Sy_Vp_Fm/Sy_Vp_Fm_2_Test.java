/*
 * Displays one image taken from the fragment arguments and, on tap, forwards the image URL, tpid,
 * urljs and tpname to Sy_Xz_Test. The fields are filled during onCreateView and read later by
 * onClick.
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

public class Sy_Vp_Fm_2_Test extends Fragment implements View.OnClickListener {
    /**
     * These stay null unless onCreateView reads them. A null getArguments() throws inside the try
     * and leaves every field null.
     */
    private String img, tpid, urljs,tpname;

    @Override
    public void onClick(View v) {
        // If img is null this always launches. Otherwise it launches only if tpid or urljs holds a
        // value, so img set with both null ignores the tap.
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
        // This runs even when the try block failed, so a tap can still launch with null extras.
        iv.setOnClickListener(Sy_Vp_Fm_2_Test.this);
        return view;
    }
}
