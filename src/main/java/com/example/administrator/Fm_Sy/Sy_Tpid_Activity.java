/*
 * Shows one test category: a header image saved once to external storage, the category's goods
 * list, and a paged comment list with a box for posting comments. onCreate reads the intent extras
 * and binds the views. It then starts two independent chains: a download of urljs into
 * wangao/images/<tpid>, and a request chain. For a logged-in user that chain fetches liked gids,
 * then goods, then liked comment tcids, then comment pages; a guest goes straight to goods, then
 * comments. Every adapter row is driven by list_item_type, a shared list of row-type strings that
 * the parsers, load-more, posting and new_ada all append to or trim. new_ada builds the adapter
 * the first time either chain reaches it after the comments have arrived and the image exists or
 * its download has failed. Later calls only append a "line" row and refresh.
 */
package com.example.administrator.Fm_Sy;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_Sy.Sy_Tpid_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_JH.Baby_Evaluation_JH_Test_Test_Nature;
import com.example.administrator.Nature.Nature_Sy.SY_fx_Nature;
import com.example.administrator.Nature.Parameter_Two_Nature;
import com.example.administrator.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 宝宝评测-----测试列表
* */
public class Sy_Tpid_Activity extends BaseActivity implements View.OnClickListener{

    private TextView baby_evaluation_jh_test_test_tv_pl;
    private RecyclerView baby_evaluation_jh_test_test_recycle;
    private SmartRefreshLayout baby_evaluation_jh_test_test_smart;
    /**
     * Comment page number sent as currPage; starts at 1, grows with each load-more and steps back
     * when that page fails.
     */
    private int key=1;//分页
    private EditText baby_evaluation_jh_test_test_et;
    private LinearLayout baby_evaluation_jh_test_test_lin_comment,baby_evaluation_jh_test_test_lin;
    private ImageView baby_evaluation_jh_test_test_iv;
    private GridLayoutManager manager;
    /**
     * One string per adapter row, in display order; load-more and posting both remove the last
     * element expecting it to be the trailing "line".
     */
    private List<String> list_item_type=new ArrayList<>();//分类
    private List<SY_fx_Nature> list_goods_data=new ArrayList<>();//数据集合
    /**
     * Gids returned by IncensesUidSelect; filled only for a logged-in user and handed to the
     * adapter.
     */
    private List<String> list_gid=new ArrayList<>();
    /**
     * Every comment fetched so far plus those posted here; the adapter reads this same list.
     */
    private List<Baby_Evaluation_JH_Test_Test_Nature> list_comment_data=new ArrayList<>();
    private String img,tpid,urljs;
    private Sy_Tpid_Ada arrayadapter;
    /**
     * Target path of the header image; it exists once the download succeeds or was already cached.
     */
    private File file;
    private List<String> list_gid_tpid=new ArrayList<>();
    /**
     * Stays true until the download fails; new_ada reads false as "stop waiting for the file".
     */
    private Boolean loading=true;
    /**
     * Set once the first comment page has arrived; the adapter is built only after that.
     */
    private Boolean query=false;
    private String tpname;
    private ProgressDialog progressDialog;
    /**
     * Comment count after the previous page, compared with the new count to decide whether another
     * page may exist.
     */
    private int size=0;//测试评论的数量

    //数据获取
    private void get_data(){
        // A missing extra comes back as null; tpid is later sent as a request parameter and used
        // as the image file name.
        img=getIntent().getStringExtra("img");
        tpid=getIntent().getStringExtra("tpid");
        urljs=getIntent().getStringExtra("urljs");
        tpname=getIntent().getStringExtra("tpname");
    }

