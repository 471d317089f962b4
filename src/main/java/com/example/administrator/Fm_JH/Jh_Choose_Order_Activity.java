/*
 * Lets the signed-in user pick one of their own goods to offer in exchange for another user's
 * item, then posts an exchange order. onCreate reads the other item's id and a price from the
 * Intent, binds the views with a spinner showing, and requests the user's goods; the response is
 * parsed into list_1, which feeds Choose_Order_Ada. The selection is held in num and gname, which
 * start at the first item and are updated by the adapter's Check_ callback. The button asks for
 * confirmation, and the order request is sent only on confirm; a reply flag of "1" closes the
 * screen.
 */
package com.example.administrator.Fm_JH;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_JH.Choose_Order_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.Fm_fb.Fb_jh_Test_Activity;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.Check_;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.API_Nature;
import com.example.administrator.Nature.Nature_JH.My_Goods_Nature;
import com.example.administrator.R;
import com.github.androidprogresslayout.ProgressLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//=======================选择进行交换的物品列表==============================================
public class Jh_Choose_Order_Activity extends BaseActivity implements View.OnClickListener {

    private ListView lv;
    private TextView tv,empty_view;
    private Choose_Order_Ada ada;
    private ProgressLayout progressLayout;
    private Button bt;

    private String gid2="";//对方的货物id
    private String price="";//需要补贴的钱
    /**
     * Index into list_1 of the chosen goods; it stays 0, the first item, until the adapter reports
     * a selection, and it only points at an item once list_1 is non-empty.
     */
    private int num=0;
    private String gname="";//选择的商品名称

