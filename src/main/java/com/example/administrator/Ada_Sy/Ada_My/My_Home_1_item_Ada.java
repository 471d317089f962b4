/*
 * Binds a list of product items into rows, each with a cover image, a name, a status label and a
 * like icon, and lets a logged-in user like or unlike items over HTTP. A parallel list of
 * booleans, list_is, holds the like state per position. The constructor fills it through
 * Method_java from list_str for each item, and getView tops it up when the caller's list has
 * grown. Tapping the cover opens a detail screen. Tapping the icon posts an add or delete request,
 * and a successful reply flips the flag and redraws the list. Presses and drags on the cover are
 * also passed to an optional Lv_Item_h listener.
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

import com.example.administrator.Fm_Sy.Fragment_SY_ZM_Test_Test;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.Lv_Item_h;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_My.My_Home_Vp_Fm_1_Nature;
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

public class My_Home_1_item_Ada extends BaseAdapter implements View.OnClickListener,View.OnTouchListener
{
    /**
     * Set on this instance only through setLv_item_h; released with it.
     */
    private Lv_Item_h lv_item_h;
    private Context context;
    /**
     * Holds the caller's list itself rather than a copy, so items the caller appends later are
     * counted by getCount without a new adapter.
     */
    private List<My_Home_Vp_Fm_1_Nature> list_1=new ArrayList<>();
    private List<String> list_str=new ArrayList<>();
    /**
     * Like flag per position of list_1. getView and onClick index it by the same position, so it
     * must hold an entry for every row that is shown.
     */
    private List<Boolean> list_is=new ArrayList<>();
    private DisplayImageOptions options;
    /**
     * One LayoutParams instance shared by the cover image of every row.
     */
    private LinearLayout.LayoutParams params_iv;
    /**
     * Compared in onClick with the logged-in user's id; when they match, the like action is
     * refused with a toast.
     */
    private String uid;
    /**
     * Count of list_1 items already passed to set_list_is, so later top-ups start right after
     * them.
     */
    private int list_size=0;

    public My_Home_1_item_Ada(List<My_Home_Vp_Fm_1_Nature> list_1, Context context, DisplayImageOptions options, String uid, List<String> list_str)
    {
        // The cover height is half the window width less 4.6% of the width: for a width of 1080,
        // 540 minus 49.68 gives 490 pixels after the int cast.
        double win_w=My_Application.getInstance().getWin_w()/2;
        params_iv=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(win_w-My_Application.getInstance().getWin_w()*0.046));

        this.list_1=list_1;
        this.context=context;
        this.options=options;
        this.uid=uid;
        this.list_str=list_str;

        // list_size is still 0 here, so every item present at construction is passed to
        // set_list_is once.
        for(int s=list_size;s<list_1.size();s++)
        {
            Method_java.getInstance().set_list_is(list_str, list_is, list_1.get(s).getProid());
        }

        list_size=list_1.size();
        params_iv.setMargins(10, 10, 10, 10);
    }

    @Override
    public int getCount()
    {
        return list_1.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list_1.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A reused row skips inflation, which is why every view below is set again on each call.
        if(convertView==null)
        {
            convertView=View.inflate(context, R.layout.fragment_my_home_1_item,null);
        }
        ImageView iv_0=(ImageView) convertView.findViewById(R.id.my_home_1_item_iv_0);
        ImageView iv_1=(ImageView)convertView.findViewById(R.id.my_home_1_item_iv_1);
        TextView t_name=(TextView)convertView.findViewById(R.id.my_home_1_item_tv_name);
        TextView t_kaishi=(TextView)convertView.findViewById(R.id.my_home_1_item_tv_kaishi);
        LinearLayout lin=(LinearLayout)convertView.findViewById(R.id.my_home_1_item_lin);

        // onClick reads this tag back to find the item; it is reset on each bind because a reused
        // view may still carry an older position.
        iv_0.setTag(position);
        iv_1.setTag(position);

        ImageLoader.getInstance().displayImage(list_1.get(position).getUrl(), iv_0, options);
        iv_0.setLayoutParams(params_iv);
        t_name.setText(list_1.get(position).getProname());

        // When the caller has appended items since the last lookup, only those from list_size
        // onward are looked up, and list_size then moves to the new size.
        if(list_1.size()>list_is.size())
        {
            for(int s=list_size;s<list_1.size();s++)
            {
                Method_java.getInstance().set_list_is(list_str, list_is, list_1.get(s).getProid());
            }

            list_size=list_1.size();
        }

        // Chooses the filled or the empty like icon from the flag for this position.
        iv_1.setImageResource(list_is.get(position)?R.drawable.paihang_love_1_test:R.drawable.paihang_love_0_test);
        String str="";

        // The end code picks one of three labels: "0" and "1" each have their own text, and any
        // other value takes the last one; a null code would throw here.
        if(list_1.get(position).getEnd().equals("0"))
        {
            str="筹备中";
        }
        else if(list_1.get(position).getEnd().equals("1"))
        {
            str="进行中";
        }
        else
        {
            str="活动结束";
        }

        t_kaishi.setText(str);

        iv_0.setOnClickListener(this);
        iv_1.setOnClickListener(this);
        // Only the cover reports touches to the Lv_Item_h listener; the like icon does not.
        iv_0.setOnTouchListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v)
    {
        // The tag set in getView gives the row position of the tapped view.
        int i=(int)v.getTag();

        Intent in;

        switch (v.getId())
        {
            case R.id.my_home_1_item_iv_0:
                in=new Intent(context, Fragment_SY_ZM_Test_Test.class);
                in.putExtra("plid",list_1.get(i).getPlid());
                context.startActivity(in);
                break;
            case R.id.my_home_1_item_iv_1:
                String mes=null;

                // Liking needs a logged-in user whose id differs from uid; each refusal shows a
                // short toast instead of sending a request.
                if(My_Application.getInstance().isLogin())
                {
                    // The current user is taken as the first entry of the application's user list.
                    if(!uid.equals(My_Application.getInstance().getList_user().get(0).getUid()))
                    {
                        // The stored flag chooses the request: liked items are unliked and others
                        // are liked. The flag changes only after the server replies with success.
                        if(list_is.get(i))
                        {
                            get_okhttp_dz_del(i);
                        }else {
                            get_okhttp_dz_add(i);
                        }

                    }else {
                        mes="这是您自己发布的商品";
                        Toast.makeText(context, mes, Toast.LENGTH_SHORT).show();
                    }
                }else {
                    mes="请先登录在执行操作";
                    Toast.makeText(context, mes, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    private void get_okhttp_dz_add(final int i)
    {
        // Posts proid and the current user's uid to the add endpoint; the reply is parsed as JSON
        // with a string field named flag.
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url()+"IncensesproductAdd")
                .addParams("proid", list_1.get(i).getProid())
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid()+"")
                .build()
                .execute(new StringCallback()
                {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context, "连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        try
                        {
                            JSONObject j=new JSONObject(response);
                            String flag=j.getString("flag");
                            // Only flag "1" counts as success; the flag at position i is then set
                            // and notifyDataSetChanged redraws the icon. A reply that is not JSON
                            // or lacks flag is only logged, with no toast.
                            if(flag.equals("1"))
                            {
                                Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();

                                list_is.set(i,true);
                                notifyDataSetChanged();
                            }else {
                                Toast.makeText(context, "点赞失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Same request as get_okhttp_dz_add but against the delete endpoint; success clears the flag
     * at position i instead of setting it.
     */
    private void get_okhttp_dz_del(final int i)
    {
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url()+"IncensesproductDel")
                .addParams("proid", list_1.get(i).getProid())
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid()+"")
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context, "连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        try
                        {
                            JSONObject j=new JSONObject(response);
                            String flag=j.getString("flag");
                            if(flag.equals("1"))
                            {
                                Toast.makeText(context, "取消点赞成功", Toast.LENGTH_SHORT).show();

                                list_is.set(i,false);
                                notifyDataSetChanged();
                            }else {
                                Toast.makeText(context, "取消点赞失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Reports a press or a drag on the image to this adapter's listener with value 0. It returns
     * false, so the click and scroll handling still receive the event.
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
