/*
 * Loads a list of subjects from the server and shows them in a custom list view, one row per
 * subject with an image chosen from the row's subid. onCreateView inflates the layout and finds
 * the list view before it starts the request, so lv is set by the time the response callback runs.
 * get_json fills list_str from the response, then new_ada reads it to build the per-row image list
 * and the adapter.
 */
package com.example.administrator.Fm_JH.JH_VP_Fm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_JH.JH_Vp_Fm_1_1_Test_Test_Ada;
import com.example.administrator.Custom_control.My_ListView;
import com.example.administrator.My_Application;
import com.example.administrator.Nature.Nature_JH.JH_Vp_Fm_1_1_Test_Test_Nature;
import com.example.administrator.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JH_Vp_Fm_1_1_Test_Test extends Fragment {
    /**
     * Rebuilt by each get_json call and handed as-is to the adapter in new_ada.
     */
    private List<JH_Vp_Fm_1_1_Test_Test_Nature> list_str = new ArrayList<>();
    private My_ListView lv;
    /**
     * Inflates with attachToRoot false because the fragment manager attaches the view returned
     * from onCreateView.
     */
    private View parper(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.listview, parent, false);
        return view;
    }
    private void init(View v) {
        lv = v.findViewById(R.id.listview_lv);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = parper(inflater, container);
        init(view);
        get_okhttp();
        return view;
    }
    private void new_ada() {
        List<Integer>list_image=new ArrayList<>();
        // A subid other than "3", "8", "9" or "4" adds 0 (no image), so list_image keeps one entry
        // per row and its indexes line up with the rows.
        for (int i = 0; i < list_str.size(); i++) {
            // Example: a row with subid "8" gets zm_bj_mengchong, and a row with subid "5" falls
            // to the default branch.
            switch (list_str.get(i).getSubid()) {
                case "3":
                    list_image.add(R.drawable.zm_bj_guofen);
                    break;
                case "8":
                    list_image.add(R.drawable.zm_bj_mengchong);
                    break;
                case "9":
                    list_image.add(R.drawable.zm_bj_jiaju);
                    break;
                case "4":
                    list_image.add(R.drawable.zm_bj_shuma);
                    break;
                default:
                    list_image.add(0);
                    break;
            }
        }
        // The adapter gets list_str, the display options held by My_Application and list_image,
        // whose index i belongs to row i.
        JH_Vp_Fm_1_1_Test_Test_Ada ada = new JH_Vp_Fm_1_1_Test_Test_Ada(getActivity(), list_str, My_Application.getInstance().getOptions_5(),list_image);
        lv.setAdapter(ada);
    }
    private void get_json(String s) {
        list_str.clear();
        try {
            // A body that is not a JSON object, or any row missing one of the five keys, throws
            // here or in the loop; rows added before the failure are kept, and new_ada still runs
            // with them.
            JSONObject json = new JSONObject(s);
            JSONArray list = json.getJSONArray("listSub");
            for (int i = 0; i < list.length(); i++) {
                // Entries are appended to a list cleared at the start of each call, so calling
                // this twice does not show every row twice.
                list_str.add(new JH_Vp_Fm_1_1_Test_Test_Nature(list.getJSONObject(i).getString("readview"), list.getJSONObject(i).getString("subname"), list.getJSONObject(i).getString("productnum"), list.getJSONObject(i).getString("url"), list.getJSONObject(i).getString("subid")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts with no parameters to the base URL from My_Application plus "querySub"; on success the
     * response is parsed and the list is rebuilt.
     */
    private void get_okhttp() {
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "querySub")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // getActivity is null once the fragment is detached, and the toast needs
                        // that context.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "连接失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Parsing must finish before new_ada, which reads list_str.
                        get_json(response);
                        new_ada();
                    }
                });
    }
}
