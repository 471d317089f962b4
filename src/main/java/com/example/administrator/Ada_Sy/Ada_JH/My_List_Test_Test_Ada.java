/*
 * Shows a ranked list of items with their like counts and lets a logged-in user like or unlike
 * other users' items. The adapter keeps two lists in step by position: list_1 holds each row's
 * data, and list_is holds whether the current user has liked it. Tapping a heart first checks
 * login and ownership. It then posts an add or delete request, and on a "flag" of "1" it changes
 * the local flag and count and redraws the list. Tapping an avatar opens that user's home screen.
 */
package com.example.administrator.Ada_Sy.Ada_JH;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Fm_my.My_Home_Test_Activity;
import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_Sy.My_List_Test_Nature;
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

//点赞列表适配器

public class My_List_Test_Test_Ada extends BaseAdapter implements View.OnClickListener {
    private Context context;
    /**
     * Holds the caller's own list object, so the like-count changes made in the callbacks also
     * show up in the caller's list.
     */
    private List<My_List_Test_Nature> list_1 = new ArrayList<>();
    /**
     * Passed to Method_java.set_list_is for each item while the constructor fills list_is.
     */
    private List<String> list_str = new ArrayList<>();
    /**
     * Liked flag for each row, read as list_is.get(position), so it needs one entry per item of
     * list_1, in the same order.
     */
    private List<Boolean> list_is = new ArrayList<>();
    /**
     * Only ever dismissed in the shown code; the request callbacks call dismiss on it after every
     * outcome.
     */
    private ProgressDialog progressDialog;
    private DisplayImageOptions options;

    /**
     * The dialog is created and dismissed at once so the field is never null when a network
     * callback dismisses it. After that, set_list_is runs once per item, in list order, with that
     * item's proid.
     */
    public My_List_Test_Test_Ada(List<My_List_Test_Nature> list, Context context, DisplayImageOptions options, List<String> list_str)
    {
        this.context = context;
        list_1 = list;
        this.options = options;
        this.list_str = list_str;
        progressDialog = Method_java.getInstance().show_progress(context);
        progressDialog.dismiss();
        for(int i = 0 ; i <list.size() ; i ++) {
            Method_java.getInstance().set_list_is(list_str, list_is, list.get(i).getProid());
        }
    }

    public int getCount() {
        return list_1.size();
    }

    public Object getItem(int position) {
        return list_1.get(position);
    }

    /**
     * Every row reports id 0.
     */
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Binds one ranked row; it reuses a recycled view's holder when there is one, so every visible
     * property is set again below.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        My_List_Test_Test_Holder holder;

