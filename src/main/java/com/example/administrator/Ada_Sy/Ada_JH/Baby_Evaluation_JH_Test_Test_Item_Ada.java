/*
 * Adapter for a comment-detail list: one main comment row, a label row reading "全部评论", divider
 * rows, and one row per reply from list_data. Each row's kind comes from a string in
 * list_item_type, which is mapped to a view-type int; that int picks the layout and a string tag,
 * and binding switches on the tag. Every clickable view reports back to this adapter's onClick
 * with an Integer position tag. onClick then opens a user's home screen, hands reply text to the
 * registered Comment_Interface, or sends an OkHttp POST. The POST adds or removes a follow or a
 * praise, and its success branch updates the shared flag lists and praise counts and calls
 * notifyDataSetChanged. The type string passed to the constructor selects which praise endpoints
 * and parameter keys those requests use.
 */
package com.example.administrator.Ada_Sy.Ada_JH;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.Fm_my.My_Home_Test_Activity;
import com.example.administrator.Holder_JH.My_Common_RecyclerView_Holder;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.Comment_Interface;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.My_Method.My_ClickableSpan_Create;
import com.example.administrator.Nature.My_ClickableSpan_Create_Nature;
import com.example.administrator.Nature.Nature_JH.Baby_Evaluation_JH_Test_Test_Nature;
import com.example.administrator.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One listener instance serves every clickable view in every row; onClick tells them apart by view
 * id and reads the row index from the view tag.
 */
