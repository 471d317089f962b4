/*
 * Shows a paged grid of goods for one category at a time, loaded by POST requests whose items are
 * appended to a list that backs the grid adapter. onCreateView requests page 1 of the default
 * category and, when logged in, also requests the user's praised goods ids. new_ada waits for both
 * replies before building the adapter, then get_interface registers callbacks on the adapter and
 * on a JH_Vp_Fm_2_Test instance. Pulling up fetches the next page, while a category switch through
 * fm_hd clears the list and restarts at page 1. The isbuttom flag decides whether the grid's
 * parent may intercept touch events.
 */
package com.example.administrator.Fm_JH.JH_VP_Fm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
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

public class JH_Vp_Fm_2_1_Test extends Fragment {
    private PullToRefreshGridView gv_refresh;
    private JH_Vp_Fm_2_Ada adapter;
    private JH_Vp_Fm_2_Test jh_vp_fm_2_test;
    private DisplayImageOptions options;
    /**
     * Page number of the last page requested for the current cid. Pull-up raises it, a failed
     * request for that page lowers it again, and a category switch resets it to 1.
     */
    private int key = 1;
    /**
     * When true, the grid keeps its touch events instead of letting the parent intercept them; set
     * by the Check_ callback and cleared on pull-down.
     */
    private Boolean isbuttom = false;
    private List<JH_Vp_Fm_2_1_Test_Nature> list_nature = new ArrayList<>();
    /**
     * Endpoint name appended to the application's base URL. It and cid are replaced together in
     * fm_hd and read by every later request and reply.
     */
    private String url = "queryGoodsListNew";
    private String cid = "876452850";
    /**
     * Ids of goods the logged-in user has praised, filled by the praise query; the same list
     * instance is handed to each adapter built by new_ada.
     */
    private List<String> list_gid = new ArrayList<>();
    /**
     * Once set to true it stays true, so after the login pair has completed, every later new_ada
     * call builds the adapter immediately.
     */
    private Boolean is_success = false;//登录时让new_ada先return一次，等两个请求都返回后再加载


    /**
     * Set on this instance only; released with it.
     */
    private JH_HD jh_hd;
    /**
     * Callback run after each reply for the current category has been applied; left null, nothing
     * is notified.
     */
    private JH_HD jh_hd_cancel;


