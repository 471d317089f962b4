/*
 * Shows a two-column grid of My_Home_Vp_Fm_1_Nature items from the fragment arguments and sends
 * its height to a Lv_Item_h listener. When the user is logged in and the page's uid differs from
 * the logged-in uid, it first posts the logged-in uid to a product query and gathers the returned
 * proid strings into list_str. Otherwise the adapter is built at once with that list empty. Height
 * sending is gated by the is flag: the first measurement taken while a listener is set only stores
 * the height and sets the flag. The listener then gets the value through setUserVisibleHint when
 * the page becomes visible.
 */
package com.example.administrator.Fm_my.My_Home_Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.Ada_Sy.Ada_My.My_Home_1_item_Ada;
import com.example.administrator.Custom_control.My_GridView;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.Lv_Item_h;
import com.example.administrator.Nature.API_Nature;
import com.example.administrator.Nature.Nature_My.My_Home_Vp_Fm_1_Nature;
import com.example.administrator.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class My_Home_Vp_Test_Fm_1 extends Fragment {
    /**
     * The listener set by this page's host; released with the page.
     */
    private Lv_Item_h lv_item_h;
    private List<My_Home_Vp_Fm_1_Nature> list_fm_1 ;
    private My_GridView gv ;
    private TextView tv ;
    private My_Home_1_item_Ada arrayadapter ;
    private int height =0 ;
    /**
     * Starts false. The first post-layout measurement seen while a listener is attached sets it
     * true, and later measurements are then sent directly.
     */
    private Boolean is = false ;
    //供查询
    private String uid = "" ;
    /**
     * Holds proid strings from the query; it is empty unless the query ran and returned entries.
     */
    private List<String> list_str = new ArrayList<>() ;

    /**
     * Needs the view from parper. It forces two columns and full-size layout params and hides the
     * class label; the empty state is handled in new_ada instead.
     */
    private void find(View view) {
        gv = (My_GridView) view.findViewById(R.id.custon_gridview_gv);
        gv.setNumColumns(2);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        gv.setLayoutParams(layoutParams);
        tv = (TextView)view.findViewById(R.id.custon_gridview_tv_class) ;
        tv.setVisibility(View.GONE);
    }
    private void get_data(){
        list_fm_1 = (List<My_Home_Vp_Fm_1_Nature>) getArguments().get("data");
        uid = getArguments().getString("uid");
    }
    private View parper(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.custon_gridview ,container , false);
    }
    /*********思路***********
     * 开启登陆状态才判断
     * 查询返回list 后 交给适配器
     * */
    private void get_okhttp_query(){
        // Posts the uid of the first logged-in user. Every callback path, including a parse error,
        // ends in new_ada, so the grid is still built.
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url()+ API_Nature.getInstance().IncensesUidSelectPrdouct)
                .addParams("uid",""+My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        new_ada();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response) ;
                            // Each object in "list" must carry a string "proid"; a bad element
                            // stops the loop and leaves the earlier ids in list_str.
                            JSONArray jsonArray =jsonObject.getJSONArray("list") ;
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject2 =  jsonArray.getJSONObject(j) ;
                                list_str.add(jsonObject2.getString("proid"));
                            }
                            new_ada();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            new_ada();
                        }
                    }
                });
    }
    private void new_ada() {
        // With items, the adapter is bound and post defers the height read until after layout,
        // when getHeight gives the real size.
        if(list_fm_1.size()>0){
            arrayadapter = new My_Home_1_item_Ada(
                    list_fm_1 ,
                    getActivity() ,
                    My_Application.getInstance().getOptions_5() ,
                    uid , list_str
            ) ;
            gv.setAdapter(arrayadapter);
            // 获取GridView的高度
            gv.post(new Runnable() {
                @Override
                public void run() {
                    height = gv.getHeight() ;
                    // Example: the listener is set and this is the first run. is is false, so only
                    // is becomes true and height keeps the value. A later run on this instance,
                    // such as after the view is recreated, sends the height directly.
                    if(is & lv_item_h != null){
                        lv_item_h.lv_item_h(gv.getHeight());
                    }else if(!is & lv_item_h!=null){
                        is = true;
                    }
                    Log.e("TAG", height+" *** 1") ;
                }
            });
        }else{
            // With no items, a new TextView added beside the grid becomes the empty view. No height
            // is reported in that case, so height stays 0.
            TextView item_tv = new TextView(getActivity()) ;
            item_tv.setText("暂无数据") ;
            ((ViewGroup) gv.getParent()).addView(item_tv);
            // The grid's parent must be a ViewGroup to take the new TextView. setEmptyView lets
            // the adapter-less grid hide itself and show this text.
            gv.setEmptyView(item_tv) ;
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = parper(inflater, container);
        get_data();
        find(view);
        // Logged out, or viewing one's own uid, skips the query. isLogin is checked first, so the
        // user list is read only when logged in.
        if(My_Application.getInstance().isLogin()&&!uid.equals(My_Application.getInstance().getList_user().get(0).getUid())){
            //登陆判断 && 他人resume
            get_okhttp_query();
        }else{
            new_ada();
        }
        return view;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Resends the stored height, which is still 0 if layout has not run or the list was empty.
        if(isVisibleToUser){
            if(lv_item_h != null){
                lv_item_h.lv_item_h(height);
            }
        }
    }
    /**接口回调**/
    public void setLv_item_h(Lv_Item_h lv_item_h) {
        // Replaces the listener. With none set, new_ada stores the height without sending it or
        // setting is.
        this.lv_item_h = lv_item_h;
    }
}
