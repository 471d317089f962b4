/*
 * Binds a list of goods items to rows that show an image, a name, a price, a favorite count and a
 * badge, and lets the user open an item or toggle its favorite on a server. A parallel list of
 * booleans, list_is, records for each item index whether its gid appears in list_gid. query_gid
 * fills it incrementally, and getView tops it up when list_nature grows. Tapping the count posts
 * to IncensesAdd or IncensesDel; on a flag of "1" the callbacks adjust the local praise and flag
 * and call notifyDataSetChanged. Touch callbacks forward press and drag events to listeners set
 * through the three setters.
 */
package com.example.administrator.Ada_Sy.Ada_JH;

import android.annotation.SuppressLint;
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
import com.example.administrator.Holder_JH.Holder_JH.JH_Vp_Fm_2_Holder;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.JH_HD;
import com.example.administrator.My_Interface.JH_Vp_Fm_2_Interface;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_JH.JH_Vp_Fm_2_1_Test_Nature;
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

public class JH_Vp_Fm_2_Ada extends BaseAdapter implements View.OnClickListener, View.OnTouchListener {

    private Context context;
    private List<JH_Vp_Fm_2_1_Test_Nature> list_nature = new ArrayList<>();
    private DisplayImageOptions options;
    /**
     * Y coordinate of the last ACTION_DOWN in onTouch. It is not updated on moves, so each
     * reported drag distance is measured from the press point.
     */
    private float mLastY = 0f;
    private JH_HD jh_hd;
    private JH_HD jh_hd_1;
    private List<String> list_gid = new ArrayList<>();
    private List<Boolean> list_is = new ArrayList<>();
    /**
     * query_gid starts from this index, so flags already computed for earlier items are kept and
     * new ones are appended after them.
     */
    private int list_size = 0;//list_is长度
    /**
     * One instance is shared by every row's image: full width, and a height of half of getWin_w()
     * minus 25, so 1080 gives 515. The constructor adds 10-pixel margins.
     */
    private LinearLayout.LayoutParams params_iv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, My_Application.getInstance().getWin_w() / 2 - 25);
    private JH_Vp_Fm_2_Interface jh_vp_fm_2_interface;

    //构造函数
    public JH_Vp_Fm_2_Ada(List<JH_Vp_Fm_2_1_Test_Nature> list_nature, Context context, DisplayImageOptions options, List<String> list_gid) {
        this.list_nature = list_nature;
        this.context = context;
        this.options = options;
        this.list_gid = list_gid;
        // Flags must exist before the first getView, which reads list_is by position.
        query_gid();
        params_iv.setMargins(10, 10, 10, 10);
    }

    //给list_is设置值
    private void query_gid() {
        // Appends exactly one flag per item from list_size up, which keeps list_is index-aligned
        // with list_nature. With list_gid ["7","9"], an item with gid "9" matches at j = 1 and
        // adds true, while gid "8" reaches the last j without a match and adds false. The break
        // stops at the first match, so duplicate gids still add only one flag.
        for (int i = list_size; i < list_nature.size(); i++) {
            if (list_gid.size() >= 1) {
                for (int j = 0; j < list_gid.size(); j++) {
                    if (list_nature.get(i).getGid().equals(list_gid.get(j))) {
                        list_is.add(true);
                        break;
                    } else {
                        if (j == list_gid.size() - 1) {
                            list_is.add(false);
                        }
                    }
                }
            } else {
                // An empty list_gid means no item counts as favorited.
                list_is.add(false);
            }
        }
        list_size = list_nature.size();

    }

    @Override
    public int getCount() {
        return list_nature.size();
    }

    @Override
    public Object getItem(int position) {
        return list_nature.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JH_Vp_Fm_2_Holder holder;
        if (convertView == null) {
            holder = new JH_Vp_Fm_2_Holder();
            convertView = View.inflate(context, R.layout.jh_vp_fm_2_item, null);
            holder.iv_0 = convertView.findViewById(R.id.jh_vp_fm_2_iv);
            holder.tv_msg = convertView.findViewById(R.id.jh_vp_fm_2_tv_msg);
            holder.iv_msg = convertView.findViewById(R.id.jh_vp_fm_2_tv_msg_iv);
            holder.tv_pri = convertView.findViewById(R.id.jh_vp_fm_2_tv_pri);
            holder.tv_want = convertView.findViewById(R.id.jh_vp_fm_2_tv_want);
            holder.lin = convertView.findViewById(R.id.jh_vp_fm_2_lin);
            convertView.setTag(holder);
        } else {
            holder = (JH_Vp_Fm_2_Holder) convertView.getTag();
        }
        //加载到新的单品后更新list_is
        if (list_nature.size() > list_is.size()) {
            query_gid();
        }
        holder.iv_0.setLayoutParams(params_iv);
        ImageLoader.getInstance().displayImage(list_nature.get(position).getUrl(), holder.iv_0, options);
        holder.tv_msg.setText(list_nature.get(position).getGname());
        holder.tv_pri.setText(list_nature.get(position).getPrice());
        // Praise "null" is shown as 0. The suffix is "-" when list_is marks the item favorited,
        // where a tap removes it, and "+" otherwise, where a tap adds it. For example, praise "5"
        // on a favorited item gives "5人收藏-".
        holder.tv_want.setText(list_is.get(position) ? list_nature.get(position).getPraise().equals("null") ? "0人收藏-" : list_nature.get(position).getPraise() + "人收藏-" : list_nature.get(position).getPraise().equals("null") ? "0人收藏+" : list_nature.get(position).getPraise() + "人收藏+");
        // Items whose owner uid is "1" get the official badge; all others get the hot one.
        holder.iv_msg.setImageResource(list_nature.get(position).getUid().equals("1") ? R.drawable.official : R.drawable.hot);
        // Positions stored as tags let the shared onClick find the item, since recycled views are
        // rebound to other positions.
        holder.tv_want.setTag(position);
        holder.iv_0.setTag(position);
        holder.iv_0.setOnClickListener(this);
        holder.tv_want.setOnClickListener(this);
        // A new listener is created on each bind. A press on the image calls jh_hd_1.HD(), and
        // returning false leaves the event to the click listener, so the tap still opens the item.
        holder.iv_0.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (jh_hd_1 != null) {
                            jh_hd_1.HD();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                }
                return false;
            }
        });
        return convertView;
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        // The switch is on view id, so this one listener serves both the image and the count text
        // of every row.
        switch (v.getId()) {
            case R.id.jh_vp_fm_2_iv:
                intent = new Intent(context, Fragment_SY_JH.class);
                // The item's gid is passed to Fragment_SY_JH under the key "data".
                intent.putExtra("data", list_nature.get((Integer) v.getTag()).getGid());
                context.startActivity(intent);
                break;
            case R.id.jh_vp_fm_2_tv_want:
                final int position = (Integer) v.getTag();
                // Toggling requires a logged-in user who does not own the item; the first entry of
                // getList_user() is taken as the current user. list_is then decides between
                // removing and adding the favorite.
                if (My_Application.getInstance().isLogin() && !My_Application.getInstance().getList_user().get(0).getUid().equals(list_nature.get(position).getUid())) {
                    TextView tv = (TextView) v;
                    if (list_is.get(position)) {
                        get_okhttp_del(position);
                    } else {
                        get_okhttp_zan_add(position);
                    }
                } else {
                    // The message tells the two refusals apart: the user's own item versus not
                    // being logged in.
                    Toast.makeText(context, My_Application.getInstance().isLogin() ? "这是您的商品，无法执行操作" : "请先登录，在执行操作", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //收藏
    private void get_okhttp_zan_add(final int position) {
        // The progress dialog is dismissed on a connection error, on any parsed response and on a
        // JSON parse failure.
        final ProgressDialog progress = Method_java.getInstance().show_progress(context);
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "IncensesAdd")
                .addParams("gid", list_nature.get(position).getGid())
                .addParams("uid", "" + My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context, "连接失败", Toast.LENGTH_SHORT).show();
                        progress.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // Only flag "1" changes local state. The count rises by one, with
                            // "null" counted as 0, so "null" becomes "1" and "4" becomes "5". The
                            // row then redraws with the "-" suffix.
                            if (json.getString("flag").equals("1")) {
                                String praise = list_nature.get(position).getPraise();
                                int aa = (praise.equals("null") ? 0 : Integer.parseInt(praise)) + 1;
                                list_nature.get(position).setPraise("" + aa);
                                list_is.set(position, true);
                                notifyDataSetChanged();
                                Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "点赞失败", Toast.LENGTH_SHORT).show();
                            }
                            progress.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progress.dismiss();
                        }
                    }
                });
    }

    //取消收藏
    private void get_okhttp_del(final int position) {
        // Same request shape and dialog handling as get_okhttp_zan_add, sent to IncensesDel.
        final ProgressDialog progress = Method_java.getInstance().show_progress(context);
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "IncensesDel")
                .addParams("gid", list_nature.get(position).getGid())
                .addParams("uid", "" + My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context, "连接失败", Toast.LENGTH_SHORT).show();
                        progress.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.getString("flag").equals("1")) {
                                String praise = list_nature.get(position).getPraise();
                                // The "- 1" belongs only to the else branch of the ternary, so
                                // "null" gives 0 and "5" gives 4.
                                int aa = praise.equals("null") ? 0 : Integer.parseInt(praise) - 1;
                                list_nature.get(position).setPraise("" + aa);
                                // Clearing the flag makes the next tap on this row call
                                // get_okhttp_zan_add again.
                                list_is.set(position, false);
                                notifyDataSetChanged();
                                Toast.makeText(context, "取消点赞成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "取消点赞失败", Toast.LENGTH_SHORT).show();
                            }
                            progress.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progress.dismiss();
                        }
                    }
                });
    }

    /**
     * On a press it stores the Y position and notifies jh_hd. On a move it reports mLastY minus
     * the current Y to jh_vp_fm_2_interface; the value is positive when the finger moves up, so a
     * press at 300 moved to 250 gives 50. Returning false lets the view still handle the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                if (jh_hd != null) {
                    jh_hd.HD();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                float dy = mLastY - y;
                if (jh_vp_fm_2_interface != null) {
                    jh_vp_fm_2_interface.jh_vp_fm_2_interface(dy);
                }
                break;

            case MotionEvent.ACTION_UP:
                break;
        }
        return false;
    }

    /**
     * The three setters install optional callbacks. Each one is null-checked before use, so
     * leaving it unset only skips that notification.
     */
    public void setJh_hd(JH_HD jh_hd) {
        this.jh_hd = jh_hd;
    }

    public void setJh_hd_1(JH_HD jh_hd_1) {
        this.jh_hd_1 = jh_hd_1;
    }

    public void setJh_vp_fm_2_interface(JH_Vp_Fm_2_Interface jh_vp_fm_2_interface) {
        this.jh_vp_fm_2_interface = jh_vp_fm_2_interface;
    }
}