public class Baby_Evaluation_JH_Test_Test_Item_Ada extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * One string per adapter row, each "main", "textview", "data" or "line"; its size, not the
     * size of list_data, is the item count.
     */
    private List<String> list_item_type;//传来的item类型集合
    private Context context;
    /**
     * Reply rows map adapter position p to index p - 3 here, so the first three rows must be
     * non-reply rows; for example position 3 shows element 0 and position 5 shows element 2.
     */
    private List<Baby_Evaluation_JH_Test_Test_Nature> list_data;//传来数据集合
    /**
     * Kept the same length as list_data: the constructor adds an empty placeholder per reply,
     * binding replaces it, and the reply click reads getSubstring and getStart_str from it.
     */
    private List<My_ClickableSpan_Create_Nature> list_comment = new ArrayList<>();//点击对象集合
    /**
     * Ids handed to set_list_is together with each reply id to decide that reply's initial praise
     * flag.
     */
    private List<String> list_gid;//判断点赞的gid数据
    /**
     * Praise flag per reply, indexed like list_data; binding picks like_true or like_false from it
     * and the reply praise click toggles on it.
     */
    private List<Boolean> list_is = new ArrayList<>();//判断点赞--false  true
    /**
     * Only index 0 is read or written: the praise state of the main comment. The constructor
     * stores the caller's list reference, so changes made here are seen through the caller's list
     * too.
     */
    private List<Boolean> list_is_one = new ArrayList<>();//判断点赞--false  true
    /**
     * User ids compared against the main comment author's uid to set the initial follow state.
     */
    private List<String> list_gz;//判断关注的uid数据
    /**
     * Holds a single entry at index 0, the follow state for the main comment's author, added as
     * false in the constructor before any check.
     */
    private List<Boolean> list_is_gz = new ArrayList<>();//判断关注--false  true
    /**
     * The main comment; its praise count is rewritten in place when a main praise request
     * succeeds.
     */
    private Baby_Evaluation_JH_Test_Test_Nature baby_evaluation_jh_test_test_nature;//传来的数据类
    /**
     * Held per instance, so each adapter keeps its own callback, and it goes away with its
     * adapter.
     */
    private Comment_Interface comment_interface;
    private My_ClickableSpan_Create my_clickableSpan_create;
    private ProgressDialog progressDialog;

    /**
     * Number of list_data entries that already have matching list_comment and list_is entries;
     * binding compares it with list_data.size() to catch replies appended later.
     */
    private int size;
    /**
     * getItemViewType returns these four values and onCreateViewHolder switches on them; they are
     * not the same numbers as the intermediate serch codes.
     */
    private final int TYPE_MAIN = 1;
    private final int TYPE_TEXTVIEW = 2;
    private final int TYPE_DATA = 3;
    private final int TYPE_IINE = 4;
    /**
     * These six strings are filled only by the type switch in the constructor; a type matching no
     * case leaves all of them empty.
     */
    private String key_praise_one = "";
    private String url_praise_one_add = "";
    private String url_praise_one_del="";
    private String key_praise_two = "";
    private String url_praise_two_add="";
    private String url_praise_two_del="";
    /**
     * Sent as the "gid" parameter with both main-comment praise requests.
     */
    private String gid;

    /**
     * list_data, list_gz and the main comment must be non-null here because they are used at once,
     * and type must be non-null because a switch on a null String throws NullPointerException.
     */
    public Baby_Evaluation_JH_Test_Test_Item_Ada(List<String> list_item_type, Context context,
                                                 List<Baby_Evaluation_JH_Test_Test_Nature> list_data,
                                                 Baby_Evaluation_JH_Test_Test_Nature baby_evaluation_jh_test_test_nature,
                                                 List<String> list_gid, List<Boolean> list_is_one, List<String> list_gz, String gid, String type) {
        this.list_item_type = list_item_type;
        this.context = context;
        this.list_data = list_data;
        this.baby_evaluation_jh_test_test_nature = baby_evaluation_jh_test_test_nature;
        this.list_gid = list_gid;//传入的gid集合
        this.list_gz = list_gz;
        this.list_is_one=list_is_one;
        this.gid=gid;
        // The dialog is created and dismissed straight away, so it starts hidden; the request
        // callbacks below only dismiss it.
        progressDialog = Method_java.getInstance().show_progress(context);//弹出对话框
        progressDialog.dismiss();


        // Builds the per-reply parallel entries in list_data order, so list_comment and list_is
        // line up index for index with list_data.
        for (int i = 0; i < list_data.size(); i++) {
            //判断是什么对象评论--来决定，添加list_is的status值
            list_comment.add(new My_ClickableSpan_Create_Nature("", ""));
            //判断--属于点赞或者不点赞
            Method_java.getInstance().set_list_is(list_gid, list_is, list_data.get(i).getId());
        }
        // Recorded so onBindViewHolder can tell how many replies were added to list_data after
        // construction.
        size = list_data.size();
        //list_is_gz中0是评论人的关注
        list_is_gz.add(false);
        // Any matching uid marks the author as followed; duplicates in list_gz just set index 0 to
        // true again, and an empty list leaves it false.
        for (int i = 0; i < list_gz.size(); i++) {
            if (list_gz.get(i).equals(baby_evaluation_jh_test_test_nature.getUid())) {
                list_is_gz.set(0, true);
            }
        }

        // Chooses the endpoint suffixes and parameter keys for praise requests. For "jh", a main
        // praise POSTs to goodscommentspraiseAdd with key "cid" and a reply praise to
        // goodsreplypraiseadd with key "grid"; "tpid" and "zm" choose the type and plan variants.
        switch (type) {
            case "jh":
                key_praise_one = "cid";
                url_praise_one_add="goodscommentspraiseAdd";
                url_praise_one_del="goodscommentspraisedel";
                key_praise_two = "grid";
                url_praise_two_add="goodsreplypraiseadd";
                url_praise_two_del="goodsreplypraisedel";
                break;
            case "tpid":
                key_praise_one = "tcid";
                url_praise_one_add="typecommentspraiseAdd";
                url_praise_one_del="typecommentspraisedel";
                key_praise_two = "trid";
                url_praise_two_add="typereplypraiseadd";
                url_praise_two_del="typereplypraisedel";
                break;
            case "zm":
                key_praise_one = "pcid";
                url_praise_one_add="plancommentspraiseAdd ";
                url_praise_one_del="plancommentspraisedel ";
                key_praise_two = "prid";
                url_praise_two_add="planreplypraiseAdd";
                url_praise_two_del="planreplypraisedel";
                break;
        }

    }

    /**
     * list_item_type must contain one "data" entry per reply in list_data, since binding reads
     * list_data only for rows tagged "data".
     */
    @Override
    public int getItemCount() {
        return list_item_type.size();
    }

    /**
     * Maps in two steps: row string to a serch code, then serch code to a view type. For example
     * "line" gives serch 3, which returns TYPE_IINE (4). An unknown string leaves serch at -1, and
     * the default branch returns 3, equal to TYPE_DATA, so such a row is treated as a reply row.
     */
    @Override
    public int getItemViewType(int position) {//0 main  ;1 来自全部评论  ;2 data_其他的评论评论


        int serch = -1;//判断查询类型
        String item_type = list_item_type.get(position);
        switch (item_type) {//---判断区分是来自全部评论还是其他的评论
            case "main":
                serch = 0;
                break;
            case "textview":
                serch = 1;
                break;
            case "data":
                serch = 2;
                break;
            case "line":
                serch = 3;
                break;
        }

        switch (serch) {
            case 0:
                return TYPE_MAIN;
            case 1:
                return TYPE_TEXTVIEW;
            case 2:
                return TYPE_DATA;
            case 3:
                return TYPE_IINE;
            default:
                return 3;
        }
    }

    /**
     * Dispatches on the holder's string tag set in onCreateViewHolder rather than on the view
     * type, and ignores holders of any other class.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof My_Common_RecyclerView_Holder) {

            // Catches up when list_data has grown since the last bind. For example, with size 5
            // and list_data now 8, entries for indexes 5, 6 and 7 are added and size becomes 8.
            // Without this, list_is.get and list_comment.set below would go out of range for the
            // new replies.
            if (size < list_data.size()) {
                for (int i = size; i < list_data.size(); i++) {
                    //判断是什么对象评论--来决定，添加list_is的status值
                    list_comment.add(new My_ClickableSpan_Create_Nature("", ""));
                    //判断--属于点赞或者不点赞
                    Method_java.getInstance().set_list_is(list_gid, list_is, list_data.get(i).getId());
                }
                size = list_data.size();
            }
            My_Common_RecyclerView_Holder my_common_recyclerView_holder = (My_Common_RecyclerView_Holder) holder;
            if (my_common_recyclerView_holder.get_my_tag().equals("main")) {
                // The position given here is what onClick later reads back through v.getTag(); for
                // the main row it is only read, not used as a list index.
                my_common_recyclerView_holder.setOnClickListener(R.id.other_comment_item_main_iv, position, this);
                my_common_recyclerView_holder.setImageLoader_Round(R.id.other_comment_item_main_iv, baby_evaluation_jh_test_test_nature.getUrl());
                my_common_recyclerView_holder.setText(R.id.other_comment_item_main_tv_user_name, baby_evaluation_jh_test_test_nature.getUname());
                my_common_recyclerView_holder.setText(R.id.other_comment_item_main_tv_gz, list_is_gz.get(0) ? "已关注" : "关注");
                my_common_recyclerView_holder.setText(R.id.other_comment_item_main_tv_msg, baby_evaluation_jh_test_test_nature.getComment());
                // Each "T" in the publish time is replaced by two spaces, so a date-time string
                // shows its date and time parts apart.
                my_common_recyclerView_holder.setText(R.id.other_comment_item_main_tv_time, baby_evaluation_jh_test_test_nature.getPubtime().replaceAll("T", "  "));

                my_common_recyclerView_holder.setText(R.id.details_item_top_tv_praise, baby_evaluation_jh_test_test_nature.getPraise());
                // The icon reflects list_is_one index 0, which the main praise callbacks flip
                // before notifyDataSetChanged rebinds this row.
                my_common_recyclerView_holder.setImageResource(R.id.details_item_top_iv_praise, list_is_one.get(0) ? R.drawable.like_true : R.drawable.like_false);
                my_common_recyclerView_holder.setOnClickListener(R.id.details_item_top_lin_praise, position, this);
                my_common_recyclerView_holder.setOnClickListener(R.id.other_comment_item_main_tv_gz,position,this);
            } else if (my_common_recyclerView_holder.get_my_tag().equals("textview")) {
                my_common_recyclerView_holder.setText(R.id.textview_tv, "全部评论");
            } else if (my_common_recyclerView_holder.get_my_tag().equals("data")) {
                // Converts the adapter position to the list_data index; position 4 becomes index
                // 1.
                int position_two = position - 3;
                // Listeners in reply rows carry position_two, so in onClick the tag indexes
                // list_data, list_is and list_comment directly.
                my_common_recyclerView_holder.setOnClickListener(R.id.other_comment_lin, position_two, this);
                my_common_recyclerView_holder.setOnClickListener(R.id.other_comment_lin_user_praise, position_two, this);
                my_common_recyclerView_holder.setOnClickListener(R.id.other_comment_iv_user, position_two, this);
                my_common_recyclerView_holder.setImageLoader_Round(R.id.other_comment_iv_user, list_data.get(position_two).getUrl());
                my_common_recyclerView_holder.setText(R.id.other_comment_tv_user_name, list_data.get(position_two).getUname());
                my_common_recyclerView_holder.setText(R.id.other_comment_tv_user_sign, list_data.get(position_two).getSign());
                my_common_recyclerView_holder.setText(R.id.other_comment_tv_user_praise, list_data.get(position_two).getPraise());
                my_common_recyclerView_holder.setText(R.id.other_comment_tv_time, list_data.get(position_two).getPubtime().replaceAll("T", "  "));
                my_common_recyclerView_holder.setText(R.id.other_comment_tv_reply, "回复");
                my_common_recyclerView_holder.setImageResource(R.id.other_comment_iv_user_praise, list_is.get(position_two) ? R.drawable.like_true : R.drawable.like_false);

                // This TextView is passed to the span creator below, which receives the reply's
                // comment text and user name along with it.
                TextView textView = (TextView) my_common_recyclerView_holder.getview(R.id.other_comment_tv_comment);
                //点击回复
                my_clickableSpan_create = new My_ClickableSpan_Create() {
                    // Uses position - 3, the same index as position_two, to open the home screen
                    // with that reply's comment_id.
                    @Override
                    public void onClick(View widget) {
                        //点击被回复人，跳转其主页
                        context.startActivity(new Intent(context, My_Home_Test_Activity.class)
                                .putExtra("data", list_data.get(position - 3).getComment_id()));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.BLUE);
                    }
                };
                // Replaces the placeholder for this reply, so the reply click later forwards the
                // substring and start text that this call returned.
                list_comment.set(position_two, my_clickableSpan_create.set_my_clickablespan_create(list_data.get(position_two).getComment(), textView, list_data.get(position_two).getUname()));

            } else if (my_common_recyclerView_holder.get_my_tag().equals("line")) {

            }
        }
    }

    /**
     * The tag is cast before the switch, so every view routed here must carry an Integer tag; a
     * missing tag would throw NullPointerException on unboxing.
     */
    @Override
    public void onClick(View v) {

        int tag = (Integer) v.getTag();
        switch (v.getId()) {
            // Reply avatar: opens the home screen with that reply's uid.
            case R.id.other_comment_iv_user://点击响应用户头像
                context.startActivity(new Intent(context, My_Home_Test_Activity.class)
                        .putExtra("data", list_data.get(tag).getUid()));
                break;

            // Main comment praise: needs a logged-in user, refuses when the user's uid equals the
            // author's, and otherwise removes or adds the praise according to list_is_one index 0.
            case R.id.details_item_top_lin_praise:
                if (My_Application.getInstance().isLogin()) {
                    //判断不能自己给自己点赞
                    if (My_Application.getInstance().getList_user().get(0).getUid().equals(baby_evaluation_jh_test_test_nature.getUid())) {
                        Method_java.getInstance().show_toast(context, "这是您自己的评论，无法进行点赞");
                    } else {
                        if (list_is_one.get(0)) {//删除点赞
                            get_okhttp_praise_del_one();
                        } else if (!list_is_one.get(0)) {//添加点赞
                            get_okhttp_praise_add_one();
                        }
                    }
                } else {
                    Method_java.getInstance().show_toast(context, "请先登录，在执行操作");
                }
                break;
            // Main avatar: opens the home screen with the main comment author's uid.
            case R.id.other_comment_item_main_iv:
                context.startActivity(new Intent(context, My_Home_Test_Activity.class)
                        .putExtra("data", baby_evaluation_jh_test_test_nature.getUid()));
                break;

            // Follow button: after the same login and own-account checks, it removes the follow
            // when index 0 of list_is_gz is true and adds one otherwise.
            case R.id.other_comment_item_main_tv_gz:
                if (My_Application.getInstance().isLogin()) {
                    if (baby_evaluation_jh_test_test_nature.getUid().equals(My_Application.getInstance().getList_user().get(0).getUid())) {
                        Method_java.getInstance().show_toast(context, "这是您自己的账号");
                    } else {
                        if (list_is_gz.get(0)) {
                            get_okhttp_gz_del();//关注删除
                        } else if (!list_is_gz.get(0)) {//没有关注--添加关注
                            get_okhttp_gz();//关注添加
                        }
                    }
                } else {
                    Method_java.getInstance().show_toast(context, "请先登录，在执行操作");
                }
                break;
            // The login check comes first so getList_user().get(0) is read only for a logged-in
            // user; the callback fires only if setComment_interface has been called.
            case R.id.other_comment_lin:
                //判断不可以给自己回复
                if (!My_Application.getInstance().isLogin()) {
                    Method_java.getInstance().show_toast(context, "请先登录，在执行操作");
                } else if (list_data.get(tag).getUid().equals(My_Application.getInstance().getList_user().get(0).getUid())) {
                    Method_java.getInstance().show_toast(context, "这是您自身的评论，无法进行回复");
                } else {
                    if (comment_interface != null) {
                        comment_interface.comment_interface(tag, list_comment.get(tag).getSubstring(), list_comment.get(tag).getStart_str());
                    }
                }
                break;

            // Reply praise: the own-comment check here compares user names, while the main praise
            // check compares uids.
            case R.id.other_comment_lin_user_praise://其他评论用户点赞
                if (My_Application.getInstance().isLogin()) {
                    //判断不能自己给自己点赞
                    if (My_Application.getInstance().getList_user().get(0).getUname().equals(list_data.get(tag).getUname())) {
                        Method_java.getInstance().show_toast(context, "这是您自己的评论，无法进行点赞");
                    } else {
                        if (list_is.get(tag)) {//删除点赞
                            get_okhttp_praise_del(tag);
                        } else if (!list_is.get(tag)) {//添加点赞
                            get_okhttp_praise_add(tag);
                        }
                    }
                } else {
                    Method_java.getInstance().show_toast(context, "请先登录，在执行操作");
                }
                break;
        }
    }

    /**
     * getItemViewType only yields 1 to 4, so the default branch is not reached from this adapter.
     * Each layout is inflated with a null parent.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        My_Common_RecyclerView_Holder my_common_recyclerView_holder;
        switch (viewType) {
            case TYPE_MAIN:
                my_common_recyclerView_holder = new My_Common_RecyclerView_Holder(View.inflate(context, R.layout.other_comment_item_main, null));
                my_common_recyclerView_holder.set_my_tag("main");
                break;
            case TYPE_TEXTVIEW:
                my_common_recyclerView_holder = new My_Common_RecyclerView_Holder(View.inflate(context, R.layout.textview, null));
                my_common_recyclerView_holder.set_my_tag("textview");
                break;
            case TYPE_DATA:
                my_common_recyclerView_holder = new My_Common_RecyclerView_Holder(View.inflate(context, R.layout.other_comment_one, null));
                my_common_recyclerView_holder.set_my_tag("data");
                break;
            case TYPE_IINE:
                my_common_recyclerView_holder = new My_Common_RecyclerView_Holder(View.inflate(context, R.layout.other_line, null));
                my_common_recyclerView_holder.set_my_tag("line");
                break;
            default:
                return null;
        }
        return my_common_recyclerView_holder;
    }

    //关注--添加关注(该关注是针对评论人本身)
    private void get_okhttp_gz() {
        // Follows the main comment's author: POSTs the current uid and the author's uid as uidF. A
        // "flag" of "1" sets the follow state, raises the stored follow count and refreshes the
        // list; any other flag shows a failure toast. A response without "flag" makes getString
        // throw JSONException, which the catch handles.
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "FollowFAdd")
                .addParams("uid", "" + My_Application.getInstance().getList_user().get(0).getUid())
                .addParams("uidF", baby_evaluation_jh_test_test_nature.getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Method_java.getInstance().show_toast(context, "");
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.getString("flag").equals("1")) {
                                Method_java.getInstance().show_toast(context, "关注成功");
                                Method_java.getInstance().user_Attentionnum_add_or_del("+");//关注数量增加
                                list_is_gz.set(0, true);//关注
                                notifyDataSetChanged();
                            } else {
                                Method_java.getInstance().show_toast(context, "关注失败");
                            }
                            progressDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    //关注--删除关注(该关注是针对评论人本身)
    private void get_okhttp_gz_del() {
        // Mirror of the follow request against FollowFDel; on flag "1" it lowers the stored follow
        // count and clears the follow state at index 0.
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "FollowFDel")
                .addParams("uid", "" + My_Application.getInstance().getList_user().get(0).getUid())
                .addParams("uidF", baby_evaluation_jh_test_test_nature.getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Method_java.getInstance().show_toast(context, "");
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.getString("flag").equals("1")) {
                                Method_java.getInstance().show_toast(context, "取消关注成功");
                                Method_java.getInstance().user_Attentionnum_add_or_del("-");//关注数量减少
                                list_is_gz.set(0, false);//取消关注
                                notifyDataSetChanged();
                            } else {
                                Method_java.getInstance().show_toast(context, "取消关注失败");
                            }
                            progressDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    //点赞
    private void get_okhttp_praise_add_one() {
        // Praises the main comment, posting the current uid, the gid and the main comment's cid
        // under key_praise_one; with type "jh" that key is "cid".
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + url_praise_one_add)
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid())
                .addParams("gid", gid)
                .addParams(key_praise_one, baby_evaluation_jh_test_test_nature.getCid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Method_java.getInstance().show_toast(context, "");
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.getString("flag").equals("1")) {
                                Method_java.getInstance().show_toast(context, "点赞成功");
                                list_is_one.set(0, true);
                                // The count is stored as a string and converted for the increment;
                                // "12" becomes "13".
                                int pra = Integer.parseInt(baby_evaluation_jh_test_test_nature.getPraise());
                                pra++;
                                baby_evaluation_jh_test_test_nature.setPraise("" + pra);
                                notifyDataSetChanged();
                            } else {
                                Method_java.getInstance().show_toast(context, "点赞失败");
                            }
                            progressDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    //取消赞
    private void get_okhttp_praise_del_one() {
        // Mirror of the main praise request using url_praise_one_del; on success the flag at index
        // 0 is cleared and "13" becomes "12".
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + url_praise_one_del)
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid())
                .addParams("gid", gid)
                .addParams(key_praise_one, baby_evaluation_jh_test_test_nature.getCid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Method_java.getInstance().show_toast(context, "");
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.getString("flag").equals("1")) {
                                Method_java.getInstance().show_toast(context, "取消点赞成功");
                                list_is_one.set(0, false);
                                int pra = Integer.parseInt(baby_evaluation_jh_test_test_nature.getPraise());
                                pra--;
                                baby_evaluation_jh_test_test_nature.setPraise("" + pra);
                                notifyDataSetChanged();
                            } else {
                                Method_java.getInstance().show_toast(context, "取消点赞失败");
                            }
                            progressDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    //点赞-评论///第二次的评论-----都归在这一类中了
    private void get_okhttp_praise_add(final int position) {
        // position is a list_data index (the click tag), and the reply's id is sent under
        // key_praise_two, for example "grid" with type "jh".
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + url_praise_two_add)
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid())
                .addParams(key_praise_two, list_data.get(position).getId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Method_java.getInstance().show_toast(context, "");
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.getString("flag").equals("1")) {
                                Method_java.getInstance().show_toast(context, "点赞成功");
                                // Updates the same index that binding reads, so after
                                // notifyDataSetChanged the reply row shows like_true and the
                                // raised count.
                                list_is.set(position, true);
                                int pra = Integer.parseInt(list_data.get(position).getPraise());
                                pra++;
                                list_data.get(position).setPraise("" + pra);
                                notifyDataSetChanged();
                            } else {
                                Method_java.getInstance().show_toast(context, "点赞失败");
                            }
                            progressDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    //取消点赞///第二次的评论-----都归在这一类中了
    private void get_okhttp_praise_del(final int position) {
        // Mirror of the reply praise request using url_praise_two_del; on success the reply's flag
        // is cleared and its count lowered by one.
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + url_praise_two_del)
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid())
                .addParams(key_praise_two, list_data.get(position).getId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Method_java.getInstance().show_toast(context, "");
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.getString("flag").equals("1")) {
                                Method_java.getInstance().show_toast(context, "取消点赞成功");
                                list_is.set(position, false);
                                int pra = Integer.parseInt(list_data.get(position).getPraise());
                                pra--;
                                list_data.get(position).setPraise("" + pra);
                                notifyDataSetChanged();
                            } else {
                                Method_java.getInstance().show_toast(context, "取消点赞失败");
                            }
                            progressDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    //设置评论回复的回调
    public void setComment_interface(Comment_Interface comment_interface) {
        // Sets the callback for this adapter instance only.
        this.comment_interface = comment_interface;
    }


}
