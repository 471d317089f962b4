/*
 * Requests the same querySub data as the sibling list fragment and groups each subject with its
 * plans, then shows the groups in a list view. For each "listSub" entry, get_json builds one
 * header object from the subject fields and two lists from its "listplan" array. It wraps these
 * three in one list_str element. new_ada then passes list_str to the adapter with the
 * application's display options.
 */
package com.example.administrator.Fm_JH.JH_VP_Fm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_JH.JH_Vp_Fm_1_2_Test_Test_Ada;
import com.example.administrator.Custom_control.My_ListView;
import com.example.administrator.My_Application;
import com.example.administrator.Nature.Nature_JH.JH_Vp_Fm_1_1_Test_Test_Nature;
import com.example.administrator.Nature.Nature_JH.JH_Vp_Fm_1_2_Test_Test_Nature;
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

public class JH_Vp_Fm_1_2_Test_Test extends Fragment {
    /**
     * One element per subject, holding its header, its plan links and its plan prices.
     */
    private List<JH_Vp_Fm_1_2_Test_Test_Nature> list_str = new ArrayList<>();
    private My_ListView lv;

    private void init(View v) {
        lv = v.findViewById(R.id.listview_lv);
    }

    private View parper(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.listview, container, false);
        return v;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = parper(inflater, container);
        init(view);
        get_okhttp();
        return view;
    }

    private void get_json(String message) {
        try {
            // Cleared before parsing so that a later response replaces the rows instead of adding
            // to them.
            list_str.clear();
            JSONObject json1 = new JSONObject(message);
            JSONArray jsonArray = json1.getJSONArray("listSub");
            for (int i1 = 0; i1 < jsonArray.length(); i1++) {

                // Always holds exactly one header, the subject this element describes.
                List<JH_Vp_Fm_1_1_Test_Test_Nature> le = new ArrayList<>();
                JSONArray json2 = jsonArray.getJSONObject(i1).getJSONArray("listplan");
                List<Parameter_Two_Nature> le1 = new ArrayList<>();
                List<Price_Praise_Nature> le2 = new ArrayList<>();
                // le1 and le2 grow together, so index i2 in both refers to the same plan; a
                // listplan of 3 plans gives 3 entries in each.
                for (int i2 = 0; i2 < json2.length(); i2++) {

                    le1.add(new Parameter_Two_Nature(json2.getJSONObject(i2).getString("prourl"), json2.getJSONObject(i2).getString("plid")));
                    le2.add(new Price_Praise_Nature(json2.getJSONObject(i2).getString("price"), json2.getJSONObject(i2).getString("praise")));

                }
                // Built from the same five subject keys that the single-list fragment reads.
                le.add(new JH_Vp_Fm_1_1_Test_Test_Nature(jsonArray.getJSONObject(i1).getString("readview"), jsonArray.getJSONObject(i1).getString("subname"), jsonArray.getJSONObject(i1).getString("productnum"), jsonArray.getJSONObject(i1).getString("url"), jsonArray.getJSONObject(i1).getString("subid")));
                list_str.add(new JH_Vp_Fm_1_2_Test_Test_Nature(le, le1, le2));
            }
        } catch (JSONException e) {
            // A missing key stops parsing at that subject; subjects already added stay in list_str
            // and are still shown.
            e.printStackTrace();
        }
    }

    private void new_ada() {

        // A new adapter is created on each response rather than refreshing an existing one.
        JH_Vp_Fm_1_2_Test_Test_Ada ada = new JH_Vp_Fm_1_2_Test_Test_Ada(getActivity(), My_Application.getInstance().getOptions_5(), list_str);
        lv.setAdapter(ada);
    }
    /**
     * Same POST to base URL plus "querySub"; the success path parses first, then builds the
     * adapter.
     */
    private void get_okhttp() {
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "querySub")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getActivity(), "连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        get_json(response);
                        new_ada();
                    }
                });
    }
}