    //查询评论
    private void get_json_query(String response){
        try {
            // Appends without clearing, so pages accumulate, and each comment gets a matching
            // "comment_data" row type. Comments parsed before a JSONException stay in both lists.
            JSONObject jsonObject=new JSONObject(response);
            JSONArray jsonArray=jsonObject.getJSONArray("goodsComment");
            for (int i=0;i<jsonArray.length();i++){
                //数据集合
                list_comment_data.add(
                        new Baby_Evaluation_JH_Test_Test_Nature(
                        jsonArray.getJSONObject(i).getString("pubtime"),
                        jsonArray.getJSONObject(i).getString("count"),
                        jsonArray.getJSONObject(i).getString("uname"),
                        jsonArray.getJSONObject(i).getString("praise"),
                        jsonArray.getJSONObject(i).getString("comment"),
                        jsonArray.getJSONObject(i).getString("url"),
                        jsonArray.getJSONObject(i).getString("sign"),
                        jsonArray.getJSONObject(i).getString("tcid"),
                        jsonArray.getJSONObject(i).getString("uid"),"","")
                );
                //分类
                list_item_type.add("comment_data");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //查询数据
    private void get_json_query_data(String response){
        // Only the goods list is cleared; row types in list_item_type keep accumulating.
        list_goods_data.clear();
        try {
            JSONObject jsonObject=new JSONObject(response);
            JSONArray jsonArray=jsonObject.getJSONArray("list");
            for (int i=0;i<jsonArray.length();i++){
                // Each goods item carries its images as (imgid, url) pairs.
                JSONArray jsonArray1=jsonArray.getJSONObject(i).getJSONArray("listimg");
                List<Parameter_Two_Nature> list_two=new ArrayList<>();
                for (int j=0;j<jsonArray1.length();j++){
                    String imgid=jsonArray1.getJSONObject(j).getString("imgid");//图片文件名称
                    String url=jsonArray1.getJSONObject(j).getString("url");//图片
                    list_two.add(new Parameter_Two_Nature(imgid,url));
                }
                String uid=jsonArray.getJSONObject(i).getString("uid");//用户id
                String remark=jsonArray.getJSONObject(i).getString("remark");//简介
                String uname=jsonArray.getJSONObject(i).getString("uname");//用户昵称
                String gname=jsonArray.getJSONObject(i).getString("gname");//商品标题
                String gcname=jsonArray.getJSONObject(i).getString("gcname");//一级标题
                String neworold=jsonArray.getJSONObject(i).getString("neworold");//二级标题
                String pubtime=jsonArray.getJSONObject(i).getString("pubtime");//时间
                String price=jsonArray.getJSONObject(i).getString("price");//价格
                String repertory=jsonArray.getJSONObject(i).getString("repertory");//名额数量
                String gid=jsonArray.getJSONObject(i).getString("gid");//商品id
                String freight=jsonArray.getJSONObject(i).getString("freight");//描述
                String praise=jsonArray.getJSONObject(i).getString("praise");//点赞数量
                String url=jsonArray.getJSONObject(i).getString("url");//头像
                list_goods_data.add(new SY_fx_Nature(uid,remark,uname,gname,gcname,neworold,pubtime,price,repertory,gid,freight,praise,url,list_two));
                list_item_type.add("goods_data");
            }
            // After all goods comes a "line" separator and a "textview" row. A JSONException skips
            // both, leaving only the goods rows parsed so far.
            list_item_type.add("line");
            list_item_type.add("textview");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //发表评论
    private void get_okhttp_add_commnet(){
        // Sends the trimmed text with the first stored user's uid. That user exists only when
        // logged in, which onClick checks before calling this.
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url()+"addtypecomment")
                .addParams("uid",My_Application.getInstance().getList_user().get(0).getUid())
                .addParams("tpid",tpid)
                .addParams("comment",baby_evaluation_jh_test_test_et.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Method_java.getInstance().show_toast(Sy_Tpid_Activity.this,"");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            String flag=jsonObject.getString("flag");
                            // Only flag "1" counts as success; any other value just shows the
                            // failure toast.
                            if (flag.equals("1")){
                                Method_java.getInstance().show_toast(Sy_Tpid_Activity.this,"发表评论成功");
                                // The new comment is built locally from the user's profile, with
                                // time "刚刚", zero counts and an empty tcid, instead of being
                                // re-fetched. It reads the edit text again, which is why clearing
                                // the text comes last.
                                list_comment_data.add(
                                        new Baby_Evaluation_JH_Test_Test_Nature("刚刚",
                                                "0",
                                                My_Application.getInstance().getList_user().get(0).getUname(),
                                                "0",
                                                baby_evaluation_jh_test_test_et.getText().toString().trim(),
                                                My_Application.getInstance().getList_user().get(0).getUrl(),
                                                My_Application.getInstance().getList_user().get(0).getSignature(),
                                                "",
                                                My_Application.getInstance().getList_user().get(0).getUid(),"",""));
                                // Swaps the trailing "line" for the new comment row; new_ada
                                // appends "line" again. Example: [..., comment_data, line] becomes
                                // [..., comment_data, comment_data] and then [..., comment_data,
                                // comment_data, line].
                                list_item_type.remove(list_item_type.size()-1);
                                list_item_type.add("comment_data");
                                new_ada();
                                baby_evaluation_jh_test_test_et.setText("");
                            }else {
                                Method_java.getInstance().show_toast(Sy_Tpid_Activity.this,"发表评论失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //下载图片
    private void get_okhttp_download(){
        // The image is cached by tpid. If it is already present no request is made, and new_ada
        // finds file.exists() true on its first call.
        String s= Environment.getExternalStorageDirectory().getAbsolutePath()+"/wangao/images/";
        file=new File(s+tpid);
        if (!file.exists()){
            OkHttpUtils
                    .post()
                    .url(urljs)
                    .build()
                    .execute(new FileCallBack(s,tpid) {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Failure flips loading, so new_ada stops waiting and builds the
                            // adapter with a file that does not exist.
                            loading=false;
                            new_ada();
                        }

                        @Override
                        public void onResponse(File response, int id) {
                            // Takes the written file and retries new_ada, which builds the adapter
                            // now if it hasn't been built yet.
                            file=response;
                            if (arrayadapter==null){
                                new_ada();
                            }
                        }
                    });
        }
    }

    //查询评论
    private void get_okhttp_query_comment(){
        // Requests page key of this category's comments.
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url()+"querytypecomment")
                .addParams("tpid",tpid)
                .addParams("currPage",""+key)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Method_java.getInstance().show_toast(Sy_Tpid_Activity.this,"");
                        if (key>1){
                            key--;
                            list_item_type.add("line");
                            if (arrayadapter!=null){
                                arrayadapter.notifyDataSetChanged();
                            }
                        }
                        baby_evaluation_jh_test_test_smart.finishLoadmore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        get_json_query(response);
                        // Load-more stays enabled only if this page added comments. Example: size
                        // 0 and 10 comments parsed gives enabled, size 10; the next empty page
                        // leaves 10, so it is disabled.
                        baby_evaluation_jh_test_test_smart.setEnableLoadmore(size!=list_comment_data.size());
                        size=list_comment_data.size();
                        query=true;
                        new_ada();
                        // Ends the load-more spinner only after new_ada has updated the rows.
                        baby_evaluation_jh_test_test_smart.finishLoadmore();
                    }
                });
    }

    //查询数据
    private void get_okhttp_query_data(){
        // No page parameter, so the whole goods list arrives in one response.
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url()+"qtQueryTypegdlist")
                .addParams("tpid",tpid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Method_java.getInstance().show_toast(Sy_Tpid_Activity.this,"");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        get_json_query_data(response);
                        // A logged-in user's liked comment tcids are fetched before the comments;
                        // guests go straight to comments.
                        if (My_Application.getInstance().isLogin()){
                            get_okhttp_query_praise_tpid();//查询凝神列表
                        }else {
                            get_okhttp_query_comment();
                        }
                    }
                });
    }

