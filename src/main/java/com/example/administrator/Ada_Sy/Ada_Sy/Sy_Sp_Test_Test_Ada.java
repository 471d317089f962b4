/*
 * Feeds a RecyclerView with a header text row, an image row and product rows, the kind of each
 * position given by the strings in list_item_type. onCreateViewHolder inflates a layout for each
 * kind and tags its holder with the same string, and onBindViewHolder dispatches on that tag. The
 * text row shows name, the image row loads url, and product rows show list_1 items offset by two
 * positions. list_is keeps a flag for each list_1 item, filled through Method_java.set_list_is in
 * the constructor and extended in onBindViewHolder as list_1 grows. Tapping a product opens
 * Fragment_SY_JH. Tapping its count posts IncensesAdd or IncensesDel, updates the item's praise
 * and flag, and redraws the whole list.
 */
package com.example.administrator.Ada_Sy.Ada_Sy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Fm_JH.Fragment_SY_JH;
import com.example.administrator.Holder_JH.My_Common_RecyclerView_Holder;
import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_Sy.Sy_Xz_Test_Nature;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Sy_Sp_Test_Test_Ada extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private List<Sy_Xz_Test_Nature> list_1 = new ArrayList<>();
    private List<String> list_gid = new ArrayList<>();
    /**
     * One string per adapter position, and its size is the item count. "textview", "img" and
     * "data" select the row kind, and any other value falls back to a product row.
     */
    private List<String> list_item_type=new ArrayList<>();
    private DisplayImageOptions options;
    private String name;
    private String url;

    public Sy_Sp_Test_Test_Ada(List<String> list_item_type, List<Sy_Xz_Test_Nature> list_1,
                               List<String> list_gid, Context context, DisplayImageOptions options,
                               String name, String url) {
        this.list_item_type = list_item_type;
        this.list_1 = list_1;
        this.list_gid = list_gid;
        this.context = context;
        this.options = options;
        this.name = name;
        this.url = url;
        // list_is and size are declared further down, but their field initializers run before this
        // constructor body. So list_is starts here as an empty list, and size is then set to the
        // number of items already flagged.
        for (int i = 0; i < list_1.size(); i++) {
            Method_java.getInstance().set_list_is(list_gid, list_is, list_1.get(i).getGid());
        }
        size = list_1.size();
    }

    //删除点赞
    private void get_okhttp_del(final int position) {
        // Posts the item's gid and the first user's uid, with a progress dialog shown until a
        // reply or error arrives.
        final ProgressDialog progressDialog = Method_java.getInstance().show_progress(context);
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + "IncensesDel")
                .addParams("gid", list_1.get(position).getGid())
                .addParams("uid", "" + My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context, "连接失败", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("flag").equals("1")) {
                                list_is.set(position, false);
                                // The count lives in the item itself: praise "7" is parsed,
                                // becomes 6, and is stored back as "6", so the next bind shows
                                // "6人收藏+".
                                int count = Integer.parseInt(list_1.get(position).getPraise());
                                count = count - 1;
                                list_1.get(position).setPraise(count + "");
                                Toast.makeText(context, "取消点赞成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "取消点赞失败", Toast.LENGTH_SHORT).show();
                            }
                            // The dialog closes and all rows are rebound whether or not the server
                            // reported success, so the text matches the stored praise and flag.
                            progressDialog.dismiss();
                            //刷新条目，展示点赞数量
                            notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                });
    }


    //添加点赞
    private void get_okhttp_zan_add(final int position) {
        final ProgressDialog progressDialog = Method_java.getInstance().show_progress(context);
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + "IncensesAdd")
                .addParams("gid", list_1.get(position).getGid())
                .addParams("uid", "" + My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context, "连接失败", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("flag").equals("1")) {
                                list_is.set(position, true);
                                // Praise "7" becomes "8" and the flag is set, so the next tap on
                                // this item goes to get_okhttp_del.
                                int count = Integer.parseInt(list_1.get(position).getPraise());
                                count = count + 1;
                                list_1.get(position).setPraise(count + "");
                                Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "点赞失败", Toast.LENGTH_SHORT).show();
                            }
                            progressDialog.dismiss();
                            //刷新条目，展示点赞数量
                            notifyDataSetChanged();

                        } catch (JSONException e) {
                            // When the reply is not JSON, the rows are still rebound, with praise
                            // and flag unchanged.
                            e.printStackTrace();
                            progressDialog.dismiss();
                            //刷新条目，展示点赞数量
                            notifyDataSetChanged();
                        }
                    }
                });

    }

    @Override
    public int getItemCount() {
        // Counts the entries of list_item_type, not list_1. Product rows read list_1 at position
        // minus 2, so each "data" position p needs p - 2 to be a valid list_1 index.
        return list_item_type.size();
    }

    //用于接收是什么类型条目
    private static final int TYPE_TEXTVIEW = 1;
    private static final int TYPE_IMG = 2;
    private static final int TYPE_DATA = 3;

    @Override
    public int getItemViewType(int position) {
        // A string switch compares with equals, so entries must be non-null.
        switch (list_item_type.get(position)){
            case "textview":
                return TYPE_TEXTVIEW;
            case "img":
                return TYPE_IMG;
            case "data":
                return TYPE_DATA;
        }
        // Unknown strings become TYPE_DATA, which matches the default branch of
        // onCreateViewHolder.
        return TYPE_DATA;
    }

    private int size=0;
    private List<Boolean> list_is = new ArrayList<>();
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        // Products added to list_1 since the last bind get their flags here first, because the
        // data branch below reads list_is at the same index.
        if (size < list_1.size()) {
            for (int j = size; j < list_1.size(); j++) {
                Method_java.getInstance().set_list_is(list_gid, list_is, list_1.get(j).getGid());
            }
            size = list_1.size();
        }
        if(holder instanceof My_Common_RecyclerView_Holder){
            My_Common_RecyclerView_Holder holder1= (My_Common_RecyclerView_Holder) holder;
            // The string tag set in onCreateViewHolder picks the binding, so it must agree with
            // the layout that holder inflated.
            if(holder1.get_my_tag().equals("textview")){
                TextView textView = (TextView) holder1.getview(R.id.textview_tv);
                textView.setText(name);
                textView.setTextColor(Color.parseColor("#ffffff"));
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                View lin= holder1.getview(R.id.textview_lin);
                lin.setBackgroundColor(Color.parseColor("#000000"));
            }else if(holder1.get_my_tag().equals("img")){
                holder1.setImageLoader(R.id.image_view,url);
                ImageView iv= (ImageView) holder1.getview(R.id.image_view);
                iv.setAdjustViewBounds(true);
                iv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

            }else if(holder1.get_my_tag().equals("data")){
                LinearLayout lin= (LinearLayout) holder1.getview(R.id.fragment_sy_0_jh_gv_tuijian_lin_0);
                TextView textView_1= (TextView) holder1.getview(R.id.fragment_sy_0_jh_gv_tuijian_tv3);
                // Product rows start at adapter position 2: position 2 shows list_1.get(0), and
                // position 5 shows list_1.get(3).
                holder1.setImageLoader(R.id.fragment_sy_0_jh_gv_tuijian_iv, list_1.get(i-2).getUrl());
                TextView textView_3= (TextView) holder1.getview(R.id.fragment_sy_0_jh_gv_tuijian_tv1);
                textView_3.setText(list_1.get(i-2).getGname());
                // A uid of "1" gets the official icon and any other uid gets the hot icon, each
                // with 10 px padding from the name.
                if(list_1.get(i-2).getUid().equals("1")){
                    textView_3.setCompoundDrawables(Method_java.getInstance().set_drawable(context,R.drawable.official),null,null,null);
                    textView_3.setCompoundDrawablePadding(10);
                }else {
                    textView_3.setCompoundDrawables(Method_java.getInstance().set_drawable(context,R.drawable.hot),null,null,null);
                    textView_3.setCompoundDrawablePadding(10);
                }
                holder1.setText(R.id.fragment_sy_0_jh_gv_tuijian_tv2, list_1.get(i-2).getPrice());
                // Shows a trailing minus when flagged and plus otherwise. The praise string is
                // shown as stored.
                if(list_is.get(i-2)){
                    textView_1.setText(list_1.get(i-2).getPraise()+"人收藏-");
                }else {
                    textView_1.setText(list_1.get(i-2).getPraise()+"人收藏+");
                }

                // The tags hold the list_1 index rather than the adapter position, so onClick and
                // the request methods use it directly on list_1 and list_is.
                textView_1.setTag(i-2);
                lin.setTag(i-2);
                //设置条目事件
                textView_1.setOnClickListener(this);
                lin.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // getTag returns the Integer set during binding. Only the two product views are given this
        // listener.
        int i = (int) view.getTag();
        switch (view.getId()) {
            case R.id.fragment_sy_0_jh_gv_tuijian_lin_0:
                Intent intent = new Intent(context, Fragment_SY_JH.class);
                intent.putExtra("data", list_1.get(i).getGid());
                context.startActivity(intent);
                break;

            case R.id.fragment_sy_0_jh_gv_tuijian_tv3:   //点赞的
                // The flag decides between removing and adding, and the request callbacks flip it
                // on success.
                if (list_is.get(i)) {
                    get_okhttp_del(i);
                } else {
                    get_okhttp_zan_add(i);
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each case inflates into parent without attaching it, because RecyclerView adds the view
        // itself. The tag string set here is what onBindViewHolder checks.
        switch (viewType){
            case TYPE_TEXTVIEW:
                My_Common_RecyclerView_Holder holder1=new My_Common_RecyclerView_Holder
                        (LayoutInflater.from(context).inflate(R.layout.textview, parent, false));
                holder1.set_my_tag("textview");
                return holder1;
            case TYPE_IMG:
                My_Common_RecyclerView_Holder holder2=new My_Common_RecyclerView_Holder
                        (LayoutInflater.from(context).inflate(R.layout.imageview, parent, false));
                holder2.set_my_tag("img");
                return holder2;
            case TYPE_DATA:
                My_Common_RecyclerView_Holder holder3=new My_Common_RecyclerView_Holder
                        (LayoutInflater.from(context).inflate(R.layout.fragment_sy_0_jh_gv_tuijian, parent, false));
                holder3.set_my_tag("data");
                return holder3;
            default:
                My_Common_RecyclerView_Holder holder4=new My_Common_RecyclerView_Holder
                        (LayoutInflater.from(context).inflate(R.layout.fragment_sy_0_jh_gv_tuijian, parent, false));
                holder4.set_my_tag("data");
                return holder4;
        }

    }


}
