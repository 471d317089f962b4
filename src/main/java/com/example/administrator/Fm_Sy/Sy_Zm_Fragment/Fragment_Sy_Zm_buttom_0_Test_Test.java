/*
 * Shows a two-column grid for one plid. When the view is created it sends two POST requests, one
 * for the plid's items and one for recommendations, and it builds the adapter only after both
 * responses arrive. Both callbacks feed shared lists: the parsed items, the recommendations, and
 * list_item_type, which holds one type string per row. Each callback then calls loading(), whose
 * flag lets the second call reorder the types and set the adapter. The item list is padded to
 * seven slots and its count is reported to the Fm_HD listener, a pull-to-refresh is passed to the
 * JH_HD listener, and zm_want derives a product name from the filled slots.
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

import com.example.administrator.Ada_Sy.Ada_Sy.Sy_Zm_buttom_0_Test_Test_Ada;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.Fm_HD;
import com.example.administrator.My_Interface.JH_HD;
import com.example.administrator.My_Interface.Loading;
import com.example.administrator.My_Interface.Zm_Want;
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

public class Fragment_Sy_Zm_buttom_0_Test_Test extends Fragment implements Loading, Zm_Want {
    private RecyclerView other_recycle_recy;
    private SmartRefreshLayout jh_2_test_test_scr;
    /**
     * These listeners belong to this instance, so a setter replaces only the listener that this
     * instance of the fragment uses.
     */
    private JH_HD jh_hd;
    private Fm_HD fm_hd;
    private ImageView wg_progress_iv;

    /**
     * Read from the fragment arguments in init and sent as the plid parameter of the item request,
     * so onCreateView calls init before get_okhttp_zm_gc.
     */
    private String plid = "";
    /**
     * One type string per adapter row: "plid" for item slots, "recommend" for recommendations, and
     * "line" and "textview" separators added by order_by_list; both response handlers append to
     * it.
     */
    private List<String> list_item_type = new ArrayList<>();


    /**
     * Stays false until the first of the two requests completes; loading() sets it on the first
     * call and builds the adapter on the second.
     */
    private boolean is_loading_success = false;

    /**
     * Replaced by the parsed list on response, then padded with null slots to at least seven
     * entries.
     */
    private List<Fragment_SY_Test_Item_Nature> list_zm_gc_data = new ArrayList<>();

    /**
     * Filled in place by get_json_zm_recommend, and this same list object is handed to the
     * adapter.
     */
    private List<Zm_ReComment> list_zm_recomment = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be found in init before the refresh listener is set and before the requests
        // start, because the callbacks use the RecyclerView and the plid read there.
        View view = parper(inflater, container);
        init(view);

        set_my_refresh();
        get_okhttp_zm_gc();
        get_okhttp_zm_Recommend();
        return view;

    }

    private View parper(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_jh_2_test_test, container, false);
    }

    private void init(View view) {
        other_recycle_recy = (RecyclerView) view.findViewById(R.id.jh_2_test_test_recy);

        jh_2_test_test_scr = (SmartRefreshLayout) view.findViewById(R.id.jh_2_test_test_scr);

        wg_progress_iv = (ImageView) view.findViewById(R.id.wg_progress_iv);
        Animation progress = AnimationUtils.loadAnimation(getActivity(), R.anim.load_animation);
        wg_progress_iv.startAnimation(progress);

        // getArguments() must be non-null here; a fragment created without arguments fails on the
        // next line.
        Bundle bundle = getArguments();
        plid = bundle.getString("plid");

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);


        // Maps adapter view types to column spans in the 2-column grid: types 1, 4 and 5 fill the
        // whole row, and type 3 takes one column, so two such rows sit side by side.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int choose = 0;
                // The adapter is looked up on every call, so spans take effect only once new_ada
                // has set it.
                switch (other_recycle_recy.getAdapter().getItemViewType(position)) {
                    case 1:
                        choose = 2;
                        break;
                    case 3:
                        choose = 1;
                        break;
                    case 4:
                        choose = 2;
                        break;
                    case 5:
                        choose = 2;
                        break;
                }

                return choose;
            }
        });

        other_recycle_recy.setLayoutManager(gridLayoutManager);
    }

    private void get_okhttp_zm_gc() {
        // Posts plid to the getPlidQuery endpoint under the base URL held by My_Application.
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "getPlidQuery").addParams("plid", plid).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Method_java.getInstance().show_toast(getActivity(), "");
            }

            @Override
            public void onResponse(String response, int id) {
                // get_json returns an empty list on malformed JSON, so the size() calls below
                // stay safe.
                list_zm_gc_data = get_json(response);

                if (fm_hd != null) {
                    // Reports the parsed item count minus one, as a string, before padding: 3
                    // items give "2" and none give "-1".
                    fm_hd.fm_hd(list_zm_gc_data.size() - 1 + "");

                }

                // pad the list with empty slots up to 7 entries
                if (list_zm_gc_data.size() < 7) {
                    // Each null slot gets its own "plid" type, so slots and types stay in step: 4
                    // items gain 3 nulls and 3 types, giving 7 of each.
                    for (int i = list_zm_gc_data.size(); i < 7; i++) {

                        list_zm_gc_data.add(null);

                        list_item_type.add("plid");

                    }
                }
                // Runs after padding, so index 6 exists whenever a class "7" item is found.
                check_zm_data();

                loading();
            }
        });
    }

    // moves the first item of class "7" to position 6
    private void check_zm_data() {

        for (int i = 0; i < list_zm_gc_data.size(); i++) {

            // Null padding slots are skipped because they carry no class.
            if (list_zm_gc_data.get(i) == null) {
            } else {
                if (list_zm_gc_data.get(i).getClass_().equals("7")) {
                    // This is a swap: whatever held slot 6, possibly a null pad, goes to the found
                    // item's old index. With A, B (class 7), C and four pads, B and the pad at
                    // index 6 trade places.
                    Fragment_SY_Test_Item_Nature item = list_zm_gc_data.get(6);
                    list_zm_gc_data.set(6, list_zm_gc_data.get(i));
                    list_zm_gc_data.set(i, item);
                    break;
                }
            }

        }


    }

    /**
     * Parses the "list" array into items and appends one "plid" type for each item. A
     * JSONException returns the items parsed before it, one for each "plid" type added.
     */
    private List<Fragment_SY_Test_Item_Nature> get_json(String response) {
        List<Fragment_SY_Test_Item_Nature> list_date = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("list");

            for (int a = 0; a < jsonArray.length(); a++) {

                // Each entry must hold "listuser" and "listimg" arrays and every string key read
                // below; a missing key throws JSONException and stops parsing at that entry.
                JSONArray jsonArray_a_user = jsonArray.getJSONObject(a).getJSONArray("listuser");

                JSONArray jsonArray_a_img = jsonArray.getJSONObject(a).getJSONArray("listimg");


                List<User_Nature> list_user = new ArrayList<>();

                List<String> list_img = new ArrayList<>();

                for (int b = 0; b < jsonArray_a_user.length(); b++) {
                    // The first two User_Nature arguments are passed as null; only the keys listed
                    // here come from the JSON.
                    list_user.add(new User_Nature(null, null, jsonArray_a_user.getJSONObject(b).getString("url"), jsonArray_a_user.getJSONObject(b).getString("signature"), jsonArray_a_user.getJSONObject(b).getString("grade"), jsonArray_a_user.getJSONObject(b).getString("attentionnum"), jsonArray_a_user.getJSONObject(b).getString("fansnum"), jsonArray_a_user.getJSONObject(b).getString("lovenum"), jsonArray_a_user.getJSONObject(b).getString("state"), jsonArray_a_user.getJSONObject(b).getString("currency")));

                }

                for (int b = 0; b < jsonArray_a_img.length(); b++) {
                    list_img.add(jsonArray_a_img.getJSONObject(b).getString("url"));
                }
                list_date.add(new Fragment_SY_Test_Item_Nature(jsonArray.getJSONObject(a).getString("uid"), jsonArray.getJSONObject(a).getString("isrecommend"), jsonArray.getJSONObject(a).getString("contents"), jsonArray.getJSONObject(a).getString("remark"), jsonArray.getJSONObject(a).getString("uname"), jsonArray.getJSONObject(a).getString("proname"), jsonArray.getJSONObject(a).getString("class"), jsonArray.getJSONObject(a).getString("gcid"), jsonArray.getJSONObject(a).getString("neworold"), jsonArray.getJSONObject(a).getString("url"), jsonArray.getJSONObject(a).getString("pubtime"), jsonArray.getJSONObject(a).getString("story"), jsonArray.getJSONObject(a).getString("adid"), jsonArray.getJSONObject(a).getString("price"), jsonArray.getJSONObject(a).getString("plid"), jsonArray.getJSONObject(a).getString("proid"), jsonArray.getJSONObject(a).getString("praise"), jsonArray.getJSONObject(a).getString("want"), jsonArray.getJSONObject(a).getString("end"), jsonArray.getJSONObject(a).getString("subid"), list_user, list_img));

                // The type is added only after its item, so an entry that throws adds neither.
                list_item_type.add("plid");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list_date;
    }

    /**
     * Hands the three shared lists and plid to a new adapter and attaches it to the grid; only
     * loading() calls it, once both requests are done.
     */
    private void new_ada() {
        Sy_Zm_buttom_0_Test_Test_Ada sy_jh_test_test_ada = new Sy_Zm_buttom_0_Test_Test_Ada(list_item_type, list_zm_gc_data, list_zm_recomment, plid, getActivity());
        other_recycle_recy.setAdapter(sy_jh_test_test_ada);


    }


    // builds the adapter once both requests have finished
    @Override
    public void loading() {
        // Whichever response handler runs second finds the flag set, and the type order is fixed
        // before the adapter is built.
        if (is_loading_success) {
            order_by_list();
            new_ada();
        } else {
            is_loading_success = true;

        }
    }

    public void setJh_hd(JH_HD jh_hd) {
        this.jh_hd = jh_hd;
    }

    /**
     * A pull-to-refresh ends the refresh animation at once and asks the JH_HD listener to act; if
     * setJh_hd was never called, neither step happens.
     */
    private void set_my_refresh() {
        jh_2_test_test_scr.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (jh_hd != null) {

                    jh_2_test_test_scr.finishRefresh();

                    jh_hd.HD();
                }
            }
        });
    }

    public void setFm_hd(Fm_HD fm_hd) {
        this.fm_hd = fm_hd;
    }


    private void get_okhttp_zm_Recommend() {
        // Posts to queryrecommend with no parameters, so this result does not depend on plid.
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "queryrecommend").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(getActivity(), "连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                get_json_zm_recommend(response);
                loading();
            }
        });
    }

    private void get_json_zm_recommend(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Reads the "lists" array, not the "list" array that the item request uses.
            JSONArray jsonArray = jsonObject.getJSONArray("lists");

            for (int a = 0; a < jsonArray.length(); a++) {
                list_zm_recomment.add(new Zm_ReComment(jsonArray.getJSONObject(a).getString("uid"), jsonArray.getJSONObject(a).getString("remark"), jsonArray.getJSONObject(a).getString("proname"), jsonArray.getJSONObject(a).getString("plid"), jsonArray.getJSONObject(a).getString("proid"), jsonArray.getJSONObject(a).getString("gcid"), jsonArray.getJSONObject(a).getString("url")));

                // One "recommend" type per parsed recommendation.
                list_item_type.add("recommend");
            }

            // keep an even count for the two-column grid
            if (list_zm_recomment.size() % 2 == 1) {

                // A blank entry of seven empty strings evens out the count: 5 recommendations
                // become 6.
                list_zm_recomment.add(new Zm_ReComment("", "", "", "", "", "", ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Regroups the types after both responses, since the two responses may arrive in either order.
     * For example, recommend×4 followed by plid×7 becomes plid×7, line, textview, line,
     * recommend×4; any other strings are dropped.
     */
    private void order_by_list() {
        List<String> order_by_type = new ArrayList<>();
        List<String> order_by_recommend = new ArrayList<>();

        for (int a = 0; a < list_item_type.size(); a++) {
            if (list_item_type.get(a).equals("plid")) {
                order_by_type.add(list_item_type.get(a));
            } else if (list_item_type.get(a).equals("recommend")) {
                order_by_recommend.add(list_item_type.get(a));
            }

        }

        {
            list_item_type.clear();
            list_item_type.addAll(order_by_type);
            list_item_type.add("line");
            list_item_type.add("textview");
            list_item_type.add("line");
            list_item_type.addAll(order_by_recommend);
        }
    }


    /**
     * Returns the proname of the last filled slot before the first null pad, so items A, B, C
     * followed by pads give C's name. If slot 0 is null, it uses the final slot when that slot is
     * non-null. If there is no null slot or the list is empty, the fixed default string is
     * returned.
     */
    @Override
    public String zm_want() {
        String want = "小猴子";
        for (int i = 0; i < list_zm_gc_data.size(); i++) {
            if (list_zm_gc_data.get(0) == null) {
                if (list_zm_gc_data.get(list_zm_gc_data.size()-1) != null) {
                    want=list_zm_gc_data.get(list_zm_gc_data.size()-1).getProname();
                }
                break;
            } else if (list_zm_gc_data.get(i) == null) {
                want=list_zm_gc_data.get(i-1).getProname();
                break;
            }
        }
        return want;
    }
}