    //查询点赞
    private void get_okhttp_query_praise(){
        // On failure the chain continues to goods and comments with no liked gids.
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url()+"IncensesUidSelect")
                .addParams("uid",""+My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        get_okhttp_query_data();//查询数据
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            JSONArray jsonArray=jsonObject.getJSONArray("list");
                            list_gid.clear();
                            for (int i=0;i<jsonArray.length();i++){
                                //添加gid
                                list_gid.add(jsonArray.getJSONObject(i).getString("gid"));
                            }
                            // The goods request starts only after list_gid has been refilled.
                            get_okhttp_query_data();//查询数据
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //查询凝神列表
    private void get_okhttp_query_praise_tpid(){
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url()+"typecommentuser")
                .addParams("uid",My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Method_java.getInstance().show_toast(Sy_Tpid_Activity.this,"");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject=  new JSONObject(response);
                            JSONArray jsonArray=jsonObject.getJSONArray("list");
                            list_gid_tpid.clear();
                            for (int i=0;i<jsonArray.length();i++){
                                // Collects the tcid of each entry; the comment query starts only
                                // after this list is complete.
                                list_gid_tpid.add(jsonArray.getJSONObject(i).getString("tcid"));
                            }
                            get_okhttp_query_comment();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //初始化控件
    private void initView(){
        baby_evaluation_jh_test_test_tv_pl=(TextView)this.findViewById(R.id.baby_evaluation_jh_test_test_tv_pl);
        baby_evaluation_jh_test_test_recycle=(RecyclerView)this.findViewById(R.id.baby_evaluation_jh_test_test_recycle);
        baby_evaluation_jh_test_test_smart=(SmartRefreshLayout)this.findViewById(R.id.baby_evaluation_jh_test_test_smart);
        baby_evaluation_jh_test_test_et=(EditText)this.findViewById(R.id.baby_evaluation_jh_test_test_et);
        baby_evaluation_jh_test_test_iv=(ImageView)this.findViewById(R.id.baby_evaluation_jh_test_test_iv);
        baby_evaluation_jh_test_test_lin_comment=(LinearLayout)this.findViewById(R.id.baby_evaluation_jh_test_test_lin_comment);
        baby_evaluation_jh_test_test_lin=(LinearLayout)this.findViewById(R.id.baby_evaluation_jh_test_test_lin);
        baby_evaluation_jh_test_test_lin_comment.setOnClickListener(this);
        // The returned dialog is kept so new_ada and onDestroy can dismiss it.
        progressDialog= Method_java.getInstance().show_progress(this);
    }

    //刷新加载
    private void my_refresh(){
        // Pull-down refresh is off; only loading more at the bottom is available.
        baby_evaluation_jh_test_test_smart.setEnableRefresh(false);
        baby_evaluation_jh_test_test_smart.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                key++;
                // Drops the trailing "line" so the next page's comment rows follow the earlier
                // ones; new_ada re-adds it after the page arrives.
                list_item_type.remove(list_item_type.size()-1);
                get_okhttp_query_comment();
            }
        });
    }

    //实例化适配器
    private void new_ada(){
        // Builds the adapter once the comments have arrived and the image file exists or its
        // download has failed. Until then calls do nothing, so rows added by the parsers simply
        // wait in list_item_type.
        if (arrayadapter==null&&query&&(file.exists()||!loading)){
            // The adapter shares the comment list; their rows are added only by the delayed task
            // below, so the first render has no comment rows.
            final List<Baby_Evaluation_JH_Test_Test_Nature> list_comment=list_comment_data;
            for (int i=0;i<list_item_type.size();i++){
                String s=list_item_type.get(i);
                // Comment and "textview" rows are stripped here and re-added by the delayed task.
                // i-- rechecks the same index after a removal, which would otherwise skip the next
                // element.
                if ("comment_data".equals(s)||"textview".equals(s)){
                    list_item_type.remove(i);
                    i--;
                }
            }
            // The adapter receives list_item_type and list_comment by reference, so later appends
            // show up after notifyDataSetChanged.
            arrayadapter=new Sy_Tpid_Ada(this,list_item_type,list_goods_data,
                    list_comment,list_gid,urljs,tpid,list_gid_tpid,file);
            baby_evaluation_jh_test_test_recycle.setAdapter(arrayadapter);
            //延迟加载
            baby_evaluation_jh_test_test_recycle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The field is checked again inside the delayed task before rows are appended.
                    if (arrayadapter!=null){
                        list_item_type.add("textview");

                        for (int i=0;i<list_comment_data.size();i++){
                            list_item_type.add("comment_data");
                        }

                        list_item_type.add("line");
                        arrayadapter.notifyDataSetChanged();
                    }
                }
            },1000);
            // The progress dialog is dismissed once the adapter is set; the null check covers
            // calls arriving after onDestroy.
            if (progressDialog!=null&&progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }else if (arrayadapter!=null){
            // On later calls the caller has already added its rows; appending "line" restores the
            // trailing separator that load-more or posting removed.
            list_item_type.add("line");
            arrayadapter.notifyDataSetChanged();
            if (progressDialog!=null&&progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }
    }

    //设置数据
    private void set_data(){
        baby_evaluation_jh_test_test_tv_pl.setText(tpname);//设置标题
        // "img" is added before any request starts, so it is always the first row.
        list_item_type.add("img");
        // A one-column grid, so rows stack vertically like a list.
        manager=new GridLayoutManager(this,1);
        baby_evaluation_jh_test_test_recycle.setLayoutManager(manager);

    }

    //启动请求接口
    private void start_interface(){
        // Picks the first request of the chain by login state.
        if (My_Application.getInstance().isLogin()){
            get_okhttp_query_praise();//查询点赞
        }else {
            get_okhttp_query_data();//查询数据
        }
    }

    //数据验证
    private Boolean submit(){
        // Text that is empty after trimming is rejected with a toast.
        if (TextUtils.isEmpty(baby_evaluation_jh_test_test_et.getText().toString().trim())){
            Toast.makeText(this,"et不能为空",Toast.LENGTH_SHORT).show();
            return false;
        }else {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //发表评论
            case R.id.baby_evaluation_jh_test_test_lin_comment:
                // The login check comes first because get_okhttp_add_commnet reads the first
                // stored user.
                if (!My_Application.getInstance().isLogin()){
                    Method_java.getInstance().show_toast(this,"请先登录,在发表评论");
                }else {
                    if (submit()){
                        get_okhttp_add_commnet();//发表评论
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: extras are read before the views use tpname, and the smart layout must be
        // bound before my_refresh. get_okhttp_download assigns file, which new_ada dereferences,
        // so it must run before any request callback reaches new_ada.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baby_evaluation_jh_test_test);
        Method_java.getInstance().Full_screen(this);
        get_data();//数据获取
        initView();//初始化控件
        set_data();//设置数据
        my_refresh();//刷新加载
        start_interface();//启动接口
        get_okhttp_download();//下载图片
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a showing dialog while the activity is destroyed avoids a leaked window.
        // Nulling the field makes later new_ada calls skip the dismiss.
        if (progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        progressDialog=null;
    }
}
