/*
 * Adapter for a list of product entries. Each row shows a main picture, the poster's avatar,
 * texts, a like count and a horizontal strip of extra pictures. Tapping the main picture flips a
 * per-row flag in list_is_0 and redraws, which shows or hides that row's strip. Tapping the like
 * area posts an add or remove request and, on success, updates the entry's praise text and
 * list_zan, then redraws. Each row's like state is worked out once, on its first getView, by
 * matching the product id against list_str. Touches on pictures are forwarded to an optional JH_HD
 * listener.
 */
package com.example.administrator.Ada_Sy.Ada_Sy;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.JH_HD;
import com.example.administrator.My_Method.Method_java;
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

public class Fragment_Sy_Zm_buttom_0_Test_Ada extends BaseAdapter implements View.OnClickListener, View.OnTouchListener {

    /**
     * Used to inflate rows, create the extra ImageViews and show toasts.
     */
    private Context context;

    /**
     * Holds the same list object the caller passed in, so praise changes made here are visible to
     * the caller too.
     */
    private List<Fragment_SY_Test_Item_Nature> list_sy_nature = new ArrayList<>();

    private List<HorizontalScrollView> list_lin_ = new ArrayList<>();

    /**
     * Product ids checked by query_zan; a row whose proid is in this list starts as liked.
     */
    private List<String> list_str = new ArrayList<>();

    /**
     * Square size for each extra picture: a quarter of the window width minus 40. For example,
     * with a width of 1080 that is 270 - 40 = 230 px, and with the 10 px side margins each takes
     * 250 px, so four fit in a row.
     */
    private LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(My_Application.getInstance().getWin_w()/4-40,
            My_Application.getInstance().getWin_w()/4-40);

    /**
     * Strip container size: the full window width, and the same height as one square picture.
     */
    private FrameLayout.LayoutParams params_1 = new FrameLayout.LayoutParams(My_Application.getInstance().getWin_w(),
            My_Application.getInstance().getWin_w()/4-40);

    /**
     * Display options for the main and extra pictures; options_round is used only for the avatar.
     */
    private DisplayImageOptions options;

    private List<Boolean> list_is = new ArrayList<>();

    private List<LinearLayout> list_lin_iv = new ArrayList<>();

    private List<Boolean> list_is_0 = new ArrayList<>();

    private List<Boolean> list_is_1 = new ArrayList<>();

    private DisplayImageOptions options_round;

    /**
     * One like flag per position. A flag is null until getView first shows that position.
     */
    private List<Boolean> list_zan = new ArrayList<>();

    /**
     * Fills list_is_0 with one false per item at construction. getView and onClick read it by
     * position, so it must have an entry for every position they receive.
     */
    public Fragment_Sy_Zm_buttom_0_Test_Ada(Context context, List<Fragment_SY_Test_Item_Nature> list_sy_nature, DisplayImageOptions options, List<String> list_str) {
        this.context = context;

        this.list_sy_nature = list_sy_nature;

        this.options = options;

        this.list_str = list_str;

        options_round = My_Application.getInstance().getOptions_8();

        params.setMargins(10,0,10,0);

        for (int f=0;f<list_sy_nature.size();f++){
            list_is.add(false);

            list_is_0.add(false);

            list_is_1.add(false);
        }
    }

