/*
 * Shows one image whose URL and ids come from the fragment arguments, and opens Sy_Xz_Test with
 * those values as extras when the image is tapped. onCreateView fills the fields that onClick
 * later forwards, so a tap only carries data that was read there.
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

public class Sy_Vp_Fm_1_Test extends Fragment implements View.OnClickListener {
    /**
     * Set from the arguments in onCreateView. They stay null when there are no arguments or when a
     * read throws before reaching them.
     */
    private String img, tpid, urljs,tpname;

    @Override
    public void onClick(View v) {
        // Starts the activity when img is null, or when at least one of tpid and urljs is
        // non-null. With img set and both ids null, the tap does nothing.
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
        // The listener is set after the try block, so the image stays clickable even when reading
        // the arguments failed.
        iv.setOnClickListener(Sy_Vp_Fm_1_Test.this);
        return view;
    }
}
