/*
 * Backs a list or grid of product rows built from Sy_Xz_Test_Nature items, each showing an image,
 * a name, a price and a count text that toggles through the IncensesAdd or IncensesDel endpoint.
 * list_1 holds the items, and list_is holds a flag for each item at the same position. Those flags
 * are filled through Method_java.set_list_is from list_gid in the constructor and topped up in
 * getView when list_1 has grown. Tapping a row opens Fragment_SY_JH with the item's gid. Tapping
 * the count text, once logged in, picks add or delete from list_is, and the callback rewrites the
 * text and flips the flag. Touch down and move on a row are passed to jh_hd when one is set.
 */
package com.example.administrator.Ada_Sy.Ada_Sy;

import android.app.ProgressDialog;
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
import com.example.administrator.Holder_JH.Holder_Sy.Sy_Sp_Test_Holder;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.JH_HD;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_Sy.Sy_Xz_Test_Nature;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Sy_Sp_Test_Ada extends BaseAdapter implements View.OnClickListener, View.OnTouchListener {

    private Context context;
    private List<Sy_Xz_Test_Nature> list_1 = new ArrayList<>();
    private List<String> list_gid = new ArrayList<>();
    /**
     * Flag per item, read by position in getView and onClick, so it must hold an entry for every
     * row that is shown.
     */
    private List<Boolean> list_is = new ArrayList<>();
    /**
     * Number of items already given a flag, so getView calls set_list_is only for items added
     * after it, from list_size up to list_1.size().
     */
    private int list_size = 0;

    public Sy_Sp_Test_Ada(List<Sy_Xz_Test_Nature> list_1, Context context, List<String> list_gid) {
        this.list_1 = list_1;
        this.context = context;
        this.list_gid = list_gid;
        // One set_list_is call per item, in list order, so the flags line up with list_1
        // positions.
        for (int i = 0; i < list_1.size(); i++) {
            Method_java.getInstance().set_list_is(list_gid, list_is, list_1.get(i).getGid());
        }
        list_size = list_1.size();
    }

    //删除
    private void get_okhttp_del(final int i, final TextView textView) {
        // Posts gid and the uid of the first user in the user list. The progress dialog is
        // dismissed on a connection error, after any parsed reply, and when the reply is not valid
        // JSON.
        final ProgressDialog progressDialog=Method_java.getInstance().show_progress(context);
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+ "IncensesDel")
                .addParams("gid",list_1.get(i).getGid())
                .addParams("uid",""+My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context,"连接失败",Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            if(jsonObject.getString("flag").equals("1")){
                                String s=textView.getText().toString();
                                // The count is read back from the text itself: everything before
                                // the first 人 is parsed, so "12人收藏-" gives 12, which becomes 11,
                                // and the text turns to "11人想要+".
                                int i_1=Integer.parseInt(s.substring(0,s.indexOf("人")));
                                i_1-=1;
                                textView.setText(i_1+"人想要+");
                                // Clearing the flag sends the next tap on this row to the add
                                // request.
                                list_is.set(i,false);
                                Toast.makeText(context,"取消点赞成功",Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(context,"取消点赞失败",Toast.LENGTH_SHORT).show();
                            }
                            progressDialog.dismiss();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                });
    }


    /**
     * Works like get_okhttp_del in the other direction. On flag "1" the number before 人 goes up by
     * one, so "5人收藏+" becomes "6人想要-", and the flag is set so the next tap deletes.
     */
    private void get_okhttp_zan_add(final int i, final TextView textView) {
        final ProgressDialog progressDialog_1=Method_java.getInstance().show_progress(context);
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+"IncensesAdd")
                .addParams("gid",list_1.get(i).getGid())
                .addParams("uid",""+My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context,"连接失败",Toast.LENGTH_SHORT).show();
                        progressDialog_1.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            if(jsonObject.getString("flag").equals("1")){
                                String s=textView.getText().toString();
                                int i_1=Integer.parseInt(s.substring(0,s.indexOf("人")));
                                i_1+=1;
                                textView.setText(i_1+"人想要-");
                                list_is.set(i,true);
                                Toast.makeText(context,"点赞成功",Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(context,"点赞失败",Toast.LENGTH_SHORT).show();
                            }
                            progressDialog_1.dismiss();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog_1.dismiss();
                        }
                    }
                });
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Sy_Sp_Test_Holder holder_1;
        // A recycled view carries its Sy_Sp_Test_Holder in its tag, so the findViewById lookups
        // run only when a new row is inflated.
        if (view == null) {
            holder_1=new Sy_Sp_Test_Holder();
            view=View.inflate(context, R.layout.fragment_sy_0_jh_gv_tuijian,null);
            holder_1.iv= (ImageView) view.findViewById(R.id.fragment_sy_0_jh_gv_tuijian_iv);
            holder_1.tv_name= (TextView) view.findViewById(R.id.fragment_sy_0_jh_gv_tuijian_tv1);
            holder_1.tv_price= (TextView) view.findViewById(R.id.fragment_sy_0_jh_gv_tuijian_tv2);
            holder_1.tv_want= (TextView) view.findViewById(R.id.fragment_sy_0_jh_gv_tuijian_tv3);
            holder_1.lin= (LinearLayout) view.findViewById(R.id.fragment_sy_0_jh_gv_tuijian_lin_0);
            view.setTag(holder_1);
        }else {
            holder_1= (Sy_Sp_Test_Holder) view.getTag();
        }
        // Items appended to list_1 after construction get their flags here, before list_is.get(i)
        // below reads them.
        if(list_1.size()>list_is.size()){
            for (int j = list_size; j < list_1.size(); j++) {
                Method_java.getInstance().set_list_is(list_gid,list_is,list_1.get(j).getGid());
            }
            list_size=list_1.size();
        }
        // A set flag shows a trailing minus, so the next tap removes; otherwise it shows plus. A
        // praise value equal to the text "null" is shown as 0.
        if(list_is.get(i)){
            holder_1.tv_want.setText(list_1.get(i).getPraise()+"人收藏-");
        }else {
            if(list_1.get(i).getPraise().equals("null")){
                holder_1.tv_want.setText("0人收藏+");
            }else {
                holder_1.tv_want.setText(list_1.get(i).getPraise()+"人收藏+");
            }
        }
        // Only the first image in the item's list is shown.
        ImageLoader.getInstance().displayImage(list_1.get(i).getList().get(0),holder_1.iv,My_Application.getInstance().getOptions_5());
        holder_1.tv_name.setText(list_1.get(i).getGname());
        holder_1.tv_price.setText("￥ "+list_1.get(i).getPrice());
        // The position is stored as the tag on every bind, because a recycled view still holds the
        // tag of the row it showed before. onClick reads it back.
        holder_1.lin.setTag(i);
        holder_1.tv_want.setTag(i);
        //设置条目事件
        holder_1.lin.setOnClickListener(this);
        holder_1.tv_want.setOnClickListener(this);
        //按下和滑动时通知 jh_hd
        holder_1.lin.setOnTouchListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Both clickable views carry an Integer position tag set in getView. The view id decides
        // whether to open the detail screen or toggle the count.
        int i= (int) view.getTag();
        switch (view.getId()) {
            case R.id.fragment_sy_0_jh_gv_tuijian_lin_0:
                Intent intent = new Intent(context, Fragment_SY_JH.class);
                intent.putExtra("data", list_1.get(i).getGid());
                context.startActivity(intent);
                break;
            case R.id.fragment_sy_0_jh_gv_tuijian_tv3:   //点赞的
                //判断是否登录
                if(My_Application.getInstance().isLogin()){
                    // The current flag chooses the request. The tapped TextView is passed so the
                    // callback can edit the count it shows.
                    if(list_is.get(i)){
                        get_okhttp_del(i,(TextView) view);

                    }else {
                        get_okhttp_zan_add(i, (TextView) view);
                    }
                }else {
                    Toast.makeText(context,"请先登录，在执行操作",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    /**
     * Held per adapter instance, so the listener lives only as long as this adapter. The last
     * setJh_hd call wins.
     */
    private JH_HD jh_hd;
    /**
     * Down and move both call jh_hd.HD() when a listener is set. Every case returns false, so the
     * event is not consumed and the row's click listener still fires.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if(jh_hd==null){
                    return false;
                }else {
                    jh_hd.HD();
                    return false;
                }
            case MotionEvent.ACTION_MOVE:
                if(jh_hd==null){
                    return false;
                }else {
                    jh_hd.HD();
                    return false;
                }
        }
        return false;
    }

    public void setJh_hd(JH_HD jh_hd) {
        this.jh_hd = jh_hd;
    }
}
