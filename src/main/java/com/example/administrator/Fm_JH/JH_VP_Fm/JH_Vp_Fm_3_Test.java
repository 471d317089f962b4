/*
 * Builds a page with a header of category tiles filled from `queryGoodClass` and a grid of entries
 * loaded page by page from `queryLog`. Both requests start in `onCreateView` and again when the
 * handler gets message 2. The two callbacks share `is_success`, so the refresh layout is finished
 * only when the second response arrives. Pulling up on the grid advances `key` and appends the
 * next page to `list_1`. The grid is also given to the header scroll view as its scrollable
 * container.
 */
package com.example.administrator.Fm_JH.JH_VP_Fm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_JH.JH_Vp_Fm_3_Test_Ada;
import com.example.administrator.Fm_JH.My_Classification_Activity;
import com.example.administrator.Fm_JM.Fragment_SY_JM;
import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.My_RecyclerView.HeaderScrollHelper;
import com.example.administrator.My_RecyclerView.HeaderScrollView;
import com.example.administrator.Nature.Menu_Items_Classification_Nature;
import com.example.administrator.Nature.Nature_JH.JH_Vp_Fm_3_Test_1_Nature;
import com.example.administrator.Nature.Parameter_Two_Onew_Nature;
import com.example.administrator.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JH_Vp_Fm_3_Test extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener, HeaderScrollHelper.ScrollableContainer {
    private TextView tv_0,tv_1,tv_2,tv_3,tv_4;
    private ImageView iv_0,iv_1,iv_2,iv_3,iv_4;
    private LinearLayout lin_0,lin_1,lin_2,lin_3,lin_4;
    private ImageView iv_iv;
    private HeaderScrollView my_head;
    private SmartRefreshLayout scr;
    private PullToRefreshGridView gv;
    private JH_Vp_Fm_3_Test_Ada arrayadapter;
    private List<JH_Vp_Fm_3_Test_1_Nature> list_1=new ArrayList<>();
    private Boolean is_bottom=false;
    /**
     * Flipped by each completing request: the first sets it to true, and the second sees true,
     * calls `finishRefresh` and clears it.
     */
    private Boolean is_success=false;
    private DisplayImageOptions options;
    /**
     * Appended by `get_json_type` and never cleared, so each reload adds more entries after the
     * existing ones.
     */
    private List<Menu_Items_Classification_Nature> list_type=new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=parper(inflater,container);
        find(view);/*相关组件的引导*/
        get_okhttp();
        get_okhttp_1(0);
        return view;
    }
    private void get_interface(){
    }
    private void find(View view){
        tv_0= (TextView) view.findViewById(R.id.jh_2_test_tv_0);
        tv_1= (TextView) view.findViewById(R.id.jh_2_test_tv_1);
        tv_2= (TextView) view.findViewById(R.id.jh_2_test_tv_2);
        tv_3= (TextView) view.findViewById(R.id.jh_2_test_tv_3);
        tv_4= (TextView) view.findViewById(R.id.jh_2_test_tv_4);
        iv_0=(ImageView) view.findViewById(R.id.jh_2_test_iv_0);
        iv_1=(ImageView) view.findViewById(R.id.jh_2_test_iv_1);
        iv_2=(ImageView) view.findViewById(R.id.jh_2_test_iv_2);
        iv_3=(ImageView) view.findViewById(R.id.jh_2_test_iv_3);
        iv_4=(ImageView) view.findViewById(R.id.jh_2_test_iv_4);
        iv_iv=(ImageView) view.findViewById(R.id.jh_2_test_iv_iv);
        lin_0=(LinearLayout) view.findViewById(R.id.jh_2_test_lin_0);
        lin_1=(LinearLayout) view.findViewById(R.id.jh_2_test_lin_1);
        lin_2=(LinearLayout) view.findViewById(R.id.jh_2_test_lin_2);
        lin_3=(LinearLayout) view.findViewById(R.id.jh_2_test_lin_3);
        lin_4=(LinearLayout) view.findViewById(R.id.jh_2_test_lin_4);
        options= My_Application.getInstance().getOptions_5();
        gv=(PullToRefreshGridView) view.findViewById(R.id.jh_2_test_gv);
        scr= (SmartRefreshLayout) view.findViewById(R.id.jh_2_test_scr);
        my_head= (HeaderScrollView) view.findViewById(R.id.jh_2_test_head);
        // Registers this fragment so the header view asks `getScrollableView` which inner view
        // scrolls.
        my_head.setCurrentScrollableContainer(this);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,My_Application.getInstance().getWin_h()-100);
        gv.setLayoutParams(layoutParams);
        // Makes square tiles one third of the window width, minus 10. For a width of 1080 that
        // gives 350×350, and `iv_0` below gets 350×700, twice as tall.
        LinearLayout.LayoutParams layoutParams_1=new LinearLayout.LayoutParams((My_Application.getInstance().getWin_w())/3-10,(My_Application.getInstance().getWin_w())/3-10);
        iv_1.setLayoutParams(layoutParams_1);
        iv_2.setLayoutParams(layoutParams_1);
        iv_3.setLayoutParams(layoutParams_1);
        iv_4.setLayoutParams(layoutParams_1);
        LinearLayout.LayoutParams layoutParams_0=new LinearLayout.LayoutParams((My_Application.getInstance().getWin_w())/3-10,((My_Application.getInstance().getWin_w())/3-10)*2);
        iv_0.setLayoutParams(layoutParams_0);
        // Only pulling up from the bottom is enabled, which is used to load the next page.
        gv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        gv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // The page number is advanced before the request, so the first pull asks for page
                // 2 because `key` starts at 1.
                key++;
                get_okhttp_1(1);
            }
        });
        lin_0.setOnClickListener(this);
        lin_1.setOnClickListener(this);
        lin_2.setOnClickListener(this);
        lin_3.setOnClickListener(this);
        lin_4.setOnClickListener(this);
        Method_java.getInstance().update_focus(iv_iv);
    }
    private void new_ada(){
        // The adapter is created once over `list_1`. Later responses mutate that same list, so
        // they only need to notify the adapter.
        if(arrayadapter==null){
            arrayadapter=new JH_Vp_Fm_3_Test_Ada(list_1,getActivity(),options);
            gv.setAdapter(arrayadapter);
            get_interface();
            gv.setOnItemClickListener(this);
        }else{
            arrayadapter.notifyDataSetChanged();
        }
    }
    private View parper(LayoutInflater inflater, ViewGroup container){
        View view=inflater.inflate(R.layout.fragment_jh_2_test, container, false);
        return view;
    }
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            //在这里可以进行UI操作
            if (msg.what==2) {
                get_okhttp();
                get_okhttp_1(0);
            }
        }
    };
    /**
     * The current page sent as `currPage`; raised before a pull-up load and lowered again if that
     * load fails.
     */
    private int key=1;
    /**
     * `a` is 0 for the initial or reload request, which joins the `is_success` handshake with
     * `get_okhttp`, and 1 for a pull-up page load.
     */
    private void get_okhttp_1(final int a){
            OkHttpUtils.post()
                    .url(My_Application.getInstance().getWg_url()+"queryLog")
                    .addParams("currPage",key+"")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if(a==0) {
                                one_done();
                            }else{
                                key--;
                                gv.onRefreshComplete();
                            }
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            get_json_1(response);
                            new_ada();
                            if(a==0) {
                                one_done();
                            }else{
                                // Ends the pull-up indicator and shows a toast after every page
                                // load, whatever the response contained.
                                gv.onRefreshComplete();
                                if(getActivity()!=null) {
                                    Toast.makeText(getActivity(),"数据以加载完成",Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
    }
    private void get_okhttp(){
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+"queryGoodClass")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(),"连接失败",Toast.LENGTH_SHORT).show();
                        }
                        one_done();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        get_json_type(response);
                        set_data();
                        one_done();
                    }
                });
    }
    /** The is_success handshake: the second of the two requests to finish ends the refresh. */
    private void one_done(){
        if(is_success){
            scr.finishRefresh();
            is_success=false;
        }else{
            is_success=true;
        }
    }
    /**
     * Flattens the nested arrays. For each entry of `listl`, it collects every `lists3` item from
     * all of its `lists2` groups into one list, so the second-level groups themselves are not
     * kept. A `JSONException` stops parsing, but categories already added stay in place.
     */
    private void get_json_type(String a){
        try {
            JSONObject jsonObject = new JSONObject(a);
            JSONArray jsonArray_0 = jsonObject.getJSONArray("listl");
            for (int i = 0; i < jsonArray_0.length(); i++) {
                List<Parameter_Two_Onew_Nature> entityList=new ArrayList<>();
                JSONArray jsonArray_2 = jsonArray_0.getJSONObject(i).getJSONArray("lists2");
                for (int k=0;k<jsonArray_2.length();k++){
                    JSONArray jsonArray_3 = jsonArray_2.getJSONObject(k).getJSONArray("lists3");
                    for (int m=0;m<jsonArray_3.length();m++){
                        entityList.add(new Parameter_Two_Onew_Nature(jsonArray_3.getJSONObject(m).getString("gcname3"),jsonArray_3.getJSONObject(m).getString("gcid3"),jsonArray_3.getJSONObject(m).getString("url")));
                    }
                }
                // A top-level category is added only after all its third-level children are
                // collected, with `gcname1` and `url` as its name and image.
                list_type.add(new Menu_Items_Classification_Nature(jsonArray_0.getJSONObject(i).getString("gcname1"), jsonArray_0.getJSONObject(i).getString("url"), entityList));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void set_data(){
        try {
            // With fewer than five categories the `lin_0` tile is hidden. `tv_0` and `iv_0` are
            // not filled anywhere in this method.
            if(list_type.size()<5){
                lin_0.setVisibility(View.GONE);
            }
            // Categories 0–3 fill tiles 1–4. With only two categories, `tv_1` and `tv_2` are set,
            // then `get(2)` throws and is caught below, so no tile images load.
            tv_1.setText(list_type.get(0).getName());
            tv_2.setText(list_type.get(1).getName());
            tv_3.setText(list_type.get(2).getName());
            tv_4.setText(list_type.get(3).getName());
            ImageLoader.getInstance().displayImage(list_type.get(0).getUrl(),iv_1,options);
            ImageLoader.getInstance().displayImage(list_type.get(1).getUrl(),iv_2,options);
            ImageLoader.getInstance().displayImage(list_type.get(2).getUrl(),iv_3,options);
            ImageLoader.getInstance().displayImage(list_type.get(3).getUrl(),iv_4,options);
        }catch (Exception a){
            a.printStackTrace();
        }
    }
    private void get_json_1(String a){
        try {
            JSONObject jsonObject=new JSONObject(a);
            // Each `LogRm` item must carry `sign`, `lid`, `lname`, `price`, `url` and `uid`. A
            // missing key throws and ends the loop, keeping the earlier items.
            JSONArray jsonArray = jsonObject.getJSONArray("LogRm");
            for(int i=0;i<jsonArray.length();i++){
                list_1.add(new JH_Vp_Fm_3_Test_1_Nature(
                        jsonArray.getJSONObject(i).getString("sign"),
                        jsonArray.getJSONObject(i).getString("lid"),
                        jsonArray.getJSONObject(i).getString("lname"),
                        jsonArray.getJSONObject(i).getString("price"),
                        jsonArray.getJSONObject(i).getString("url"),
                        jsonArray.getJSONObject(i).getString("uid")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public View getScrollableView() {
        // Returns the GridView inside the pull-to-refresh wrapper, since that is the view that
        // actually scrolls.
        return gv.getRefreshableView();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // `position` indexes `list_1`, and the chosen item's `lid` is passed under `data`.
        Intent intent=new Intent(getActivity(),Fragment_SY_JM.class);
        intent.putExtra("data",list_1.get(position).getLid());
        startActivity(intent);
    }
    @Override
    public void onClick(View view) {
        // All five tiles open the same classification screen with the same name. The view that was
        // clicked is not checked.
        Intent intent=new Intent(getActivity(),My_Classification_Activity.class);
        intent.putExtra("name","寄卖分类");
        startActivity(intent);
    }
}
