/*
 * Shows the two addresses of one order and, in one state, lets the user replace their own address.
 * onCreate reads oid, state and ordernum from the starting Intent, binds views, then posts
 * queryOrder. The reply's "address" and "myaddress" fill you_address and my_address, which
 * set_data cleans and shows. When state is "发货", tapping tv_my opens My_Adress_Activity for a
 * result, and onActivityResult shows the chosen entry and posts it to updateOrderAddress with
 * ordernum. Both requests send the uid of the first user held by My_Application.
 */
package com.example.administrator.Fm_my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.BaseActivity;
import com.example.administrator.My_Application;
import com.example.administrator.Nature.Nature_My.My_Adress_Nature;
import com.example.administrator.R;
import com.github.androidprogresslayout.ProgressLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class My_JH_Order_Test_Item_Address_Activity extends BaseActivity implements View.OnClickListener {
    private TextView tv_my,tv_you;
    private ProgressLayout progressLayout;
    /**
     * All start as "", so if parsing fails before a value is read, set_data sees "" and shows
     * "未设置".
     */
    private String my_address="",you_address="",state="",oid="",ordernum="";
    private List<My_JH_Order_Test_Item_Address_Nature> list_=new ArrayList<My_JH_Order_Test_Item_Address_Nature>();
    /**
     * Hides the ActionBar when one exists and makes the window fullscreen; onCreate calls it after
     * setContentView.
     */
    private void Full_screen(){
        ActionBar actionBar = getSupportActionBar();
        //判断 actionBar 有无
        if (actionBar != null) {
            //隐藏掉整个 ActionBar
            actionBar.hide();
        }
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    /**
     * Must run after get_data, because tv_my gets its click listener only when state is "发货"; in
     * any other state the own address cannot be changed here. The spinner stays until a queryOrder
     * callback calls showContent.
     */
    private void find(){
        tv_my=(TextView)findViewById(R.id.my_jh_order_test_item_address_tv_my_address);
        tv_you=(TextView)findViewById(R.id.my_jh_order_test_item_address_tv_you_address);
        progressLayout=(ProgressLayout)findViewById(R.id.my_jh_order_test_item_address_progress);
        if(state.equals("发货")){
            tv_my.setOnClickListener(this);
        }
        progressLayout.showProgress();
    }
    private void get_data(){
        oid=getIntent().getStringExtra("oid");
        state=getIntent().getStringExtra("state");
        ordernum=getIntent().getStringExtra("ordernum");
    }
    /**
     * A JSONException is only logged, and a field read before it keeps its new value: a reply with
     * "address" but no "myaddress" sets you_address and leaves my_address at "".
     */
    private void get_json(String str){
        try {
            JSONObject jsonObject=new JSONObject(str);
            you_address=jsonObject.getString("address");
            my_address=jsonObject.getString("myaddress");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * On failure the content is still shown, so both text views keep the layout's text. On success
     * the reply is parsed and displayed before the spinner is hidden.
     */
    private void get_okhttp(){
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+"queryOrder")
                .addParams("oid",oid)
                .addParams("uid",""+My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback(){
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(My_JH_Order_Test_Item_Address_Activity.this,"连接失败",Toast.LENGTH_SHORT).show();
                        progressLayout.showContent();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        get_json(response);
                        set_data();
                        progressLayout.showContent();
                    }
                });
    }
    /**
     * The reply's "flag" picks the toast: "1" reports success and any other value failure. An
     * unparsable reply logs the exception and shows the failure toast.
     */
    private void get_okhttp_add(String address_){
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+"updateOrderAddress")
                .addParams("address",address_)
                .addParams("ordernum",ordernum)
                .addParams("uid",""+My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback(){
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(My_JH_Order_Test_Item_Address_Activity.this,"连接失败",Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            String ss=jsonObject.getString("flag");
                            if(ss.equals("1")){
                                Toast.makeText(My_JH_Order_Test_Item_Address_Activity.this,"收货地址添加成功",Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(My_JH_Order_Test_Item_Address_Activity.this,"收货地址添加失败",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(My_JH_Order_Test_Item_Address_Activity.this,"收货地址添加失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    private void set_data(){
        if(my_address.equals("null")||my_address.equals("")){
            my_address="未设置";
        }else{
            my_address=my_address.replaceAll("@@","");
        }
        if(you_address.equals("null")||you_address.equals("")){
            you_address="未设置";
        }else{
            you_address=you_address.replaceAll("@@","");
        }
        tv_my.setText(my_address);
        tv_you.setText(you_address);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, as when the picker closes without a result, leaves the screen unchanged.
        // Any returned Intent is handled whatever requestCode or resultCode is.
        if(data!=null){
            Intent i= data;
            // The picker returns its whole list under "data" and the chosen index as a decimal
            // string under "key": "2" selects the third entry.
            List<My_Adress_Nature> list=(List<My_Adress_Nature>)i.getSerializableExtra("data");
            int position=Integer.parseInt(i.getStringExtra("key"));
            String address_=list.get(position).getAddress();
            address_=address_.replaceAll("@@","");
            // Consignee, phone and stripped address go on three lines, but only the address is
            // sent to the server.
            tv_my.setText(list.get(position).getConsignee()+"\n"+list.get(position).getPhone()+"\n"+address_);
            get_okhttp_add(address_);
        }
    }

    @Override
    public void onClick(View v) {
        // Request code 1 is the only one this screen starts; "add" is set to "jh_order" for
        // My_Adress_Activity.
        Intent i=new Intent(My_JH_Order_Test_Item_Address_Activity.this,My_Adress_Activity.class);
        i.putExtra("add","jh_order");
        startActivityForResult(i,1);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_jh_order_test_item_address);
        Full_screen();
        get_data();
        find();
        get_okhttp();
    }
}