    /**
     * 点赞
     */
    private void get_okhttp_dz_add(final int position) {

        // Posts the product id and the uid of the first user in the app's user list. Only a reply
        // whose flag is "1" changes any state.
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "IncensesproductAdd")
                .addParams("proid", list_sy_nature.get(position).getProid())
                .addParams("uid",""+ My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure only a toast is shown, and the like flag and count
                        // stay as they were.
                        Toast.makeText(context,"连接失败",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);

                            // Any other flag value gives a failure toast and changes nothing. A
                            // reply that is not JSON, or has no flag, ends in the catch and is
                            // only printed.
                            if(object.getString("flag").equals("1")){
                                Toast.makeText(context,"点赞成功",Toast.LENGTH_SHORT).show();

                                // The count is stored as a string. For example, "4" becomes "5",
                                // and "null" becomes "1".
                                String praise_str = list_sy_nature.get(position).getPraise();

                                // "null" means no likes yet
                                int praise = (praise_str.equals("null") ? 0 : Integer.parseInt(praise_str)) + 1;

                                list_sy_nature.get(position).setPraise(""+praise);

                                // Setting list_zan at this index works because the click can only
                                // come from a row that getView has already drawn, and getView
                                // fills list_zan up to that position.
                                list_zan.set(position,true);

                                notifyDataSetChanged();
                            }else{
                                Toast.makeText(context,"点赞失败",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 取消点赞
     */
    private void get_okhttp_dz_del(final int position) {

        // Mirror of get_okhttp_dz_add with the delete endpoint: on flag "1" the count goes down by
        // one (for example "3" becomes "2") and the flag is cleared.
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "IncensesproductDel")
                .addParams("proid", list_sy_nature.get(position).getProid())
                .addParams("uid",""+ My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context,"连接失败",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);

                            if(object.getString("flag").equals("1")){
                                Toast.makeText(context,"取消点赞成功",Toast.LENGTH_SHORT).show();

                                String praise_str = list_sy_nature.get(position).getPraise();

                                // "null" means no likes yet
                                int praise = (praise_str.equals("null") ? 0 : Integer.parseInt(praise_str)) - 1;

                                list_sy_nature.get(position).setPraise(""+praise);

                                list_zan.set(position,false);

                                notifyDataSetChanged();
                            }else{
                                Toast.makeText(context,"取消点赞失败",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Always appends exactly one Boolean to the end of list_zan. For example, with list_str
     * ["a","b"]: proid "b" misses at i=0, matches at i=1 and appends true; proid "c" reaches the
     * last index without a match and appends false. An empty list_str appends false.
     */
    private void query_zan(int position){
        if(list_str.size() >= 1){
            for (int i=0;i<list_str.size();i++){
                if(list_sy_nature.get(position).getProid().equals(list_str.get(i))){
                    list_zan.add(true);
                    break;
                }else {
                    if(i == list_str.size() - 1){
                        list_zan.add(false);
                    }
                }
            }
        }else {
            list_zan.add(false);
        }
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        // Recycled views keep their old images, tags and listeners, so everything below is set
        // again on each call.
        if(convertView == null){
            view = View.inflate(context,R.layout.fragment_sy_zm_buttom_0,null);
        }else {
            view = convertView;
        }

        ImageView iv_pro = (ImageView) view.findViewById(R.id.sy_zm_buttom_0_iv);

        ImageView iv_touxiang = (ImageView) view.findViewById(R.id.sy_zm_buttom_0_iv_touxiang);

        ImageView iv_zan = (ImageView) view.findViewById(R.id.sy_zm_buttom_0_iv_zan);

        TextView tv_success = (TextView) view.findViewById(R.id.sy_zm_buttom_0_tv_success);

        TextView tv_proname = (TextView) view.findViewById(R.id.sy_zm_buttom_0_tv_things_name);

        TextView tv_level = (TextView) view.findViewById(R.id.sy_zm_buttom_0_tv_one);

        TextView tv_uname = (TextView) view.findViewById(R.id.sy_zm_buttom_0_tv_name);

        TextView tv_praise = (TextView) view.findViewById(R.id.sy_zm_buttom_0tv_zan);

        TextView tv_remark = (TextView) view.findViewById(R.id.sy_zm_buttom_0_tv_things_name_aga);

        LinearLayout lin_test = (LinearLayout) view.findViewById(R.id.sy_zm_buttom_0_lin_test);

        LinearLayout lin_zan = (LinearLayout) view.findViewById(R.id.sy_zm_buttom_0_lin_iv);

        HorizontalScrollView scr = (HorizontalScrollView) view.findViewById(R.id.sy_zm_buttom_0_scr);

        ImageLoader.getInstance().displayImage(list_sy_nature.get(position).getUrl(),iv_pro,options);

        // Takes the avatar from the first entry of the item's user list, so that list must not be
        // empty.
        ImageLoader.getInstance().displayImage(list_sy_nature.get(position).getList_user().get(0).getUrl(),iv_touxiang,options_round);

        tv_proname.setText(list_sy_nature.get(position).getProname());

        // A class of "0" shows 造梦人; any other value N shows 第N轮, for example "3" gives 第3轮.
        tv_level.setText(list_sy_nature.get(position).getClass_().equals("0") ? "造梦人" : "第"+list_sy_nature.get(position).getClass_()+"轮");

        tv_uname.setText(list_sy_nature.get(position).getUname());

        // A praise value of "null" is shown as 0.
        tv_praise.setText(list_sy_nature.get(position).getPraise().equals("null") ? "点赞人数:"+0+"人" : "点赞人数:"+list_sy_nature.get(position).getPraise()+"人");

        tv_remark.setText(list_sy_nature.get(position).getRemark());

        // The tags carry the row's current position, so onClick can find the item even when the
        // view is recycled.
        iv_pro.setTag(position);

        lin_zan.setTag(position);

        // The contains checks keep a recycled view from being added twice.
        if(!list_lin_.contains(scr)){
            list_lin_.add(scr);
        }

        if(!list_lin_iv.contains(lin_test)){
            list_lin_iv.add(lin_test);
        }

        lin_test.setLayoutParams(params_1);

        // list_is_0 is flipped by taps on the main picture and decides whether the strip is
        // visible.
        if(list_is_0.get(position) == false){
            scr.setVisibility(View.GONE);

            lin_test.removeAllViews();
        }else {
            scr.setVisibility(View.VISIBLE);

            lin_test.removeAllViews();

            for (int i=0;i<list_sy_nature.get(position).getList_str().size();i++){
                ImageView iv_0 = new ImageView(context);

                iv_0.setLayoutParams(params);

                iv_0.setScaleType(ImageView.ScaleType.FIT_XY);

                ImageLoader.getInstance().displayImage(list_sy_nature.get(position).getList_str().get(i),iv_0,options);

                iv_0.setTag(list_sy_nature.get(position).getList_str().get(i));

                iv_0.setOnClickListener(this);

                iv_0.setOnTouchListener(this);

                lin_test.addView(iv_0);
            }
        }

        // list_zan holds one flag per position, looked up on the first getView call for that
        // position. The flag appended by query_zan is moved to index position.
        while (list_zan.size() <= position){
            list_zan.add(null);
        }

        // Moves the flag that query_zan appends into its slot. For example, for position 2 with
        // [a,b]: padding gives [a,b,null], query_zan appends true to give [a,b,null,true], and
        // removing the last item and setting index 2 leaves [a,b,true].
        if(list_zan.get(position) == null){
            query_zan(position);

            list_zan.set(position, list_zan.remove(list_zan.size() - 1));
        }

        // The icon follows list_zan; the count text above comes from the entry's praise.
        iv_zan.setImageResource(list_zan.get(position) ? R.drawable.like_true : R.drawable.like_false);

        // Empties the strip and fills it again with one square per image URL, whatever the toggle
        // state, so only scr's visibility decides whether it shows.
        lin_test.removeAllViews();

        for (int i=0;i<list_sy_nature.get(position).getList_str().size();i++){
            ImageView iv_0 = new ImageView(context);

            iv_0.setLayoutParams(params);

            iv_0.setScaleType(ImageView.ScaleType.FIT_XY);

            ImageLoader.getInstance().displayImage(list_sy_nature.get(position).getList_str().get(i),iv_0,options);

            // The URL tag is what the default branch of onClick reads to open the popup.
            iv_0.setTag(list_sy_nature.get(position).getList_str().get(i));

            iv_0.setOnClickListener(this);

            iv_0.setOnTouchListener(this);

            lin_test.addView(iv_0);
        }

        // The main picture gets both listeners, so a tap toggles the strip and a touch also
        // reaches jh_hd.
        iv_pro.setOnClickListener(this);

        iv_pro.setOnTouchListener(this);

        lin_zan.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // The extra pictures set no id, so their clicks fall to the default branch.
        switch (v.getId()){
            case R.id.sy_zm_buttom_0_iv:
                int tag_0 = (int) v.getTag();

                // Flips the row's strip flag; notifyDataSetChanged makes getView show or hide the
                // strip again.
                if(list_is_0.get(tag_0) == false){
                    list_is_0.set(tag_0,true);
                    notifyDataSetChanged();
                }else {
                    list_is_0.set(tag_0,false);
                    notifyDataSetChanged();
                }
                break;

            case R.id.sy_zm_buttom_0_lin_iv:
                int tag_1 = (int) v.getTag();

                // Liking is only allowed for logged-in users on products that are not their own
                if(!My_Application.getInstance().isLogin() || My_Application.getInstance().getList_user().get(0).getUid().equals(list_sy_nature.get(tag_1).getUid())){
                    // Because of the short-circuit above, the current user is only read when
                    // someone is logged in; the toast text depends on which check failed.
                    Toast.makeText(context,My_Application.getInstance().isLogin() ? "这是您的商品，无法执行操作" : "请先登录，在执行操作",Toast.LENGTH_SHORT).show();
                }else {
                    // The request depends on the current flag, which changes only after the server
                    // confirms.
                    if(list_zan.get(tag_1)){
                        get_okhttp_dz_del(tag_1);
                    }else {
                        get_okhttp_dz_add(tag_1);
                    }
                }
                break;

            default:
                // Only the extra pictures reach this branch, and their tag is a String URL, so the
                // cast holds.
                String url = (String) v.getTag();

                // Opens a popup window for the tapped picture's URL.
                Method_java.getInstance().show_PopupWindow(url,context,R.layout.activity_pulltorefresh);
                break;
        }
    }

    /**
     * Set on this instance only through setJh_hd; released with it.
     */
    private JH_HD jh_hd;

    /**
     * Calls jh_hd.HD() on finger down and move, when a listener is set. It always returns false,
     * so the touch still reaches the click handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if(jh_hd == null){
                    return false;
                }else {
                    jh_hd.HD();
                    return false;
                }
            case MotionEvent.ACTION_MOVE:
                if(jh_hd == null){
                    return false;
                }else {
                    jh_hd.HD();
                    return false;
                }
            // Lifting the finger does nothing here.
            case MotionEvent.ACTION_UP:

                break;
        }
        return false;
    }

    /**
     * Passing null stops the touch forwarding.
     */
    public void setJh_hd(JH_HD jh_hd) {
        this.jh_hd = jh_hd;
    }
}
