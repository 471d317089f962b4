/*
 * Builds a mixed RecyclerView page of banner, labels, an image block, a spacer and product cells,
 * driven by the list of row-type strings. getItemViewType maps each string to a view type, and
 * onCreateViewHolder inflates the matching layout and tags the holder with the same string.
 * onBindViewHolder then branches on that tag. Product rows start at adapter position 6, so list_1
 * is read at position − 6. A single onClick serves every clickable view, either opening a screen
 * or calling onrefresh on the owning JH_Vp_Fm_3_Test_Test with the chosen label's index.
 */
package com.example.administrator.Ada_Sy.Ada_JH;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.Fm_JH.JH_VP_Fm.JH_Vp_Fm_3_Test_Test;
import com.example.administrator.Fm_JM.Fragment_SY_JM;
import com.example.administrator.Fm_Sy.Activity_Items_Classification_JM_Hot_Test;
import com.example.administrator.Holder_JH.My_Common_RecyclerView_Holder;
import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_JH.JH_Vp_Fm_3_Test_1_Nature;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class JH_Vp_Fm_3_Test_Test_Ada extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * These five values are the RecyclerView view types. Only their distinctness matters, since
     * each one selects a layout in onCreateViewHolder.
     */
    private static final int TYPE_TEXTVIEW = 2;
    private static final int TYPE_DATA = 5;
    private static final int TYPE_IMG = 1;
    private static final int TYPE_TYPE = 3;
    private static final int TYPE_LINE = 4;

    /**
     * There is one string per adapter position, and its size is the item count. The values read
     * are "img", "textview", "type", "line" and "data".
     */
    private List<String> list_item_type;
    private List<String> list_banner;
    private Context context;
    /**
     * Banner height, computed once from the window height.
     */
    private LinearLayout.LayoutParams params;
    /**
     * Product image height, computed once from the window width.
     */
    private LinearLayout.LayoutParams params_iv;
    private LinearLayout.LayoutParams params_tv;
    private DisplayImageOptions options;
    private JH_Vp_Fm_3_Test_Test jh_vp_fm_3_test_test;

    private List<JH_Vp_Fm_3_Test_Test.QueryGoodClass_Nature> list_QueryGoodClass_ = new ArrayList<>();
    private List<JH_Vp_Fm_3_Test_1_Nature> list_1 = new ArrayList<>();

    /**
     * Sizes and margins for the five images of the "type" block, each a fixed share of the window
     * size.
     */
    private LinearLayout.LayoutParams params_type_0;
    private LinearLayout.LayoutParams params_type_1;
    private LinearLayout.LayoutParams params_type_2;
    private LinearLayout.LayoutParams params_type_3;
    private LinearLayout.LayoutParams params_type_4;
    /**
     * Only its first element is read: it holds the selected label index as a string ("0", "1" or
     * "2"), which drives the label colours.
     */
    private List<String> list_select;


    public JH_Vp_Fm_3_Test_Test_Ada(List<String> list_item_type,Activity context, List<String> list_banner, List<JH_Vp_Fm_3_Test_Test.QueryGoodClass_Nature> list_QueryGoodClass_, List<JH_Vp_Fm_3_Test_1_Nature> list_1, DisplayImageOptions options, JH_Vp_Fm_3_Test_Test jh_vp_fm_3_test_test,List<String> list_select) {
        this.list_item_type = list_item_type;
        this.context = context;
        this.list_banner = list_banner;
        this.list_QueryGoodClass_ = list_QueryGoodClass_;
        this.list_1 = list_1;
        this.options = options;
        this.list_select=list_select;

        // For a 1080-pixel-wide window the height is 1080 / 2 − 25 = 515.
        params_iv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, My_Application.getInstance().getWin_w() / 2 - 25);
        // For a 1920-pixel-high window the banner height is (int)(1920 × 0.225) = 432.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (My_Application.getInstance().getWin_h() * 0.225));
        params_tv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);

        // With a 1080 × 1920 window the large image is (int)410.4 = 410 wide and (int)515.904 =
        // 515 high, and each small image is 314 × 252. The same values are read from
        // My_Application on every call, so the window size must be known before this constructor
        // runs.
        params_type_0 = new LinearLayout.LayoutParams((int) (My_Application.getInstance().getWin_w() * 0.38), (int) (My_Application.getInstance().getWin_h() * 0.2687));
        params_type_1 = new LinearLayout.LayoutParams((int) (My_Application.getInstance().getWin_w() * 0.291), (int) (My_Application.getInstance().getWin_h() * 0.1317));
        params_type_2 = new LinearLayout.LayoutParams((int) (My_Application.getInstance().getWin_w() * 0.291), (int) (My_Application.getInstance().getWin_h() * 0.1317));
        params_type_3 = new LinearLayout.LayoutParams((int) (My_Application.getInstance().getWin_w() * 0.291), (int) (My_Application.getInstance().getWin_h() * 0.1317));
        params_type_4 = new LinearLayout.LayoutParams((int) (My_Application.getInstance().getWin_w() * 0.291), (int) (My_Application.getInstance().getWin_h() * 0.1317));

        // These LayoutParams objects are built once and then set on every bound row that uses
        // them.
        params_iv.setMargins(10, 10, 10, 10);
        params_tv.setMargins(0,10,0,0);

        this.jh_vp_fm_3_test_test=jh_vp_fm_3_test_test;

        // At 1080 × 1920 the side margins are (int)9.72 = 9, the top and bottom margins of the
        // large image are 19, and the bottom margin of the small images is 9.
        params_type_0.setMargins((int) (My_Application.getInstance().getWin_w() * 0.009), (int) (My_Application.getInstance().getWin_h() * 0.01), (int) (My_Application.getInstance().getWin_w() * 0.009), (int) (My_Application.getInstance().getWin_h() * 0.01));
        params_type_1.setMargins(0, 0, (int) (My_Application.getInstance().getWin_w() * 0.009), (int) (My_Application.getInstance().getWin_h() * 0.005));
        params_type_2.setMargins(0, 0, (int) (My_Application.getInstance().getWin_w() * 0.009), (int) (My_Application.getInstance().getWin_h() * 0.005));
        // The third and fourth small images get no bottom margin.
        params_type_3.setMargins(0, 0, (int) (My_Application.getInstance().getWin_w() * 0.009), 0);
        params_type_4.setMargins(0, 0, (int) (My_Application.getInstance().getWin_w() * 0.009), 0);
    }

    @Override
    public int getItemCount() {
        return list_item_type.size();
    }

    @Override
    public int getItemViewType(int position) {
        int a = -1;
        // The string first becomes an intermediate code, which is then mapped to a view type. Any
        // string not listed keeps −1 and falls to the default, so it is treated as a product row,
        // just like "data", which maps to 4.
        switch (list_item_type.get(position)) {
            case "line":
                a = 1;
                break;
            case "img":
                a = 0;
                break;
            case "type":
                a = 2;
                break;
            case "data":
                a = 4;
                break;
            case "textview":
                a = 3;
        }
        switch (a) {
            case 0:
                return TYPE_IMG;
            case 1:
                return TYPE_LINE;
            case 2:
                return TYPE_TYPE;
            case 3:
                return TYPE_TEXTVIEW;
            default:
                return TYPE_DATA;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branch is chosen from the tag the holder got in onCreateViewHolder, not from the
        // view type, so the two must stay in step.
        if (holder instanceof My_Common_RecyclerView_Holder) {
            My_Common_RecyclerView_Holder newHolder = (My_Common_RecyclerView_Holder) holder;
            if (newHolder.get_my_tag().equals("img")) {
                newHolder.getview(R.id.other_banner_banner).setLayoutParams(params);
                // Banner content and behaviour are delegated to Method_java with the banner URL
                // list.
                Method_java.getInstance().my_banner(newHolder, list_banner);
            } else if (newHolder.get_my_tag().equals("textview")) {
                TextView textview = (TextView) newHolder.getview(R.id.textview_tv);
                newHolder.getview(R.id.textview_lin).setBackgroundColor(Color.parseColor("#f5f5f7"));
                textview.setGravity(Gravity.CENTER_HORIZONTAL);
                textview.setPadding(0,15,0,0);
                    newHolder.getview(R.id.textview_lin).setBackgroundColor(Color.parseColor("#ffffff"));

                // Labels are tied to fixed positions 2, 3 and 4. Each label's tag holds its index,
                // and it is drawn black when that index matches list_select's first element, grey
                // otherwise. A label row at any other position keeps whatever text and tag its
                // recycled view had.
                switch (position) {
                    case 2:
                        textview.setText("碗糕团购");
                        textview.setTag(0);
                        textview.setTextColor(Color.parseColor(list_select.get(0).equals("0")?"#000000":"#767676"));
                        break;
                    case 3:
                        textview.setText("当日现做");
                        textview.setTag(1);
                        textview.setTextColor(Color.parseColor(list_select.get(0).equals("1")?"#000000":"#767676"));
                        break;
                    case 4:
                        textview.setText("预定产品");
                        textview.setTag(2);
                        textview.setTextColor(Color.parseColor(list_select.get(0).equals("2")?"#000000":"#767676"));
                        break;
                }
                textview.setOnClickListener(this);
            } else if (newHolder.get_my_tag().equals("type")) {
                // Reads entries 3 to 7 of the application-wide list, so that list needs at least
                // eight entries before this row is bound.
                newHolder.setImageLoader(R.id.other_img_item_three_iv_0, My_Application.getInstance().getList_hb().get(3).getUrl());
                newHolder.setImageLoader(R.id.other_img_item_three_iv_1, My_Application.getInstance().getList_hb().get(4).getUrl());
                newHolder.setImageLoader(R.id.other_img_item_three_iv_2, My_Application.getInstance().getList_hb().get(5).getUrl());
                newHolder.setImageLoader(R.id.other_img_item_three_iv_3, My_Application.getInstance().getList_hb().get(6).getUrl());
                newHolder.setImageLoader(R.id.other_img_item_three_iv_4, My_Application.getInstance().getList_hb().get(7).getUrl());

                newHolder.setLayoutParams(R.id.other_img_item_three_iv_0, params_type_0);
                newHolder.setLayoutParams(R.id.other_img_item_three_iv_1, params_type_1);
                // The third and fourth images are paired with each other's params objects. The
                // only difference is that image 3 gets a bottom margin and image 2 does not.
                newHolder.setLayoutParams(R.id.other_img_item_three_iv_3, params_type_2);
                newHolder.setLayoutParams(R.id.other_img_item_three_iv_2, params_type_3);
                newHolder.setLayoutParams(R.id.other_img_item_three_iv_4, params_type_4);

                newHolder.setOnClickListener(R.id.other_img_item_three_iv_0, this);
                newHolder.setOnClickListener(R.id.other_img_item_three_iv_1, this);
                newHolder.setOnClickListener(R.id.other_img_item_three_iv_2, this);
                newHolder.setOnClickListener(R.id.other_img_item_three_iv_3, this);
                newHolder.setOnClickListener(R.id.other_img_item_three_iv_4, this);
            } else if (newHolder.get_my_tag().equals("line")) {

            } else if (newHolder.get_my_tag().equals("data")) {
                ImageView gv_iv = (ImageView) newHolder.getview(R.id.jh_2_gv_test_iv);
                TextView gv_tv = (TextView) newHolder.getview(R.id.jh_2_gv_test_tv_0);
                TextView gv_tv_1 = (TextView) newHolder.getview(R.id.jh_2_gv_test_tv_3);
                LinearLayout gv_lin = (LinearLayout) newHolder.getview(R.id.jh_2_gv_test_lin);
                LinearLayout gv_lin_main = (LinearLayout) newHolder.getview(R.id.jh_2_gv_test_lin_main);

                // The first six adapter positions are not products, so position 6 shows
                // list_1.get(0). list_1 therefore needs getItemCount() − 6 entries.
                ImageLoader.getInstance().displayImage(list_1.get(position - 6).getUrl(), gv_iv, options);
                gv_tv.setText(list_1.get(position - 6).getLname());
                // The badge appears only when uid equals "1". The else branch clears it so a
                // recycled row does not keep an older badge.
                Drawable img_bt = Method_java.getInstance().set_drawable(context, R.drawable.official_jm);
                if (list_1.get(position - 6).getUid().equals("1")) {
                    gv_tv.setCompoundDrawables(img_bt, null, null, null);
                } else {
                    gv_tv.setCompoundDrawables(null, null, null, null);
                }
                gv_tv_1.setText("￥ " + list_1.get(position - 6).getPrice());

                gv_lin.setVisibility(View.GONE);

                // The tag stores the list_1 index already offset, so onClick reads list_1 directly
                // with it.
                gv_lin_main.setTag(position - 6);

                gv_lin_main.setOnClickListener(this);
                gv_iv.setLayoutParams(params_iv);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch dispatches on the clicked view's id, so this listener can be shared by all
        // row types.
        Intent intent;
        String tag_type;
        String item_type_id="";
        switch (v.getId()){
            case R.id.other_img_item_three_iv_0:
                // Images 0 to 2 send the tpname of entries 3 to 5 as both "name" and "gcname".
                tag_type=My_Application.getInstance().getList_hb().get(3).getTpname();
                 intent = new Intent(context, Activity_Items_Classification_JM_Hot_Test.class);

                 item_type_id=tag_type;


                context.startActivity(intent.putExtra("name", tag_type).putExtra("gcname", item_type_id));
                break;
            case R.id.other_img_item_three_iv_1:
                tag_type=My_Application.getInstance().getList_hb().get(4).getTpname();
                intent = new Intent(context, Activity_Items_Classification_JM_Hot_Test.class);

                item_type_id=tag_type;

                context.startActivity(intent.putExtra("name", tag_type).putExtra("gcname", item_type_id));
                break;
            case R.id.other_img_item_three_iv_2:
                tag_type=My_Application.getInstance().getList_hb().get(5).getTpname();
                intent = new Intent(context, Activity_Items_Classification_JM_Hot_Test.class);

                item_type_id=tag_type;

                context.startActivity(intent.putExtra("name", tag_type).putExtra("gcname", item_type_id));
                break;
            case R.id.other_img_item_three_iv_3:
                tag_type=My_Application.getInstance().getList_hb().get(6).getTpname();
                // Images 3 and 4 send the tpname of entries 6 and 7 as "name" and "cid" instead.
                context.startActivity(new Intent(context, Activity_Items_Classification_JM_Hot_Test.class).putExtra("name",tag_type).putExtra("cid",tag_type));
                break;
            case R.id.other_img_item_three_iv_4:
                tag_type=My_Application.getInstance().getList_hb().get(7).getTpname();
                context.startActivity(new Intent(context, Activity_Items_Classification_JM_Hot_Test.class).putExtra("name",tag_type).putExtra("cid",tag_type));
                break;
            case R.id.jh_2_gv_test_lin_main:
                int i = (int) v.getTag();
                // The product's lid goes to Fragment_SY_JM under the key "data", in the same way
                // as the grid adapter does.
                context.startActivity(new Intent(context, Fragment_SY_JM.class).putExtra("data", list_1.get(i).getLid()));
                break;
            case R.id.textview_tv:
                // The label's tag (0, 1 or 2, set during binding) is passed unchanged to
                // onrefresh. Any other tag value does nothing.
                switch ((int) v.getTag()){
                    case 0:
                        jh_vp_fm_3_test_test.onrefresh(0);
                        break;
                    case 1:
                        jh_vp_fm_3_test_test.onrefresh(1);
                        break;
                    case 2:
                        jh_vp_fm_3_test_test.onrefresh(2);
                        break;
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_IMG:
                My_Common_RecyclerView_Holder holder = new My_Common_RecyclerView_Holder(LayoutInflater.from(context).inflate(R.layout.other_banner, parent, false));
                holder.set_my_tag("img");
                return holder;
            case TYPE_TEXTVIEW:
                My_Common_RecyclerView_Holder holder2 = new My_Common_RecyclerView_Holder(LayoutInflater.from(context).inflate(R.layout.textview, parent, false));
                holder2.set_my_tag("textview");
                return holder2;
            case TYPE_LINE:
                My_Common_RecyclerView_Holder holder3 = new My_Common_RecyclerView_Holder(LayoutInflater.from(context).inflate(R.layout.other_line_change, parent, false));
                holder3.set_my_tag("line");
                return holder3;
            case TYPE_TYPE:
                My_Common_RecyclerView_Holder holder4 = new My_Common_RecyclerView_Holder(LayoutInflater.from(context).inflate(R.layout.other_img_item_three, parent, false));
                holder4.set_my_tag("type");
                return holder4;
            // Product rows and any unrecognised view type share the product cell layout and the
            // "data" tag.
            case TYPE_DATA:
                My_Common_RecyclerView_Holder holder5 = new My_Common_RecyclerView_Holder(LayoutInflater.from(context).inflate(R.layout.fragment_jh_2_gv_test_item, parent, false));
                holder5.set_my_tag("data");
                return holder5;
            default:
                My_Common_RecyclerView_Holder holder6 = new My_Common_RecyclerView_Holder(LayoutInflater.from(context).inflate(R.layout.fragment_jh_2_gv_test_item, parent, false));
                holder6.set_my_tag("data");
                return holder6;
        }
    }
}
