/*
 * Shows a paged grid of goods in a pull-to-refresh view, loading pages by POST from a base URL
 * plus an endpoint name and appending the parsed items to list_nature. When the user is logged in,
 * a second request gathers the gids the user has liked, and new_ada holds back the adapter until
 * both requests have called it, with is_success as the gate. Once the adapter exists,
 * get_interface hooks scroll, touch and category-switch callbacks into it and into
 * jh_vp_fm_2_test. Every request captures req_gen and ignores its answer once onCreateView or a
 * category switch has bumped it. isbuttom, set from the scroll callback, decides whether the
 * parent may take touch events from the grid.
 */
package com.example.administrator.Fm_JH.JH_VP_Fm;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_JH.JH_Vp_Fm_2_Ada;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.Check_;
import com.example.administrator.My_Interface.Fm_HD;
import com.example.administrator.My_Interface.JH_HD;
import com.example.administrator.Nature.Nature_JH.JH_Vp_Fm_2_1_Test_Nature;
import com.example.administrator.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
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

public class JH_Vp_Fm_2_2_Test extends Fragment {

    private PullToRefreshGridView gv_refresh;

    private JH_Vp_Fm_2_Test jh_vp_fm_2_test;

    private DisplayImageOptions options;
    /**
     * Items shown by the adapter; pages are appended, and it is cleared only when the view is
     * rebuilt or the category switches.
     */
    private List<JH_Vp_Fm_2_1_Test_Nature>list_nature=new ArrayList<>();

    /**
     * Page number sent as currPage; starts at 1, goes up on each pull-up and back down when that
     * page fails.
     */
    private int key=1;
    /**
     * True while the grid counts as scrolled to the bottom; the parent is then told not to
     * intercept touches.
     */
    private Boolean isbuttom=false;

    private JH_Vp_Fm_2_Ada adapter;

    /**
     * Set on this instance only; released with it.
     */
    private JH_HD jh_hd;

    /**
     * Endpoint name appended to the base URL; it and cid start on the values the category switch
     * uses for cid 876452850.
     */
    private String url="queryGoodsListPraise";

    private String cid="876452850";

    private JH_HD jh_hd_cancel;

    /**
     * Gids the logged-in user has liked, filled by get_okhttp_1_query_zan and handed to the
     * adapter.
     */
    private List<String>list_gid=new ArrayList<>();

    /**
     * Gate for new_ada: when logged in, the first of the two initial requests to finish sets it,
     * and the second builds the adapter.
     */
    private Boolean is_success=false;

    /**
     * Generation counter; each request remembers the value at send time and drops its answer if
     * the value has changed since.
     */
    private int req_gen=0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = parper(inflater, container);

        find(view);

        // A rebuilt view starts from page 1 with empty lists, and bumping req_gen discards answers
        // still in flight for the old view.
        adapter=null;
        list_nature.clear();
        list_gid.clear();
        key=1;
        is_success=false;
        req_gen++;

        Map<String, String> map = new HashMap<>();

        map.put("currPage",""+key);

        map.put("cid",cid);

        map.put("praise","1");

        map.put("pubtime","1");

        get_okhttp_0(map,url);

        // When logged in, the like query runs alongside the page request, and new_ada waits for
        // both.
        if (My_Application.getInstance().isLogin()){

            get_okhttp_1_query_zan();

        }

