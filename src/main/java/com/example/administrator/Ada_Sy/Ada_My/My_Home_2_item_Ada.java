/*
 * Binds a list of items into rows with an image, a name and a price, and opens a detail screen for
 * the tapped item. The image's position tag links a click back to list_1. Presses and drags on the
 * image are passed to an optional Lv_Item_h listener.
 */
package com.example.administrator.Ada_Sy.Ada_My;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.Fm_JM.Fragment_SY_JM;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.Lv_Item_h;
import com.example.administrator.Nature.Nature_My.My_Home_Vp_Fm_2_Nature;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class My_Home_2_item_Ada extends BaseAdapter implements View.OnClickListener,View.OnTouchListener
{
    /**
     * Set on this instance only; released with it.
     */
    private Lv_Item_h lv_item_h;
    private Context context;
    /**
     * The caller's list itself, not a copy, so getCount follows its size.
     */
    private List<My_Home_Vp_Fm_2_Nature> list_1=new ArrayList<>();
    private DisplayImageOptions options;
    /**
     * Shared by every row's image: its height is half the window width less 4.6% of the width,
     * with 10-pixel margins on each side.
     */
    private LinearLayout.LayoutParams params_iv;
    private List<ImageView> list_img=new ArrayList<>();

    public My_Home_2_item_Ada(List<My_Home_Vp_Fm_2_Nature> list_1, Context context, DisplayImageOptions options)
    {
        double win_w=My_Application.getInstance().getWin_w()/2;
        params_iv=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(win_w-My_Application.getInstance().getWin_w()*0.046));

        this.list_1=list_1;
        this.context=context;
        this.options=options;

        params_iv.setMargins(10,10,10,10);
    }

    @Override
    public int getCount()
    {
        return list_1.size();
    }

    @Override
    public Object getItem(int position) {
        return list_1.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if(convertView==null)
        {
            convertView=View.inflate(context, R.layout.fragment_my_home_2_item,null);
        }
        ImageView iv=(ImageView)convertView.findViewById(R.id.my_home_2_item_iv);
        TextView t_name=(TextView)convertView.findViewById(R.id.my_home_2_item_tv_name);
        TextView t_pri=(TextView)convertView.findViewById(R.id.my_home_2_item_t_pri);

        iv.setLayoutParams(params_iv);
        // The tag carries the position that onClick reads back; it is set on every bind because
        // rows are reused.
        iv.setTag(position);
        ImageLoader.getInstance().displayImage(list_1.get(position).getUrl(), iv, options);
        t_name.setText(list_1.get(position).getLname());
        // The price is shown with a yuan sign in front.
        t_pri.setText("￥"+list_1.get(position).getPrice());

        list_img.add(iv);

        // Both listeners are this adapter, so each row needs no listener objects of its own.
        iv.setOnClickListener(this);

        iv.setOnTouchListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v)
    {
        int i=(int)v.getTag();
        Intent in;

        switch (v.getId())
        {
            case R.id.my_home_2_item_iv:
                in=new Intent(context, Fragment_SY_JM.class);
                // The detail screen receives the item's getLid value under the key "data".
                in.putExtra("data",list_1.get(i).getLid());
                context.startActivity(in);
                break;
        }
    }

    /**
     * Forwards a press or a drag on an image to this adapter's listener with value 0. It never
     * consumes the event, so clicks still fire.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                if (lv_item_h==null)return false;
                lv_item_h.lv_item_h(0);
                break;
            case MotionEvent.ACTION_MOVE:
                if (lv_item_h==null)return false;
                lv_item_h.lv_item_h(0);
                break;
        }
        return false;
    }

    /**
     * Sets the listener on this instance only.
     */
    public void setLv_item_h(Lv_Item_h lv_item_h)
    {
        this.lv_item_h=lv_item_h;
    }
}
