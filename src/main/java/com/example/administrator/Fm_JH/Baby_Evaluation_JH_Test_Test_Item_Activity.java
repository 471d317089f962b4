/*
 * Shows one comment thread with its replies, lets a logged-in user post a reply, and pages in more
 * replies when the list is scrolled to its end. get_data reads the "type" extra and picks three
 * endpoint names and the id key that every request uses; onCreate then sets up the views and calls
 * start_interface. For a logged-in user, loading is a chain: the url_praise query fills list_gid,
 * then queryUidFollow fills list_gz, then the reply query adds to list_data and list_item_type. A
 * guest goes straight to the reply query. The single adapter holds all these lists by reference,
 * so they are only changed in place and then notified, never replaced.
 */
package com.example.administrator.Fm_JH;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_JH.Baby_Evaluation_JH_Test_Test_Item_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.Comment_Interface;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_JH.Baby_Evaluation_JH_Test_Test_Nature;
import com.example.administrator.Nature.User_Nature;
import com.example.administrator.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Baby_Evaluation_JH_Test_Test_Item_Activity extends BaseActivity implements View.OnClickListener , View.OnKeyListener {

    private TextView baby_evaluation_jh_test_test_tv_pl ;
    private RecyclerView baby_evaluation_jh_test_test_recycle;
    private SmartRefreshLayout baby_evaluation_jh_test_test_smart;
    private EditText baby_evaluation_jh_test_test_et;
    private ImageView baby_evaluation_jh_test_test_iv;
    private LinearLayout baby_evaluation_jh_test_test_lin_comment;
    private LinearLayout baby_evaluation_jh_test_test_lin;
    private ProgressDialog progressDialog;
    private Baby_Evaluation_JH_Test_Test_Nature baby_evaluation_jh_test_test_nature;

    private Baby_Evaluation_JH_Test_Test_Item_Ada arrayadapter;
    /**
     * gcomment is the thread id sent under key_id in every request. comment_user ("name:id") and
     * uid hold the reply target picked through the adapter callback; a non-empty uid is sent as
     * comment_id.
     */
    private String gcomment = "" , comment_user = "" , gid = "" ,uid = "" ;
    /**
     * One-based page number sent as currPage. The load-more listener increments it before each
     * further page.
     */
    private int key = 1 ;
    private String type = "" ;
    /**
     * These stay empty until get_data sets them. A type outside "tpid", "jh" and "zm" leaves them
     * empty, so the requests go to the bare base URL.
     */
    private String url = "" , url_praise = "" , url_add = "", key_id = "" ;
    /**
     * Count of list_data after the previous page load. Comparing against it shows whether the last
     * page added anything.
     */
    private int size = 0 ;
    /**
     * Holds one view-type tag per adapter row. initView puts three header tags at the front before
     * any load, then each reply adds one "data" tag. This list therefore always has three more
     * entries than list_data.
     */
    private List<String> list_item_type = new ArrayList<>();
    private List<Baby_Evaluation_JH_Test_Test_Nature> list_data = new ArrayList<>();
    private List<String> list_gid = new ArrayList<>();
    private List<String> list_gz = new ArrayList<>();
    /**
     * A one-element list, so the adapter shares the flag by reference. Boolean.valueOf gives true
     * only for the text "true" in any case, and false for null or any other value.
     */
    private List<Boolean> list_is_one = new ArrayList<>();

    private void Full_screen() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    /**
     * Must run before start_interface, because every request URL and parameter key comes from
     * here. The "type" extra must be present: a switch on a null String throws
     * NullPointerException.
     */
    private void get_data() {
        gcomment = getIntent().getStringExtra("gcomment");
        gid = getIntent().getStringExtra("gid");
        baby_evaluation_jh_test_test_nature = (Baby_Evaluation_JH_Test_Test_Nature) getIntent().getSerializableExtra("nature");
        list_is_one.add(Boolean.valueOf(getIntent().getStringExtra("praise")));
        type = getIntent().getStringExtra("type");
        switch (type){
            case "tpid":
                url = "querytypereply";
                url_praise = "typereplyuser";
                key_id = "tcid" ;
                url_add = "addtypereply";
                break;
            case "jh":
                url = "querygoodsreply";
                url_praise = "goodsreplyuser";
                key_id = "cid" ;
                url_add = "addgoodsreply";
                break ;
            case "zm":
                url = "queryplanreply";
                url_praise = "planreplyuser";
                key_id = "pcid" ;
                url_add = "addplanreply";
                break ;
        }
    }
    /**
     * Runs after every page load and sets the listener again on the same adapter. When a row asks
     * for a reply, the hint shows the target name and comment_user becomes "name:id". uid is read
     * from list_data at the given position, so that position must index list_data itself, not the
     * adapter row. Focus and keyboard then move to the input.
     */
    private void get_interface() {
        arrayadapter.setComment_interface(new Comment_Interface() {
            @Override
            public void comment_interface(int position ,String name , String id) {
                baby_evaluation_jh_test_test_et.setHint("回复 : " +name );
                comment_user = name +":" + id;
                uid = list_data.get(position).getUid();
                Method_java.getInstance().update_focus(baby_evaluation_jh_test_test_et);
                Method_java.getInstance().show_close_keyboard(baby_evaluation_jh_test_test_et , Baby_Evaluation_JH_Test_Test_Item_Activity.this);
            }
        });
    }
    /**
     * All three thread types use the same "goodsReply" array key. If a field is missing, getString
     * throws and the rest of the page is skipped; rows added before the error stay.
     */
    private void get_json_query(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("goodsReply");
            for(int i = 0 ; i < jsonArray.length() ; i++){
                list_data.add(new Baby_Evaluation_JH_Test_Test_Nature(
                        jsonArray.getJSONObject(i).getString("pubtime") ,""  ,
                        jsonArray.getJSONObject(i).getString("uname") ,
                        jsonArray.getJSONObject(i).getString("praise") ,
                        jsonArray.getJSONObject(i).getString("comment") ,
                        jsonArray.getJSONObject(i).getString("url") ,
                        jsonArray.getJSONObject(i).getString("sign") ,
                        "" ,
                        jsonArray.getJSONObject(i).getString("uid") ,
                        jsonArray.getJSONObject(i).getString("id") ,
                        jsonArray.getJSONObject(i).getString("comment_id")
                ));
                list_item_type.add("data");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Collects the "uids" of every "listg" entry. The caller clears list_gz first, so each load
     * replaces the set rather than adding to it.
     */
    private void get_json_user(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("listg");
            for(int i = 0 ; i < jsonArray.length() ; i++){
                list_gz.add(jsonArray.getJSONObject(i).getString("uids"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void get_okhttp_add_commnet() {
        progressDialog.show();
        String content = "" ;
        try {
            if(!baby_evaluation_jh_test_test_et.getHint().toString().equals("") && comment_user.contains("@") ){
                content = baby_evaluation_jh_test_test_et.getText().toString().trim()+ "  //" + comment_user ;
            } else if(!baby_evaluation_jh_test_test_et.getHint().toString().equals("")){
                content = baby_evaluation_jh_test_test_et.getText().toString().trim()+ "  //@" + comment_user ;
            }else  if(baby_evaluation_jh_test_test_et.getHint().toString().equals("")){
                content = baby_evaluation_jh_test_test_et.getText().toString().trim() ;
            }
        }catch (Exception e){
            e.printStackTrace();
            content = baby_evaluation_jh_test_test_et.getText().toString().trim() ;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", My_Application.getInstance().getList_user().get(0).getUid());
        // The thread id goes under the key chosen in get_data, for example "cid" for type "jh".
        map.put(key_id, gcomment);
        map.put("comment",content);
        if(!uid.equals("")) {
            map.put("comment_id", uid);
        }
        // An effectively final copy that the anonymous callback can capture.
        String finalContent = content;
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + url_add)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Method_java.getInstance().show_toast(Baby_Evaluation_JH_Test_Test_Item_Activity.this,"");
                        dismiss_progress();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // On flag "1" the new reply is added locally instead of reloading the
                            // page. It gets the time label "刚刚", zero counts, the current user's
                            // profile and uid as its comment_id. Clearing the hint returns the
                            // next post to plain mode.
                            if(jsonObject.getString("flag").equals("1")) {
                                Method_java.getInstance().show_toast(Baby_Evaluation_JH_Test_Test_Item_Activity.this,"发表评论成功");
                                baby_evaluation_jh_test_test_et.setText("");
                                baby_evaluation_jh_test_test_et.setHint("");
                                list_data.add(new Baby_Evaluation_JH_Test_Test_Nature(
                                        "刚刚" ,
                                        "0" ,
                                        My_Application.getInstance().getList_user().get(0).getUname() ,
                                        "0" ,
                                        finalContent ,
                                        My_Application.getInstance().getList_user().get(0).getUrl() ,
                                        My_Application.getInstance().getList_user().get(0).getSignature() ,
                                        "" ,
                                        My_Application.getInstance().getList_user().get(0).getUid() ,
                                        "0" ,
                                        uid
                                ));
                                uid = "" ;
                                comment_user = "" ;
                                // Both lists grow together so their three-row offset holds. The
                                // list then scrolls to the new last row.
                                list_item_type.add("data");
                                arrayadapter.notifyDataSetChanged();
                                baby_evaluation_jh_test_test_recycle.scrollToPosition(list_item_type.size()-1);
                                Method_java.getInstance().close_keyboard(Baby_Evaluation_JH_Test_Test_Item_Activity.this);
                            }else{
                                Method_java.getInstance().show_toast(Baby_Evaluation_JH_Test_Test_Item_Activity.this,"发表评论失败");
                            }
                            // The dialog is dismissed for both flag outcomes, and also in the JSON
                            // error path below.
                            dismiss_progress();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismiss_progress();
                        }
                    }
                });
    }
    /**
     * First step of the logged-in chain. It replaces list_gid with the "grid" values returned by
     * the url_praise endpoint for this user, then starts the follow query. Clearing before the
     * refill means a load-more does not duplicate entries.
     */
    private void get_okhttp_query(){
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + url_praise)
                .addParams("uid" , My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Method_java.getInstance().show_toast(Baby_Evaluation_JH_Test_Test_Item_Activity.this,"");
                        dismiss_progress();
                        load_failed();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("list");
                            list_gid.clear();
                            for(int i = 0 ; i < jsonArray.length() ; i++){
                                list_gid.add(jsonArray.getJSONObject(i).getString("grid"));
                            }
                            get_okhttp_query_user();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismiss_progress();
                            load_failed();
                        }
                    }
                });
    }
    /**
     * Final step of both paths. It requests page key of this thread, adds the parsed rows, creates
     * or notifies the adapter and sets the reply listener again. Load-more stays on only while a
     * page adds rows: with size 10, a page adding 5 keeps it on and sets size to 15, and a page
     * adding 0 turns it off. An empty first page (0 == 0) turns it off at once.
     */
    private void get_okhttp_query_comment(){
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + url)
                .addParams( key_id , gcomment)
                .addParams("currPage" , key+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Method_java.getInstance().show_toast(Baby_Evaluation_JH_Test_Test_Item_Activity.this,"");
                        dismiss_progress();
                        load_failed();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        get_json_query(response);
                        new_ada();
                        get_interface();
                        baby_evaluation_jh_test_test_smart.finishLoadmore();
                        baby_evaluation_jh_test_test_smart.setEnableLoadmore(size != list_data.size());
                        size = list_data.size();
                    }
                });
    }
    /**
     * Middle step of the logged-in chain: it refreshes list_gz with the uids this user follows,
     * then loads the replies.
     */
    private void get_okhttp_query_user(){
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url()+ "queryUidFollow")
                .addParams("uid" , My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Method_java.getInstance().show_toast(Baby_Evaluation_JH_Test_Test_Item_Activity.this,"");
                        dismiss_progress();
                        load_failed();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        list_gz.clear();
                        get_json_user(response);
                        get_okhttp_query_comment();
                    }
                });
    }

    /**
     * The three header tags are added here, before any request, so they always come first in
     * list_item_type. A GridLayoutManager with span 1 lays the rows out as a single vertical
     * column. The progress dialog must exist before start_interface, because its callbacks dismiss
     * it.
     */
    private void initView() {
        baby_evaluation_jh_test_test_tv_pl = findViewById(R.id.baby_evaluation_jh_test_test_tv_pl);
        baby_evaluation_jh_test_test_recycle = findViewById(R.id.baby_evaluation_jh_test_test_recycle);
        baby_evaluation_jh_test_test_smart = findViewById(R.id.baby_evaluation_jh_test_test_smart);
        baby_evaluation_jh_test_test_et = findViewById(R.id.baby_evaluation_jh_test_test_et);
        baby_evaluation_jh_test_test_iv = findViewById(R.id.baby_evaluation_jh_test_test_iv);
        baby_evaluation_jh_test_test_lin_comment = findViewById(R.id.baby_evaluation_jh_test_test_lin_comment);
        baby_evaluation_jh_test_test_lin = findViewById(R.id.baby_evaluation_jh_test_test_lin);

        baby_evaluation_jh_test_test_lin_comment.setOnClickListener(this);
        baby_evaluation_jh_test_test_et.setOnClickListener(this);
        baby_evaluation_jh_test_test_et.setOnKeyListener(this);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this , 1);
        baby_evaluation_jh_test_test_recycle.setLayoutManager(gridLayoutManager);
        list_item_type.add("main");
        list_item_type.add("line");
        list_item_type.add("textview");
        progressDialog = Method_java.getInstance().show_progress(Baby_Evaluation_JH_Test_Test_Item_Activity.this);
    }
    /**
     * Each load-more increments the page and runs the whole start_interface chain again, so a
     * logged-in user also refetches the praise and follow lists. Pull-to-refresh is turned off, so
     * pages are only ever added.
     */
    private void my_refresh() {
        baby_evaluation_jh_test_test_smart.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                key++ ;
                start_interface();
            }
        });
        baby_evaluation_jh_test_test_smart.setEnableRefresh(false);
    }
    /**
     * The adapter is built once, over the live lists; later calls only notify it of the changes.
     * Every load path ends here, which dismisses the dialog.
     */
    private void new_ada(){
        if(arrayadapter == null){
            arrayadapter = new Baby_Evaluation_JH_Test_Test_Item_Ada(
                    list_item_type,
                    this,
                    list_data,
                    baby_evaluation_jh_test_test_nature ,
                    list_gid ,
                    list_is_one,
                    list_gz ,
                    gid ,
                    type
            );
            baby_evaluation_jh_test_test_recycle.setAdapter(arrayadapter);
        }else{
            arrayadapter.notifyDataSetChanged();
        }
        dismiss_progress();
    }
    /** Ends a failed load-more: the spinner stops and the same page is asked for next time. */
    private void load_failed() {
        baby_evaluation_jh_test_test_smart.finishLoadmore();
        if(key > 1) {
            key-- ;
        }
    }
    private void dismiss_progress() {
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }
    private void start_interface() {
        if(My_Application.getInstance().isLogin()) {
            get_okhttp_query();
        } else {
            get_okhttp_query_comment();
        }
    }
    /**
     * Blocks posting when the trimmed input is empty, and shows a toast instead.
     */
    private Boolean submit() {
        // validate
        String et =baby_evaluation_jh_test_test_et.getText().toString().trim();
        if (TextUtils.isEmpty(et) ) {
            Toast.makeText(this, "et不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * The order matters: the layout must be set before views are looked up, get_data must supply
     * the URLs, and initView must create the views and dialog before start_interface sends the
     * requests.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baby_evaluation_jh_test_test);

        Full_screen();
        get_data();
        initView();
        my_refresh();
        start_interface();
    }

    /**
     * Only the comment bar posts. Login is checked first, then non-empty input. The input field is
     * also registered as a listener, but no case handles it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.baby_evaluation_jh_test_test_lin_comment:
                if(!My_Application.getInstance().isLogin()){
                    Method_java.getInstance().show_toast(Baby_Evaluation_JH_Test_Test_Item_Activity.this,"请先登录,在发表评论");
                }else {
                    if (submit()) {
                        get_okhttp_add_commnet();
                    }
                }
                break;
        }
    }
    /**
     * Dismisses a dialog still on screen before the window goes away, then drops the reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        progressDialog = null ;
    }
    /**
     * Returns false so the delete key still reaches the EditText. Clearing the hint here switches
     * the next post from reply mode to plain mode.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_DEL)&&(event.getAction()==KeyEvent.ACTION_DOWN)){
            // 输入框已空时按删除键，清除回复提示
            if(baby_evaluation_jh_test_test_et.getText().toString().trim().isEmpty()){
                baby_evaluation_jh_test_test_et.setHint("");
                uid = "" ;
                comment_user = "" ;
            }
        }
        return false;
    }

}
