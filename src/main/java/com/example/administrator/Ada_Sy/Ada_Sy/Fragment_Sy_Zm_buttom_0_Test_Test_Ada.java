/*
 * Backs a list of entries, each showing a cover image, name, round label, author, note text, like
 * count and like state, an avatar, a pairing-status label and up to eight thumbnails. The
 * constructor builds two per-row flag lists beside the caller's item list: list_show records
 * whether a row's comment section is expanded and list_zan whether the user has liked it, and
 * getView and the click handlers index all three lists by the same position. A tap on the cover
 * toggles list_show. A tap on the heart posts a like or unlike and changes the count only after
 * the server confirms, and a tap on a thumbnail opens a popup for its URL. Touches on the cover
 * and thumbnails are passed to an optional JH_HD listener without being consumed.
 */
package com.example.administrator.Ada_Sy.Ada_Sy;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.administrator.Fm_Sy.Fragment_SY_ZM_Test_Test;
import com.example.administrator.Holder_JH.Holder_JH.My_Common_Holder;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.JH_HD;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.API_Nature;
import com.example.administrator.Nature.Nature_JH.Fragment_SY_Test_Item_Nature;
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

public class Fragment_Sy_Zm_buttom_0_Test_Test_Ada extends BaseAdapter implements View.OnClickListener,View.OnTouchListener {
    /**
     * The constructor stores the list it was given rather than a copy, so praise changes made
     * after a like also show in the caller's list.
     */
    private List<Fragment_SY_Test_Item_Nature> list_sy_nature=new ArrayList<Fragment_SY_Test_Item_Nature>();
    private List<String> list_str=new ArrayList<String>();
    /**
     * One like flag per row, in item order. It needs an entry for every position, since getView
     * and onClick read it with get(position).
     */
    private List<Boolean> list_zan=new ArrayList<Boolean>();
    /**
     * One expanded flag per row for the comment section. Every entry starts false and the list is
     * sized once, in the constructor.
     */
    private List<Boolean> list_show=new ArrayList<Boolean>();
    /**
     * Square thumbnail size: a quarter of the window width minus 40 px on each side, e.g. a 1080
     * px window gives 1080/4-40 = 230 px. This one object is shared by all eight cells of every
     * row.
     */
    private LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(My_Application.getInstance().getWin_w()/4-40,My_Application.getInstance().getWin_w()/4-40);//定义样式
    private Context context;
    /**
     * The hosting context itself, cast in the constructor. getView asks it for the current time
     * text to label the last row.
     */
    private Fragment_SY_ZM_Test_Test fragment_sy_zm_test_test;
    private DisplayImageOptions options;
    /**
     * Options for the avatar, taken from the application at construction. Item images and
     * thumbnails use options instead.
     */
    private DisplayImageOptions options_round;
    /**
     * Set on this instance only; released with it.
     */
    private JH_HD jh_hd;
    public Fragment_Sy_Zm_buttom_0_Test_Test_Ada(Context context, List<Fragment_SY_Test_Item_Nature> list_sy_nature, DisplayImageOptions options, List<String> list_str){
        this.context=context;
        this.list_sy_nature=list_sy_nature;
        this.options=options;
        this.list_str=list_str;
        this.options_round= My_Application.getInstance().getOptions_8();
        // Builds the flag lists in step with the items. list_show gets one false per row, and
        // set_list_is is called once per item with list_str, list_zan and that item's proid.
        // Because getView reads list_zan by position, that call has to leave one entry per item.
        for(int i=0;i<list_sy_nature.size();i++)
        {
            list_show.add(false);
            Method_java.getInstance().set_list_is(list_str,list_zan,list_sy_nature.get(i).getProid());
        }
        // Changes the shared params once, so every thumbnail gets the same 10 px gap on its left.
        params.setMargins(10,0,0,0);
        // The context must be a Fragment_SY_ZM_Test_Test; any other context makes this cast throw
        // ClassCastException when the adapter is built.
        fragment_sy_zm_test_test=(Fragment_SY_ZM_Test_Test)this.context;
    }

