/*
 * Shows the user's exchange orders in a full-screen list. onCreate sets the layout, hides the
 * chrome and shows a progress spinner, then posts the first stored user's uid to "queryOrderList".
 * The response goes through get_json, which turns each entry of "orderList" into an order holding
 * one list for the user's item and one for the other party's item, and filters some of them out.
 * new_ada then binds list_1 to the adapter and swaps the spinner for the content. A failed request
 * swaps it for error text instead.
 */
package com.example.administrator.Fm_JH;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_JH.My_JH_Order_Test_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.My_Application;
import com.example.administrator.Nature.Nature_JH.My_JH_Order_Test_Item_Nature;
import com.example.administrator.Nature.Nature_JH.My_JH_Order_Test_Nature;
import com.example.administrator.R;
import com.github.androidprogresslayout.ProgressLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class My_JH_Order_Test_Activity extends BaseActivity {

    /**
     * Orders handed to the adapter. Created once in the constructor and only appended to by
     * get_json, so every order that passes the filter in one response is kept.
     */
    private List<My_JH_Order_Test_Nature> list_1;
    private TextView tv;
    private ListView lv;
    private ProgressLayout progressLayout;

    public My_JH_Order_Test_Activity() {
        list_1=new ArrayList<>();
    }



    /**
     * Hides the support action bar if there is one and sets the fullscreen window flag.
     */
    private void Full_screen(){
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null){
            supportActionBar.hide();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Must run after setContentView, since every findViewById here reads the layout set in
     * onCreate. It leaves the progress layout spinning until the request callback replaces it.
     */
    private void find(){
        tv=(TextView)findViewById(R.id.jg_0_fm_tv);
        lv=(ListView)findViewById(R.id.jg_0_fm_lv);
        progressLayout=(ProgressLayout)findViewById(R.id.jg_0_fm_tv_progress);

        // The ListView shows this view whenever the adapter has no rows, for example when every
        // order was filtered out.
        lv.setEmptyView(findViewById(R.id.empty_view));//无数据视图

        tv.setText("交 换 订 单");
        tv.setVisibility(View.VISIBLE);
        progressLayout.showProgress();
        // Hands this activity to the application singleton's add_act.
        My_Application.getInstance().add_act(this);
    }


    /**
     * Reads "orderList" from the response into list_1. If the top-level parse fails, or a required
     * order key such as "state", "uid" or "paystate" is missing, the JSONException ends the whole
     * loop. Orders added before that point stay in list_1.
     */
    private void get_json(String json) {
        try {
            JSONObject jsonObject=new JSONObject(json);
            JSONArray jsonArray=jsonObject.getJSONArray("orderList");


            for (int i = 0; i < jsonArray.length(); i++) {
                // Fresh lists per order. Each order gets its own item lists, so no two orders
                // share an item list.
                List<My_JH_Order_Test_Item_Nature> list_freight=new ArrayList<>();
                List<My_JH_Order_Test_Item_Nature> list_freight_eq=new ArrayList<>();

                String value = "", remark = "", freight_price = "",
                        name = "", price = "", type = "", date = "";
                String scflag;

                try {//我的物品
                    // Any missing key makes getString throw. The catch then clears every field, so
                    // half-read values never reach the item.
                    JSONObject o_eq=jsonArray.getJSONObject(i).getJSONObject("mygood");

                    value=o_eq.getString("price");
                    remark=o_eq.getString("remark");
                    freight_price=o_eq.getString("freight");

                    name=o_eq.getString("gname");
                    price=o_eq.getString("gid");
                    type=o_eq.getString("url");
                    date=o_eq.getString("bound");


                    // The item is built from price, remark, freight, gname, gid, url and bound, in
                    // that constructor order.
                    list_freight_eq.add(
                            new My_JH_Order_Test_Item_Nature(
                                    value,
                                    remark,
                                    freight_price,
                                    name,
                                    price,
                                    type,
                                    date
                            ));


                } catch (Exception e) {
                    e.printStackTrace();

                    // A blank item is still added, so list_freight_eq.get(0) always exists for the
                    // freight check below.
                    value="";
                    remark="";
                    freight_price="";
                    name="";
                    price="";
                    type="";
                    date="";
                    list_freight_eq.add(
                            new My_JH_Order_Test_Item_Nature(
                                    value,
                                    remark,
                                    freight_price,
                                    name,
                                    price,
                                    type,
                                    date
                            ));
                }

                try {//对方物品
                    JSONObject o_eq=jsonArray.getJSONObject(i).getJSONObject("yougood");

                    value=o_eq.getString("price");
                    remark=o_eq.getString("remark");
                    freight_price=o_eq.getString("freight");

                    name=o_eq.getString("gname");
                    price=o_eq.getString("gid");
                    type=o_eq.getString("url");
                    // This side reads the key "bond", not "bound" as on the "mygood" side.
                    date=o_eq.getString("bond");

                    list_freight.add(new My_JH_Order_Test_Item_Nature(
                            value,
                            remark,
                            freight_price,
                            name,
                            price,
                            type,
                            date
                    ));

                    // scflag is read after the item was added. If "yougood" parses but has no
                    // "scflag", scflag is "" and list_freight keeps only the real item.
                    scflag=jsonArray.getJSONObject(i).getJSONObject("yougood").optString("scflag");

                } catch (Exception e) {
                    e.printStackTrace();
                    value="";
                    remark="";
                    freight_price="";
                    name="";
                    price="";
                    type="";
                    date="";
                    list_freight.add(new My_JH_Order_Test_Item_Nature(
                            value,
                            remark,
                            freight_price,
                            name,
                            price,
                            type,
                            date
                    ));
                    scflag="";
                }

                // Defaults used when a key is absent from the order: emp, sss and esc fall back to
                // "2", and ptjr, suc, sh and shsb to "3". Each key has its own try so one missing
                // key does not reset the others.
                String emp="2",sss="2",esc="2",ptjr="3",suc="3",sh="3",shsb="3";

                try {
                    emp=jsonArray.getJSONObject(i).getString("emp");
                } catch (Exception e) {
                }

                try {
                    sss=jsonArray.getJSONObject(i).getString("sss");
                } catch (Exception e) {
                }

                try {
                    esc=jsonArray.getJSONObject(i).getString("esc");
                } catch (Exception e) {
                }

                try {
                    ptjr=jsonArray.getJSONObject(i).getString("ptjr");
                } catch (Exception e) {
                }

                try {
                    suc=jsonArray.getJSONObject(i).getString("suc");
                } catch (Exception e) {
                }

                try {
                    sh=jsonArray.getJSONObject(i).getString("sh");
                } catch (Exception e) {
                }

                try {
                    shsb=jsonArray.getJSONObject(i).getString("shsb");
                } catch (Exception e) {
                }

                // Orders whose state is anything but "1" or "2" are always kept. For state "1" or
                // "2", both index-0 freights must differ from "0". Example: state "1", mygood
                // freight "10", yougood freight "0" gives a skipped order. A missing "mygood"
                // gives freight "", which is not "0", so that side passes.
                if (!jsonArray.getJSONObject(i).getString("state").equals("1")
                        &&!jsonArray.getJSONObject(i).getString("state").equals("2")) {

                    list_1.add(new My_JH_Order_Test_Nature(
                            jsonArray.getJSONObject(i).getString("uid"),//用户id
                            jsonArray.getJSONObject(i).getString("oid"),//订单id
                            jsonArray.getJSONObject(i).getString("ordernum"),//订单编号
                            jsonArray.getJSONObject(i).getString("state"),//订单状态
                            jsonArray.getJSONObject(i).getString("sum"),
                            scflag,
                            jsonArray.getJSONObject(i).getString("paystate"),
                            list_freight_eq,//物品信息
                            list_freight,//物品信息
                            emp,
                            sss,
                            esc,
                            ptjr,
                            suc,
                            sh,
                            shsb
                    ));

                } else {
                    // 状态为 1 或 2 时，只有双方运费都不为 "0" 才加入
                    if (!list_freight_eq.get(0).getFreight().equals("0")
                            && !list_freight.get(0).getFreight().equals("0")) {
                        list_1.add(new My_JH_Order_Test_Nature(
                                jsonArray.getJSONObject(i).getString("uid"),//用户id
                                jsonArray.getJSONObject(i).getString("oid"),//订单id
                                jsonArray.getJSONObject(i).getString("ordernum"),//订单编号
                                jsonArray.getJSONObject(i).getString("state"),//订单状态
                                jsonArray.getJSONObject(i).getString("sum"),
                                scflag,
                                jsonArray.getJSONObject(i).getString("paystate"),
                                list_freight_eq,//物品信息
                                list_freight,//物品信息
                                emp,
                                sss,
                                esc,
                                ptjr,
                                suc,
                                sh,
                                shsb
                        ));
                    }
                }



            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the uid of the first entry in the application's user list, so that list must hold at
     * least one user when this activity starts.
     */
    private void get_okhttp(){
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+ "queryOrderList")
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid()+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        Toast.makeText(My_JH_Order_Test_Activity.this,"连接失败",Toast.LENGTH_SHORT).show();
                        // Only the error text is shown. No adapter is set, so the list stays
                        // empty.
                        progressLayout.showErrorText("连接失败");
                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        // Parsing must finish before new_ada reads list_1. new_ada runs even when
                        // get_json stopped early, showing whatever orders were parsed.
                        get_json(response);
                        new_ada();


                    }
                });

    }


    private void new_ada(){

        // Takes the whole list_1 together with the application's getOptions_5 value.
        My_JH_Order_Test_Ada ada=new My_JH_Order_Test_Ada(this,list_1,My_Application.getInstance().getOptions_5());
        lv.setAdapter(ada);

        // Ends the spinner that find started.
        progressLayout.showContent();
    }



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_jh_0_fm);

        Full_screen();
        find();
        get_okhttp();
    }
}
