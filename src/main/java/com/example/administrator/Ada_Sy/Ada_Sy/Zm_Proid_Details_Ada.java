/*
 * Renders a product detail screen as one RecyclerView whose rows are driven by a list of string
 * keys: getItemViewType maps each key to a view type, onCreateViewHolder inflates that row's
 * layout and tags the holder with the same key, and my_common_holder dispatches on that tag to
 * fill the row. It fills rows from the first product entry, the first user entry, the banner urls
 * or the recommendation list. The constructor reads the application object's shared liked-product
 * and followed-user lists to set the initial like and follow flags. Clicks come back to this
 * adapter, which starts screens, shares, or asks Method_java to add or delete a like or follow,
 * passing itself as the Flag_ callback; flag_ then updates the count, the flags and the shared
 * lists and redraws all rows.
 */
package com.example.administrator.Ada_Sy.Ada_Sy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.example.administrator.Ada_Sy.My_Common_Ada;
import com.example.administrator.Custom_control.My_ImageLoader;
import com.example.administrator.Custom_control.My_ListView;
import com.example.administrator.Fm_Sy.Fragment_SY_ZM_Test_Test;
import com.example.administrator.Fm_my.My_Home_Test_Activity;
import com.example.administrator.Holder_JH.Holder_JH.My_Common_Holder;
import com.example.administrator.Holder_JH.My_Common_RecyclerView_Holder;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.Flag_;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.My_Method.My_Banner_ViewPage;
import com.example.administrator.Nature.Nature_Sy.Zm_Proid_Details_Nature;
import com.example.administrator.Nature.Nature_Sy.Zm_ReComment;
import com.example.administrator.Nature.Parameter_Two_Nature;
import com.example.administrator.Nature.User_Three_Nature;
import com.example.administrator.R;
import com.example.administrator.Wan_Gao_DanBao.DB;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Zm_Proid_Details_Ada extends RecyclerView.Adapter implements OnBannerListener, View.OnClickListener, Flag_ {
    /**
     * View type ids returned by getItemViewType; a key not listed there falls back to
     * TYPE_RECOMMENT.
     */
    private static final int TYPE_BANNER=1,TYPE_TV_NAME_PRICE_ZAN=2,TYPE_DB=3,TYPE_USER=4,TYPE_TYPE=5,TYPE_TV_REMARK=6,TYPE_DETAILS=7,TYPE_IMG=8,TYPE_LINE=9,TYPE_TV_TUIJIAN=10,TYPE_RECOMMENT=11;
    /**
     * list_item_type holds one key per row in display order, so its size is the row count;
     * list_banner holds the banner image urls and is also sent whole to the full-screen banner
     * viewer.
     */
    private List<String> list_item_type=new ArrayList<>(),list_banner;
    private Context context;
    private  List<Zm_Proid_Details_Nature> list_data=new ArrayList<>();
    private  List<Zm_ReComment> list_zm_recomment=new ArrayList<>();
    private  My_Common_Ada<Parameter_Two_Nature> my_common_ada;
    private List<User_Three_Nature> list_user;
    /**
     * Local copies of whether the current product is liked and its owner followed; they pick the
     * icon and button text during binding and decide whether a click asks to add or delete.
     */
    private Boolean is_gz=false,is_zan=false;
    private LinearLayout.LayoutParams params_tv;
    /**
     * Layout params are computed once in the constructor from the window width and shared by every
     * row of the matching kind.
     */
    private RelativeLayout.LayoutParams params_banner;
    private LinearLayout.LayoutParams params_iv,params_iv_recomment;
    /**
     * Filled from the product's parameter list in the constructor and shown in the type row; each
     * stays empty when no matching parameter exists.
     */
    private String size="",type="";

    public Zm_Proid_Details_Ada(List<String> list_item_type, List<Zm_Proid_Details_Nature> list_data,List<Zm_ReComment> list_zm_recomment, List<String> list_banner, Context context, List<User_Three_Nature> list_user) {
        // The banner is square: its height equals the window width reported by the application
        // object.
        params_banner=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, My_Application.getInstance().getWin_w());
        params_tv=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Image rows are the window width minus 7.8% of it; for a width of 1080 that is 1080 -
        // 84.24 = 995.76, truncated to 995 pixels.
        params_iv=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (My_Application.getInstance().getWin_w()-My_Application.getInstance().getWin_w()*0.078));
        // Recommendation images are 47% of the window width tall, which is 507 pixels for a width
        // of 1080.
        params_iv_recomment=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (My_Application.getInstance().getWin_w()*0.47));
        this.list_item_type=list_item_type;
        this.list_data=list_data;
        this.list_zm_recomment=list_zm_recomment;
        this.list_banner=list_banner;
        this.context=context;
        this.list_user=list_user;
        // list_data must hold at least one entry, because every lookup here and during binding
        // uses its first element; is_zan becomes true if the product id is already in the shared
        // liked list, stopping at the first match.
        for (int i=0;i<My_Application.getInstance().getList_gid_zm().size();i++){
            if (My_Application.getInstance().getList_gid_zm().get(i).equals(list_data.get(0).getProid())){
                is_zan=true;
                break;
            }
        }
        // Same check for the owner's uid against the shared followed-user list, which sets is_gz.
        for (int i=0;i<My_Application.getInstance().getList_gz_user().size();i++){
            if (My_Application.getInstance().getList_gz_user().get(i).equals(list_data.get(0).getUid())){
                is_gz=true;
                break;
            }
        }
        // Scans the product parameters for the "尺寸" and "款式" types; if a type appears more than
        // once, the last value wins.
        for (int i=0;i<list_data.get(0).getList_baby_parameter().size();i++){
            if (list_data.get(0).getList_baby_parameter().get(i).getType().equals("尺寸")){
                size=list_data.get(0).getList_baby_parameter().get(i).getValue();
            }else if (list_data.get(0).getList_baby_parameter().get(i).getType().equals("款式")){
                type=list_data.get(0).getList_baby_parameter().get(i).getValue();
            }
        }
        // Text and image margins are 3.9% of the window width, 42 pixels for a width of 1080
        // (42.12 truncated).
        int margin= (int) (My_Application.getInstance().getWin_w()*0.039);
        params_tv.setMargins(margin,0,margin,0);
        params_iv.setMargins(margin,margin,margin,margin);
        // Recommendation image margins are 1.57% of the width on the left and top and 1.48% on the
        // right and bottom, giving 16 and 15 pixels for a width of 1080.
        params_iv_recomment.setMargins((int) (My_Application.getInstance().getWin_w()*0.0157),(int) (My_Application.getInstance().getWin_w()*0.0157),(int) (My_Application.getInstance().getWin_w()*0.0148),(int) (My_Application.getInstance().getWin_w()*0.0148));
    }

    @Override
    public void OnBannerClick(int i) {
        // Opens the full-screen banner viewer at the tapped index, passed as a string, with the
        // whole url list; the cast needs list_banner to be Serializable at runtime, or it throws
        // ClassCastException.
        context.startActivity(new Intent(context, My_Banner_ViewPage.class).putExtra("position",""+i).putExtra("data", (Serializable) list_banner));
    }

    /**
     * Receives the result of the add or delete requests made in onClick. Only type "1" applies a
     * change, and any other value just shows the other toast; gz selects praise or follow, and an
     * add_delete other than "add" removes.
     */
    @Override
    public void flag_(String type, String gz, String add_delete) {
        if (type.equals("1")){
            if (add_delete.equals("add")){
                switch (gz){
                    case "praise":
                        // The praise count is kept as a string, so "5" becomes "6" here; a
                        // non-numeric count makes parseInt throw NumberFormatException.
                        int praise=Integer.parseInt(list_data.get(0).getPraise())+1;
                        is_zan=true;
                        list_data.get(0).setPraise(praise+"");
                        // Recording the id in the shared liked list lets a later construction of
                        // this adapter start with is_zan set, since the constructor reads that
                        // list.
                        My_Application.getInstance().getList_gid_zm().add(list_data.get(0).getProid());
                        break;
                    case "gz":
                        is_gz=true;
                        My_Application.getInstance().getList_gz_user().add(list_data.get(0).getUid());
                        break;
                }
            }else {
                switch (gz){
                    case "praise":
                        // Mirror of the add branch: "6" becomes "5", and removing the id from the
                        // shared list means the constructor check no longer matches.
                        int praise=Integer.parseInt(list_data.get(0).getPraise())-1;
                        is_zan=false;
                        list_data.get(0).setPraise(praise+"");
                        Method_java.getInstance().remove_list(My_Application.getInstance().getList_gid_zm(),list_data.get(0).getProid());
                        break;
                    case "gz":
                        is_gz=false;
                        Method_java.getInstance().remove_list(My_Application.getInstance().getList_gz_user(),list_data.get(0).getUid());
                        break;
                }
            }
            Method_java.getInstance().show_toast(context,"操作成功");
            // Rebinds every row so that the praise count, the like icon and the follow button text
            // show the new flags.
            notifyDataSetChanged();
        }else{
            Method_java.getInstance().show_toast(context,"操作失败");
        }
    }

    @Override
    public int getItemCount() {
        return list_item_type.size();
    }

    /**
     * 作用：给每个类型的 ITEM 设置他们的 type ,用于之后的判断，使其加载正确的布局
     */
    @Override
    public int getItemViewType(int position) {
        // Keys must match the tags set in onCreateViewHolder; an unknown key is treated as a
        // recommendation row by the return after the switch.
        switch (list_item_type.get(position)){
            case "banner":
                return TYPE_BANNER;
            case "tv_name_price_zan":
                return TYPE_TV_NAME_PRICE_ZAN;
            case "db":
                return TYPE_DB;
            case "user":
                return TYPE_USER;
            case "type":
                return TYPE_TYPE;
            case "tv_remark":
                return TYPE_TV_REMARK;
            case "details":
                return TYPE_DETAILS;
            case "img":
                return TYPE_IMG;
            case "line":
                return TYPE_LINE;
            case "tv_tuijian":
                return TYPE_TV_TUIJIAN;
            case "recomment":
                return TYPE_RECOMMENT;
        }
        return TYPE_RECOMMENT;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only My_Common_RecyclerView_Holder instances reach binding, because onCreateViewHolder
        // creates nothing else.
        if (holder instanceof My_Common_RecyclerView_Holder) {
            my_common_holder((My_Common_RecyclerView_Holder) holder, position);
        }
    }

    @Override
    public void onClick(View v) {
        // Every clickable view must carry an Integer tag, which binding sets through
        // holder.setOnClickListener; a missing tag throws NullPointerException on unboxing, and a
        // tag of another type throws ClassCastException.
        int position= (int) v.getTag();
        switch (v.getId()){
            case R.id.other_banner_share_banner_share:
                String title_share="快来看看我的宝贝  "+list_data.get(0).getProname()+" "+" ，帮我攒人气";
                String url_share="碗糕";
                String a_share="这是我的钟意的宝贝 "+list_data.get(0).getProname();
                // A completed share shows a toast and calls erver_data_share, while onError and
                // onCancel do nothing.
                Method_java.getInstance().shareToDifferentPlatform(context, new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        Method_java.getInstance().show_toast(context,"分享成功");
                        Method_java.getInstance().erver_data_share(context);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                    }
                },title_share,url_share,a_share);
                break;
            case R.id.other_name_price_zan_lin_zan:
                // A liked product asks for a delete, otherwise for an add; is_zan itself changes
                // only when flag_ is called back.
                if (is_zan){
                    Method_java.getInstance().praise_add_delete("delete",list_data.get(0).getProid(),context,this);
                }else{
                    Method_java.getInstance().praise_add_delete("add",list_data.get(0).getProid(),context,this);
                }
                break;
            case R.id.other_user_bt:
                // Same toggle for following the product's owner, based on is_gz.
                if (is_gz){
                    Method_java.getInstance().gz_add_delete("delete",list_data.get(0).getUid(),context,this);
                }else{
                    Method_java.getInstance().gz_add_delete("add",list_data.get(0).getUid(),context,this);
                }
                break;
            case R.id.image_view:
                // The tag here is the image index, which is the position minus 7 as set in
                // binding, so it picks the tapped image url from getList_str.
                Method_java.getInstance().show_PopupWindow(list_data.get(0).getList_str().get(position),context,R.layout.activity_details_jh);
                break;
            case R.id.other_user_iv:
                context.startActivity(new Intent(context, My_Home_Test_Activity.class).putExtra("data",list_data.get(0).getUid()));
                break;
            case R.id.sy_vp_fm_0_iv:
                // The tag is the index into list_zm_recomment computed in binding, and that
                // entry's plid is sent to the opened screen.
                context.startActivity(new Intent(context, Fragment_SY_ZM_Test_Test.class).putExtra("plid",list_zm_recomment.get(position).getPlid()));
                break;
            case R.id.other_db_0:
                // The four db buttons open the same DB screen, each with its own db extra from 0
                // to 3.
                context.startActivity(new Intent(context, DB.class).putExtra("db",0));
                break;
            case R.id.other_db_1:
                context.startActivity(new Intent(context, DB.class).putExtra("db",1));
                break;
            case R.id.other_db_2:
                context.startActivity(new Intent(context, DB.class).putExtra("db",2));
                break;
            case R.id.other_db_3:
                context.startActivity(new Intent(context, DB.class).putExtra("db",3));
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Each branch inflates one layout and tags the holder with the key that getItemViewType
        // mapped from, so that binding dispatches on the tag rather than the int type.
        switch (type) {
            case TYPE_BANNER://广告——轮播
                My_Common_RecyclerView_Holder holder1 = new My_Common_RecyclerView_Holder(LayoutInflater.from(context).inflate(R.layout.other_banner_share, viewGroup, false));
                holder1.set_my_tag("banner");
                return holder1;
            case TYPE_TV_NAME_PRICE_ZAN://商品的名字价格点赞
                My_Common_RecyclerView_Holder holder2 = new My_Common_RecyclerView_Holder(LayoutInflater.from(context).inflate(R.layout.other_name_price_zan, viewGroup, false));
                holder2.set_my_tag("tv_name_price_zan");
                return holder2;
            case TYPE_DB:
                My_Common_RecyclerView_Holder holder = new My_Common_RecyclerView_Holder(LayoutInflater.from(context).inflate(R.layout.other_db, viewGroup, false));
                holder.set_my_tag("db");
                return holder;
            case TYPE_USER:
                My_Common_RecyclerView_Holder holder3 = new My_Common_RecyclerView_Holder(LayoutInflater.from(context).inflate(R.layout.other_user, viewGroup, false));
                holder3.set_my_tag("user");
                return holder3;
            case TYPE_TYPE:
                My_Common_RecyclerView_Holder holder4 = new My_Common_RecyclerView_Holder(LayoutInflater.from(context).inflate(R.layout.other_type, viewGroup, false));
                // The type row is created with my_view set to GONE, and nothing in this class
                // shows it again, so its texts are filled but not displayed.
                holder4.my_view.setVisibility(View.GONE);
                holder4.set_my_tag("type");
                return holder4;
            case TYPE_TV_REMARK:
                My_Common_RecyclerView_Holder holder5 = new My_Common_RecyclerView_Holder(LayoutInflater.from(context).inflate(R.layout.other_tv, viewGroup, false));
                holder5.set_my_tag("tv_remark");
                return holder5;
            case TYPE_DETAILS:
                My_Common_RecyclerView_Holder holder6 = new My_Common_RecyclerView_Holder(LayoutInflater.from(context).inflate(R.layout.other_my_lv, viewGroup, false));
                holder6.set_my_tag("details");
                return holder6;
            case TYPE_IMG:
                My_Common_RecyclerView_Holder holder7 = new My_Common_RecyclerView_Holder(LayoutInflater.from(context).inflate(R.layout.imageview, viewGroup, false));
                holder7.set_my_tag("img");
                return holder7;
            case TYPE_LINE:
                My_Common_RecyclerView_Holder holder8 = new My_Common_RecyclerView_Holder(LayoutInflater.from(context).inflate(R.layout.other_line_change, viewGroup, false));
                holder8.set_my_tag("line");
                return holder8;
            case TYPE_TV_TUIJIAN:
                My_Common_RecyclerView_Holder holder9 = new My_Common_RecyclerView_Holder(LayoutInflater.from(context).inflate(R.layout.other_tv_iv_top, viewGroup, false));
                holder9.set_my_tag("tv_tuijian");
                return holder9;
            case TYPE_RECOMMENT:
                My_Common_RecyclerView_Holder holder10 = new My_Common_RecyclerView_Holder(LayoutInflater.from(context).inflate(R.layout.sy_vp_fm_0_test, viewGroup, false));
                holder10.set_my_tag("recomment");
                return holder10;
        }
        // An unknown type id gets the same recommendation layout and tag as TYPE_RECOMMENT.
        My_Common_RecyclerView_Holder holder10 = new My_Common_RecyclerView_Holder(LayoutInflater.from(context).inflate(R.layout.sy_vp_fm_0_test, viewGroup, false));
        holder10.set_my_tag("recomment");
        return holder10;
    }

    /**
     * Most rows read list_data.get(0), while the img and recomment rows turn the adapter position
     * into a list index with fixed offsets, so the key order in list_item_type must agree with
     * those offsets.
     */
    private void my_common_holder(My_Common_RecyclerView_Holder holder, final int position) {
        if (holder.get_my_tag().equals("banner")) {
            Banner banner = (Banner) holder.getview(R.id.other_banner_share_banner);
            banner.setLayoutParams(params_banner);
            holder.setOnClickListener(R.id.other_banner_share_banner_share,position,this);
            // Holds one empty title per image, so the title list matches the image count.
            List<String> list_title = new ArrayList<>();
            for (int i = 0; i < list_banner.size(); i++) {
                list_title.add("");
            }
            banner.setBannerStyle(1);
            banner.setImageLoader(new My_ImageLoader());
            banner.setImages(list_banner);
            banner.setBannerAnimation(Transformer.Default);
            banner.setBannerTitles(list_title);
            // Slides change every 3000 ms with auto-play on, and taps reach OnBannerClick because
            // this adapter is the listener.
            banner.setDelayTime(3000);
            banner.isAutoPlay(true);
            banner.setIndicatorGravity(6).setOnBannerListener(this).start();
        }else if (holder.get_my_tag().equals("tv_name_price_zan")) {
            holder.setText(R.id.other_name_price_zan_tv_name, list_data.get(0).getProname());
            holder.setText(R.id.other_name_price_zan_tv_price,list_data.get(0).getPrice());
            holder.setText(R.id.other_name_price_zan_tv_praise,list_data.get(0).getPraise());
            // The like icon depends on is_zan, which flag_ updates before it redraws the rows.
            holder.setImageResource(R.id.details_jh_iv_shoucang,is_zan?R.drawable.list_zan_3:R.drawable.list_zan_4);
            holder.setOnClickListener(R.id.other_name_price_zan_lin_zan,position,this);
        }else if (holder.get_my_tag().equals("db")) {
            // The db row's buttons use fixed tags 0 to 3 instead of the row position.
            holder.setOnClickListener(R.id.other_db_0,0,this);
            holder.setOnClickListener(R.id.other_db_1,1,this);
            holder.setOnClickListener(R.id.other_db_2,2,this);
            holder.setOnClickListener(R.id.other_db_3,3,this);
        }else if (holder.get_my_tag().equals("user")) {
            holder.setImageLoader(R.id.other_user_iv,list_user.get(0).getUrl());
            holder.setText(R.id.other_user_tv_uname,list_user.get(0).getUname());
            // An empty signature is replaced by placeholder text.
            holder.setText(R.id.other_user_tv_sign,list_user.get(0).getSign().toString().isEmpty()?"暂无签名":list_user.get(0).getSign());
            holder.setText(R.id.other_user_bt,is_gz?"已关注":"关注");
            holder.setOnClickListener(R.id.other_user_bt,position,this);
            holder.setOnClickListener(R.id.other_user_iv,position,this);
        }else if (holder.get_my_tag().equals("type")) {
            holder.setText(R.id.details_jh_tv_size,size);
            holder.setText(R.id.details_jh_tv_position,list_data.get(0).getPosition());
            holder.setText(R.id.details_jh_tv_type,type);
            holder.setText(R.id.details_jh_tv_new,list_data.get(0).getNeworold());
        }else if (holder.get_my_tag().equals("tv_remark")) {
            holder.setLayoutParams(R.id.other_tv_tv,params_tv);
            holder.setText(R.id.other_tv_tv,"商品描述 : "+list_data.get(0).getRemark());
        }else if (holder.get_my_tag().equals("details")) {
            ListView listView= (My_ListView) holder.getview(R.id.other_my_lv);
            // The parameter list adapter is created on the first bind only and then reused; later
            // binds only notify it, so edits to the parameter list appear on the next rebind.
            if (my_common_ada==null){
                listView.setAdapter(my_common_ada=new My_Common_Ada<Parameter_Two_Nature>(context,list_data.get(0).getList_baby_parameter(),R.layout.other_tv_two) {
                    @Override
                    public void convert(My_Common_Holder holder, Parameter_Two_Nature parameter_two_nature, int position) {
                        holder.setText(R.id.other_tv_two_type, parameter_two_nature.getType());
                        holder.setText(R.id.other_tv_two_value, parameter_two_nature.getValue());
                    }
                });
            }else{
                my_common_ada.notifyDataSetChanged();
            }
        }else if (holder.get_my_tag().equals("img")) {
            holder.setLayoutParams(R.id.image_view,params_iv);
            // Image rows are taken to start at position 7, so position 7 shows
            // getList_str().get(0), position 8 the second image, and so on.
            holder.setImageLoader(R.id.image_view,list_data.get(0).getList_str().get(position-7));
            holder.setOnClickListener(R.id.image_view,position-7,this);
        }else if (holder.get_my_tag().equals("line")) {

        }else if (holder.get_my_tag().equals("tv_tuijian")) {
            TextView tv= (TextView) holder.getview(R.id.other_tv_iv_top_tv);
            holder.setText(R.id.other_tv_iv_top_tv,"精品推荐");
            holder.setLayoutParams(R.id.other_tv_iv_top_tv,params_tv);
            holder.setVis(R.id.other_tv_iv_top_iv,false);
            // setTextSize(float) uses sp units, so the heading is 18sp.
            tv.setTextSize(18);
        }else if (holder.get_my_tag().equals("recomment")) {
            ImageView imageView = (ImageView) holder.getview(R.id.sy_vp_fm_0_iv);
            imageView.setLayoutParams(params_iv_recomment);
            holder.getview(R.id.sy_vp_fm_0_lin).setBackgroundColor(Color.parseColor("#f5f5f5"));
            // Recommendation rows come after the images and nine other rows: with 3 images,
            // position 12 maps to 12 - 3 - 9 = 0, the first recommendation.
            if (!list_zm_recomment.get(position - list_data.get(0).getList_str().size() - 9).getUrl().equals("")) {
                ImageLoader.getInstance().displayImage(list_zm_recomment.get(position - list_data.get(0).getList_str().size() - 9).getUrl(), imageView, My_Application.getInstance().getOptions_5());
            } else {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.logo, imageView, My_Application.getInstance().getOptions_7());
            }
            // The same computed index becomes the click tag, which onClick uses to pick the plid.
            holder.setOnClickListener(R.id.sy_vp_fm_0_iv, position - list_data.get(0).getList_str().size() - 9, this);
        }
    }
}