        // Inflates and looks up child views only for a new row; recycled rows bring their holder
        // through the view tag.
        if (convertView == null) {
            holder = new My_List_Test_Test_Holder();
            view = View.inflate(context, R.layout.activity_list_test_test_item, null);
            holder.iv_rank = (ImageView)view.findViewById(R.id.list_test_test_item_iv_left);
            holder.iv_avatar = (ImageView)view.findViewById(R.id.list_test_test_item_iv_tx);
            holder.iv_love = (ImageView)view.findViewById(R.id.list_test_test_item_iv_love);
            holder.tv_num = (TextView)view.findViewById(R.id.list_test_test_item_tv_num);
            holder.tv_name = (TextView)view.findViewById(R.id.list_test_test_item_tv_name);
            holder.tv_praise = (TextView)view.findViewById(R.id.list_test_test_item_tv_zan);
            holder.lin_row = (LinearLayout) view.findViewById(R.id.list_test_test_item_lin);
            holder.lin_praise = (LinearLayout) view.findViewById(R.id.list_test_test_item_lin_1);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (My_List_Test_Test_Holder)view.getTag();
        }
        // Made visible again first, because a recycled row may have been hidden when it last
        // showed a position of 3 or more.
        holder.iv_rank.setVisibility(View.VISIBLE);
        // Only the top three get a medal image, so position 0 gets the first-place image and
        // position 5 gets no visible image.
        if(position == 0)
        {
            holder.iv_rank.setImageResource(R.drawable.paihang_zan_1_test);
        }else if(position == 1)
        {
            holder.iv_rank.setImageResource(R.drawable.paihang_zan_2_test);
        }else if(position == 2)
        {
            holder.iv_rank.setImageResource(R.drawable.paihang_zan_3_test);
        }else
        {
            holder.iv_rank.setVisibility(View.INVISIBLE);
        }
        ImageLoader.getInstance().displayImage(list_1.get(position).getUrl(), holder.iv_avatar, options);
        // The rank shown is 1-based, so position 4 displays "5".
        holder.tv_num.setText((position + 1) + "");
        holder.tv_name.setText(list_1.get(position).getUname());
        holder.tv_praise.setText(list_1.get(position).getPraise());
        // A filled heart means this user has already liked the item, which onClick uses to choose
        // between delete and add.
        if(list_is.get(position))
        {
            holder.iv_love.setImageResource(R.drawable.paihang_love_1_test);
        }else {
            holder.iv_love.setImageResource(R.drawable.paihang_love_0_test);
        }
        // Rows alternate background: odd positions (1, 3, …) get #FDFDFD and even positions get
        // #F7F5F7.
        if(position % 2 > 0)
            holder.lin_row.setBackgroundColor(Color.parseColor("#FDFDFD"));
        else
            holder.lin_row.setBackgroundColor(Color.parseColor("#F7F5F7"));
        // The position is stored as a tag on each bind because recycled views move between
        // positions, and onClick reads it back.
        holder.lin_praise.setTag(position);
        holder.iv_avatar.setTag(position);
        holder.lin_praise.setOnClickListener(this);
        holder.iv_avatar.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Unboxes the Integer tag that getView stored on the clicked view.
        int position = (int) view.getTag();
        switch (view.getId())
        {
            case R.id.list_test_test_item_iv_tx:
                // The avatar opens My_Home_Test_Activity with the row's uid under the "data"
                // extra.
                context.startActivity(new Intent(context, My_Home_Test_Activity.class).putExtra("data", list_1.get(position).getUid()));
                break;
            case R.id.list_test_test_item_lin_1:
                // A like only goes ahead when someone is logged in and the row's uid differs from
                // the first entry of getList_user. Otherwise a toast explains why nothing
                // happened.
                if(My_Application.getInstance().isLogin())
                {
                    if(!My_Application.getInstance().getList_user().get(0).getUid().equals(list_1.get(position).getUid()))
                    {
                        // The current flag picks the request: an already-liked row sends the
                        // delete request, any other row sends the add request.
                        if(list_is.get(position))
                        {
                            get_okhttp_dz_del(position);
                        }else
                        {
                            get_okhttp_dz_add(position);
                        }
                    }else
                    {
                        // Tells the user this is their own item and cannot be acted on.
                        Toast.makeText(context, "这是您的商品，无法进行操作", Toast.LENGTH_SHORT).show();
                    }
                }else
                {
                    // Asks the user to log in first.
                    Toast.makeText(context, "请先登录，在执行操作", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Posts proid and the current user's uid to the base URL plus "IncensesproductAdd". The result
     * is handled in the asynchronous callbacks below.
     */
    private void get_okhttp_dz_add(final int position) {
        OkHttpUtils
            .post()
            .url(My_Application.getInstance().getWg_url() + "IncensesproductAdd")
                .addParams("proid", list_1.get(position).getProid())
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid() + "")
            .build()
            .execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // On a connection failure the flag and count stay as they were.
                    Toast.makeText(context, "连接失败", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing "flag" key or a response that is not JSON throws
                        // JSONException, which the catch below handles by only dismissing the
                        // dialog.
                        String flag = jsonObject.getString("flag");
                        if(flag.equals("1"))
                        {
                            Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
                            // Updates the row locally instead of reloading it: a praise of "12"
                            // becomes "13", and the heart turns filled.
                            list_is.set(position, true);
                            int praise = Integer.parseInt(list_1.get(position).getPraise()) + 1;
                            list_1.get(position).setPraise(praise + "");
                            // Redraws the list so getView picks up the new heart and count.
                            notifyDataSetChanged();
                        }else
                        {
                            Toast.makeText(context, "点赞失败", Toast.LENGTH_SHORT).show();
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
     * Mirrors the add request against "IncensesproductDel" and undoes the like locally once the
     * server confirms.
     */
    private void get_okhttp_dz_del(final int position) {
        OkHttpUtils
            .post()
            .url(My_Application.getInstance().getWg_url() + "IncensesproductDel")
                .addParams("proid", list_1.get(position).getProid())
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid() + "")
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
                        String flag = jsonObject.getString("flag");
                        if(flag.equals("1"))
                        {
                            Toast.makeText(context, "取消点赞成功", Toast.LENGTH_SHORT).show();
                            list_is.set(position, false);
                            // A praise of "13" becomes "12", and the flag at this position is
                            // cleared.
                            int praise = Integer.parseInt(list_1.get(position).getPraise()) - 1;
                            list_1.get(position).setPraise(praise + "");
                            notifyDataSetChanged();
                        }else
                        {
                            Toast.makeText(context, "取消点赞失败", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
            });
    }
}
