/*
 * Fills a RecyclerView with a mixed list whose row kinds come from a list of type strings: an
 * image viewer with a share button, a divider, a fixed heading, goods rows and comment rows. The
 * constructor builds a boolean flag for each goods item and each comment from the id lists, and
 * onBindViewHolder reads those flags to draw each join button and like icon. Taps go to one
 * onClick, which reads the row index from the view tag and then opens another screen, shares, or
 * posts an add or remove request. Each request callback flips the matching flag, moves the praise
 * count by one and rebinds every row.
 */
package com.example.administrator.Ada_Sy.Ada_Sy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.example.administrator.Fm_JH.Baby_Evaluation_JH_Test_Test_Item_Activity;
import com.example.administrator.Fm_JH.Fragment_SY_JH;
import com.example.administrator.Holder_JH.My_Common_RecyclerView_Holder;
import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_JH.Baby_Evaluation_JH_Test_Test_Nature;
import com.example.administrator.Nature.Nature_Sy.SY_fx_Nature;
import com.example.administrator.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter is its own click listener, so every clickable view bound here routes into onClick,
 * which tells them apart by view id.
 */
public class Sy_Tpid_Ada extends RecyclerView.Adapter implements View.OnClickListener {


    //私有变量
    private Context context;//声明变量
    /**
     * Holds one entry per row. getItemCount returns its size and getItemViewType maps each string
     * to a view type, so its order must match the position arithmetic used for goods and comment
     * rows in onBindViewHolder.
     */
    private List<String> list_item_type;//定义一个个item的类型

    /**
     * getItemViewType maps the strings in list_item_type onto these codes, and onCreateViewHolder
     * turns each code back into a layout and a matching holder tag.
     */
    private final int TYPE_IMG = 1;//声明item的类型
    private final int TYPE_LINE = 2;//声明item的类型
    private final int TYPE_TEXTVIEW = 3;//声明item的类型
    private final int TYPE_GOODS_DATA = 4;//声明item的类型
    private final int TYPE_COMMENT_DATA = 5;//声明item的类型

    private String urljs;
    /**
     * Goods id sent as the "gid" extra when a comment row is opened.
     */
    private String gid;
    /**
     * Count of comments that already have a like flag. onBindViewHolder compares it with the
     * current comment count to add flags for comments appended to the shared list later.
     */
    private int size = 0;
    /**
     * Local image file shown in the image row; when it is null the image row is left unbound.
     */
    private File response;

    private List<SY_fx_Nature> list_goods_data;//商品的json数据
    private List<Baby_Evaluation_JH_Test_Test_Nature> list_comment_data;//评论的json数据

    /**
     * Each goods id is passed to set_list_is together with this list to build list_is_goods_data,
     * and each comment id together with list_gid_tpid to build list_is_comment_data.
     */
    private List<String> list_gid = new ArrayList<>();
    private List<String> list_gid_tpid = new ArrayList<>();

    /**
     * These flags are read and written by the same index as list_goods_data and list_comment_data:
     * in binding, in onClick and in every request callback.
     */
    private List<Boolean> list_is_goods_data = new ArrayList<>();
    private List<Boolean> list_is_comment_data = new ArrayList<>();