    @Override
    public int getCount() {
        return list_sy_nature.size();
    }

    @Override
    public Object getItem(int position) {
        return list_sy_nature.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // My_Common_Holder.get is handed the recycled convertView, so every value below has to be
        // set on every call, or a reused row would keep the previous item's values.
        My_Common_Holder my_common_holder =  My_Common_Holder.get(context, convertView, parent, R.layout.fragment_sy_zm_buttom_0, position);
        ImageView sy_zm_buttom_0_iv=(ImageView) my_common_holder.getview(R.id.sy_zm_buttom_0_iv);
        ImageLoader.getInstance().displayImage(list_sy_nature.get(position).getUrl(),sy_zm_buttom_0_iv, options);//显示图片
        my_common_holder.setText(R.id.sy_zm_buttom_0_tv_things_name,list_sy_nature.get(position).getProname());//模型名称
        // A class_ of "0" shows the fixed author label. Any other value is shown as a round
        // number, e.g. "3" becomes 第3轮.
        my_common_holder.setText(R.id.sy_zm_buttom_0_tv_one,list_sy_nature.get(position).getClass_().equals("0")?"造梦人":"第"+list_sy_nature.get(position).getClass_()+"轮");//进行第几轮
        my_common_holder.setText(R.id.sy_zm_buttom_0_tv_name,list_sy_nature.get(position).getUname());//作者昵称
        my_common_holder.setText(R.id.sy_zm_buttom_0_tv_things_name_aga,list_sy_nature.get(position).getRemark());//心得内容
        my_common_holder.setText(R.id.sy_zm_buttom_0tv_zan,list_sy_nature.get(position).getPraise()+"人喜欢");//多少人喜欢
        my_common_holder.setImageResource(R.id.sy_zm_buttom_0_iv_zan,list_zan.get(position)?R.drawable.like_true:R.drawable.like_false);//是否喜欢
        // The avatar comes from the first entry of the item's user list, so each item needs at
        // least one user.
        my_common_holder.setImageLoader(R.id.sy_zm_buttom_0_iv_touxiang,list_sy_nature.get(position).getList_user().get(0).getUrl(),options_round);
        //判断是否结束，时间父fragment判断，view界面显示
        if(position==list_sy_nature.size()-1&&fragment_sy_zm_test_test.get_Time().equals("活动结束"))
        {
            my_common_holder.setText(R.id.sy_zm_buttom_0_tv_things_state,"活动结束");
        }else
        {
            // Only the last row can show the ended or in-progress label, and every earlier row
            // shows 配对成功. E.g. with 4 items, row 3 asks the fragment and rows 0 to 2 are labelled
            // paired.
            my_common_holder.setText(R.id.sy_zm_buttom_0_tv_things_state,(position==list_sy_nature.size()-1)?"正在进行配对":"配对成功");
        }
        //判断是否显示评论列表
        my_common_holder.getview(R.id.sy_zm_buttom_0_scr).setVisibility(list_show.get(position)?View.VISIBLE:View.GONE);
        // Up to eight grid cells are filled in order. When an item has fewer pictures, get()
        // throws at the first missing index and the cells after it are skipped. All cells are
        // cleared first, so on a recycled row those later cells stay empty.
        int[] cell_ids={R.id.sy_zm_buttom_0_lin_test_iv_0,R.id.sy_zm_buttom_0_lin_test_iv_1,R.id.sy_zm_buttom_0_lin_test_iv_2,R.id.sy_zm_buttom_0_lin_test_iv_3,
                R.id.sy_zm_buttom_0_lin_test_iv_4,R.id.sy_zm_buttom_0_lin_test_iv_5,R.id.sy_zm_buttom_0_lin_test_iv_6,R.id.sy_zm_buttom_0_lin_test_iv_7};
        for(int cell_id:cell_ids)
        {
            ImageView cell=(ImageView) my_common_holder.getview(cell_id);
            // Cancelling the pending load stops an image that is still downloading for an earlier
            // row from landing in this cell after it was cleared.
            ImageLoader.getInstance().cancelDisplayTask(cell);
            cell.setImageDrawable(null);
            cell.setTag(null);
            cell.setOnClickListener(null);
            cell.setOnTouchListener(null);
        }
        // Each filled cell gets its URL as tag, this adapter as click and touch listener, and the
        // shared square params. The String tag is what sends a tap on a cell to the default branch
        // of onClick.
        try{
            //依次显示九宫格图片，图片不足时由异常结束
            my_common_holder.setImageLoader(R.id.sy_zm_buttom_0_lin_test_iv_0,list_sy_nature.get(position).getList_str().get(0),options);//显示图片
            my_common_holder.setTag(R.id.sy_zm_buttom_0_lin_test_iv_0,list_sy_nature.get(position).getList_str().get(0));
            my_common_holder.setOnClickListener(R.id.sy_zm_buttom_0_lin_test_iv_0,this);
            my_common_holder.setOnTouchListener(R.id.sy_zm_buttom_0_lin_test_iv_0,this);
            my_common_holder.setLayoutParams(R.id.sy_zm_buttom_0_lin_test_iv_0,params);//设置大小

            my_common_holder.setImageLoader(R.id.sy_zm_buttom_0_lin_test_iv_1,list_sy_nature.get(position).getList_str().get(1),options);//显示图片
            my_common_holder.setTag(R.id.sy_zm_buttom_0_lin_test_iv_1,list_sy_nature.get(position).getList_str().get(1));
            my_common_holder.setOnClickListener(R.id.sy_zm_buttom_0_lin_test_iv_1,this);
            my_common_holder.setOnTouchListener(R.id.sy_zm_buttom_0_lin_test_iv_1,this);
            my_common_holder.setLayoutParams(R.id.sy_zm_buttom_0_lin_test_iv_1,params);//设置大小

            my_common_holder.setImageLoader(R.id.sy_zm_buttom_0_lin_test_iv_2,list_sy_nature.get(position).getList_str().get(2),options);//显示图片
            my_common_holder.setTag(R.id.sy_zm_buttom_0_lin_test_iv_2,list_sy_nature.get(position).getList_str().get(2));
            my_common_holder.setOnClickListener(R.id.sy_zm_buttom_0_lin_test_iv_2,this);
            my_common_holder.setOnTouchListener(R.id.sy_zm_buttom_0_lin_test_iv_2,this);
            my_common_holder.setLayoutParams(R.id.sy_zm_buttom_0_lin_test_iv_2,params);//设置大小

            my_common_holder.setImageLoader(R.id.sy_zm_buttom_0_lin_test_iv_3,list_sy_nature.get(position).getList_str().get(3),options);//显示图片
            my_common_holder.setTag(R.id.sy_zm_buttom_0_lin_test_iv_3,list_sy_nature.get(position).getList_str().get(3));
            my_common_holder.setOnClickListener(R.id.sy_zm_buttom_0_lin_test_iv_3,this);
            my_common_holder.setOnTouchListener(R.id.sy_zm_buttom_0_lin_test_iv_3,this);
            my_common_holder.setLayoutParams(R.id.sy_zm_buttom_0_lin_test_iv_3,params);//设置大小

            my_common_holder.setImageLoader(R.id.sy_zm_buttom_0_lin_test_iv_4,list_sy_nature.get(position).getList_str().get(4),options);//显示图片
            my_common_holder.setTag(R.id.sy_zm_buttom_0_lin_test_iv_4,list_sy_nature.get(position).getList_str().get(4));
            my_common_holder.setOnClickListener(R.id.sy_zm_buttom_0_lin_test_iv_4,this);
            my_common_holder.setOnTouchListener(R.id.sy_zm_buttom_0_lin_test_iv_4,this);
            my_common_holder.setLayoutParams(R.id.sy_zm_buttom_0_lin_test_iv_4,params);//设置大小

            my_common_holder.setImageLoader(R.id.sy_zm_buttom_0_lin_test_iv_5,list_sy_nature.get(position).getList_str().get(5),options);//显示图片
            my_common_holder.setTag(R.id.sy_zm_buttom_0_lin_test_iv_5,list_sy_nature.get(position).getList_str().get(5));
            my_common_holder.setOnClickListener(R.id.sy_zm_buttom_0_lin_test_iv_5,this);
            my_common_holder.setOnTouchListener(R.id.sy_zm_buttom_0_lin_test_iv_5,this);
            my_common_holder.setLayoutParams(R.id.sy_zm_buttom_0_lin_test_iv_5,params);//设置大小

            my_common_holder.setImageLoader(R.id.sy_zm_buttom_0_lin_test_iv_6,list_sy_nature.get(position).getList_str().get(6),options);//显示图片
            my_common_holder.setTag(R.id.sy_zm_buttom_0_lin_test_iv_6,list_sy_nature.get(position).getList_str().get(6));
            my_common_holder.setOnClickListener(R.id.sy_zm_buttom_0_lin_test_iv_6,this);
            my_common_holder.setOnTouchListener(R.id.sy_zm_buttom_0_lin_test_iv_6,this);
            my_common_holder.setLayoutParams(R.id.sy_zm_buttom_0_lin_test_iv_6,params);//设置大小

            my_common_holder.setImageLoader(R.id.sy_zm_buttom_0_lin_test_iv_7,list_sy_nature.get(position).getList_str().get(7),options);//显示图片
            my_common_holder.setTag(R.id.sy_zm_buttom_0_lin_test_iv_7,list_sy_nature.get(position).getList_str().get(7));
            my_common_holder.setOnClickListener(R.id.sy_zm_buttom_0_lin_test_iv_7,this);
            my_common_holder.setOnTouchListener(R.id.sy_zm_buttom_0_lin_test_iv_7,this);
            my_common_holder.setLayoutParams(R.id.sy_zm_buttom_0_lin_test_iv_7,params);//设置大小
        }catch (Exception e)
        {
            // Items with fewer than eight pictures end up here. The stack trace is printed and the
            // row is still returned with the cells filled so far.
            e.printStackTrace();
        }

        // The cover and the heart both carry the row position as an Integer tag, which onClick
        // casts back and uses as the index into the lists.
        sy_zm_buttom_0_iv.setTag(position);
        my_common_holder.setTag(R.id.sy_zm_buttom_0_iv_zan,position);

        my_common_holder.setOnClickListener(R.id.sy_zm_buttom_0_iv_zan,this);

        sy_zm_buttom_0_iv.setOnClickListener(this);

        sy_zm_buttom_0_iv.setOnTouchListener(this);
        return  my_common_holder.getMconvertView();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The cover toggles the comment section and the heart likes or
        // unlikes. Any other view is taken to be a thumbnail whose tag holds an image URL.
        switch (v.getId())
        {
            // Flipping list_show alone changes nothing on screen. notifyDataSetChanged makes
            // getView run again, and getView sets the comment section's visibility from the flag.
            case R.id.sy_zm_buttom_0_iv:update_list((Integer) v.getTag(),list_show);notifyDataSetChanged();break;
            case R.id.sy_zm_buttom_0_iv_zan://点赞的执行方法
                int tag=(Integer) v.getTag();//获取标记
                //判断登录情况，然后进行点赞的执行
                if(My_Application.getInstance().isLogin())//已经登录
                {
                    // The current flag picks the request: a liked row sends the unlike request and
                    // an unliked row sends the like request. The flag changes only in the
                    // response, so a second tap before the response arrives sends the same request
                    // again.
                    if(list_zan.get(tag))//已经点过赞
                    {
                        get_okhttp_dz_del(tag);//取消点赞
                    }else//没有点赞
                    {
                        get_okhttp_dz_add(tag);//点赞
                    }
                }else//没有登录
                {
                    Method_java.getInstance().show_toast(context,"请先登录，在执行操作");
                }
                break;
            // Thumbnail cells are the only other views given this listener, and their tag is the
            // image URL handed to the popup.
            default:String url=(String)v.getTag();Method_java.getInstance().show_PopupWindow(url,context, R.layout.activity_pulltorefresh);
                break;
        }
    }
    //点赞执行方法
    private void get_okhttp_dz_add(final int position)
    {
        // Posts proid and the uid of the first entry in the application's user list to the base
        // URL plus IncensesproductAdd. The callback changes the row only when the JSON flag is
        // "1".
        String wg_url=My_Application.getInstance().getWg_url();
        API_Nature.getInstance();
        OkHttpUtils.post()
                .url(wg_url+"IncensesproductAdd")
                .addParams("proid",list_sy_nature.get(position).getProid())
                .addParams("uid",""+My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A transport failure leaves the count and the like flag unchanged.
                        Toast.makeText(context,"连接失败",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            String flag=jsonObject.getString("flag");
                            if(flag.equals("1"))
                            {
                                Toast.makeText(context,"点赞成功",Toast.LENGTH_SHORT).show();
                                // Praise is kept as a string, so it is parsed, incremented and
                                // stored back, e.g. "12" becomes "13". The heart flag is then set
                                // and the list redrawn.
                                int praise=Integer.parseInt(list_sy_nature.get(position).getPraise())+1;
                                list_sy_nature.get(position).setPraise(""+praise);
                                list_zan.set(position,true);
                                notifyDataSetChanged();
                            }else
                            {
                                // Any flag other than "1" leaves the row as it was.
                                Toast.makeText(context,"点赞失败",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON, or that has no flag key, ends here with no
                            // toast and no change.
                            e.printStackTrace();
                        }
                    }
                });
    }
    //取消点赞执行方法
    private void get_okhttp_dz_del(final int position)
    {
        // Same request shape as the like path, but sent to IncensesproductDel.
        String wg_url=My_Application.getInstance().getWg_url();
        API_Nature.getInstance();
        OkHttpUtils.post()
                .url(wg_url+"IncensesproductDel")
                .addParams("proid",list_sy_nature.get(position).getProid())
                .addParams("uid",""+My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context,"连接失败",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            String flag=jsonObject.getString("flag");
                            if(flag.equals("1"))
                            {
                                Toast.makeText(context,"取消点赞成功",Toast.LENGTH_SHORT).show();
                                // Mirror of the like path: "13" becomes "12", and the heart flag
                                // is cleared.
                                int praise=Integer.parseInt(list_sy_nature.get(position).getPraise())-1;
                                list_sy_nature.get(position).setPraise(""+praise);
                                list_zan.set(position,false);
                                notifyDataSetChanged();
                            }else
                            {
                                Toast.makeText(context,"取消点赞失败",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void update_list(int position,List<Boolean> list)
    {
        // Flips the flag at position in place. The only caller passes list_show.
        boolean is=list.get(position);
        list.set(position,is?false:true);
    }

    /**
     * Calls jh_hd on both ACTION_DOWN and ACTION_MOVE. It always returns false, so the
     * touch is never consumed and the click listeners still fire.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction())
        {
            // With no listener set, the event passes through untouched; the early return gives the
            // same false the method returns at the end.
            case MotionEvent.ACTION_DOWN:if(null == jh_hd){
                return false;
            }
                jh_hd.HD();break;
            case MotionEvent.ACTION_MOVE:if(null == jh_hd){
                return false;
            }
                jh_hd.HD();break;
            default:break;
        }
        return false;
    }
    /**
     * Sets the listener on this instance only.
     */
    public void setJh_hd(JH_HD jh){
        this.jh_hd= jh;
    }
}
