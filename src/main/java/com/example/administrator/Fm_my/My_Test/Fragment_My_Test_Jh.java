/*
 * Shows the signed-in user's exchange orders as six tabbed list pages. The title, start page and
 * tab names come from the launching intent. onCreate reads the extras, binds the views and starts
 * a POST to queryOrderList. Only the success callback builds the pages, always in this order:
 * get_json fills list_1, add_fm creates the fragments, give_fm_data sorts list_1 into six lists
 * and sets them as fragment arguments, and new_ada attaches the adapter. Both request callbacks
 * and onDestroy share the progress dialog; selecting a page clears its unread push count, and
 * tapping the header strip opens a rules popup.
 */
package com.example.administrator.Fm_my.My_Test;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_My.My_Test_Vp_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.My_Method.PopUtils;
import com.example.administrator.Nature.Nature_JH.My_JH_Order_Test_Item_Nature;
import com.example.administrator.Nature.Nature_JH.My_JH_Order_Test_Nature;
import com.example.administrator.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity listens to its own clicks and page changes, and the lists below are filled once per
 * launch and never cleared in this class.
 */
public class Fragment_My_Test_Jh extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private TextView tv;
    private TabLayout tab;
    private ViewPager vp;
    private List<Fragment> list_fm = new ArrayList<>();
    /**
     * Page count as a string from the "length" extra; add_fm parses it, so it must be a decimal
     * integer, and give_fm_data needs it to be at least 6.
     */
    private String length = "";
    /**
     * Tab titles from the "list" extra, handed to the pager adapter together with list_fm.
     */
    private List<String> list_name = new ArrayList<>();//名字
    private String name = "";//传过来的名字
    /**
     * Start page index as a string; new_ada parses it, so a missing or non-numeric extra throws
     * there.
     */
    private String num = "";//默认页
    private LinearLayout lin;
    private ProgressDialog progressDialog;
    /**
     * Every parsed order that passed the freight filter in get_json; give_fm_data reads it to
     * build each tab's list.
     */
    private List<My_JH_Order_Test_Nature> list_1 = new ArrayList<>();//list总的

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_0_test_vp);
        Full_screen();
        get_data();
        init();
        // The request runs asynchronously, so until onResponse the pager has no adapter and no
        // pages.
        get_okhttp();
    }

    //-----------------------------------------------------
    //设置全屏
    private void Full_screen() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();                            //隐藏掉标题栏，如果为空，会报错
        }
        // FLAG_FULLSCREEN hides the status bar, so together with the hidden action bar the layout
        // fills the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    //-----------------------------------------------------------
    //获取数据
    private void get_data() {
        // Any extra is null if the caller did not set it; length and num are later parsed without
        // checks, and list_name replaces the empty initial list.
        length = getIntent().getStringExtra("length");
        list_name = getIntent().getStringArrayListExtra("list");//list
        name = getIntent().getStringExtra("name");//传过来的名字
        num = getIntent().getStringExtra("num");//默认页
    }
    //-----------------------------------------------------------
    //根据长度添加fragment
    private void add_fm() {
        // Integer.parseInt throws NumberFormatException for a null or non-numeric length, which
        // aborts onResponse before any page is built. With "6" this loop creates six identical
        // fragments without arguments, and give_fm_data fills them in afterwards.
        int len = Integer.parseInt(length);//长度
        for (int i = 0; i < len; i++) {
            list_fm.add(new Fragment_My_Test_Jh_Fm_0());
        }
        tv.setText(name);
    }

    //-----------------------------------------------------
    //初始化
    private void init() {
        tv = (TextView) findViewById(R.id.my_0_test_vp_tv);
        tab = (TabLayout) findViewById(R.id.my_0_test_vp_tab);
        vp = (ViewPager) findViewById(R.id.my_0_test_vp_vp);
        // This one dialog is dismissed by both request callbacks and by onDestroy.
        progressDialog = Method_java.getInstance().show_progress(this);

        lin = (LinearLayout) findViewById(R.id.my_0_test_vp_lin);
        // The header strip is made visible here, and tapping it opens the rules popup through
        // onClick.
        lin.setVisibility(View.VISIBLE);
        lin.setOnClickListener(this);
        vp.addOnPageChangeListener(this);
    }

    //-----------------------------------------------------------
    //点击事件
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_0_test_vp_lin://弹窗
                show_dialog();
                break;
        }
    }

    //---------------------------------------------------
    private void show_dialog() {
        // The activity's own layout is inflated only to be passed to PopUtils as contentView; the
        // popup's content is built from dialog_zmgz.
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_my_0_test_vp, null);
        // Width is 80% of the window width stored in My_Application, so a 1080 px window gives 864
        // px; the height wraps the content.
        int width = (int) (My_Application.getInstance().getWin_w() * 0.8);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The listener receives a builder for the dialog_zmgz views. It sets the title and the
        // rule text, and makes the button close the popup through builder.dismiss().
        PopUtils.ClickListener clickListener = new PopUtils.ClickListener() {
            @Override
            public void setUplistener(final PopUtils.PopBuilder builder) {
                //----------------------------------------------------------------------
                builder.setText(R.id.dialog_zmgz_tv_name, "交换规则");
                builder.setText(R.id.dialog_zmgz_tv_msg,
                        "   用户在易换平台进行 发布-交换商品的流程后，可在平台上选择所心仪的商品进行交换。\n" +
                                "一旦对方用户同意交换后，此时2个商品将被冻结无法在进行交换，双方支付完保证金后，即可进行发货-确认收货等操作，一旦双方都已全部确认收货后，易换将会返还用户所支付的保证金到用户对应的支付宝账号中，即此交易完成。\n" +
                                "若检验物品过程中发现与描述不同，用户可以申请 平台介入或像客服提交申述。\n" +
                                "易换将会介入，一旦发现对方违规，将会将对方所支付的保证金作为赔偿转入到用户的支付宝账号中");
                Button bt = (Button) builder.getView(R.id.dialog_zmgz_bt);
                bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        builder.dismiss();
                    }
                });
            }
        };

        PopUtils popUtils = new PopUtils(this, R.layout.dialog_zmgz, width, height, contentView, Gravity.CENTER, 0, 0, clickListener) {
        };
    }

    //------------------------------------------------------------------
    //new ada
    private void new_ada() {
        // The adapter gets list_fm and list_name together, and setupWithViewPager then builds the
        // tabs from the attached adapter.
        My_Test_Vp_Ada adapter = new My_Test_Vp_Ada(getSupportFragmentManager(), list_fm, list_name);
        vp.setAdapter(adapter);
        tab.setupWithViewPager(vp);
        // A limit of size - 1 keeps every created page alive, so with six pages the five
        // off-screen ones are not destroyed when swiping.
        vp.setOffscreenPageLimit(list_fm.size() - 1);
        // onPageSelected was registered in init, so moving to a non-zero start page here also runs
        // the push-count update for that page.
        vp.setCurrentItem(Integer.parseInt(num));    // 设置要显示第几页
    }

    //------------------------------------------------------------
    //get ok  所有订单  0：已取消1：未付款2：买家已付款3：卖家已发货4：买家已收货5:交易成功
    // 6: 后台审核中 7：已退款（申请退款）8：已发送，已接收，未归还
    // 9:已发货，已接收，已归还 10:已发货，未接收，未归还并发起交换申请 11：意向交易 12已接收，已归还并获取现金 13已接收，已归还并变更新密码
    private void get_okhttp() {
        // Sends the uid of the first user in My_Application's user list, so that list must not be
        // empty when this activity opens; the base URL comes from getWg_url().
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "queryOrderList")
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid() + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure only a toast is shown and the dialog closed; no fragments or adapter
                // are created, so the pager stays empty.
                Toast.makeText(getApplicationContext(), "连接失败", Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // Order matters: give_fm_data indexes into list_fm, so add_fm must run first. The
                // fragments read their arguments in onCreateView, so the arguments must be set
                // before new_ada attaches the fragments.
                get_json(response);
                add_fm();
                give_fm_data();//挨个给fragment传参数
                new_ada();//new ada
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    //------------------------------------------------------------
    //解析json
    private void get_json(String json) {
        // A JSONException outside the per-field tries, such as a missing orderList, uid or state,
        // ends the whole loop; orders added before it stay in list_1.
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray orderList = jsonObject.getJSONArray("orderList");
            for (int i = 0; i < orderList.length(); i++) {
                List<My_JH_Order_Test_Item_Nature> list_mygood;  //list item nature
                list_mygood = new ArrayList<>();//list item
                List<My_JH_Order_Test_Item_Nature> list_yougood;  //list item nature
                list_yougood = new ArrayList<>();//list item

                try {
                    // If mygood is absent or lacks any of its seven fields, the catch adds a blank
                    // item instead, so list_mygood always has an entry at index 0.
                    JSONObject mygood = orderList.getJSONObject(i).getJSONObject("mygood");
                    list_mygood.add(new My_JH_Order_Test_Item_Nature(mygood.getString("price"), mygood.getString("remark"), mygood.getString("freight")
                            , mygood.getString("gname"), mygood.getString("gid"), mygood.getString("url")
                            , mygood.getString("bond")));
                } catch (Exception e) {
                    e.printStackTrace();
                    list_mygood.add(new My_JH_Order_Test_Item_Nature("", "", "", "", "", "", ""));
                }
                String scflag = "";
                try {//fenpei1
                    JSONObject yougood = orderList.getJSONObject(i).getJSONObject("yougood");
                    list_yougood.add(new My_JH_Order_Test_Item_Nature(yougood.getString("price"), yougood.getString("remark"), yougood.getString("freight")
                            , yougood.getString("gname"), yougood.getString("gid"), yougood.getString("url")
                            , yougood.getString("bond")));
                    // scflag is read after the item is added. If only scflag is missing, the catch
                    // appends a second, blank item and scflag stays empty; later code reads only
                    // index 0.
                    scflag = orderList.getJSONObject(i).getJSONObject("yougood").getString("scflag");//fenpei 1
                } catch (Exception e) {
                    e.printStackTrace();
                    list_yougood.add(new My_JH_Order_Test_Item_Nature("", "", "", "", "", "", ""));
                }

                // Missing emp, sss and esc default to "2", and ptjr, suc, sh and shsb to "3".
                // give_fm_data compares emp, sss, esc and suc against "0" and "1", so these
                // defaults never satisfy those checks.
                String emp = "2";//默认值
                try {//仲裁后两件商品都发货
                    emp = orderList.getJSONObject(i).getString("emp");
                } catch (Exception e) {
                }
                String sss = "2";//sss
                try {//都发货了但是aitx不为空且作为仲裁人
                    sss = orderList.getJSONObject(i).getString("sss");
                } catch (Exception e) {
                }
                String esc = "2";//esc
                try {//都发货了但是aitx不为空且作为仲裁人
                    esc = orderList.getJSONObject(i).getString("esc");
                } catch (Exception e) {
                }
                String ptjr = "3";//admin  0代表未处理，1代表已处理

                try {//admin  0代表未处理，1代表已处理
                    ptjr = orderList.getJSONObject(i).getString("ptjr");
                } catch (Exception e) {
                }

                String suc = "3";//suc  0代表未处理完
                try {//suc  0代表未处理完
                    suc = orderList.getJSONObject(i).getString("suc");
                } catch (Exception e) {
                }

                String sh = "3";//sh
                try {//sh 3代表不管sh参数
                    sh = orderList.getJSONObject(i).getString("sh");
                } catch (Exception e) {
                }

                String shsb = "3";//shsb
                try {//shsb 3代表不管shsb参数  0代表提交审查   1代表审查已通过
                    shsb = orderList.getJSONObject(i).getString("shsb");
                } catch (Exception e) {
                }

                //状态为1或2时，只要有一方运费为0就跳过
                String len = orderList.getJSONObject(i).getString("state");
                // A blank placeholder item has freight "", not "0", so an order with a missing
                // side is not skipped by this check.
                if (len.equals("1") || len.equals("2")) {
                    if (list_mygood.get(0).getFreight().equals("0") || list_yougood.get(0).getFreight().equals("0"))
                        continue;
                }

                // Each remaining order keeps its own item lists, the scflag from yougood, and the
                // seven optional flags read above.
                list_1.add(new My_JH_Order_Test_Nature(orderList.getJSONObject(i).getString("uid")
                        , orderList.getJSONObject(i).getString("oid")
                        , orderList.getJSONObject(i).getString("ordernum")
                        , orderList.getJSONObject(i).getString("state")
                        , orderList.getJSONObject(i).getString("sum")
                        , scflag//fenpei 2
                        , orderList.getJSONObject(i).getString("paystate")
                        , list_mygood, list_yougood, emp
                        , sss, esc, ptjr, suc
                        , sh, shsb));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //--------------------------------------------------------------------
    //获取fragment传过去的参数--对list_1进行解析
    private void give_fm_data() {
        // Thanks to the continue statements, each order goes only into the first bucket whose rule
        // it matches. Orders that match no rule appear in no tab.
        List<My_JH_Order_Test_Nature> list_0 = new ArrayList<>();//nomal
        List<My_JH_Order_Test_Nature> list_qb = new ArrayList<>();//待发货
        List<My_JH_Order_Test_Nature> list_dps = new ArrayList<>();//待收货
        List<My_JH_Order_Test_Nature> list_dxj = new ArrayList<>();//待鉴定
        List<My_JH_Order_Test_Nature> list_thz = new ArrayList<>();//退货中
        List<My_JH_Order_Test_Nature> list_ywc = new ArrayList<>();//已完成

        for (int m = 0; m < list_1.size(); m++) {
            if (list_1.get(m).getState().equals("1")
                    || list_1.get(m).getState().equals("2")) {
                list_0.add(list_1.get(m));
                continue;
            }
            // && binds tighter than ||, so this means state 3, or state 4 with emp "0". For
            // example, state 4 with the default emp "2" falls through to the dps rule.
            if (list_1.get(m).getState().equals("3")
                    || list_1.get(m).getState().equals("4") && list_1.get(m).getEmp().equals("0")) {
                list_qb.add(list_1.get(m));
                continue;
            }
            if (list_1.get(m).getState().equals("11")
                    || list_1.get(m).getState().equals("5")
                    || list_1.get(m).getState().equals("12")
                    || list_1.get(m).getState().equals("14")) {
                list_dxj.add(list_1.get(m));
                continue;
            }
            //thz0
            if (list_1.get(m).getState().equals("4") && !list_1.get(m).getEmp().equals("0")
                    || list_1.get(m).getSss().equals("1")
                    || list_1.get(m).getSss().equals("0")) {
                list_dps.add(list_1.get(m));
                continue;
            }//thz1
            if (list_1.get(m).getState().equals("13")) {
                list_thz.add(list_1.get(m));
                continue;
            }

            // The state 6 term also needs esc other than "1". For example, state 6 with esc "1"
            // and the default suc "3" matches no rule and is dropped. Any remaining order with suc
            // "0" or "1" lands here.
            if (list_1.get(m).getState().equals("0")
                    || list_1.get(m).getState().equals("7")
                    || list_1.get(m).getState().equals("6") && !list_1.get(m).getEsc().equals("1")
                    || list_1.get(m).getSuc().equals("0")//待处理
                    || list_1.get(m).getSuc().equals("1")//调解完毕
                    || list_1.get(m).getState().equals("17")) {

                list_ywc.add(list_1.get(m));
                continue;
            }
        }

        Bundle bundle_0 = new Bundle();
        Bundle bundle_qb = new Bundle();
        Bundle bundle_dps = new Bundle();
        Bundle bundle_dxj = new Bundle();
        Bundle bundle_thz = new Bundle();
        Bundle bundle_ywc = new Bundle();

        // The casts hold because every list is an ArrayList, and each fragment receives its list
        // under the key "data".
        bundle_0.putSerializable("data", (Serializable) list_0);
        bundle_qb.putSerializable("data", (Serializable) list_qb);
        bundle_dps.putSerializable("data", (Serializable) list_dps);
        bundle_dxj.putSerializable("data", (Serializable) list_dxj);
        bundle_thz.putSerializable("data", (Serializable) list_thz);
        bundle_ywc.putSerializable("data", (Serializable) list_ywc);

        // Buckets map to pages 0 to 5 in this fixed order, so list_fm must hold at least six
        // entries or get throws IndexOutOfBoundsException. Fragments beyond the sixth receive no
        // arguments.
        list_fm.get(0).setArguments(bundle_0);
        list_fm.get(1).setArguments(bundle_qb);
        list_fm.get(2).setArguments(bundle_dps);
        list_fm.get(3).setArguments(bundle_dxj);
        list_fm.get(4).setArguments(bundle_thz);
        list_fm.get(5).setArguments(bundle_ywc);
    }

    //-----------------------------------------------------------
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Pages 0 to 3 clear push slots 4 to 7 with keys jh_0 to jh_3, and pages 4 and 5 reuse
        // slot 7 with jh_3, so the push list must have at least eight entries. No request is sent
        // when the slot's value is already 0.
        switch (position) {
            case 0://全部
                if (My_Application.getInstance().getList_push().get(4).getPush_value() != 0) {
                    Method_java.getInstance().get_okhttp_update_push_num("jh_0", this, 4);//jh表示更新表
                }
                break;
            case 1://待发货
                if (My_Application.getInstance().getList_push().get(5).getPush_value() != 0) {
                    Method_java.getInstance().get_okhttp_update_push_num("jh_1", this, 5);//jh表示更新表
                }
                break;
            case 2://待收货
                if (My_Application.getInstance().getList_push().get(6).getPush_value() != 0) {
                    Method_java.getInstance().get_okhttp_update_push_num("jh_2", this, 6);//jh表示更新表
                }
                break;
            case 3://待鉴定
                if (My_Application.getInstance().getList_push().get(7).getPush_value() != 0) {
                    Method_java.getInstance().get_okhttp_update_push_num("jh_3", this, 7);//jh表示更新表
                }
                break;
            case 4://退货中
                if (My_Application.getInstance().getList_push().get(7).getPush_value() != 0) {
                    Method_java.getInstance().get_okhttp_update_push_num("jh_3", this, 7);//jh表示更新表
                }
                break;
            case 5://已完成
                if (My_Application.getInstance().getList_push().get(7).getPush_value() != 0) {
                    Method_java.getInstance().get_okhttp_update_push_num("jh_3", this, 7);//jh表示更新表
                }
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
//-----------------------------------------------------------

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is closed only if it is still showing as the activity goes away, so its
        // window is not leaked; the field is then cleared.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
//--------------------------------------------------------------------
}
