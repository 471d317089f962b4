/*
 * Shows one image per Zm_ReComment entry with the given loader options. Rows with a URL get the
 * row position as tag and this adapter as click listener. A tap on one starts
 * Fragment_SY_ZM_Test_Test with that entry's plid as the "plid" extra.
 */
package com.example.administrator.Ada_Sy.Ada_Sy;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.administrator.Fm_Sy.Fragment_SY_ZM_Test_Test;
import com.example.administrator.Nature.Nature_Sy.Zm_ReComment;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Sy_Zm_buttom_0_Test_Zm_ReComment_Ada extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private DisplayImageOptions options;
    /**
     * The constructor stores the caller's list itself, not a copy.
     */
    private List<Zm_ReComment> list_zm_recomment=new ArrayList<>();
    public Fragment_Sy_Zm_buttom_0_Test_Zm_ReComment_Ada(Context context, List<Zm_ReComment> list_zm_recomment,DisplayImageOptions options)
    {
        this.context=context;
        this.list_zm_recomment=list_zm_recomment;
        this.options=options;
    }
    @Override
    public int getCount() {
        return list_zm_recomment.size();
    }

    @Override
    public Object getItem(int position) {
        return list_zm_recomment.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their inflated layout. No holder is kept, so the image view is looked
        // up again on every call.
        if(convertView==null)
        {
            convertView=View.inflate(context, R.layout.sy_vp_fm_0_test,null);
        }
        ImageView iv=(ImageView)convertView.findViewById(R.id.sy_vp_fm_0_iv);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // An empty URL shows the loading placeholder and gets no click listener or tag. A recycled
        // view has the tag and listener from an earlier row cleared, so a tap does nothing.
        if(!list_zm_recomment.get(position).getUrl().equals(""))
        {
            ImageLoader.getInstance().displayImage(list_zm_recomment.get(position).getUrl(),iv,options);
            iv.setTag(position);
            iv.setOnClickListener(this);
        }else
        {
            iv.setImageResource(R.drawable.load_loading);
            iv.setTag(null);
            iv.setOnClickListener(null);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag is read before the id is checked, so only a view with an Integer position tag
        // may reach here. getView clears the listener wherever it clears the tag.
        int tag=( Integer)v.getTag();
        switch (v.getId())
        {
            // The plid extra carries the tapped entry's id to the started screen.
            case R.id.sy_vp_fm_0_iv: Intent intent=new Intent(context,Fragment_SY_ZM_Test_Test.class);intent.putExtra("plid",list_zm_recomment.get(tag).getPlid());context.startActivity(intent);break;
            default:break;
        }
    }
}