    private void find(View v) {
        gv_refresh = (PullToRefreshGridView) v.findViewById(R.id.refresh_grid_view);
        jh_vp_fm_2_test = new JH_Vp_Fm_2_Test();
        options = My_Application.getInstance().getOptions_5();

        // BOTH enables pull-down and pull-up on the same grid.
        gv_refresh.setMode(PullToRefreshBase.Mode.BOTH);
        gv_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // The refresh indicator is closed at once; no data is reloaded here, and any
                // reload is left to jh_hd.
                gv_refresh.onRefreshComplete();
                gv_refresh.getParent().requestDisallowInterceptTouchEvent(false);
                if (jh_hd != null) {
                    jh_hd.HD();
                    // isbuttom is reset only when a jh_hd callback is present.
                    isbuttom = false;
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

                // The page number is raised before the request is sent; if the request fails,
                // onError lowers it so the same page is requested again.
                key++;
                Map<String, String> params = new HashMap<>();
                params.put("cid", cid);
                params.put("currPage", key + "");
                // Only this category sends the position value, matching the parameters fm_hd
                // builds for it.
                if (cid.equals("971633065")) {
                    params.put("position", My_Application.getInstance().getPosition());
                }
                get_okhttp(params, url);
            }
        });


        gv_refresh.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // DOWN and MOVE apply the same rule: while isbuttom holds, the parent is told not
                // to intercept, otherwise interception is allowed again.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (isbuttom) {
                            gv_refresh.getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            if (isbuttom) {
                                break;
                            }
                            gv_refresh.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isbuttom) {
                            gv_refresh.getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            if (isbuttom) {
                                break;
                            }
                            gv_refresh.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                }
                // Returning false leaves the event to the grid, so its own scrolling and pull
                // handling still run.
                return false;
            }
        });
    }

    private void get_interface() {
        jh_vp_fm_2_test.setCheck_0(new Check_() {
            @Override
            public void check_(int i, boolean type) {
                // Positions within 150 pixels of the window height count as the bottom; with a
                // 1920 pixel window, 1770 or more sets the flag. Zero clears it, and anything else
                // takes the caller's type value.
                if (i >= My_Application.getInstance().getWin_h() - 150) {
                    isbuttom = true;
                } else if (i == 0) {
                    isbuttom = false;
                } else {
                    isbuttom = type;
                }
            }
        });
        // Gives the adapter the same interception rule the touch listener uses.
        adapter.setJh_hd_1(new JH_HD() {
            @Override
            public void HD() {
                if (isbuttom) {
                    gv_refresh.getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    if (isbuttom) {
                        return;
                    }
                    gv_refresh.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        });

        jh_vp_fm_2_test.setFm_hd_0(new Fm_HD() {
            @Override
            public void fm_hd(String cid) {
                Map<String, String> parmas = new HashMap<>();
                parmas.put("cid", cid);
                parmas.put("currPage", "1");
                // Nulling the adapter makes the next reply build a new one instead of notifying
                // the old one. Clearing the list keeps the old category's items out of the new
                // grid, and resetting key makes the next pull-up request page 2.
                adapter = null;//别忽略
                list_nature.clear();//别忽略
                key = 1;//别忽略
                // cid must change before the request is sent, because replies are matched against
                // it and replies for the previous category are dropped.
                JH_Vp_Fm_2_1_Test.this.cid = cid;
                if (cid.equals("876452850")) {
                    url = "queryGoodsListNew";
                    parmas.put("praise", "1");
                    parmas.put("pubtime", "1");
                } else if (cid.equals("971633065")) {
                    url = "queryGoodsListNew";
                    parmas.put("praise", "1");
                    parmas.put("pubtime", "1");
                    parmas.put("position", My_Application.getInstance().getPosition());
                } else {
                    // Other categories use this endpoint without praise and pubtime, and get_json
                    // reads their items from the goodsRm array.
                    url = "queryGoodDate";
                }
                Log.e("TAG", url + "  " + cid);
                get_okhttp(parmas, url);
            }
        });
    }


    private void get_json(String str) {
        String ss = "goodsRm";
        // Only these two categories are read from goodsNew; every other cid is read from goodsRm.
        if (cid.equals("876452850") || cid.equals("971633065")) {
            ss = "goodsNew";
        }
        try {
            JSONObject jsonObject = new JSONObject(str);
            JSONArray arraysss = jsonObject.getJSONArray(ss);
            // Each item is appended to list_nature. A missing key throws JSONException and ends
            // the loop, so items parsed before the failing one stay in the list.
            for (int i = 0; i < arraysss.length(); i++) {
                list_nature.add(new JH_Vp_Fm_2_1_Test_Nature(arraysss.getJSONObject(i).getString("gid"),
                        arraysss.getJSONObject(i).getString("gcid"),
                        arraysss.getJSONObject(i).getString("uid"),
                        arraysss.getJSONObject(i).getString("gname"),
                        arraysss.getJSONObject(i).getString("price"),
                        arraysss.getJSONObject(i).getString("repertory"),
                        arraysss.getJSONObject(i).getString("remark"),
                        arraysss.getJSONObject(i).getString("freight"),
                        arraysss.getJSONObject(i).getString("neworold"),
                        arraysss.getJSONObject(i).getString("pubtime"),
                        arraysss.getJSONObject(i).getString("turnover"),
                        arraysss.getJSONObject(i).getString("url"),
                        arraysss.getJSONObject(i).getString("praise"),
                        null));
            }
        } catch (JSONException e) {
            // On a parse failure the caller still goes on to show or refresh the grid with
            // whatever the list already holds.
            e.printStackTrace();
        }
    }


    private void get_okhttp(final Map<String, String> parmas, String string) {
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + string)
                .params(parmas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The page is rolled back only when the failed request is the latest page
                        // of the current category. For example, key 3 with a failed currPage 3
                        // becomes 2, so the next pull-up asks for 3 again.
                        if (cid.equals(parmas.get("cid")) && key > 1 && String.valueOf(key).equals(parmas.get("currPage"))) {
                            key--;
                        }
                        gv_refresh.onRefreshComplete();
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A reply for a category that is no longer selected is discarded before
                        // parsing, so it cannot mix into the current list.
                        if (!cid.equals(parmas.get("cid")))
                            return;
                        get_json(response);
                        // A null adapter means a first load or a category switch; otherwise the
                        // reply was a further page, and the existing adapter only needs notifying.
                        if (adapter == null) {
                            new_ada();
                            gv_refresh.onRefreshComplete();
                        } else {
                            adapter.notifyDataSetChanged();
                            gv_refresh.onRefreshComplete();
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), "数据加载成功", Toast.LENGTH_SHORT).show();
                        }
                        // jh_hd_cancel is called after every successful response for the current
                        // category, whether it was
                        // the first load, a category switch or a pull-up page.
                        if (jh_hd_cancel == null)
                            return;
                        else
                            jh_hd_cancel.HD();
                    }
                });
    }


    /**
     * The uid is taken from the first entry of the user list, so that list must not be empty while
     * logged in. If the request fails or its reply is malformed, the adapter is still built, without
     * praise data.
     */
    private void get_okhttp_1_query_zan() {
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "IncensesUidSelect")
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid() + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The error path still counts as the second of the two replies new_ada
                        // waits for while logged in.
                        new_ada();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jb = new JSONObject(response);
                            JSONArray jarr = jb.getJSONArray("list");
                            for (int i = 0; i < jarr.length(); i++) {
                                list_gid.add(jarr.getJSONObject(i).getString("gid"));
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
        // When is_success is already true, the other reply has arrived, or the pair was completed
        // earlier, so the adapter is built now.
        if (is_success) {
            adapter = new JH_Vp_Fm_2_Ada(list_nature, getActivity(), options, list_gid);
            gv_refresh.setAdapter(adapter);
            // Posted to the grid's message queue, so the height is set after the adapter has been
            // attached; the grid's height becomes the window height.
            gv_refresh.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            My_Application.getInstance().getWin_h());
                    gv_refresh.setLayoutParams(params);
                }
            });
        } else {
            // While logged in, the first of the two replies only records that it arrived, and the
            // second one builds the adapter. Logged out, there is no praise query, so the adapter
            // is built on the first call.
            if (My_Application.getInstance().isLogin()) {
                is_success = true;
                return;
            } else {
                adapter = new JH_Vp_Fm_2_Ada(list_nature, getActivity(), options, list_gid);
                gv_refresh.setAdapter(adapter);
                gv_refresh.post(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                My_Application.getInstance().getWin_h());
                        gv_refresh.setLayoutParams(params);
                    }
                });
            }
        }
        // Reached only after an adapter was built. The callbacks are registered again because the
        // adapter is a new instance each time, and the old one's callback would be lost.
        get_interface();
    }

    private View parper(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.gridview_test, container, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = parper(inflater, container);
        find(v);
        // The first request always uses page 1 of the default category with the praise and pubtime
        // flags.
        Map<String, String> map = new HashMap<>();
        map.put("currPage", key + "");
        map.put("cid", cid);
        map.put("praise", "1");
        map.put("pubtime", "1");
        get_okhttp(map, url);
        // The praise query runs in parallel with the goods request, and new_ada waits for both.
        if (My_Application.getInstance().isLogin()) {
            get_okhttp_1_query_zan();//查询点赞
        }
        return v;
    }


    /**
     * Called by the owner of this fragment; the callback runs on pull-down.
     */
    public void setJh_hd(JH_HD jh_hd) {
        this.jh_hd = jh_hd;
    }

    /**
     * Called by the owner of this fragment; the callback runs after each applied reply.
     */
    public void setJh_hd_cancel(JH_HD jh_hd_cancel) {
        this.jh_hd_cancel = jh_hd_cancel;
    }
}
