/*
 * Drives a size picker in a RecyclerView whose rows are chosen by the strings in list_item_type.
 * An "img" row is a header showing the first entry of list_img_size, "textview" is a fixed label,
 * each "data" row is a size button and "bt" is a confirm button. Size rows map adapter position p
 * to index p-2 of list_data, list_size and list_is, so the first size row must sit at position 2.
 * Tapping a size selects it alone or clears it, rewrites the header's remark and stock text,
 * reports the chosen type to the Fm_HD listener and redraws all rows. The close icon reports
 * "close" instead.
 */
package com.example.administrator.Ada_Sy.Ada_JH;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.Holder_JH.My_Common_RecyclerView_Holder;
import com.example.administrator.My_Interface.Fm_HD;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_JM.Fragment_SY_JM_Size_Nature;
import com.example.administrator.Nature.Parameter_Two_Nature;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class Fragment_SY_JM_Ada extends RecyclerView.Adapter implements View.OnClickListener{
    private DisplayImageOptions options;
    //定义常量
    private static final int TYPE_IMG=1;
    private static final int TYPE_TEXTVIEW=2;
    private static final int TYPE_DATA=3;
    private static final int TYPE_BUTTON=4;

    private List<String> list_item_type=new ArrayList<String>();
    /**
     * Holds one selection flag per size, sized to list_data at construction; after any update_list
     * call at most one flag is true.
     */
    private List<Boolean>list_is=new ArrayList<Boolean>();
    /**
     * Holds the type of the selected size, or empty after a deselect; it stays null until a size
     * button is first tapped.
     */
    private String size;
    private List<String> list_data=new ArrayList<String>();
    private List<Fragment_SY_JM_Size_Nature> list_img_size=new ArrayList<Fragment_SY_JM_Size_Nature>();
    private Context context;
    /**
     * Listener set on this instance only.
     */
    private Fm_HD fm_hd;
    /**
     * Holds per-size type and value pairs indexed like list_data. A value of "0" disables that
     * button, and the value is shown as stock once the size is selected.
     */
    private   List<Parameter_Two_Nature> list_size=new ArrayList<Parameter_Two_Nature>();
    /**
     * Keeps the header's stock text from construction so a cleared selection can restore it.
     */
    private  String report="";

    public Fragment_SY_JM_Ada(List<String> list_item_type, List<String> list_data
            , List<Fragment_SY_JM_Size_Nature> list_img_size, Context context, DisplayImageOptions options,List<Parameter_Two_Nature> list_size) {
        this.list_item_type = list_item_type;
        this.list_data = list_data;
        this.list_img_size = list_img_size;
        this.context = context;
        this.options=options;
        this.list_size=list_size;
        for(int i=0;i<list_data.size();i++){
            list_is.add(false);
        }
        // Requires list_img_size to be non-empty, since the header always reads entry 0.
        report=list_img_size.get(0).getRepertory();

        //margin
        params.setMargins(10,10,0,0);
    }

    private LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);

    @Override
    public int getItemCount() {
        return list_item_type.size();
    }

    //重写方法
    @Override
    public int getItemViewType(int position) {
        // Unknown strings keep this default and render as size rows.
        int type = TYPE_DATA;
        //判断当前类型
        switch (list_item_type.get(position)){
            case "img":
                type=TYPE_IMG;
                break;
            case "textview":
                type=TYPE_TEXTVIEW;
                break;
            case "data":
                type=TYPE_DATA;
                break;
            case "bt":
                type=TYPE_BUTTON;
                break;
            default:
                break;
        }

        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(!(holder instanceof My_Common_RecyclerView_Holder)){
            return;
        }

        My_Common_RecyclerView_Holder myholder= (My_Common_RecyclerView_Holder) holder;

        // Branches on the tag set in onCreateViewHolder rather than on the view type, so each tag
        // must stay paired with its layout there.
        if(myholder.get_my_tag().equals("img")){
            myholder.setImageLoader(R.id.other_img_size_iv,list_img_size.get(0).getUrl());
            myholder.setText(R.id.other_img_size_tv_price,"￥ "+list_img_size.get(0).getPrice());
            myholder.setText(R.id.other_img_size_tv_repertory,list_img_size.get(0).getRepertory());
            myholder.setText(R.id.other_img_size_tv_remark,list_img_size.get(0).getRemark());

            //点击关闭
            ImageView iv= (ImageView) myholder.getview(R.id.other_img_size_iv_close);
            iv.setOnClickListener(this);

        }else if(myholder.get_my_tag().equals("textview")){
            myholder.setText(R.id.textview_tv,"尺码");
            TextView tv= (TextView) myholder.getview(R.id.textview_tv);
            tv.setGravity(Gravity.LEFT);
            tv.setLayoutParams(params);
        }else if(myholder.get_my_tag().equals("data")){
            //获得bt
            Button bt= (Button) myholder.getview(R.id.other_bt);
            // With rows img, textview, data, data, bt, position 3 shows list_data[1] and gets tag
            // 1, which onClick hands to update_list.
            bt.setText(list_data.get(position-2));
            bt.setTag(position-2);
            bt.setLayoutParams(params);
            update_bt(position-2,bt);

            // Sizes with a value of "0" cannot be tapped; the enabled state is set both ways
            // because the holder may be recycled.
            if(list_size.get(position-2).getValue().equals("0")){
                bt.setEnabled(false);
            }else {
                bt.setEnabled(true);
            }

            //设置监听事件
            bt.setOnClickListener(this);
        }else if(myholder.get_my_tag().equals("bt")){
            //获得bt
            Button bt= (Button) myholder.getview(R.id.other_bt);
            bt.setText("就要它了");
            bt.setBackgroundColor(Color.parseColor("#3A668D"));
            bt.setTextColor(Color.parseColor("#ffffff"));
            // The confirm button shares the other_bt id, so onClick passes its tag 1000 to
            // update_list. No index matches 1000, so every flag is cleared while size keeps its
            // last value, and that value goes to the listener.
            bt.setTag(1000);
            bt.setOnClickListener(this);
        }
    }



    //更新bt
    private void update_bt(int tag,Button bt){
        // Gives the selected size a pink outline and every other size a white outline.
        if(list_is.get(tag)){
            bt.setBackground(Method_java.getInstance().set_drawable(context,R.drawable.my_miaobian_pink));
        }else {
            bt.setBackground(Method_java.getInstance().set_drawable(context,R.drawable.my_miaobian_fff));
        }
    }

    //更新列表
    private void update_list(int tag){
        // Works as a single-select toggle. With flags [false,true,false], tapping 0 gives
        // [true,false,false] and takes size from list_size[0]; tapping 0 again clears every flag
        // and empties size.
        for(int i=0;i<list_is.size();i++){
            if(tag==i){
                if(!list_is.get(i)){
                    list_is.set(i,true);
                    //执行操作
                    size=list_size.get(i).getType();
                    // The header's remark and stock text change here but only appear once
                    // notifyDataSetChanged rebinds the img row.
                    list_img_size.get(0).setRemark("已选 : "+list_data.get(tag));
                    list_img_size.get(0).setRepertory("库存 : "+list_size.get(tag).getValue());
                }else {
                    list_is.set(i,false);
                    size="";
                    list_img_size.get(0).setRemark("已选 : ");
                    list_img_size.get(0).setRepertory(report);
                }
            }else {
                list_is.set(i,false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.other_bt:
                // Reads the size index stored by onBindViewHolder, or 1000 for the confirm button.
                int tag= (int) v.getTag();
                update_list(tag);
                if(fm_hd!=null){
                    // Nothing is reported until a listener has been set through setFm_hd.
                    fm_hd.fm_hd(size);
                }
                notifyDataSetChanged();
                break;
            //关闭
            case R.id.other_img_size_iv_close:
                if(fm_hd!=null){
                    fm_hd.fm_hd("close");
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder=null;

        switch (viewType){
            case TYPE_IMG:
                viewHolder=new My_Common_RecyclerView_Holder(LayoutInflater.from(context).inflate(R.layout.other_img_size,parent,false));
                ((My_Common_RecyclerView_Holder) viewHolder).set_my_tag("img");
                break;
            case TYPE_TEXTVIEW:
                viewHolder=new My_Common_RecyclerView_Holder(LayoutInflater.from(context).inflate(R.layout.textview,parent,false));
                ((My_Common_RecyclerView_Holder) viewHolder).set_my_tag("textview");
                break;
            case TYPE_DATA:
                viewHolder=new My_Common_RecyclerView_Holder(LayoutInflater.from(context).inflate(R.layout.other_button,parent,false));
                ((My_Common_RecyclerView_Holder) viewHolder).set_my_tag("data");

                break;
            case TYPE_BUTTON:
                viewHolder=new My_Common_RecyclerView_Holder(LayoutInflater.from(context).inflate(R.layout.other_button,parent,false));
                ((My_Common_RecyclerView_Holder) viewHolder).set_my_tag("bt");
                break;
            default:
                viewHolder=new My_Common_RecyclerView_Holder(LayoutInflater.from(context).inflate(R.layout.other_button,parent,false));
                ((My_Common_RecyclerView_Holder) viewHolder).set_my_tag("data");
                break;
        }

        return viewHolder;
    }

    //设置接口
    public void setFm_hd(Fm_HD fm_hd) {
        this.fm_hd = fm_hd;
    }
}