        return view;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void find(View view) {

        gv_refresh = (PullToRefreshGridView) view.findViewById(R.id.refresh_grid_view);

        // A fresh instance each time the view is built; get_interface registers its callbacks on
        // this object.
        jh_vp_fm_2_test=new JH_Vp_Fm_2_Test();

        options = My_Application.getInstance().getOptions_5();
        // BOTH lets the user pull down to hand off through jh_hd and pull up to load the next
        // page.
        gv_refresh.setMode(PullToRefreshBase.Mode.BOTH);
        gv_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull-down loads nothing here: it ends the indicator at once, hands touches back
                // to the parent and notifies jh_hd if one is set.
                gv_refresh.onRefreshComplete();
                gv_refresh.getParent().requestDisallowInterceptTouchEvent(false);
                if (jh_hd!=null){
                    jh_hd.HD();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

                // The page is bumped before the request, and get_okhttp_0 steps it back if the
                // request fails. Only cid and currPage are sent, plus position for cid 971633065.
                key+= 1;
                Map<String, String> map = new HashMap<String, String>();
                map.put("cid",cid);
                map.put("currPage",""+key);

                if (cid.equals("971633065")){
                    map.put("position", My_Application.getInstance().getPosition());
                }

                get_okhttp_0(map,url);

            }
        });

        gv_refresh.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_UP:
                        break;

                    // keep the parent from intercepting while the grid is at the bottom
                    case MotionEvent.ACTION_DOWN:
                        if (isbuttom) {
                            gv_refresh.getParent().requestDisallowInterceptTouchEvent(true);
                        } else if (!isbuttom) {
                            gv_refresh.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (isbuttom) {
                            gv_refresh.getParent().requestDisallowInterceptTouchEvent(true);
                        } else if (!isbuttom) {
                            gv_refresh.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;

                    default:
                        break;
                }

                // Returning false leaves the event to the grid itself, so scrolling and
                // pull-to-refresh still work.
                return false;
            }
        });
    }

    /**
     * Does nothing until the adapter exists, so calls made while new_ada is still waiting have no
     * effect; once it exists, three callbacks are registered.
     */
    private void get_interface() {

        if (adapter!=null){

            jh_vp_fm_2_test.setCheck_1(new Check_() {
                @Override
                public void check_(int scrollState, boolean bottom) {

                    // Example: with a window height of 1920, a scrollState of 1770 or more counts
                    // as bottom, 0 counts as top, and any value in between takes the bottom flag
                    // as passed.
                    if (scrollState>=(My_Application.getInstance().getWin_h()-150)){
                        isbuttom=true;
                    }else if (scrollState==0){
                        isbuttom=false;
                    }else {
                        isbuttom=bottom;
                    }
                }
            });

            adapter.setJh_hd_1(new JH_HD() {
                @Override
                public void HD() {
                    // Same rule as the touch listener, applied when the adapter reports an event.
                    if (isbuttom) {
                        gv_refresh.getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (!isbuttom) {
                        gv_refresh.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
            });

            jh_vp_fm_2_test.setFm_hd_1(new Fm_HD() {
                @Override
                public void fm_hd(String CID) {

                    // Category switch: starts over at page 1 with an emptied list and a new
                    // generation, so pages still arriving for the old category are dropped;
                    // list_gid is kept.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("cid", CID);
                    map.put("currPage", "1");
                    adapter=null;
                    list_nature.clear();
                    key=1;
                    req_gen++;

                    cid=CID;

                    // Both listed cids use queryGoodsListPraise with praise and pubtime set, and
                    // cid 971633065 also sends position; any other cid goes to queryGoodParise
                    // with only cid and currPage.
                    if (CID.equals("876452850")){

                        url="queryGoodsListPraise";

                        map.put("praise","1");
                        map.put("pubtime","1");

                    }else if (CID.equals("971633065")){

                        url="queryGoodsListPraise";

                        map.put("praise","1");
                        map.put("pubtime","1");
                        map.put("position", My_Application.getInstance().getPosition());

                    }else {

                        url="queryGoodParise";
                    }

                    get_okhttp_0(map,url);
                }
            });

        }

    }

    /**
     * Reads the goodsRm array and appends one item per entry from thirteen string fields; a
     * missing array or field throws JSONException, which is logged, and entries read before it
     * stay in the list.
     */
    private void get_json_0(String s){

        try {
            JSONObject object=new JSONObject(s);
            JSONArray array=object.getJSONArray("goodsRm");

            for (int i=0; i<array.length(); i++){

                JH_Vp_Fm_2_1_Test_Nature vp_fm_2_test_nature=new JH_Vp_Fm_2_1_Test_Nature(array.getJSONObject(i).getString("gid"),
                        array.getJSONObject(i).getString("gcid"), array.getJSONObject(i).getString("uid"),
                        array.getJSONObject(i).getString("gname"), array.getJSONObject(i).getString("price"),
                        array.getJSONObject(i).getString("repertory"), array.getJSONObject(i).getString("remark"),
                        array.getJSONObject(i).getString("freight"), array.getJSONObject(i).getString("neworold"),
                        array.getJSONObject(i).getString("pubtime"), array.getJSONObject(i).getString("turnover"),
                        array.getJSONObject(i).getString("url"), array.getJSONObject(i).getString("praise"),null);
                list_nature.add(vp_fm_2_test_nature);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void get_okhttp_0(Map<String, String> map, String url1) {

        // A failed page ends the refresh indicator, steps key back after a failed pull-up and
        // builds the adapter if none exists yet. Responses from an older category or view are dropped.
        final int gen=req_gen;
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + url1)
                .params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (gen!=req_gen) return;
                gv_refresh.onRefreshComplete();
                if (adapter == null) {
                    new_ada();
                    get_interface();
                } else if (key>1) {
                    // Example: a pull-up from page 2 to 3 fails, key goes back to 2, and the next
                    // pull-up asks for page 3 again.
                    key-=1;
                }
            }

            @Override
            public void onResponse(String response, int id) {

                if (gen!=req_gen) return;

                // Parsed items are appended before the adapter is built or notified, so either
                // path sees the new page.
                get_json_0(response);

                // First page: new_ada builds the adapter, or when logged in may only open its
                // gate, with no toast; later pages notify the adapter, end the indicator and show
                // a short toast while attached to an activity.
                if (adapter == null) {
                    new_ada();
                    get_interface();
                } else {
                    adapter.notifyDataSetChanged();
                    gv_refresh.onRefreshComplete();
                    if (getActivity()!=null) {
                        Toast.makeText(getActivity(), "数据加载成功", Toast.LENGTH_SHORT).show();
                    }
                }

                // jh_hd_cancel belongs to this instance; it fires after each
                // successful page.
                if (jh_hd_cancel!=null){
                    jh_hd_cancel.HD();
                }

            }
        });

    }

    private View parper(LayoutInflater inflater, ViewGroup container) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.gridview_test, container,false);

        return view;
    }

    private void new_ada() {

        // The gate is already open: the other initial request finished first, or a category switch
        // is rebuilding the adapter.
        if (is_success){

            adapter = new JH_Vp_Fm_2_Ada(list_nature, getActivity(), options,list_gid);
            gv_refresh.setAdapter(adapter);

            // Posted so the height change runs after the grid has been laid out; the grid gets
            // full width and the window height.
            gv_refresh.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, My_Application.getInstance().getWin_h());
                    gv_refresh.setLayoutParams(params);
                }
            });

        }else {

            // When logged in, the first caller only opens the gate and returns, leaving the
            // adapter to whichever of the two requests finishes second.
            if (My_Application.getInstance().isLogin()){
                is_success=true;
                return;
            }

            adapter = new JH_Vp_Fm_2_Ada(list_nature, getActivity(), options,list_gid);
            gv_refresh.setAdapter(adapter);

            gv_refresh.post(new Runnable() {
                @Override
                public void run() {

                    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,My_Application.getInstance().getWin_h());
                    gv_refresh.setLayoutParams(params);

                }
            });

        }

    }

    /**
     * Fetches the user's liked gids; needs the user list to hold at least one entry, since it
     * reads element 0.
     */
    private void get_okhttp_1_query_zan() {

        final int gen=req_gen;
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url()+"IncensesUidSelect")
                .addParams("uid",""+(My_Application.getInstance().getList_user().get(0)).getUid())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (gen!=req_gen) return;
                // Errors and parse failures still call new_ada, so the adapter gate is released
                // even without likes.
                new_ada();
                get_interface();
            }

            @Override
            public void onResponse(String response, int id) {

                if (gen!=req_gen) return;

                try {
                    JSONObject object=new JSONObject(response);
                    JSONArray array=object.getJSONArray("list");

                    for (int i=0; i<array.length(); i++){

                        list_gid.add(array.getJSONObject(i).getString("gid"));

                    }

                    new_ada();
                    get_interface();


                } catch (JSONException e) {
                    e.printStackTrace();
                    new_ada();
                    get_interface();
                }
            }
        });

    }

    public void setJh_hd(JH_HD jh_hd) {

        // Sets jh_hd on this instance only.
        this.jh_hd = jh_hd;

    }

    /**
     * Once set, it runs after each successful page, not on errors or on dropped answers.
     */
    public void setJh_hd_cancel(JH_HD jh_hd_cancel) {
        this.jh_hd_cancel = jh_hd_cancel;
    }
}
