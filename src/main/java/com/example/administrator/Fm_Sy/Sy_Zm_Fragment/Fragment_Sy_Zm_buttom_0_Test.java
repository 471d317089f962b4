/*
 * Shows a two-column list with three sections of rows, filled from two or three POST requests sent
 * together when the view is created. Every shown request callback, whether it succeeds or fails,
 * calls loading. loading counts these replies, and once the count matches the number of requests
 * sent (three when logged in, two otherwise) it builds the row keys in add_data and gives them,
 * with the data lists, to a new adapter. The plid and gcid arguments are read in init before the
 * strategy request, which sends plid. Owners can register a JH_HD listener, called on
 * pull-to-refresh, and an Fm_HD listener, which receives a count taken from the strategy reply.
 */
package com.example.administrator.Fm_Sy.Sy_Zm_Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_Sy.Fragment_Sy_Zm_buttom_0_Ada;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.Fm_HD;
import com.example.administrator.My_Interface.JH_HD;
import com.example.administrator.My_Interface.Loading;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_JH.Fragment_SY_Test_Item_Nature;
import com.example.administrator.Nature.Nature_Sy.Zm_ReComment;
import com.example.administrator.Nature.User_Nature;
import com.example.administrator.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing Loading gives the request callbacks one shared join point, loading, that decides
 * when the list can be built.
 */
public class Fragment_Sy_Zm_buttom_0_Test extends Fragment implements Loading {
    private RecyclerView other_recycle_recy;
    private SmartRefreshLayout jh_2_test_test_scr;
    /**
     * Both listeners belong to this instance, so each setter call applies only to this fragment.
     */
    private JH_HD jh_hd;
    private Fm_HD fm_hd;
    private ImageView wg_progress_iv;
    private String gcid = "";
    private String plid = "";

    /**
     * Counts finished request callbacks. loading compares it with the number of requests sent, so
     * it must start at 0 for each created view.
     */
    private int loading_success = 0;
    /**
     * Row keys in display order, built by add_data and handed to the adapter, which decides how
     * each key is drawn.
     */
    private List<String> list_item_type = new ArrayList<>();
    private List<Fragment_SY_Test_Item_Nature> list_sy_nature = new ArrayList<>();

    /**
     * Replaced by the parsed strategy reply; after that it holds at least seven entries, padded
     * with null.
     */
    private List<Fragment_SY_Test_Item_Nature> list_zm_gc_data = new ArrayList<>();   // 正面攻策
    /**
     * Filled in place by get_json_zm_recommend and padded to an even size.
     */
    private List<Zm_ReComment> list_zm_recomment = new ArrayList<>();  //   正面攻策推荐
    /**
     * One false flag per strategy entry, padding included, so its size matches list_zm_gc_data.
     */
    private List<Boolean> list_is_zm_gc = new ArrayList<>();

