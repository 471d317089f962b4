/*
 * Shows a tabbed screen of the current user's items loaded from the server. onCreate reads the tab
 * count, tab titles, header text and starting tab from the launching Intent, wires up the views,
 * then posts the user's uid to the "logisticsUserquery" endpoint. On success the response is
 * parsed into list_1 and one fragment is created per tab. The items are split by their "sign"
 * value into five per-tab lists, which are passed as fragment arguments before the adapter is
 * attached. Selecting a tab may send a push-count update through Method_java when the matching
 * push entry is non-zero.
 */
package com.example.administrator.Fm_my.My_Test;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.example.administrator.Nature.Nature_My.My_Home_Vp_Fm_2_Nature;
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

//我的测试
public class Fragment_My_Test_Jm extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {
    private TextView tv;
    private TabLayout tab;
    private ViewPager vp;
    private ProgressDialog progressDialog;//加载动画
    /**
     * Filled by add_fm and later handed to the adapter; give_fm_data indexes positions 0 to 4, so
     * it must hold at least five fragments by then.
     */
    private List<Fragment> list_fm= new ArrayList<>();
    /**
     * Tab count as a decimal string from the Intent extra "length"; add_fm parses it with
     * Integer.parseInt, so a missing or non-numeric value throws there.
     */
    private String length="";
    /**
     * Tab titles for the adapter; get_data replaces this list with the Intent's list, so the empty
     * list is only a default.
     */
    private List<String> list_name= new ArrayList<>();
    private String name="";
    /**
     * Index of the tab to show first, as a string from the Intent extra "num", parsed in new_ada.
     */
    private String num="";
    private LinearLayout lin;//提示框
    /**
     * Every item parsed from the response, in server order; give_fm_data partitions it by sign.
     */
    private List<My_Home_Vp_Fm_2_Nature> list_1= new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_0_test_vp);
        Full_screen();
        // get_data runs before the request because the response callback reads length, name and
        // num.
        get_data();
        // init must run before the request so that progressDialog and the views exist when a
        // callback dismisses the dialog and fills the pager.
        init();//初始化组件
        get_okhttp();//获取网络数据
    }

    //全屏显示
    private void Full_screen() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Also hides the status bar for this window, in addition to the hidden action bar.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    //获取数据
    private void get_data() {
        Intent intent=getIntent();
        length=intent.getStringExtra("length");
        list_name=intent.getStringArrayListExtra("list");
        name=intent.getStringExtra("name");
        num=intent.getStringExtra("num");
    }

    //初始化组件
    private void init() {
        tv= (TextView) findViewById(R.id.my_0_test_vp_tv);
        tab= (TabLayout) findViewById(R.id.my_0_test_vp_tab);
        vp= (ViewPager) findViewById(R.id.my_0_test_vp_vp);
        // The dialog shown here is dismissed by both request callbacks, and again in onDestroy if
        // it is still showing.
        progressDialog=Method_java.getInstance().show_progress(this);//加载动画
        lin= (LinearLayout) findViewById(R.id.my_0_test_vp_lin);
        // The hint bar is always visible on this screen, and tapping it opens the rules dialog
        // through onClick.
        lin.setVisibility(View.VISIBLE);
        lin.setOnClickListener(this);
        vp.addOnPageChangeListener(this);
    }

    //查询信息
    private void get_okhttp() {
        // Posts the uid of the first entry in the application's user list, so that list needs at
        // least one entry when this screen opens.
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+ "logisticsUserquery")
                .addParams("uid",My_Application.getInstance().getList_user().get(0).getUid()+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure no fragments or adapter are created, so the pager stays empty
                        // and only the dialog is closed.
                        Toast.makeText(getApplicationContext(),"连接失败",Toast.LENGTH_SHORT).show();
                        if(progressDialog!=null){
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The order matters: parsing fills list_1, add_fm creates the fragments,
                        // give_fm_data sets their arguments, and new_ada attaches them only after
                        // their arguments are in place.
                        get_json(response);
                        //添加fm
                        add_fm();
                        //给fm传值
                        give_fm_data();
                        //创建适配器并设置给ViewPager
                        new_ada();
                        if(progressDialog!=null){
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    //JSON 解析
    private void get_json(String response) {
        try {
            JSONObject jsonobject=new JSONObject(response);
            // Reads the array under "listg"; every element must carry all seven string fields.
            JSONArray data=jsonobject.getJSONArray("listg");
            for(int i=0;i<data.length();i++){
                list_1.add(new My_Home_Vp_Fm_2_Nature(
                        data.getJSONObject(i).getString("sign"),
                        data.getJSONObject(i).getString("lid"),
                        data.getJSONObject(i).getString("lname"),
                        data.getJSONObject(i).getString("price"),
                        data.getJSONObject(i).getString("logcompany"),
                        data.getJSONObject(i).getString("lognum"),
                        data.getJSONObject(i).getString("url")
                ));
            }
        } catch (JSONException e) {
            // A JSONException stops parsing where it occurs, but items added before it stay in
            // list_1 and the screen is still built from them.
            e.printStackTrace();
        }
    }

    //给fm传递数据
    private void give_fm_data() {
        // Builds one list per tab by exact string match on sign: "4" goes to tab 0, "0" to tab 1,
        // "1", "2", "6" or "17" to tab 2, "3" to tab 3 and "5" to tab 4, and any other sign is
        // dropped. For example, signs 0, 6 and 9 put one item in tab 1, one in tab 2, and discard
        // the third.
        List<My_Home_Vp_Fm_2_Nature> list_my_0=new ArrayList<>();
        List<My_Home_Vp_Fm_2_Nature> list_my_1=new ArrayList<>();
        List<My_Home_Vp_Fm_2_Nature> list_my_2=new ArrayList<>();
        List<My_Home_Vp_Fm_2_Nature> list_my_3=new ArrayList<>();
        List<My_Home_Vp_Fm_2_Nature> list_my_4=new ArrayList<>();
        for(int i=0;i<list_1.size();i++) {
            if(list_1.get(i).getSign().equals("4")){
                list_my_0.add(list_1.get(i));
            }else {
                if(list_1.get(i).getSign().equals("0")){
                    list_my_1.add(list_1.get(i));
                }else {
                    if(list_1.get(i).getSign().equals("1")||list_1.get(i).getSign().equals("2")||list_1.get(i).getSign().equals("6")||list_1.get(i).getSign().equals("17")){
                        list_my_2.add(list_1.get(i));
                    }else {
                        if(list_1.get(i).getSign().equals("3")){
                            list_my_3.add(list_1.get(i));
                        }else {
                            if(list_1.get(i).getSign().equals("5")){
                                list_my_4.add(list_1.get(i));
                            }
                        }
                    }
                }
            }
        }
        Bundle bd_0=new Bundle();
        Bundle bd_1=new Bundle();
        Bundle bd_2=new Bundle();
        Bundle bd_3=new Bundle();
        Bundle bd_4=new Bundle();
        // Each tab receives its list under the key "data"; the cast works because ArrayList is
        // Serializable.
        bd_0.putSerializable("data", (Serializable) list_my_0);
        bd_1.putSerializable("data", (Serializable) list_my_1);
        bd_2.putSerializable("data", (Serializable) list_my_2);
        bd_3.putSerializable("data", (Serializable) list_my_3);
        bd_4.putSerializable("data", (Serializable) list_my_4);
        // These fixed indexes need the "length" extra to be at least 5; with more tabs, the
        // fragments past index 4 get no arguments.
        list_fm.get(0).setArguments(bd_0);
        list_fm.get(1).setArguments(bd_1);
        list_fm.get(2).setArguments(bd_2);
        list_fm.get(3).setArguments(bd_3);
        list_fm.get(4).setArguments(bd_4);
    }

    //创建适配器并设置给ViewPager
    private void new_ada() {
        // The adapter pairs the fragments with the titles from the Intent by position.
        My_Test_Vp_Ada my_test_vp_ada= new My_Test_Vp_Ada(getSupportFragmentManager(),list_fm,list_name);
        vp.setAdapter(my_test_vp_ada);
        //给VP绑定TAB
        tab.setupWithViewPager(vp);
        //设置vp预加载
        vp.setOffscreenPageLimit(list_fm.size()-1);
        //显示vp页面
        vp.setCurrentItem(Integer.parseInt(num));
    }

    //添加fm到list_fm等待数据
    private void add_fm() {
        // With length "5" this creates five identical Fragment_My_Test_Jm_Fm_0 instances, which
        // only the arguments set later tell apart.
        for(int i=0;i<Integer.parseInt(length);i++){
            list_fm.add(new Fragment_My_Test_Jm_Fm_0());
        }
        // The header text is set only after a successful response, not in init.
        tv.setText(name);
    }

    //显示dialog
    private void show_dialog(){
        final View mView = LayoutInflater.from(Fragment_My_Test_Jm.this).inflate(R.layout.activity_my_0_test_vp, null);
        // The popup is 80% of win_w wide, truncated to int: for example, 1080 gives 864.
        final double win_w=My_Application.getInstance().getWin_w();
        final PopUtils.ClickListener clickListener=new PopUtils.ClickListener() {
            @Override
            public void setUplistener(final PopUtils.PopBuilder builder) {
                // setUplistener fills the title and body of the dialog_zmgz layout, and the close
                // button only dismisses the builder.
                builder.setText(R.id.dialog_zmgz_tv_name,"寄卖规则");
                builder.setText(R.id.dialog_zmgz_tv_msg,"   用户在破烂平台上上传寄卖商品后，需要支付58元保证金，用于商品交易完成后，破烂将所获得的利润(商品的售货价格扣除部分手续费后)转入支付该保证金的支付宝账号中。\n用户支付保证金后，方可进行发货(发货给破烂，破烂帮您的商品进行包装拍照售卖等),破烂接收到物品时。\n会进行审核(查看用户描述是否正确，商品是否有瑕疵,等问题),审核通过后，该商品将会上架到破烂平台，以供用户进行购买。");
                //设置关闭按钮监听器
                Button button = (Button) builder.getView(R.id.dialog_zmgz_bt);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        builder.dismiss();
                    }
                });
            }
        };
        // The anonymous PopUtils subclass is built and not kept; its content comes entirely from
        // clickListener.
        new PopUtils(Fragment_My_Test_Jm.this, R.layout.dialog_zmgz, (int)(win_w*0.80), ViewGroup.LayoutParams.WRAP_CONTENT, mView, Gravity.CENTER, 0, 0,clickListener){};
    }

    @Override
    public void onClick(View v) {
        // Only the hint bar registers this listener, in init.
        switch (v.getId()){
            case R.id.my_0_test_vp_lin:
                show_dialog();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // For positions 0 to 3, each case reads the push entry at the same index and, when its
        // value is non-zero, calls get_okhttp_update_push_num with a "jm_" key and that index.
        switch (position){
            case 0:
                if(My_Application.getInstance().getList_push().get(0).getPush_value()==0){

                }else {
                    Method_java.getInstance().get_okhttp_update_push_num("jm_0",Fragment_My_Test_Jm.this,0);
                }
                break;
            case 1:
                if(My_Application.getInstance().getList_push().get(1).getPush_value()==0){

                }else {
                    Method_java.getInstance().get_okhttp_update_push_num("jm_1",Fragment_My_Test_Jm.this,1);
                }
                break;
            case 2:
                if(My_Application.getInstance().getList_push().get(2).getPush_value()==0){

                }else {
                    Method_java.getInstance().get_okhttp_update_push_num("jm_2",Fragment_My_Test_Jm.this,2);
                }
                break;
            case 3:
                if(My_Application.getInstance().getList_push().get(3).getPush_value()==0){

                }else {
                    Method_java.getInstance().get_okhttp_update_push_num("jm_3",Fragment_My_Test_Jm.this,3);
                }
                break;
            case 4:
                if(My_Application.getInstance().getList_push().get(3).getPush_value()==0){

                }else {
                    Method_java.getInstance().get_okhttp_update_push_num("jm_3",Fragment_My_Test_Jm.this,3);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog can still be showing if the screen closes before the request returns, so it
        // is dismissed here and the field is cleared.
        if(progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        progressDialog=null;
    }
}
