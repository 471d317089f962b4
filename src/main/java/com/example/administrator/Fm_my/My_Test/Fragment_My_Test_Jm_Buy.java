/*
 * Shows a tabbed screen of the user's purchase records loaded from the server. onCreate reads the
 * tab count, titles, header text and starting tab from the Intent, wires up the views, then posts
 * the user's uid to the "queryLogisticsIssue" endpoint. A successful response is parsed into
 * list_, one fragment is created per tab, and the records are split by "sign" into five argument
 * bundles before the adapter and tabs are attached. Selecting a tab may trigger a push-count
 * update through Method_java.
 */
package com.example.administrator.Fm_my.My_Test;

import android.app.ProgressDialog;
import android.content.Intent;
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
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_My.My_Test_Vp_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.My_Method.PopUtils;
import com.example.administrator.Nature.Nature_My.kdniao_jm_Nature;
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
public class Fragment_My_Test_Jm_Buy extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {
    private TextView tv;
    private TabLayout tab;
    private ViewPager vp;
    private ProgressDialog progressDialog;//加载动画
    /**
     * Filled by add_fm; give_fm_data writes to indexes 0 to 4, so at least five fragments must
     * exist before that call.
     */
    private List<Fragment> list_fm= new ArrayList<>();
    /**
     * Tab count string from the Intent extra "length", parsed in add_fm; a missing or non-numeric
     * value throws there.
     */
    private String length="";
    private List<String> list_name= new ArrayList<>();
    private String name="";
    /**
     * Starting tab index as a string from the Intent extra "num", used by new_ada.
     */
    private String num="";
    private LinearLayout lin;//提示框