    /**
     * Hides the support action bar when there is one and makes the window fullscreen; onCreate
     * calls it right after setContentView.
     */
    private void Full_screen(){

        ActionBar actionBar=getSupportActionBar();
        if ( actionBar!=null ){

            actionBar.hide();

        }

        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN );
    }
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_jh_0_fm );
        Full_screen();

        // find runs before get_okhttp because both request callbacks use progressLayout and lv,
        // which find binds.
        get_data();
        find();
        get_okhttp();
    }


    private void get_data() {

        Intent intent=getIntent();
        // getStringExtra returns null for an absent extra, which replaces the "" defaults; price
        // is later parsed as an integer in get_okhttp_jh.
        gid2=intent.getStringExtra( "gid2" );
        price=intent.getStringExtra( "price" );

    }

    private void find() {

        tv=(TextView)findViewById(R.id.jg_0_fm_tv);
        empty_view=(TextView)findViewById(R.id.empty_view);
        lv=(ListView)findViewById(R.id.jg_0_fm_lv);
        bt=(Button)findViewById(R.id.jg_0_fm_bt);
        progressLayout=(ProgressLayout)findViewById(R.id.jg_0_fm_tv_progress);
        tv.setVisibility(View.VISIBLE);
        bt.setVisibility(View.VISIBLE);
        empty_view.setVisibility(View.GONE);
        tv.setText("选择进行交换的物品");

        bt.setOnClickListener(this);
        // The spinner stays until a response callback calls showContent or showErrorText.
        progressLayout.showProgress();
    }


    /**
     * Filled only by get_json and cleared only when parsing fails, so a second response would append duplicates.
     */
    private List<My_Goods_Nature> list_1 =new ArrayList<>(  );
    /**
     * Set only when parsing fails, so onResponse can tell an error that get_json has already shown
     * from a goods list that is simply empty.
     */
    private boolean json_err=false;//商品数据解析失败
    //获取json里面的数据
    private void get_json(String str){

        // A malformed response or any missing key aborts the whole parse; items added before the
        // failure are cleared and an error is shown.
        try {

            JSONObject jsonObject=new JSONObject( str );
            JSONArray jsonArray=jsonObject.getJSONArray( "goods" );
            for (int i=0;i<jsonArray.length();i++){

                // Each goods entry has its own listimg array; the url of each image goes into
                // list_img, which is passed to My_Goods_Nature with the item's string fields.
                JSONArray jsonArray_img=jsonArray.getJSONObject( i ).getJSONArray( "listimg" );
                List<String> list_img=new ArrayList<>(  );
                for (int k=0;k<jsonArray_img.length();k++){

                    list_img.add(jsonArray_img.getJSONObject(k).getString("url") );

                }

                list_1.add( new My_Goods_Nature( jsonArray.getJSONObject( i ).getString( "pubtime" ),jsonArray.getJSONObject( i ).getString( "uid" ),
                        jsonArray.getJSONObject( i ).getString( "price" ),jsonArray.getJSONObject( i ).getString( "repertory" ),
                        jsonArray.getJSONObject( i ).getString( "remark" ),jsonArray.getJSONObject( i ).getString( "turnover" ),
                        jsonArray.getJSONObject( i ).getString( "freight" ),jsonArray.getJSONObject( i ).getString( "gname" ),
                        jsonArray.getJSONObject( i ).getString( "gid" ),jsonArray.getJSONObject( i ).getString( "praise" ),
                        jsonArray.getJSONObject( i ).getString( "gcid" ),
                        jsonArray.getJSONObject( i ).getString( "url" ),
                        jsonArray.getJSONObject( i ).getString( "neworold" ),

                        list_img
                ) );

            }

        }catch (JSONException e){

            e.printStackTrace();
            list_1.clear();
            json_err=true;
            progressLayout.showErrorText("加载失败");

        }

    }

    //获取json
    private void get_okhttp(){

        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url()+"queryUserGoods")
                .addParams("uid",""+ My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute( new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Toast.makeText(Jh_Choose_Order_Activity.this,"连接失败",Toast.LENGTH_SHORT).show();
                        progressLayout.showErrorText("连接失败");
                        
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        
                        get_json(response);
                        if (list_1.size()>0){

                            // Pre-selects the first item, matching num's default of 0, so the
                            // confirm dialog has a name even if the user never taps a row.
                            gname=list_1.get(0).getGname();
                            // new_ada must run before set_name, because set_name registers the
                            // selection callback on the ada it creates.
                            new_ada();
                            set_name();
                            
                        }else if (!json_err){
                            
                            // Only an empty but well-formed list shows the prompt to publish;
                            // after a parse error the error text is already on screen.
                            tips_tv_show();
                            
                        }

                    }
                } );

    }

    //向交换订单表添加订单
    private void get_okhttp_jh(){

        // The total sent is the chosen item's price plus the price extra from the Intent; for
        // example, an item priced "30" with a price extra of "5" gives a sum of 35.
        int sum=Integer.parseInt( list_1.get(num).getPrice() )+Integer.parseInt( price );
        // The order number is Method_java's time string followed by the user's uid.
        String ordernum=Method_java.getInstance().get_time_2()+My_Application.getInstance().getList_user().get(0).getUid();

        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url()+ API_Nature.getInstance().addOrders)
                .addParams("gid1",list_1.get(num).getGid())//自己的货物id
                .addParams("gid2",gid2)//对方的货物id
                .addParams("ordernum",ordernum)//订单的号码
                .addParams("sum",""+sum)//共有多少钱
                .addParams("uid",""+My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute( new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Toast.makeText(Jh_Choose_Order_Activity.this,"连接失败",Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {

                            JSONObject jsonObject=new JSONObject( response );
                            // Only a flag of "1" counts as success; any other value, or a reply
                            // that is not valid JSON, shows the failure toast and leaves the
                            // screen open.
                            if (jsonObject.getString( "flag" ).equals( "1" )){

                               Toast.makeText(Jh_Choose_Order_Activity.this,"交换成功，等待对方确认",Toast.LENGTH_SHORT).show();
                                // On success it navigates through Method_java.intent_jh with an
                                // empty list and a fresh Intent, then finishes this screen.
                                Method_java.getInstance().intent_jh( Jh_Choose_Order_Activity.this,new ArrayList<String>(),new Intent(), 6, 0 );

                                finish();

                            }else {

                                Toast.makeText(Jh_Choose_Order_Activity.this,"交换失败",Toast.LENGTH_SHORT).show();

                            }
                        }catch (JSONException e){

                            e.printStackTrace();
                            Toast.makeText(Jh_Choose_Order_Activity.this,"交换失败",Toast.LENGTH_SHORT).show();

                        }

                    }
                } );

    }

    //选中名称
    public void set_name(){

        // Keeps num and gname in step with the row the adapter reports; the boolean argument is
        // not read, so every reported position becomes the selection.
        ada.setCheck_(new Check_() {
            @Override
            public void check_(int pos, boolean bol) {

                num=pos;
                gname=list_1.get(pos).getGname();

            }
        });

    }

    private void tips_tv_show(){

        progressLayout.showContent();
        lv.setVisibility(View.GONE);
        empty_view.setVisibility(View.VISIBLE);
        empty_view.setText("您当前暂无可交换的商品信息,请点击前往发布赚取糕币");
        // Tapping the empty-state text goes through onClick to the publishing screen.
        empty_view.setOnClickListener(this);

    }

    public void dialog_(){


        // gname is empty when no goods have loaded; in that case a toast asks the user to choose
        // an item and no dialog opens.
        if (!gname.equals( "" )){

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("是否确认将   ‘"+gname+"’   进行交换");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    get_okhttp_jh();

                }
            });

            builder.setNegativeButton("取消",null);
            // setCancelable(false) applies to the dialog that show() returns, so back presses and
            // taps outside do not close it; only the two buttons do.
            builder.show().setCancelable( false );

        }else {

            Toast.makeText(this,"请选中物品，在进行交换",Toast.LENGTH_SHORT).show();

        }


    }

    //适配器的获取
    public void new_ada(){

        DisplayImageOptions options_5=My_Application.getInstance().getOptions_5();
        ada=new Choose_Order_Ada(this,list_1,options_5);
        lv.setAdapter( ada );
        // Swaps the spinner for the list once the adapter is attached.
        progressLayout.showContent();

    }


    public void onClick(View view) {

        // Dispatches by view id: the confirm button opens the dialog, and the empty-state text
        // starts Fb_jh_Test_Activity.
        switch (view.getId()){

            case R.id.jg_0_fm_bt:

                dialog_();

                break;

            case R.id.empty_view:

                Intent intent=new Intent(this,Fb_jh_Test_Activity.class);
                startActivity( intent );

                break;

        }

    }



}