    /**
     * proid values of the items the logged-in user liked, filled by get_okhttp_zan_query and
     * passed to the adapter.
     */
    private List<String> list_str = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The lists that callbacks append to are cleared and the counter is reset, so a view
        // created again by the same instance neither appends to old rows nor misses the threshold
        // in loading.
        loading_success = 0;
        list_item_type.clear();
        list_zm_gc_data.clear();
        list_zm_recomment.clear();
        list_is_zm_gc.clear();
        list_str.clear();
        View view = parper(inflater, container);
        // init must run before get_okhttp_zm_gc because it reads plid from the arguments; before
        // that plid still holds its initial value, and that value would be sent.
        init(view);
        set_my_refresh();
        get_okhttp_zm_gc();       // 获取正面攻策数据
        get_okhttp_zm_Recommend();    // 获取正面推荐数据
        // The liked-items request is sent only when logged in, which is why loading waits for
        // three replies then and two otherwise. loading checks login again, so a login change
        // before the replies arrive would make the counts disagree.
        if (My_Application.getInstance().isLogin()) {
            get_okhttp_zan_query();       // 获取用户点赞的文章
        }
        return view;
    }

    /**
     * Builds one "plid" key per list_sy_nature entry, then line, textview, line, one "gc" per
     * strategy entry, the same three separator keys, and one "recommend" per recommendation. For
     * example, 0, 7 and 6 entries give 0+3+7+3+6 = 19 keys. The adapter is created only after
     * this, so the list stays empty until loading reaches its threshold.
     */
    private void add_data() {
        for (int i = 0; i < list_sy_nature.size(); i++) {
            list_item_type.add("plid");
        }
        list_item_type.add("line");
        list_item_type.add("textview");
        list_item_type.add("line");
        for (int i = 0; i < list_zm_gc_data.size(); i++) {
            list_item_type.add("gc");
        }
        list_item_type.add("line");
        list_item_type.add("textview");
        list_item_type.add("line");
        for (int i = 0; i < list_zm_recomment.size(); i++) {
            list_item_type.add("recommend");
        }
        new_ada();
    }

    /**
     * Parses the "list" array into items, each with its "listuser" users and "listimg" image urls.
     * Every field is read with getString, so a missing key anywhere throws JSONException; the
     * partly built list is then dropped and null is returned.
     */
    private List<Fragment_SY_Test_Item_Nature> get_json(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            List<Fragment_SY_Test_Item_Nature> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONArray jsonArray1 = jsonArray.getJSONObject(i).getJSONArray("listuser");
                JSONArray jsonArray2 = jsonArray.getJSONObject(i).getJSONArray("listimg");
                List<User_Nature> list_user = new ArrayList<>();
                List<String> list_img = new ArrayList<>();
                for (int ii = 0; ii < jsonArray1.length(); ii++) {
                    list_user.add(new User_Nature(null, null, jsonArray1.getJSONObject(ii).getString("url")
                            , jsonArray1.getJSONObject(ii).getString("signature"), jsonArray1.getJSONObject(ii).getString("grade")
                            , jsonArray1.getJSONObject(ii).getString("attentionnum"), jsonArray1.getJSONObject(ii).getString("fansnum")
                            , jsonArray1.getJSONObject(ii).getString("lovenum"), jsonArray1.getJSONObject(ii).getString("state")
                            , jsonArray1.getJSONObject(ii).getString("currency")));
                }
                for (int ii = 0; ii < jsonArray2.length(); ii++) {
                    list_img.add(jsonArray2.getJSONObject(ii).getString("url"));
                }

                list.add(new Fragment_SY_Test_Item_Nature(jsonArray.getJSONObject(i).getString("uid"), jsonArray.getJSONObject(i).getString("isrecommend")
                        , jsonArray.getJSONObject(i).getString("contents"), jsonArray.getJSONObject(i).getString("remark")
                        , jsonArray.getJSONObject(i).getString("uname")
                        , jsonArray.getJSONObject(i).getString("proname"), jsonArray.getJSONObject(i).getString("class")
                        , jsonArray.getJSONObject(i).getString("gcid"), jsonArray.getJSONObject(i).getString("neworold")
                        , jsonArray.getJSONObject(i).getString("url"), jsonArray.getJSONObject(i).getString("pubtime")
                        , jsonArray.getJSONObject(i).getString("story"), jsonArray.getJSONObject(i).getString("adid")
                        , jsonArray.getJSONObject(i).getString("price"), jsonArray.getJSONObject(i).getString("plid")
                        , jsonArray.getJSONObject(i).getString("proid"), jsonArray.getJSONObject(i).getString("praise")
                        , jsonArray.getJSONObject(i).getString("want"), jsonArray.getJSONObject(i).getString("end")
                        , jsonArray.getJSONObject(i).getString("subid"), list_user, list_img));
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Appends straight onto list_zm_recomment instead of returning a list, so it relies on
     * onCreateView having cleared that list.
     */
    private void get_json_zm_recommend(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            JSONArray jsonArray = jsonObject.getJSONArray("lists");
            for (int i = 0; i < jsonArray.length(); i++) {
                list_zm_recomment.add(new Zm_ReComment(jsonArray.getJSONObject(i).getString("uid"), jsonArray.getJSONObject(i).getString("remark")
                        , jsonArray.getJSONObject(i).getString("proname"), jsonArray.getJSONObject(i).getString("plid")
                        , jsonArray.getJSONObject(i).getString("proid"), jsonArray.getJSONObject(i).getString("gcid")
                        , jsonArray.getJSONObject(i).getString("url")));
            }
            // Keeps the count even by adding one entry of empty strings: 5 parsed items become 6,
            // and 4 stay 4. If parsing throws midway, the entries already added remain and no
            // padding is done.
            if (list_zm_recomment.size() % 2 == 1) {
                list_zm_recomment.add(new Zm_ReComment("", "", "", "", "", "", ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 按 plid 查询产品
    private void get_okhttp_plid() {
        OkHttpUtils
                .post().url(My_Application.getInstance().getWg_url() + "queryProductById")
                .addParams("plid", plid)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Method_java.getInstance().show_toast(getActivity(), "");
            }

            @Override
            public void onResponse(String response, int id) {
                loading();
            }
        });
    }

    //  获取用户点赞
    private void get_okhttp_zan_query() {
        // Sends the uid of the first entry in the application's user list, so it is called only
        // when logged in, as onCreateView ensures. On failure list_str stays empty and the adapter
        // gets no liked ids.
        OkHttpUtils
                .post().url(My_Application.getInstance().getWg_url() + "IncensesUidSelectPrdouct")
                .addParams("uid", "" + My_Application.getInstance().getList_user().get(0).getUid())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loading();
            }

            // If parsing fails, the request is still counted by loading.
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        list_str.add(jsonArray.getJSONObject(i).getString("proid"));
                    }            // 获取用户点赞的文章ID
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loading();
            }
        });
    }

    //  获取  正面推荐  的数据
    private void get_okhttp_zm_Recommend() {
        // Takes no parameters. The reply is parsed into list_zm_recomment before the request is
        // counted.
        OkHttpUtils
                .post().url(My_Application.getInstance().getWg_url() + "queryrecommend")
                .build().execute(new StringCallback() {
            // A failure is still counted by loading, so the list is built without recommendations.
            @Override
            public void onError(Call call, Exception e, int id) {
                // The fragment may be detached by the time the reply arrives, so the toast is
                // shown only while an activity is attached.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "连接失败", Toast.LENGTH_SHORT).show();
                }
                loading();
            }

            @Override
            public void onResponse(String response, int id) {
                get_json_zm_recommend(response);
                loading();
            }
        });
    }

    //  获取  正面攻策
    private void get_okhttp_zm_gc() {
        // Sends the plid read in init; this reply supplies the "gc" rows.
        OkHttpUtils
                .post().url(My_Application.getInstance().getWg_url() + "getPlidQuery")
                .addParams("plid", plid)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure list_zm_gc_data stays the empty list cleared in onCreateView, so
                // add_data adds no "gc" rows.
                if (getActivity() != null) {
                    Method_java.getInstance().show_toast(getActivity(), "");
                }
                loading();
            }

            @Override
            public void onResponse(String response, int id) {
                // get_json returns null on malformed JSON. Replacing null with an empty list keeps
                // the size calls and padding below working.
                list_zm_gc_data = get_json(response);
                if (list_zm_gc_data == null) {
                    list_zm_gc_data = new ArrayList<>();
                }
                if (fm_hd != null) {
                    // Sent before padding, as the parsed count minus one: 5 parsed items give "4",
                    // and an empty reply gives "-1".
                    fm_hd.fm_hd("" + (list_zm_gc_data.size() - 1));                // 回调攻策数量
                }
                // Pads with null up to seven entries so that index 6 exists for the swap below;
                // for example, 4 parsed items gain 3 nulls. The null pads still become "gc" rows
                // in add_data.
                if (list_zm_gc_data.size() < 7) {
                    for (int i = list_zm_gc_data.size(); i < 7; i++) {
                        list_zm_gc_data.add(null);
                    }
                }
                // 把 class 为 "7" 的条目换到第 7 个位置
                for (int i = 0; i < list_zm_gc_data.size(); i++) {
                    if (list_zm_gc_data.get(i) != null) {
                        if (list_zm_gc_data.get(i).getClass_().equals("7")) {
                            Fragment_SY_Test_Item_Nature item = list_zm_gc_data.get(6);
                            list_zm_gc_data.set(6, list_zm_gc_data.get(i));
                            list_zm_gc_data.set(i, item);
                            break;
                        }
                    }
                }
                for (int i = 0; i < list_zm_gc_data.size(); i++) {
                    list_is_zm_gc.add(false);
                }
                loading();
            }
        });
    }

    private void init(View view) {
        other_recycle_recy = (RecyclerView) view.findViewById(R.id.jh_2_test_test_recy);
        jh_2_test_test_scr = (SmartRefreshLayout) view.findViewById(R.id.jh_2_test_test_scr);
        wg_progress_iv = (ImageView) view.findViewById(R.id.wg_progress_iv);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.load_animation);
        wg_progress_iv.startAnimation(animation);
        // getArguments must return a Bundle here, so whoever creates the fragment has to supply
        // one carrying plid and gcid.
        plid = getArguments().getString("plid");   // 获取上层传递过来的 plid
        gcid = getArguments().getString("gcid");   // 获取上层传递过来的 gcid
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        // Reads each position's view type from the adapter set later in new_ada. The grid has two
        // spans: types 1, 2, 4 and 5 fill a whole row, and type 3 takes one span, so two type-3
        // rows sit side by side.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int i = other_recycle_recy.getAdapter().getItemViewType(position);
                if (i == 1 || i == 2) {
                    return 2;
                } else if (i == 3) {
                    return 1;
                } else if (i == 4 || i == 5) {
                    return 2;
                } else {
                    return 0;
                }
            }
        });
        this.other_recycle_recy.setLayoutManager(gridLayoutManager);
    }

    /**
     * Passes the fragment's own list objects along with plid and gcid. add_data calls this once
     * per completed load.
     */
    private void new_ada() {
        Fragment_Sy_Zm_buttom_0_Ada fragment_sy_zm_buttom_0_ada = new Fragment_Sy_Zm_buttom_0_Ada(
                list_item_type, list_sy_nature, list_zm_gc_data, list_zm_recomment, getActivity()
                , list_str, plid, gcid);
        this.other_recycle_recy.setAdapter(fragment_sy_zm_buttom_0_ada);
    }

    private View parper(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_jh_2_test_test, container, false);
    }

    private void set_my_refresh() {
        // Refresh does not reload data here: when a JH_HD listener is set, the spinner is closed
        // at once and the listener handles the refresh.
        jh_2_test_test_scr.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                if (jh_hd != null) {
                    jh_2_test_test_scr.finishRefresh();
                    jh_hd.HD();
                }
            }
        });
    }

    /**
     * The listener is read only when the user pulls to refresh, so it can be set any time before
     * that.
     */
    public void setJh_hd(JH_HD jh_hd) {
        this.jh_hd = jh_hd;
    }

    /**
     * The strategy callback checks fm_hd for null when its reply arrives, so the listener receives
     * the count only if it is set before then.
     */
    public void setFm_hd(Fm_HD fm_hd) {
        this.fm_hd = fm_hd;
    }

    // 所有接口都返回后才加载数据
    @Override
    public void loading() {
        // Every shown request callback calls this once, on error or success. Logged in, replies in
        // any order push the counter to 1, 2 and 3, and add_data runs on the third; when not
        // logged in, it runs on the second.
        loading_success++;
        if (My_Application.getInstance().isLogin()) {                         // 如果登录，判断3个接口的返回值
            if (loading_success == 3) {
                add_data();
            }
        } else {                                                       // 如果没有登录，判断2个接口的返回值
            if (loading_success == 2) {
                add_data();
            }
        }
    }
}
