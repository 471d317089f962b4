/*
 * Shows one pager page: a two-column grid of the items passed in the fragment arguments under
 * "data", and sends the grid's height to a Lv_Item_h listener. onCreateView inflates the layout,
 * reads the arguments and binds the views. It then either builds the adapter at once, or first
 * posts the logged-in uid to the server and gathers the returned gid strings into list_str, which
 * the adapter receives with the page's uid. The height is kept in a field and sent after the grid
 * lays out, and again each time the page becomes visible.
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

import com.example.administrator.Ada_Sy.Ada_My.Gv_tuijian_Test_Ada;
import com.example.administrator.Custom_control.My_GridView;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.Lv_Item_h;
import com.example.administrator.Nature.API_Nature;
import com.example.administrator.Nature.Nature_My.My_Home_Vp_Fm_0_Nature;
import com.example.administrator.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class My_Home_Vp_Test_Fm_0 extends Fragment {
    /**
     * The listener set by this page's host; released with the page.
     */
    private Lv_Item_h lv_item_h;

    private List<My_Home_Vp_Fm_0_Nature> list_fm_0 ;
    private My_GridView gv ;
    private TextView tv ;
    private TextView tv_empty ;
    private Gv_tuijian_Test_Ada arrayadapter ;
    /**
     * Last height sent to the listener, in pixels. It holds the measured grid height, or half of
     * getWin_h() when the list is empty, and stays 0 until new_ada sets it.
     */
    private int height = 0 ;
    //供查询
    private String uid = "" ;
    /**
     * Holds the gid strings from the server query, and stays empty when no query is made. Entries
     * are only ever appended.
     */
    private List<String> list_str = new ArrayList<>() ;

    /**
     * Needs the view from parper. It forces two columns and MATCH_PARENT in both directions, and
     * hides the class label; tv_empty is the empty-state label toggled in new_ada.
     */
    private void find(View view) {
        gv = (My_GridView) view.findViewById(R.id.custon_gridview_gv);
        gv.setNumColumns(2);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        gv.setLayoutParams(layoutParams);
        tv = (TextView)view.findViewById(R.id.custon_gridview_tv_class) ;
        tv_empty = (TextView)view.findViewById(R.id.custon_gridview_tv_empty) ;
        tv.setVisibility(View.GONE);
    }
    private void get_data(){
        // Unchecked cast: the host must supply arguments holding a List of My_Home_Vp_Fm_0_Nature
        // under "data" and a "uid" string.
        list_fm_0 = (List<My_Home_Vp_Fm_0_Nature>) getArguments().get("data");
        uid = getArguments().getString("uid");
    }
    private View parper(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        return  inflater.inflate(R.layout.custon_gridview ,container , false);
    }

    /*********思路***********
     * 开启登陆状态才判断
     * 查询返回list 后 交给适配器
     * */
    private void get_okhttp_query(){
        // Sends the uid of the first entry in the logged-in user list, so that list must not be
        // empty. The reply arrives later, and each callback path ends in one new_ada call.
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url()+ API_Nature.getInstance().IncensesUidSelect)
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
                            // Expects a "list" array whose objects each carry a string "gid"; a
                            // missing key throws JSONException.
                            JSONArray jsonArray =jsonObject.getJSONArray("list") ;
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject2 =  jsonArray.getJSONObject(j) ;
                                list_str.add(jsonObject2.getString("gid"));
                            }
                            // The adapter is built after the response parses; on network error
                            // or JSON failure it is built with the gids collected so far.
                            new_ada();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            new_ada();
                        }
                    }
                });
    }
    private void new_ada() {
        // Non-empty list: bind the adapter, hide the empty label, and defer the height read with
        // post so it runs after layout. Empty list: hide the grid, show the empty label and send
        // half the window height, e.g. 1920 / 2 = 960.
        if(list_fm_0.size()>0){
            arrayadapter = new Gv_tuijian_Test_Ada(
                    getActivity() ,
                    My_Application.getInstance().getOptions_5() ,
                    list_fm_0 , uid , list_str
            ) ;
            gv.setAdapter(arrayadapter);
            tv_empty.setVisibility(View.GONE);
            // 获取GridView的高度
            gv.post(new Runnable() {
                @Override
                public void run() {
                    height = gv.getHeight() ;
                    // The listener may still be unset here; the value stays in height for
                    // setUserVisibleHint to resend.
                    if(lv_item_h != null){
                        lv_item_h.lv_item_h(gv.getHeight());
                    }
                    Log.e("TAG", height+" *** 0") ;
                }
            });
        }else{
            gv.setVisibility(View.GONE);
            tv_empty.setVisibility(View.VISIBLE);
            height = My_Application.getInstance().getWin_h()/2;
            if(lv_item_h != null){
                lv_item_h.lv_item_h(height);
            }
            Log.e("TAG", "gggg"+My_Application.getInstance().getWin_h()/2) ;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = parper(inflater, container);
        get_data();
        find(view);
        // Queries only when logged in and the argument uid differs from the logged-in uid;
        // otherwise the grid is built at once with list_str empty. isLogin is checked first, so
        // the user list is read only when logged in.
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
        // Resends the last measured height when this page becomes visible; it is still 0 if layout
        // has not run yet.
        if(isVisibleToUser){
            if(lv_item_h != null){
                lv_item_h.lv_item_h(height);
            }
        }
    }
    /**接口回调**/
    public void setLv_item_h(Lv_Item_h lv_item_h) {
        // Replaces the listener. With none set, heights are stored but not sent.
        this.lv_item_h = lv_item_h;
    }
}
