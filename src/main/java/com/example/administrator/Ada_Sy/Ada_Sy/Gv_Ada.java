/*
 * Fills one grid cell per Sy_Jh_Nature entry with its image, and opens Sy_Sp_Test_Test when a cell
 * is tapped. getView inflates or reuses a cell, loads the image through the shared ImageLoader,
 * hides both text views and tags the clickable RelativeLayout with the row position. onClick reads
 * that tag back to pick the entry and copies its urljs, tpid and fz values into the Intent.
 */
package com.example.administrator.Ada_Sy.Ada_Sy;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.Fm_Sy.Sy_Sp_Test_Test;
import com.example.administrator.Nature.Nature_JH.Sy_Jh_Nature;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Gv_Ada extends BaseAdapter implements View.OnClickListener {
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list object, so changes the
     * caller makes to it appear on the next bind.
     */
    private List<Sy_Jh_Nature> list = new ArrayList<>();
    private DisplayImageOptions options;

    public Gv_Ada(List<Sy_Jh_Nature> list, Context context, DisplayImageOptions options) {
        this.list=list;
        this.context=context;
        this.options=options;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView=View.inflate(context, R.layout.fragment_sy_0_jh_gv,null);
        }
        ImageView iv=convertView.findViewById(R.id.fragment_sy_0_jh_gv_iv);
        TextView tv_fz=convertView.findViewById(R.id.fragment_sy_0_jh_gv_tv_fz);
        TextView tv_sl=convertView.findViewById(R.id.fragment_sy_0_jh_gv_tv_sl);
        RelativeLayout re=convertView.findViewById(R.id.fragment_sy_0_jh_gv_re);
        ImageLoader.getInstance().displayImage(list.get(position).getImg(), iv);

        tv_fz.setVisibility(View.INVISIBLE);
        tv_sl.setText(list.get(position).getSl());
        tv_sl.setVisibility(View.INVISIBLE);

        // Re-tagged on every bind, so a recycled cell always reports the position it currently
        // shows.
        re.setTag(position);
        re.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer set in getView, so it indexes list directly.
        int p= (int) v.getTag();

        Intent intent=new Intent();
        intent.putExtra("urljs", list.get(p).getUrljs());
        intent.putExtra("tpid", list.get(p).getTpid());
        intent.putExtra("name", list.get(p).getFz());
        intent.setClass(context, Sy_Sp_Test_Test.class);
        context.startActivity(intent);

    }
}
