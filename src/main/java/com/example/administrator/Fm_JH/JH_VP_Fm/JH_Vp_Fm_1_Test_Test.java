/*
 * Shows a two-column grid that starts with a banner row and two text rows, followed by one data
 * row per subject from the querySub response. add_data fills the fixed entries before the request
 * starts. get_json appends one subject, one "data" type and two false flags per entry, keeping
 * those lists in step. new_ada then builds one adapter from all the parallel lists. The span
 * lookup asks that adapter for each position's view type, so items of type 2 sit two per line and
 * every other type spans the full width.
 */
package com.example.administrator.Fm_JH.JH_VP_Fm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.administrator.Ada_Sy.Ada_JH.JH_Vp_Fm_1_Test_Test_Ada;
import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_JH.JH_Vp_Fm_1_1_Test_Test_Nature;
import com.example.administrator.Nature.Nature_JH.JH_Vp_Fm_1_2_Test_Test_Nature;
import com.example.administrator.Nature.Nature_Sy.Fragment_Sy_Test_Welfare_Nature;
import com.example.administrator.Nature.Parameter_Two_Nature;
import com.example.administrator.Nature.Price_Praise_Nature;
import com.example.administrator.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JH_Vp_Fm_1_Test_Test extends Fragment {
    private RecyclerView other_recycle_recy;
    private View parper(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.other_recycler, container, false);
        return v;
    }
    private void initView(View v) {
        other_recycle_recy = v.findViewById(R.id.other_recycle_recy);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager2.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The adapter is read at lookup time, so this depends on the adapter set by
                // new_ada. Example: two consecutive type-2 items share one line, and a banner item
                // takes both columns.
                int type = other_recycle_recy.getAdapter().getItemViewType(position);
                if (type == 2) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });
        other_recycle_recy.setLayoutManager(gridLayoutManager2);
    }
    /**
     * Index k here matches index k in list_zm_1_is and list_zm_2_is, since get_json appends one
     * entry to each per subject.
     */
    private List<JH_Vp_Fm_1_2_Test_Test_Nature> list_str = new ArrayList<>();
    private List<String> list_banner = new ArrayList<>();
    /**
     * Holds "banner", "textview", "textview", then one "data" per subject; after a response with 4
     * subjects it has 7 entries.
     */
    private List<String> list_item_type = new ArrayList<>();;
    private List<String> list_select=new ArrayList<>();;
    private List<Boolean>list_zm_1_is=new ArrayList<>();;
    private List<Boolean>list_zm_2_is=new ArrayList<>();;
    private List<String> list_zm_1_img=new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = parper(inflater, container);
        initView(view);
        add_data();
        get_okhttp_zm();
        return view;
    }

    private void add_data() {
        // Uses the first URL from the application's list_hb when that list has entries, and
        // otherwise a fixed image URL.
        if (My_Application.getInstance().getList_hb().size() < 1) {
            list_banner.add("https:\\/\\/shop.example\\/change\\/image\\/huodong\\/tpid27-1.jpg");
        } else {
            list_banner.add(My_Application.getInstance().getList_hb().get(0).getUrl());
        }
        list_select.add("1");
        list_zm_1_img.add("drawable://" + R.drawable.zm_banner_0);
        list_zm_1_img.add("drawable://" + R.drawable.zm_banner_1);
        list_zm_1_img.add("drawable://" + R.drawable.zm_banner_2);
        list_zm_1_img.add("drawable://" + R.drawable.zm_banner_3);
        list_item_type.add("banner");
        list_item_type.add("textview");
        list_item_type.add("textview");
    }

    private void new_ada() {
        JH_Vp_Fm_1_Test_Test_Ada jh_vp_fm_1_test_test_ada_zm=new JH_Vp_Fm_1_Test_Test_Ada(getActivity(),list_banner,list_item_type,list_select,list_str,list_zm_1_img,list_zm_1_is,list_zm_2_is);
        other_recycle_recy.setAdapter(jh_vp_fm_1_test_test_ada_zm);
    }

    /**
     * Appends to the field lists without clearing them first.
     */
    private void get_json(String s) {
        try {
            JSONObject json = new JSONObject(s);
            JSONArray list = json.getJSONArray("listSub");
            for (int i = 0; i < list.length(); i++) {
                JSONArray json2 = list.getJSONObject(i).getJSONArray("listplan");
                List<Parameter_Two_Nature> le1 = new ArrayList<>();
                List<Price_Praise_Nature> le2 = new ArrayList<>();
                for (int i2 = 0; i2 < json2.length(); i2++) {
                    le1.add(new Parameter_Two_Nature(json2.getJSONObject(i2).getString("prourl"), json2.getJSONObject(i2).getString("plid")));
                    le2.add(new Price_Praise_Nature(json2.getJSONObject(i2).getString("price"), json2.getJSONObject(i2).getString("praise")));

                }
                // Pad to an even count so the two-column grid stays filled
                if (le1.size()%2==1){
                    // Example: 3 plans give le1 4 entries (the last with empty fields) while le2
                    // keeps 3, so the two lists can differ in length by one.
                    le1.add(new Parameter_Two_Nature("",""));
                }
                List<JH_Vp_Fm_1_1_Test_Test_Nature>le=new ArrayList<>();
                le.add(new JH_Vp_Fm_1_1_Test_Test_Nature(list.getJSONObject(i).getString("readview"), list.getJSONObject(i).getString("subname"), list.getJSONObject(i).getString("productnum"), list.getJSONObject(i).getString("url"), list.getJSONObject(i).getString("subid")));
                list_str.add(new JH_Vp_Fm_1_2_Test_Test_Nature(le, le1, le2));
                list_item_type.add("data");
                // Each new data row starts with both flags false.
                list_zm_1_is.add(false);
                list_zm_2_is.add(false);
            }
        } catch (JSONException e) {
            // Subjects parsed before the failure stay in the lists and are still shown by new_ada;
            // the toast is skipped once the fragment is detached.
            e.printStackTrace();
            if (getActivity() != null) {
                Method_java.getInstance().show_toast(getActivity(), "数据解析失败");
            }
        }
    }

    private void get_okhttp_zm() {
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "querySub")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Method_java.getInstance().show_toast(getActivity(), "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Data rows must be appended before the adapter is built, because the
                        // adapter receives these same lists.
                        get_json(response);
                        new_ada();
                    }
                });
    }
}
