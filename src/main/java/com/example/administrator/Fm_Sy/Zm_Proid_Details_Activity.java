/*
 * Shows a product detail page built from three requests: the product itself, its publisher's
 * profile and a list of recommendations. onCreate shows a progress dialog, reads proid from the
 * Intent, then starts the product request and the recommendation request side by side. The product
 * response is parsed into list_data and then chains the user request, which needs the uid just
 * parsed. The user and recommendation callbacks each call loading(), and the second of those calls
 * builds the row-type list and sets a Zm_Proid_Details_Ada that receives every list.
 */
package com.example.administrator.Fm_Sy;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_Sy.Zm_Proid_Details_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.Loading;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_Sy.Zm_Proid_Details_Nature;
import com.example.administrator.Nature.Nature_Sy.Zm_ReComment;
import com.example.administrator.Nature.Parameter_Two_Nature;
import com.example.administrator.Nature.User_Three_Nature;
import com.example.administrator.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Zm_Proid_Details_Activity extends BaseActivity implements Loading {
    private RecyclerView other_recycle_recy;//显示RecycleView
    private ProgressDialog progressDialog;
    private String proid;//列表传递的ID
    private List<String> list_item_type=new ArrayList<>();//分类
    private List<String> list_banner=new ArrayList<>();//轮播图
    private List<Zm_Proid_Details_Nature> list_data=new ArrayList<>();//数据源
    private List<User_Three_Nature> list_user=new ArrayList<>();//数据源-用户
    private List<Zm_ReComment> list_zm_recomment=new ArrayList<>();//数据源-推荐
    /**
     * Set by whichever branch reaches loading() first; the other branch then sees it true and
     * builds the page.
     */
    private Boolean is_loading=false;//判断是否加载成功

    //获取商品ID
    private void get_data(){
        // proid stays null if the starting Intent carried no "proid" extra.
        Intent intent=getIntent();
        proid=intent.getStringExtra("proid");
    }
    //解析商品详情数据
    private void get_json(String response){
        // Every image url from "listimg" goes into list_str, but only the first five also go into
        // list_banner. For example, 7 images give 7 detail images and a 5-image banner. "details"
        // becomes type/value pairs. The single Zm_Proid_Details_Nature is added last, so any
        // missing key throws before the add and leaves list_data empty.
        String img;//获取图片路径
        try {
            JSONObject object=new JSONObject(response);
            List<String>list_str=new ArrayList<>();
            List<Parameter_Two_Nature>list_two=new ArrayList<>();
            for(int i=0;i<object.getJSONArray("listimg").length();i++){
                img=object.getJSONArray("listimg").getJSONObject(i).getString("urls");
                list_str.add(img);
                if(i<5){
                    list_banner.add(img);
                }
            }
            for(int j=0;j<object.getJSONArray("details").length();j++){
                Parameter_Two_Nature parameter=new Parameter_Two_Nature(
                    object.getJSONArray("details").getJSONObject(j).getString("type"),
                    object.getJSONArray("details").getJSONObject(j).getString("value")
                );
                list_two.add(parameter);
            }
            list_data.add(new Zm_Proid_Details_Nature(
                    object.getString("position"),
                    object.getString("uid"),
                    object.getString("isrecommend"),
                    object.getString("contents"),
                    object.getString("remark"),
                    object.getString("uname"),
                    object.getString("proname"),
                    object.getString("gcid"),
                    object.getString("neworold"),
                    object.getString("url"),
                    object.getString("pubtime"),
                    object.getString("story"),
                    object.getString("adid"),
                    object.getString("price"),
                    object.getString("plid"),
                    object.getString("proid"),
                    object.getString("praise"),
                    object.getString("want"),
                    object.getString("end"),
                    object.getString("subid"),
                    list_str,
                    list_two
            ));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //解析推荐数据
    private void get_json_zm_recommend(String response){
        try {
            JSONObject object=new JSONObject(response);
            JSONArray array =object.getJSONArray("lists");
            for(int i=0;i<array.length();i++){
                Zm_ReComment recomment=new Zm_ReComment(
                    array.getJSONObject(i).getString("uid"),
                    array.getJSONObject(i).getString("remark"),
                    array.getJSONObject(i).getString("proname"),
                    array.getJSONObject(i).getString("plid"),
                    array.getJSONObject(i).getString("proid"),
                    array.getJSONObject(i).getString("gcid"),
                    array.getJSONObject(i).getString("url")
                );
                list_zm_recomment.add(recomment);
            }
            // For example, 5 recommendations get a sixth one whose fields are all empty, so the
            // one-column rows always come in full pairs.
            if(list_zm_recomment.size()%2==1){//防止list长度为单号时，数据显示出问题
                list_zm_recomment.add(new Zm_ReComment("","","","","","",""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //接口
    private void get_okhttp(){//商品详情
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url()+"selectProductById")
            .addParams("proid",proid)
            .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Method_java.getInstance().show_toast(Zm_Proid_Details_Activity.this,"");
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                // get_json must run first, because the user request reads the uid from
                // list_data.get(0), which exists only once the product has been parsed.
                get_json(response);
                if(list_data.isEmpty()){
                    progressDialog.dismiss();
                    return;
                }
                get_okhttp_user();
            }
        });
    }
    private void get_okhttp_user(){//用户信息
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url()+"userget")
                .addParams("uid",list_data.get(0).getUid())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Method_java.getInstance().show_toast(Zm_Proid_Details_Activity.this,"");
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object=new JSONObject(response);
                    // The profile is stored, then loading() counts this branch as finished; a
                    // parse failure skips that call.
                    list_user.add(new User_Three_Nature(
                            object.getString("url"),
                            object.getString("uname"),
                            object.getString("signature")
                    ));
                    loading();
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        });
    }
    private void get_okhttp_zm_Recommend(){//推荐列表
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url()+"queryrecommend")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(Zm_Proid_Details_Activity.this,"连接失败",Toast.LENGTH_SHORT).show();
                loading();
            }

            @Override
            public void onResponse(String response, int id) {
                // Counts the recommendation branch as finished even if parsing threw and added
                // nothing, since get_json_zm_recommend catches its own exception.
                get_json_zm_recommend(response);
                loading();
            }
        });
    }
    private void initView() {
        other_recycle_recy = (RecyclerView) findViewById(R.id.other_recycle_recy);
        progressDialog=Method_java.getInstance().show_progress(this);
        // Two columns: getSpanSize gives view types 1 to 10 both columns, making them full-width
        // rows, and type 11 one column, so two such rows sit side by side. The types come from the
        // adapter, so this switch must stay in step with it.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        // 在使用RecyclerView一定要记得设置此方法实现单双列布局的跨度设置
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = other_recycle_recy.getAdapter().getItemViewType(position);
                switch (type) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                        return 2;
                    case 11:
                        return 1;
                }

                // Any other view type gets a span of 0.
                return 0;
            }
        });
        other_recycle_recy.setLayoutManager(gridLayoutManager);

    }

    //数据-适配器
    private void new_ada(){
        // Called only once both branches are done, so dismissing here ends the dialog shown by
        // initView when the page appears.
        Zm_Proid_Details_Ada adapter=new Zm_Proid_Details_Ada(list_item_type,list_data,list_zm_recomment,list_banner,this,list_user);
        other_recycle_recy.setAdapter(adapter);
        progressDialog.dismiss();
    }

    //分类依据储存
    private void set_list(){
        // Fixes the row order given to the adapter: seven header sections, one "img" per detail
        // image, a divider line, the recommendation title, then one "recomment" per
        // recommendation. For example, 3 images and 6 recommendations give 7+3+2+6 = 18 entries.
        // It reads list_data.get(0), so the product must have been parsed.
        list_item_type.add("banner");
        list_item_type.add("tv_name_price_zan");
        list_item_type.add("db");
        list_item_type.add("user");
        list_item_type.add("type");
        list_item_type.add("tv_remark");
        list_item_type.add("details");
        for (int j=0;j<list_data.get(0).getList_str().size();j++){
            list_item_type.add("img");
        }
        list_item_type.add("line");
        list_item_type.add("tv_tuijian");
        for (int k=0;k<list_zm_recomment.size();k++){
            list_item_type.add("recomment");
        }
    }
    //两个请求都完成后再加载数据
    @Override
    public void loading() {
        // Works as a two-call countdown: the first call only sets the flag and the second builds
        // the rows and the adapter. Any later call would append another full set of types.
        if(is_loading==true){
            set_list();
            new_ada();
        }else{
            is_loading=true;
        }
    }
    //标准函数
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_recycler);
        initView();
        get_data();
        // The two requests start together, and the order in which they finish does not matter
        // because loading() waits for two calls.
        get_okhttp();
        get_okhttp_zm_Recommend();
    }
}