    /**
     * All records from the response in server order, partitioned later by sign.
     */
    private List<kdniao_jm_Nature> list_= new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_0_test_vp);

        // Must precede the request, because its callback reads length, name and num.
        get_data();
        // Creates progressDialog and the views, which both request callbacks use.
        init();//初始化组件
        get_okhttp();//获取网络数据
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
        // Dismissed in either callback, or in onDestroy if still showing.
        progressDialog=Method_java.getInstance().show_progress(this);//加载动画
        lin= (LinearLayout) findViewById(R.id.my_0_test_vp_lin);
        // The hint bar is always shown, and tapping it opens the rules dialog via onClick.
        lin.setVisibility(View.VISIBLE);
        lin.setOnClickListener(this);
        vp.addOnPageChangeListener(this);
    }

    //查询信息
    private void get_okhttp() {
        // Sends the uid of the first user in the application's list, so that list must not be
        // empty.
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+ "queryLogisticsIssue")
                .addParams("uid",My_Application.getInstance().getList_user().get(0).getUid()+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // After a failure the pager gets no adapter and stays empty.
                        if(progressDialog==null) return;
                        Toast.makeText(getApplicationContext(),"连接失败",Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(progressDialog==null) return;
                        // Parsing, fragment creation and argument setting all finish before
                        // new_ada attaches the fragments to the pager.
                        get_json(response);
                        //添加fm
                        add_fm();
                        //给fm传值
                        give_fm_data();
                        //创建适配器并设置给ViewPager
                        new_ada();
                        progressDialog.dismiss();
                    }
                });
    }

    //JSON 解析
    private void get_json(String response) {
        try {
            JSONObject jsonobject=new JSONObject(response);
            // Reads the array under "flag"; every element needs all twelve string fields.
            JSONArray data=jsonobject.getJSONArray("flag");
            for(int i=0;i<data.length();i++){
                list_.add(new kdniao_jm_Nature(
                        data.getJSONObject(i).getString("sign"),
                        data.getJSONObject(i).getString("id"),
                        data.getJSONObject(i).getString("trade_no"),
                        data.getJSONObject(i).getString("lid"),
                        data.getJSONObject(i).getString("logcompany"),
                        data.getJSONObject(i).getString("ordernum"),
                        data.getJSONObject(i).getString("lognum"),
                        data.getJSONObject(i).getString("lname"),
                        data.getJSONObject(i).getString("price"),
                        data.getJSONObject(i).getString("url"),
                        data.getJSONObject(i).getString("size"),
                        data.getJSONObject(i).getString("loid")
                ));
            }
        } catch (JSONException e) {
            // Parsing stops at the first bad element, and the records read before it are still
            // shown.
            e.printStackTrace();
        }
    }

    //给fm传递数据
    private void give_fm_data() {
        // Routes each record by exact string match on sign: "0" to tab 0, "1" to tab 1, "2" to tab
        // 2, "6" to tab 3 and "17" to tab 4, and anything else is dropped. For example, signs 2,
        // 17 and 4 put one record in tab 2, one in tab 4, and discard the last.
        List<kdniao_jm_Nature> list_my_0=new ArrayList<>();
        List<kdniao_jm_Nature> list_my_1=new ArrayList<>();
        List<kdniao_jm_Nature> list_my_2=new ArrayList<>();
        List<kdniao_jm_Nature> list_my_3=new ArrayList<>();
        List<kdniao_jm_Nature> list_my_4=new ArrayList<>();
        for(int i=0;i<list_.size();i++) {
            if(list_.get(i).getSign().equals("0")){
                list_my_0.add(list_.get(i));
            }else {
                if(list_.get(i).getSign().equals("1")){
                    list_my_1.add(list_.get(i));
                }else {
                    if(list_.get(i).getSign().equals("2")){
                        list_my_2.add(list_.get(i));
                    }else {
                        if(list_.get(i).getSign().equals("6")){
                            list_my_3.add(list_.get(i));
                        }else {
                            if(list_.get(i).getSign().equals("17")){
                                list_my_4.add(list_.get(i));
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
        // Every tab reads its records under the key "data"; the cast works because ArrayList is
        // Serializable.
        bd_0.putSerializable("data", (Serializable) list_my_0);
        bd_1.putSerializable("data", (Serializable) list_my_1);
        bd_2.putSerializable("data", (Serializable) list_my_2);
        bd_3.putSerializable("data", (Serializable) list_my_3);
        bd_4.putSerializable("data", (Serializable) list_my_4);
        // Needs the "length" extra to be at least 5, or these get calls throw; extra fragments
        // beyond index 4 get no arguments.
        list_fm.get(0).setArguments(bd_0);
        list_fm.get(1).setArguments(bd_1);
        list_fm.get(2).setArguments(bd_2);
        list_fm.get(3).setArguments(bd_3);
        list_fm.get(4).setArguments(bd_4);
    }

    //创建适配器并设置给ViewPager
    private void new_ada() {
        // Titles and fragments are matched by position in the adapter.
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
        // Creates length identical Fragment_My_Test_Jm_Buy_Fm_0 instances that differ only by
        // their later arguments.
        for(int i=0;i<Integer.parseInt(length);i++){
            list_fm.add(new Fragment_My_Test_Jm_Buy_Fm_0());
        }
        // The header text appears only after a successful response.
        tv.setText(name);
    }

    //显示dialog
    private void show_dialog(){
        final View mView = LayoutInflater.from(Fragment_My_Test_Jm_Buy.this).inflate(R.layout.activity_my_0_test_vp, null);
        // The popup width is 80% of win_w, truncated: for example, 720 gives 576.
        final double win_w=My_Application.getInstance().getWin_w();
        final PopUtils.ClickListener clickListener=new PopUtils.ClickListener() {
            @Override
            public void setUplistener(final PopUtils.PopBuilder builder) {
                // Sets the dialog title and body text, and makes the close button dismiss the
                // builder.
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
        // The PopUtils instance is not stored; all of its content comes from clickListener.
        new PopUtils(Fragment_My_Test_Jm_Buy.this, R.layout.dialog_zmgz, (int)(win_w*0.80), ViewGroup.LayoutParams.WRAP_CONTENT, mView, Gravity.CENTER, 0, 0,clickListener){};
    }

    @Override
    public void onClick(View v) {
        // Only the hint bar is registered with this listener.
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
        // For positions 0 to 3, a non-zero push value at that index triggers
        // get_okhttp_update_push_num with a "jm_buy_" key and the same index.
        switch (position){
            case 0:
                if(My_Application.getInstance().getList_push().get(0).getPush_value()==0){

                }else {
                    Method_java.getInstance().get_okhttp_update_push_num("jm_buy_0",Fragment_My_Test_Jm_Buy.this,0);
                }
                break;
            case 1:
                if(My_Application.getInstance().getList_push().get(1).getPush_value()==0){

                }else {
                    Method_java.getInstance().get_okhttp_update_push_num("jm_buy_1",Fragment_My_Test_Jm_Buy.this,1);
                }
                break;
            case 2:
                if(My_Application.getInstance().getList_push().get(2).getPush_value()==0){

                }else {
                    Method_java.getInstance().get_okhttp_update_push_num("jm_buy_2",Fragment_My_Test_Jm_Buy.this,2);
                }
                break;
            case 3:
                if(My_Application.getInstance().getList_push().get(3).getPush_value()==0){

                }else {
                    Method_java.getInstance().get_okhttp_update_push_num("jm_buy_3",Fragment_My_Test_Jm_Buy.this,3);
                }
                break;
            case 4:
                if(My_Application.getInstance().getList_push().get(3).getPush_value()==0){

                }else {

                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the screen before the request returns leaves the dialog showing, so it is
        // dismissed here and the field cleared.
        if(progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        progressDialog=null;
    }
}
