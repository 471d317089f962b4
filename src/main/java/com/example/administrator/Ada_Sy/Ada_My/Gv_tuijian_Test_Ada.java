/*
 * Adapts a list of goods for a grid, showing each item's picture, name, price and a like toggle
 * whose label carries the like count. A parallel list_is of booleans holds the liked state by
 * position. It is filled through Method_java.set_list_is from the list_jihe strings and each
 * item's gid, and getView calls that again for items added since the last call. A row tap opens
 * Fragment_SY_JH for the item's gid. A toggle tap posts IncensesAdd or IncensesDel and, on a "1"
 * flag, updates the count and flag and redraws; touches on a row also notify an optional Lv_Item_h
 * callback.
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
import android.widget.Toast;

import com.example.administrator.Fm_JH.Fragment_SY_JH;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.Lv_Item_h;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_My.My_Home_Vp_Fm_0_Nature;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Gv_tuijian_Test_Ada extends BaseAdapter implements View.OnClickListener,View.OnTouchListener {
    private Context context;
    private DisplayImageOptions options;//ImageLoader载入图像的设置
    /**
     * Assigned by reference in the constructor, so items the caller appends later show up through
     * getCount and reach the catch-up loop in getView.
     */
    private List<My_Home_Vp_Fm_0_Nature> list_1=new ArrayList<>();
    private String uid;
    private List<String >list_str=new ArrayList<>();
    private List<Boolean>list_is=new ArrayList<>();
    /**
     * Count of items already passed to set_list_is. The loops in the constructor and getView start
     * from it, so each index is handled once.
     */
    private int list_size=0;
    /**
     * Set on this instance only through setLv_item_h; released with it.
     */
    private Lv_Item_h lv_item_h;
    private LinearLayout.LayoutParams params_iv;
    public Gv_tuijian_Test_Ada(Context context,DisplayImageOptions options,List<My_Home_Vp_Fm_0_Nature> list,String uid,List<String> list_jihe) {
        // Image height is win_w/2 - 0.046*win_w, cast to int. For example, a width of 1080 gives
        // 540 - 49.68 = 490.32, so 490.
        params_iv =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(My_Application.getInstance().getWin_w()/2-0.046*My_Application.getInstance().getWin_w()));
        this.context=context;
        this.options=options;
        this.list_1=list;
        this.uid=uid;
        this.list_str=list_jihe;
        // list_size is still 0 here, so this covers every item present at construction.
        for(int i=list_size;i<list.size();i++){
            Method_java.getInstance().set_list_is(list_jihe,this.list_is,list.get(i).getGid());
        }
        list_size=list.size();
        params_iv.setMargins(10,10,10,10);
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView=View.inflate(context, R.layout.fragment_sy_0_jh_gv_tuijian,null);
        }
        ImageView iv=convertView.findViewById(R.id.fragment_sy_0_jh_gv_tuijian_iv);
        TextView tv_1=convertView.findViewById(R.id.fragment_sy_0_jh_gv_tuijian_tv1);//商品名
        TextView tv_2=convertView.findViewById(R.id.fragment_sy_0_jh_gv_tuijian_tv2);//商品价格
        TextView tv_3=convertView.findViewById(R.id.fragment_sy_0_jh_gv_tuijian_tv3);//点赞数量
        LinearLayout linearLayout=convertView.findViewById(R.id.fragment_sy_0_jh_gv_tuijian_lin);//最上层的LinearLayout
        // Catches up the flags when the shared list has grown. For example, with list_size 10 and
        // 14 items, indexes 10 to 13 are processed and list_size becomes 14.
        if(list_1.size()>list_is.size()){
            for(int i=list_size;i<list_1.size();i++){
                Method_java.getInstance().set_list_is(list_str,this.list_is,list_1.get(i).getGid());
            }
            list_size=list_1.size();
        }
        // One listener serves all rows, so onClick reads the row index back from the tapped view's
        // tag.
        linearLayout.setTag(position);
        tv_3.setTag(position);
        iv.setLayoutParams(params_iv);
        linearLayout.setOnClickListener(this);
        tv_3.setOnClickListener(this);
        String urls=list_1.get(position).getUrl();
        ImageLoader.getInstance().displayImage(urls,iv,options);
        tv_1.setText(list_1.get(position).getGname());
        tv_2.setText(list_1.get(position).getPrice());
        String s;
        // A liked item shows its count with the minus label. Otherwise the plus label is used,
        // with a stored count of the literal text "null" shown as 0.
        if(list_is.get(position)){
            s=list_1.get(position).getPraise()+"不收藏 -";
        }else {
            if(list_1.get(position).getPraise().equals("null")){
                s="0收藏 +";
            }else{
                s=list_1.get(position).getPraise()+"收藏 +";
            }
        }
        tv_3.setText(s);
        linearLayout.setOnTouchListener(this);
        return convertView;
    }
    @Override
    public void onClick(View v) {
        int a=(int)v.getTag();
        // The view id tells a whole-row tap from a tap on the count label; getView gave both this
        // listener.
        switch (v.getId()){
            case R.id.fragment_sy_0_jh_gv_tuijian_lin:
                Intent intent=new Intent(context, Fragment_SY_JH.class);
                intent.putExtra("data",list_1.get(a).getGid());
                context.startActivity(intent);
                break;
            case R.id.fragment_sy_0_jh_gv_tuijian_tv3:
                if(My_Application.getInstance().isLogin()){
                    // Login is checked first, so the user list is read only when logged in. The
                    // toggle is refused when this adapter's uid equals the logged-in uid, taken as
                    // the first entry of getList_user.
                    if(!uid.equals(My_Application.getInstance().getList_user().get(0).getUid())){
                        TextView tv=(TextView)v;
                        if(list_is.get(a)){
                            get_okhttp_del(a,tv);
                        }else {
                            get_okhttp_zan_add(a,tv);
                        }
                    }else {
                        Toast.makeText(context,"这是您自己的商品，无法进行交换",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(context,"请先登录，在执行操作",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Down and move both fire the callback with 0. Returning false leaves the event
        // unconsumed, so the row's click listener still receives it.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if(lv_item_h!=null){
                    lv_item_h.lv_item_h(0);
                }
                break;
        }
        return false;
    }

    private void get_okhttp_del(int a,TextView tv){
        // Posts the item's gid and the logged-in uid to the base URL plus IncensesDel. The
        // callback works on index a, captured at tap time.
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url()+"IncensesDel")
                .addParams("gid",list_1.get(a).getGid())
                .addParams("uid",My_Application.getInstance().getList_user().get(0).getUid()+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast toast=Toast.makeText(context,"连接失败",Toast.LENGTH_SHORT);
                        toast.show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject j=new JSONObject(response);
                            // Only a flag of "1" changes local state; any other value just toasts
                            // failure. A reply that is not JSON with a flag string is only logged.
                            if(j.getString("flag").equals("1")){
                                // A count of "5" becomes 4 and is stored back as the string "4".
                                int num=Integer.parseInt(list_1.get(a).getPraise())-1;
                                list_1.get(a).setPraise(""+num);
                                list_is.set(a,false);

                                Toast toast=Toast.makeText(context,"取消点赞成功",Toast.LENGTH_SHORT);
                                toast.show();
                                // Redraws the rows so getView rebuilds the label from the new
                                // count and flag.
                                notifyDataSetChanged();
                            }else {
                                Toast toast=Toast.makeText(context,"取消点赞失败",Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    private void get_okhttp_zan_add(int a,TextView tv){
        // Same request shape as get_okhttp_del, but sent to IncensesAdd. On success the count
        // rises by one and the flag is set, so the next tap on this row unlikes.
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url()+"IncensesAdd")
                .addParams("gid",list_1.get(a).getGid())
                .addParams("uid",My_Application.getInstance().getList_user().get(0).getUid()+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast toast=Toast.makeText(context,"连接失败",Toast.LENGTH_SHORT);
                        toast.show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject j=new JSONObject(response);
                            if(j.getString("flag").equals("1")){
                                // Same parse as in unlike, except that a "null" count (shown as 0)
                                // is taken as 0.
                                int num=("null".equals(list_1.get(a).getPraise())?0:Integer.parseInt(list_1.get(a).getPraise()))+1;
                                // For example, "null" is stored as "1" and "7" as "8".
                                list_1.get(a).setPraise(""+num);
                                list_is.set(a,true);
                                Toast toast=Toast.makeText(context,"点赞成功",Toast.LENGTH_SHORT);
                                toast.show();
                                notifyDataSetChanged();
                            }else {
                                Toast toast=Toast.makeText(context,"点赞失败",Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Until this is called, onTouch notifies nothing.
     */
    public void setLv_item_h(Lv_Item_h lv_item){
        lv_item_h=lv_item;
    }

}