    /**
     * Layout for goods images: full width, with the height taken from getWin_w(). This single
     * instance is set on every goods image view.
     */
    private LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, My_Application.getInstance().getWin_w());

    //公共方法
    public Sy_Tpid_Ada(Context context, List<String> list_item_type,
                       List<SY_fx_Nature> list_goods_data, //商品的数据
                       List<Baby_Evaluation_JH_Test_Test_Nature> list_comment_data, //评论的数据
                       List<String> list_gid, String urljs, String gid, List<String> list_gid_tpid, File response) {

        // The lists are stored by reference, so comments the caller appends to list_comment_data
        // later are seen here, and onBindViewHolder adds their flags.
        this.context = context;
        this.list_item_type = list_item_type;

        this.list_goods_data = list_goods_data;
        this.list_comment_data = list_comment_data;
        this.list_gid = list_gid;
        this.urljs = urljs;
        this.gid = gid;
        this.list_gid_tpid = list_gid_tpid;
        this.response = response;

        //遍历数据表
        for (int i = 0; i < list_comment_data.size(); i++) {
            //设置是否点赞这条评论
            Method_java.getInstance().set_list_is(list_gid_tpid, list_is_comment_data, list_comment_data.get(i).getCid());
        }
        //遍历数据表
        for (int i = 0; i < list_goods_data.size(); i++) {
            //设置是否喜欢这件商品
            Method_java.getInstance().set_list_is(list_gid, list_is_goods_data, list_goods_data.get(i).getGid());
        }
        // Flags for goods are built only here, while comment flags are extended later from this
        // count.
        size = list_comment_data.size();
    }

    //公共方法
    @Override
    public int getItemViewType(int position) {
        //获取该位置的type
        String type = list_item_type.get(position);
        // Any other string falls back to the base class's default type, which none of the cases in
        // onCreateViewHolder match.
        switch (type) {
            case "img"://判断是否是图片
                return TYPE_IMG;//返回图片的类型
            case "line"://判断是否是横线
                return TYPE_LINE;//返回横线的类型
            case "textview"://判断是否是文字
                return TYPE_TEXTVIEW;//返回文字的类型
            case "goods_data"://判断是否是商品的数据
                return TYPE_GOODS_DATA;//返回商品的类型
            case "comment_data"://判断是否是评论的数据
                return TYPE_COMMENT_DATA;//返回评论的类型
        }
        return super.getItemViewType(position);
    }
    //公共方法
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //声明数据
        My_Common_RecyclerView_Holder my_common_recyclerview_holder = null;
        //判断item的类型
        switch (viewType) {
            case TYPE_IMG://图片类型的数据
                // Each holder is tagged with its kind string, and onBindViewHolder branches on
                // that tag rather than on the view type.
                my_common_recyclerview_holder = new My_Common_RecyclerView_Holder(View.inflate(context, R.layout.other_subsamplingscaleimageview, null));
                //设置数据类型
                my_common_recyclerview_holder.set_my_tag("img");
                break;
            case TYPE_LINE://横线类型的数据
                my_common_recyclerview_holder = new My_Common_RecyclerView_Holder(View.inflate(context, R.layout.other_line, null));
                //设置数据类型
                my_common_recyclerview_holder.set_my_tag("line");
                break;
            case TYPE_TEXTVIEW://是否是文字
                my_common_recyclerview_holder = new My_Common_RecyclerView_Holder(View.inflate(context, R.layout.textview, null));
                //设置数据类型
                my_common_recyclerview_holder.set_my_tag("textview");
                break;
            case TYPE_GOODS_DATA://商品的数据
                my_common_recyclerview_holder = new My_Common_RecyclerView_Holder(View.inflate(context, R.layout.activity_fx_item, null));
                //设置数据类型
                my_common_recyclerview_holder.set_my_tag("goods_data");
                break;
            case TYPE_COMMENT_DATA://评论的数据
                my_common_recyclerview_holder = new My_Common_RecyclerView_Holder(View.inflate(context, R.layout.other_comment_one, null));
                //设置数据类型
                my_common_recyclerview_holder.set_my_tag("comment_data");
                break;
            default://默认情况下
                break;
        }
        //返回我们自己编写的数据
        return my_common_recyclerview_holder;
    }
    //公共方法
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        //判断数据的类型
        if (holder instanceof My_Common_RecyclerView_Holder) {


            // Flags are added for comments beyond the recorded count before any comment index
            // below is used. For example, with 10 known comments and 15 now in the list, indices
            // 10 to 14 get flags and size becomes 15.
            if (size < list_comment_data.size()) {
                //遍历新增的评论数据
                for (int i = size; i < list_comment_data.size(); i++) {
                    //设置是否点赞这条评论
                    Method_java.getInstance().set_list_is(list_gid_tpid, list_is_comment_data, list_comment_data.get(i).getCid());
                }
                size = list_comment_data.size();
            }

            //获取自己的数据
            My_Common_RecyclerView_Holder my_common_recyclerview_holder = ((My_Common_RecyclerView_Holder) holder);
            //判断数据的类型
            if (my_common_recyclerview_holder.get_my_tag().equals("img")) {


                // With no file there is nothing to load, so the image row stays empty and gets no
                // share listener.
                if (response == null) {
                    //直接返回
                    return;
                }


                // The scale computation below casts context to Activity, so the adapter must be
                // built with an Activity context or the cast throws.
                SubsamplingScaleImageView other_subsamplingScaleImageView = ((SubsamplingScaleImageView) my_common_recyclerview_holder.getview(R.id.other_subsamplingscaleimageview));
                // A custom minimum scale type makes the 0.1 minimum below take effect, so the
                // image can be zoomed out to a tenth of its size.
                other_subsamplingScaleImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
                // The max scale is set from the raw fitted scale before a 0 is replaced with 1. A
                // 720 x 1280 image on a 1080 x 1920 screen fits at 1.5, giving max 3.5 and start
                // 1.5. An image 1080 or more pixels wide gives scale 0, so max 2 and start 1.
                other_subsamplingScaleImageView.setMinScale(0.1f);
                //获取比例
                float initImageScale = getInitImageScale(response.getAbsolutePath(), (Activity) context);
                //设置最大的伸缩比例
                other_subsamplingScaleImageView.setMaxScale(initImageScale + 2);
                //初始的比例
                initImageScale = initImageScale == 0 ? 1 : initImageScale;
                //设置图片的大小
                other_subsamplingScaleImageView.setImage(ImageSource.uri(Uri.fromFile(response)), new ImageViewState(initImageScale, new PointF(0, 0), 0));
                //设置点击事件
                my_common_recyclerview_holder.setOnClickListener(R.id.other_subsamplingscaleimageview_share, position, this);

                // The view starts at the computed scale, anchored at source point (0,0) with no
                // rotation. The share button's case in onClick does not read the stored position.
                return;
            }
            //判断是否是横线
            if (my_common_recyclerview_holder.get_my_tag().equals("line")) {
                //直接返回
                return;
            }
            //判断是否是文字
            if (my_common_recyclerview_holder.get_my_tag().equals("textview")) {
                //直接设置数据
                my_common_recyclerview_holder.setText(R.id.textview_tv, "全部评论");
                //直接返回
                Log.e("TAG", "4");
                return;
            }
            //判断是否是商品的数据
            if (my_common_recyclerview_holder.get_my_tag().equals("goods_data")) {
                Log.e("TAG", "5");

                //设置数据
                my_common_recyclerview_holder.getview(R.id.fx_lv_item_iv).setLayoutParams(params);
                // Goods rows are assumed to start at adapter position 1, so position - 1 is the
                // goods index; position 3 shows goods item 2.
                my_common_recyclerview_holder.setImageLoader(R.id.fx_lv_item_iv, list_goods_data.get(position - 1).getUrl());
                my_common_recyclerview_holder.setText(R.id.fx_lv_item_tv_name, list_goods_data.get(position - 1).getGname());
                my_common_recyclerview_holder.setText(R.id.fx_lv_item_tv_num, list_goods_data.get(position - 1).getPraise() + "人收藏");
                my_common_recyclerview_holder.setText(R.id.fx_lv_item_tv_pri, "" + list_goods_data.get(position - 1).getPrice());
                // The button's look follows the flag. When set, it shows the leave label with
                // my_button_3 and white text; when unset, the join label with my_button_4 and
                // black text.
                Button button = (Button) my_common_recyclerview_holder.getview(R.id.fx_lv_item_bt_jin_0);
                //判断商品是否被喜欢
                boolean is_Contains = list_is_goods_data.get(position - 1);
                //改变商品的数据
                if (is_Contains) {
                    button.setText("不想要参加");
                    button.setBackground(context.getResources().getDrawable(R.drawable.my_button_3));
                    button.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    button.setText("想要参加");
                    button.setBackground(context.getResources().getDrawable(R.drawable.my_button_4));
                    button.setTextColor(Color.parseColor("#000000"));
                }
                button.setOnClickListener(this);
                // The tag holds the goods index rather than the adapter position, because onClick
                // casts it back to int and uses it directly on list_goods_data and the flags.
                button.setTag(position - 1);
                //设置点击事件
                my_common_recyclerview_holder.setOnClickListener(R.id.fx_lv_item_bt_jin_1, position - 1, this);
                //设置点击事件
                my_common_recyclerview_holder.setOnClickListener(R.id.fx_lv_item_lin, position - 1, this);
                //直接返回
                return;
            }
            //判断是否是评论的数据
            if (my_common_recyclerview_holder.get_my_tag().equals("comment_data")) {
                //设置数据
                my_common_recyclerview_holder.setOnClickListener(R.id.other_comment_lin, position - 3 - list_goods_data.size(), this);
                // Comment rows are assumed to follow one leading row, the goods rows and two more
                // rows, so their index is position - 3 - goods count. With 4 goods, position 7
                // maps to comment 0.
                my_common_recyclerview_holder.setOnClickListener(R.id.other_comment_lin_user_praise, position - 3 - list_goods_data.size(), this);

                my_common_recyclerview_holder.setImageLoader_Round(R.id.other_comment_iv_user, list_comment_data.get(position - 3 - list_goods_data.size()).getUrl());
                my_common_recyclerview_holder.setText(R.id.other_comment_tv_user_name, list_comment_data.get(position - 3 - list_goods_data.size()).getUname());
                my_common_recyclerview_holder.setText(R.id.other_comment_tv_user_sign, list_comment_data.get(position - 3 - list_goods_data.size()).getSign());
                my_common_recyclerview_holder.setText(R.id.other_comment_tv_user_praise, list_comment_data.get(position - 3 - list_goods_data.size()).getPraise());
                my_common_recyclerview_holder.setText(R.id.other_comment_tv_comment, list_comment_data.get(position - 3 - list_goods_data.size()).getComment());
                // Every "T" in the publish time is replaced with two spaces, so a date-T-time
                // string shows the date and time separated by a gap.
                my_common_recyclerview_holder.setText(R.id.other_comment_tv_time, list_comment_data.get(position - 3 - list_goods_data.size()).getPubtime().replaceAll("T", "  "));
                my_common_recyclerview_holder.setText(R.id.other_comment_tv_reply, list_comment_data.get(position - 3 - list_goods_data.size()).getCount() + "回复");

                // The icon comes from the parallel like flag; the loop at the top of this method
                // adds flags for comments appended after construction.
                my_common_recyclerview_holder.setImageResource(R.id.other_comment_iv_user_praise, list_is_comment_data.get(position - 3 - list_goods_data.size()) ? R.drawable.like_true : R.drawable.like_false);

            }
        }
    }
    //公共方法
    @Override
    public int getItemCount() {
        // The row count comes only from list_item_type, so new goods or comments show up only if
        // matching type strings are added there too.
        return list_item_type.size();//返回数据的条数
    }


    //公共方法
    public float getInitImageScale(String path, Activity activity) {


        //屏幕的宽度
        WindowManager wm = activity.getWindowManager();
        // Returns a zoom that fits the image to the screen width, or 0 when the image cannot be
        // measured or is 1080 or more pixels wide. The image row treats 0 as 1. Screen size comes
        // from the activity's default display.
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();

        //定义比例
        float scale = 0;
        //准备跑
        try {
            Log.e("TAG", "0");
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decoding bounds only fills outWidth and outHeight without allocating pixels, so even
            // large files can be measured.
            options.inJustDecodeBounds = true;
            // 如果 inJustDecodeBounds 设为false (默认值)，当解析图片结束后，option.outHeight和option.outWidth 将置为图片的宽和高

            BitmapFactory.decodeFile(path, options);
            Log.e("TAG", "1");
            //获取参数
            int imageWidth = options.outWidth;
            // A failed decode leaves non-positive sizes. Those images, like ones 1080 or more
            // pixels wide, skip the block below and keep scale 0.
            int imageHeight = options.outHeight;

            //设置参数
            if (imageWidth > 0 && imageHeight > 0 && imageWidth < 1080) { //图片宽度小于1080
                // The tests run in sequence and later ones overwrite earlier ones. For a 900 x
                // 2400 image on a 1080 x 1920 screen, this test fails and sets 1, then the next
                // one matches and gives 1080 / 900 = 1.2.
                if (imageWidth > screenWidth && imageHeight <= screenHeight) {
                    scale = screenWidth * 1.0f / imageWidth;
                } else {
                    // This is the default for every case except wider-than-screen but not taller;
                    // the tests below can still replace it.
                    scale = 1;//相等，不需放大
                }
                if (imageWidth <= screenWidth && imageHeight > screenHeight) {
                    scale = screenWidth * 1.0f / imageWidth;
                }
                if (imageWidth < screenWidth && imageHeight < screenHeight) {//都小于
                    scale = 1f * screenWidth / imageWidth;
                }
                if (imageWidth > screenWidth && imageHeight > screenHeight) {//都大于
                    scale = 1f * screenWidth / imageWidth;
                }
            }
            Log.e("TAG", "3");
        } catch (OutOfMemoryError e) {
            Log.e("TAG", "2");
            // Measuring failures, including running out of memory, are swallowed and reported as
            // 0, which the image row turns into a start scale of 1.
            scale = 0;
        } catch (Exception e) {
            Log.e("TAG", "3");
            scale = 0;
        }
        //返回参数
        return scale;
    }
    //公共方法
    @Override
    public void onClick(View v) {


        // Each index used below is read from the clicked view's tag and cast to int, so every
        // listener set in onBindViewHolder must carry a data-list index.
        switch (v.getId()) {
            case R.id.fx_lv_item_bt_jin_0:
                //获取位置
                int position_0 = (int) v.getTag();
                //判断是否登录
                if (My_Application.getInstance().isLogin()) {
                    //判断商品
                    if (list_is_goods_data.get(position_0)) {
                        // The current flag picks the request: a joined item sends the remove
                        // request, otherwise the add request. The flag itself changes only when
                        // the server answers with flag 1.
                        get_okhttp_goods_del(position_0);
                    } else {
                        get_okhttp_goods_add(position_0);
                    }
                } else {
                    Method_java.getInstance().show_toast(context, "请先登录，在执行操作");
                }
                break;
            // The second button and the whole row both open the goods screen, with the item's gid
            // as the "data" extra.
            case R.id.fx_lv_item_bt_jin_1:
                //获取位置
                int position_1 = (int) v.getTag();
                //点击事件跳转
                context.startActivity(new Intent(context, Fragment_SY_JH.class).putExtra("data", list_goods_data.get(position_1).getGid()));
                break;
            case R.id.fx_lv_item_lin:
                //获取位置
                int position_2 = (int) v.getTag();
                //点击事件跳转
                context.startActivity(new Intent(context, Fragment_SY_JH.class).putExtra("data", list_goods_data.get(position_2).getGid()));
                break;
            // Opens the comment detail screen with the comment id, the constructor's gid, the like
            // flag as the text "true" or "false", the comment object itself and the type text
            // "tpid".
            case R.id.other_comment_lin://评论点击事件
                //获取位置
                int position_comment_1 = (int) v.getTag();
                //跳转界面
                context.startActivity(new Intent(context, Baby_Evaluation_JH_Test_Test_Item_Activity.class)
                        .putExtra("gcomment", list_comment_data.get(position_comment_1).getCid())
                        .putExtra("gid", gid)
                        .putExtra("praise", "" + String.valueOf(list_is_comment_data.get(position_comment_1)))
                        .putExtra("nature", list_comment_data.get(position_comment_1))
                        .putExtra("type", "tpid")
                );
                break;
            // Logged-out users only get a toast. For logged-in users, the first entry of
            // getList_user() is compared by name with the comment's author, and a user's own
            // comment cannot be liked.
            case R.id.other_comment_lin_user_praise://评论点赞事件
                //判断是否登录
                if (My_Application.getInstance().isLogin()) {
                    //获取位置
                    int position_zan = (int) v.getTag();
                    //判断是不是自己的评论
                    if (My_Application.getInstance().getList_user().get(0).getUname().equals(list_comment_data.get(position_zan).getUname())) {
                        Method_java.getInstance().show_toast(context, "这是您自己的评论，无法进行点赞");
                        //直接返回
                        return;
                    }
                    //判断是否点赞
                    if (list_is_comment_data.get(position_zan)) {
                        //去掉点赞
                        get_okhttp_praise_del(position_zan);
                    }
                    // The flag changes only inside the request callbacks, so this second check
                    // still sees the value read just above, and a tap sends just the request
                    // matching the current state.
                    if (!list_is_comment_data.get(position_zan)) {
                        //添加点赞
                        get_okhttp_praise_add(position_zan);
                    }
                } else {
                    Method_java.getInstance().show_toast(context, "请先登录，在执行操作");
                }
                break;
            // Shares with a fixed title and text and an empty last argument. On success it shows a
            // toast and calls erver_data_share; errors and cancels do nothing.
            case R.id.other_subsamplingscaleimageview_share://分享按钮
                Method_java.getInstance().shareToDifferentPlatform(context, new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        Method_java.getInstance().show_toast(context, "分享成功");
                        Method_java.getInstance().erver_data_share(context);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                    }
                }, "快来帮帮我", "碗糕，分享就有机会得奖品", "");
                break;
        }
    }

    //给商品点赞
    private void get_okhttp_goods_add(final int position) {
        //开启进度条
        ProgressDialog progressDialog = Method_java.getInstance().show_progress(context);
        //发送请求
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "IncensesAdd")
                .addParams("gid", list_goods_data.get(position).getGid())
                .addParams("uid", "" + My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new StringCallback() {
                    // A network failure only closes the dialog; the flag and the count stay
                    // unchanged.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        //关闭进度条
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // On success the flag becomes true and the praise string goes up by one,
                        // for example "12" to "13". Then every row is rebound so the button and
                        // the count redraw.
                        try {
                            //将数据放到jsonobject中
                            JSONObject jsonObject = new JSONObject(response);
                            // A "flag" of "1" means success. A missing flag or a body that is not
                            // JSON ends in the catch below, which only closes the dialog.
                            String flag = jsonObject.getString("flag");
                            //判断是否添加成功
                            if (flag.equals("1")) {
                                //设置true
                                list_is_goods_data.set(position, true);
                                //修改下面的数据
                                int praise = Integer.parseInt(list_goods_data.get(position).getPraise()) + 1;
                                //设置数据
                                list_goods_data.get(position).setPraise(praise + "");
                                //设置将数据通知到控件
                                notifyDataSetChanged();
                                //成功提示
                                Method_java.getInstance().show_toast(context, "点赞成功");
                            } else {
                                //失败提示
                                Method_java.getInstance().show_toast(context, "点赞失败");
                            }
                            //关闭进度条
                            progressDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            //关闭进度条
                            progressDialog.dismiss();
                        }
                    }
                });
    }
    //取消商品的点赞
    private void get_okhttp_goods_del(final int position) {
        //开启进度条
        ProgressDialog progressDialog = Method_java.getInstance().show_progress(context);
        //传入数据
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "IncensesDel")
                .addParams("gid", list_goods_data.get(position).getGid())
                .addParams("uid", "" + My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new StringCallback() {
                    // Mirrors the add request against the remove endpoint; a network failure just
                    // closes the dialog.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        //关闭进度条
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // On flag "1" the join flag becomes false and the praise count drops by
                        // one, for example "13" to "12", before all rows are rebound.
                        try {
                            //将数据放到jsonobject中
                            JSONObject jsonObject = new JSONObject(response);
                            String flag = jsonObject.getString("flag");
                            //判断是否取消成功
                            if (flag.equals("1")) {
                                //设置false
                                list_is_goods_data.set(position, false);
                                //修改下面的数据
                                int praise = Integer.parseInt(list_goods_data.get(position).getPraise()) - 1;
                                //设置数据
                                list_goods_data.get(position).setPraise(praise + "");
                                //设置将数据通知到控件
                                notifyDataSetChanged();
                                //成功提示
                                Method_java.getInstance().show_toast(context, "取消点赞成功");
                            } else {
                                //失败提示
                                Method_java.getInstance().show_toast(context, "取消点赞失败");
                            }
                            //关闭进度条
                            progressDialog.dismiss();
                        } catch (JSONException e) {
                            // Bad JSON leaves the flag and the count as they were; the dialog is
                            // still closed.
                            e.printStackTrace();
                            //关闭进度条
                            progressDialog.dismiss();
                        }
                    }
                });
    }


    //给评论点赞
    private void get_okhttp_praise_add(final int position) {
        //开启进度条
        ProgressDialog progressDialog = Method_java.getInstance().show_progress(context);
        //发送请求
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "typecommentspraiseAdd")
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid())
                .addParams("tcid", list_comment_data.get(position).getCid())
                .build()
                .execute(new StringCallback() {
                    // Posts the user id and the comment id as "tcid". On a network failure it
                    // shows a toast and closes the dialog without touching the like flag.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        //toast提示
                        Method_java.getInstance().show_toast(context, "");
                        //关闭进度条
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // On flag "1" the comment's like flag becomes true and its praise count
                        // goes up by one, so the icon and the number change on the next bind.
                        try {
                            //将数据放到jsonobject中
                            JSONObject jsonObject = new JSONObject(response);
                            String flag = jsonObject.getString("flag");
                            //判断是否添加成功
                            if (flag.equals("1")) {//从网络获取数据成功
                                //成功提示
                                Method_java.getInstance().show_toast(context, "点赞成功");
                                //修改是否被点赞
                                list_is_comment_data.set(position, true);
                                //修改下面的数据
                                int praise = Integer.parseInt(list_comment_data.get(position).getPraise()) + 1;
                                //设置数据
                                list_comment_data.get(position).setPraise(praise + "");
                                //设置将数据通知到控件
                                notifyDataSetChanged();
                            } else {//从网络失败数据
                                //失败提示
                                Method_java.getInstance().show_toast(context, "点赞失败");
                            }
                            //关闭进度条
                            progressDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            //关闭进度条
                            progressDialog.dismiss();
                        }
                    }
                });
    }
    //取消评论的点赞
    private void get_okhttp_praise_del(final int position) {
        //开启进度条
        ProgressDialog progressDialog = Method_java.getInstance().show_progress(context);
        //发送请求
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "typecommentspraisedel")
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid())
                .addParams("tcid", list_comment_data.get(position).getCid())
                .build()
                .execute(new StringCallback() {
                    // Same request shape as the like request, against the remove endpoint. A
                    // failure leaves the comment still marked as liked.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        //toast提示
                        Method_java.getInstance().show_toast(context, "");
                        //关闭进度条
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // On flag "1" the like flag becomes false and the praise count drops by
                        // one; any other flag only shows the failure toast.
                        try {
                            //将数据放到jsonobject中
                            JSONObject jsonObject = new JSONObject(response);
                            String flag = jsonObject.getString("flag");
                            //判断是否取消成功
                            if (flag.equals("1")) {//从网络获取数据成功
                                //成功提示
                                Method_java.getInstance().show_toast(context, "取消点赞成功");
                                //修改是否被点赞
                                list_is_comment_data.set(position, false);
                                //修改下面的数据
                                int praise = Integer.parseInt(list_comment_data.get(position).getPraise()) - 1;
                                //设置数据
                                list_comment_data.get(position).setPraise(praise + "");
                                //设置将数据通知到控件
                                notifyDataSetChanged();
                            } else {//从网络失败数据
                                //失败提示
                                Method_java.getInstance().show_toast(context, "取消点赞失败");
                            }
                            //关闭进度条
                            progressDialog.dismiss();
                        } catch (JSONException e) {
                            // Whatever path is taken, the progress dialog opened at the start is
                            // closed.
                            e.printStackTrace();
                            //关闭进度条
                            progressDialog.dismiss();
                        }
                    }
                });
    }


}
