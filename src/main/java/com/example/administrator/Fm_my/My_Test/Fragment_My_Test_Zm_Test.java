/*
 * An Activity that lists the current user's orders across swipeable tabs, grouped by order state
 * and by whether the user is the order's uid or touid. onCreate reads the intent extras, binds the
 * views and shows a progress dialog, builds one page fragment per tab, then posts a paged request.
 * Each JSON reply is appended to list_data, regrouped by add_data into list_data_count, and pushed
 * to every page fragment together with a load-more flag. The first reply, or a first failure, also
 * builds the adapter and dismisses the dialog. zm_order_msg_interface fetches the next page, and
 * selecting a tab can reset its push counter.
 */
package com.example.administrator.Fm_my.My_Test;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.Ada_Sy.Ada_My.My_Test_Vp_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.Zm_Order_msg_Interface;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.My_Method.PopUtils;
import com.example.administrator.Nature.Nature_My.Fragment_My_Test_Zm_Item_Nature_Test;
import com.example.administrator.Nature.Nature_My.Fragment_My_Test_Zm_Nature_Test;
import com.example.administrator.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_My_Test_Zm_Test extends BaseActivity implements View.OnClickListener, Zm_Order_msg_Interface, ViewPager.OnPageChangeListener
{

    //控件
    private ProgressDialog progressDialog;
    /**
     * Stays null until the first reply or failure builds the pager, so onResponse and onError use
     * it to tell the first load from later pages.
     */
    private My_Test_Vp_Ada arrayadapter;
    private TextView my_0_test_vp_tv;
    private LinearLayout my_0_test_vp_lin;
    private TabLayout my_0_test_vp_tab;
    private ViewPager my_0_test_vp_vp;

    //常用变量
    private String length = "";
    /**
     * Tab titles from the intent, handed to the adapter alongside list_fm.
     */
    private List<String> list_name = new ArrayList<>();
    private String name = "";
    private String num = "";
    /**
     * Page number sent as currPage; starts at 1 and rises by one for each zm_order_msg_interface
     * call.
     */
    private int key = 1;
    /**
     * Size of list_data when fragments were last fed, used to see whether a reply added any rows.
     */
    private int size = 0;
    private List<Fragment> list_fm = new ArrayList<>();
    /**
     * One group per tab, in the order add_data adds them, so index i feeds page fragment i.
     */
    private List<List<Fragment_My_Test_Zm_Nature_Test>> list_data_count = new ArrayList<>();
    /**
     * Every order parsed so far; get_json appends each page, so this grows across pages and is
     * never cleared.
     */
    private List<Fragment_My_Test_Zm_Nature_Test> list_data = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // get_data must run before add_fm, which parses length. initView must run before add_fm,
        // which writes into my_0_test_vp_tv, and before the request, so the dialog exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_0_test_vp);
        Method_java.getInstance().Full_screen(this);
        get_data();
        initView();
        add_fm();
        get_okhttp();
    }

    //初始化数据
    private void add_data()
    {
        //创建所需集合
        List<Fragment_My_Test_Zm_Nature_Test> list_state_all = new ArrayList<>();
        // Sorts every order into six groups, compared with the uid of the first entry in the
        // application's user list.
        List<Fragment_My_Test_Zm_Nature_Test> list_state_1 = new ArrayList<>();
        List<Fragment_My_Test_Zm_Nature_Test> list_state_2 = new ArrayList<>();
        List<Fragment_My_Test_Zm_Nature_Test> list_state_3 = new ArrayList<>();
        List<Fragment_My_Test_Zm_Nature_Test> list_state_4 = new ArrayList<>();
        List<Fragment_My_Test_Zm_Nature_Test> list_state_else = new ArrayList<>();


        //开始遍历
        for (int i = 0; i < list_data.size(); i++)
        {
            //自己的
            if ((list_data.get(i).getState().equals("0") || list_data.get(i).getState().equals("17"))
                    &&
                    list_data.get(i).getUid().equals(My_Application.getInstance().getList_user().get(0).getUid()))
            {
                // Branches are tried in order. States "0" or "17", then "1", "2" and "3", match on
                // uid. State "4" matches on touid. Any other order whose touid matches goes to the
                // last group, and the rest are dropped. For example, state "2" with touid equal to
                // the user but another uid lands in the last group.
                list_state_all.add(list_data.get(i));
            }
            else if (list_data.get(i).getState().equals("1") && list_data.get(i).getUid().equals(My_Application.getInstance().getList_user().get(0).getUid()))
            {
                list_state_1.add(list_data.get(i));
            }
            else if (list_data.get(i).getState().equals("2") && list_data.get(i).getUid().equals(My_Application.getInstance().getList_user().get(0).getUid()))
            {
                list_state_2.add(list_data.get(i));
            }
            else if (list_data.get(i).getState().equals("3") && list_data.get(i).getUid().equals(My_Application.getInstance().getList_user().get(0).getUid()))
            {
                list_state_3.add(list_data.get(i));
            }
            else if (list_data.get(i).getState().equals("4") && list_data.get(i).getTouid().equals(My_Application.getInstance().getList_user().get(0).getUid()))
            {
                list_state_4.add(list_data.get(i));
            }
            else if (list_data.get(i).getTouid().equals(My_Application.getInstance().getList_user().get(0).getUid()))
            {
                list_state_else.add(list_data.get(i));
            }
        }


        //统一将数据还给集合
        list_data_count.add(list_state_all);
        // add_data only appends, so list_data_count must be cleared before it runs again, as
        // onResponse does for later pages.
        list_data_count.add(list_state_1);
        list_data_count.add(list_state_2);
        list_data_count.add(list_state_3);
        list_data_count.add(list_state_4);
        list_data_count.add(list_state_else);

    }

    //初始化Fm
    private void add_fm()
    {
        // length must parse as an int; Integer.parseInt throws NumberFormatException on null or
        // non-numeric text. One fresh page fragment is created per tab.
        for (int i = 0; i < Integer.parseInt(length); i++)
        {
            list_fm.add(new Fragment_My_Test_Zm_Fm_0_Test());
        }
        my_0_test_vp_tv.setText(name);
    }

    //获得intent数据
    private void get_data()
    {
        // num is parsed later in new_ada as the tab to open first.
        length = getIntent().getStringExtra("length");
        list_name = getIntent().getStringArrayListExtra("list");
        name = getIntent().getStringExtra("name");
        num = getIntent().getStringExtra("num");

    }

    //解析json
    private void get_json(String json)
    {
        try
        {
            // Orders are read only when flag is "1". Each prorder entry becomes one order holding
            // its proid items.
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("flag").equals("1"))
            {
                JSONArray jsonArray = jsonObject.getJSONArray("prorder");
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    List<Fragment_My_Test_Zm_Item_Nature_Test> list = new ArrayList<>();
                    JSONArray jsonArray1 = jsonArray.getJSONObject(i).getJSONArray("proid");
                    for (int j = 0; j < jsonArray1.length(); j++)
                    {
                        Fragment_My_Test_Zm_Item_Nature_Test fragment_my_test_zm_item_nature_test = new Fragment_My_Test_Zm_Item_Nature_Test(
                                jsonArray1.getJSONObject(j).getString("proimg"),
                                jsonArray1.getJSONObject(j).getString("price"),
                                jsonArray1.getJSONObject(j).getString("remark"),
                                jsonArray1.getJSONObject(j).getString("plid"),
                                jsonArray1.getJSONObject(j).getString("proname"),
                                jsonArray1.getJSONObject(j).getString("proid"),
                                jsonArray1.getJSONObject(j).getString("bond"));
                        list.add(fragment_my_test_zm_item_nature_test);
                    }
                    Fragment_My_Test_Zm_Nature_Test fragment_my_test_zm_nature_test = new Fragment_My_Test_Zm_Nature_Test(jsonArray.getJSONObject(i).getString("uid"),
                            jsonArray.getJSONObject(i).getString("touid"),
                            jsonArray.getJSONObject(i).getString("logcompany"),
                            jsonArray.getJSONObject(i).getString("lognum"),
                            jsonArray.getJSONObject(i).getString("state"),
                            jsonArray.getJSONObject(i).getString("pid"), list);
                    // Appends rather than replaces, so each page adds to the rows from earlier
                    // pages.
                    list_data.add(fragment_my_test_zm_nature_test);
                }
            }
            else
            {
                Method_java.getInstance().show_toast(this, "数据异常");
            }
        }
        catch (JSONException e)
        {
            // A JSONException stops parsing at the failing field. Orders already added from this
            // reply stay in list_data.
            e.printStackTrace();
        }

    }

    //获取网络请求
    private void get_okhttp()
    {
        // Posts the user's uid and the current page number key.
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + "getByUid")
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid())
                .addParams("currPage", key + "")
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        Method_java.getInstance().show_toast(Fragment_My_Test_Zm_Test.this, "连接失败");
                        // A failed first request still builds the pager, empty, and closes the dialog.
                        if (arrayadapter == null && progressDialog != null)
                        {
                            add_data();
                            give_fm_data();
                            new_ada();
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        // progressDialog is null once onDestroy has run, so a late reply is ignored.
                        if (progressDialog == null)
                        {
                            return;
                        }
                        get_json(response);
                        // The first successful reply builds the groups, feeds the fragments and
                        // creates the adapter.
                        if (arrayadapter == null)
                        {
                            add_data();
                            give_fm_data();
                            new_ada();
                            progressDialog.dismiss();
                        }
                        else
                        {
                            // Later pages rebuild every group from the whole accumulated
                            // list_data.
                            list_data_count.clear();
                            add_data();
                            Boolean is_load_more = false;
                            // Load-more is set only if this reply grew the list and the new total
                            // is a multiple of 10. Example: 20 rows after page 2 gives true; page
                            // 3 adding 4 rows gives 24 and false; a reply adding nothing leaves
                            // size unchanged and gives false.
                            if (list_data.size() > size)
                            {
                                is_load_more = list_data.size() % 10 == 0;
                                // Records the new total as the baseline for the next reply.
                                size = list_data.size();
                            }

                            //给Fm数据
                            for (int i = 0; i < list_fm.size(); i++)
                            {
                                ((Fragment_My_Test_Zm_Fm_0_Test) list_fm.get(i)).get_zm_order_interface(list_data_count.get(i), is_load_more);
                            }
                        }
                    }
                });
    }

    //往fm传递数据
    private void give_fm_data()
    {
        //传递参数
        Boolean is_load_more = list_data.size() >= 10;
        // On the first load, load-more is set when at least 10 rows came back: 10 rows gives true,
        // 7 gives false. The loop indexes list_data_count by tab, so length must be at most the
        // six groups add_data builds.
        size = list_data.size();
        //给Fm数据
        for (int i = 0; i < Integer.parseInt(length); i++)
        {
            ((Fragment_My_Test_Zm_Fm_0_Test) list_fm.get(i)).get_zm_order_interface(list_data_count.get(i), is_load_more);
        }
    }

    //初始化view
    private void initView()
    {
        my_0_test_vp_tv = findViewById(R.id.my_0_test_vp_tv);
        my_0_test_vp_lin = findViewById(R.id.my_0_test_vp_lin);
        my_0_test_vp_tab = findViewById(R.id.my_0_test_vp_tab);
        my_0_test_vp_vp = findViewById(R.id.my_0_test_vp_vp);
        // The dialog stays up until the first reply or first failure, and onDestroy clears it.
        progressDialog = Method_java.getInstance().show_progress(this);
        // The header area opens the rules popup through onClick.
        my_0_test_vp_lin.setVisibility(View.VISIBLE);
        my_0_test_vp_lin.setOnClickListener(this);
        my_0_test_vp_vp.addOnPageChangeListener(this);
    }

    //创建适配器
    private void new_ada()
    {
        arrayadapter = new My_Test_Vp_Ada(getSupportFragmentManager(), list_fm, list_name);
        my_0_test_vp_vp.setAdapter(arrayadapter);
        my_0_test_vp_tab.setupWithViewPager(my_0_test_vp_vp);
        // Keeps every page alive offscreen, so no page fragment is recreated and none loses the
        // data pushed to it.
        my_0_test_vp_vp.setOffscreenPageLimit(list_fm.size() - 1);
        // Opens on the tab whose index came in as num; parseInt throws if num is missing or not a
        // number.
        my_0_test_vp_vp.setCurrentItem(Integer.parseInt(num));
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.my_0_test_vp_lin:
                show_dialog();
                break;
        }
    }

    //弹窗
    private void show_dialog()
    {
        // Inflates the Activity's own layout and hands it to PopUtils as the view to position the
        // popup with.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_my_0_test_vp, null);
        double width = My_Application.getInstance().getWin_w();
        PopUtils.ClickListener clickListener = new PopUtils.ClickListener()
        {
            @Override
            public void setUplistener(final PopUtils.PopBuilder builder)
            {
                // Fills the popup title and rules text, and wires its button to dismiss it.
                builder.setText(R.id.dialog_zmgz_tv_name, "造梦规则");
                builder.setText(R.id.dialog_zmgz_tv_msg, "   用户在造梦区域处发布造梦或加入造梦后。乐享会在后台为您自动匹配最合适的物品，一旦当前造梦的造梦商品全部匹配完成后，乐享将会生成造梦订单。(用户需要支付对应商品的保证金，然后等待对方发货)或者(等待对方支付宝保证金，然后我方进行发货)。\n" +
                        "待所有造梦商品都确认收货后，乐享将会结束此造梦，此时将会将用户所支付的保证金退回用户对应的支付宝账号中，乐享不收取任何费用，若收货过程中，用户发现商品不符合描述，可向乐享客服进行申述。\n" +
                        "若情况符合，乐享将进行调商，或将对方所支付的保证金作为补偿发到用户的支付宝账号");
                Button dialog_zmgz_bt = builder.getView(R.id.dialog_zmgz_bt);
                dialog_zmgz_bt.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        builder.dismiss();
                    }
                });
            }
        };
        // Sized to 80% of the stored window width, for example 1080 gives 864, with wrap-content
        // height and centered gravity.
        PopUtils dialog_trade = new PopUtils(this, R.layout.dialog_zmgz, (int) (width * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT, view, Gravity.CENTER, 0, 0, clickListener)
        {
        };
    }

    //接口回传
    @Override
    public void zm_order_msg_interface()
    {
        // Moves to the next page and repeats the request. Once the adapter exists, the reply is
        // merged through the later-page branch of onResponse.
        key++;
        get_okhttp();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
        // A null dialog tells onResponse the Activity is gone.
        progressDialog = null;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1)
    {

    }

    @Override
    public void onPageSelected(int i)
    {
        //判断i-----》Tab位置
        switch (i)
        {
            // Tabs 0 and 1 share push counter index 8, and tabs 3 and 4 share index 10. Each case
            // returns without a request when its counter is already 0; otherwise it sends its key
            // and index to get_okhttp_update_push_num.
            case 0:
            case 1:
                if (My_Application.getInstance().getList_push().get(8).getPush_value() == 0)
                {
                    return;
                }
                Method_java.getInstance().get_okhttp_update_push_num("zm_0", this, 8);
                break;
            case 2:
                if (My_Application.getInstance().getList_push().get(9).getPush_value() == 0)
                {
                    return;
                }
                Method_java.getInstance().get_okhttp_update_push_num("zm_1", this, 9);
                break;
            case 3:
            case 4:
                if (My_Application.getInstance().getList_push().get(10).getPush_value() == 0)
                {
                    return;
                }
                Method_java.getInstance().get_okhttp_update_push_num("zm_2", this, 10);
                break;
            case 5:
                if (My_Application.getInstance().getList_push().get(11).getPush_value() == 0)
                {
                    return;
                }
                Method_java.getInstance().get_okhttp_update_push_num("zm_3", this, 11);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {

    }
}
