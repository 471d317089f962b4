/*
 * Lets the user report an item or a plan with one of five reasons, the last of which is free text.
 * onCreate reads uid, plid and type from the intent, wires every row and checkbox to onClick, and
 * fills list_ck only after the views exist. Taps on a row or its checkbox check that one box,
 * uncheck the rest, and set msg or reveal the text field. The report button sends to
 * "planreportadd" when type is "zm" and to "goodsreportadd" otherwise. On flag "1" the screen
 * closes.
 */
package com.example.administrator.Fm_JH;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.BaseActivity;
import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class My_Report_Activity extends BaseActivity implements View.OnClickListener {

    private LinearLayout lin_0;
    private LinearLayout lin_1;
    private LinearLayout lin_2;
    private LinearLayout lin_3;
    private LinearLayout lin_4;
    private CheckBox ck_0;
    private CheckBox ck_1;
    private CheckBox ck_2;
    private CheckBox ck_3;
    private CheckBox ck_4;
    private EditText et;
    private TextView tv;




    private ProgressDialog progressDialog;
    /**
     * uid, plid and type come from intent extras in get_data. plid is sent as "plid" to the plan
     * endpoint and as "gid" to the goods endpoint.
     */
    private String uid="";
    private String plid="";
    private String type="";


    /**
     * Starts as option 0's reason. Submitting without tapping any option therefore sends this
     * text.
     */
    private String msg="种族歧视";//内容

    //--------判断选中
    private List<CheckBox> list_ck=new ArrayList<>();

    private void Full_screen(){
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null){
            supportActionBar.hide();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    private void add_list(){
        list_ck.add(ck_0);
        list_ck.add(ck_1);
        list_ck.add(ck_2);
        list_ck.add(ck_3);
        list_ck.add(ck_4);
    }

    private void get_data(){
        uid=getIntent().getStringExtra("uid");
        plid=getIntent().getStringExtra("plid");
        type=getIntent().getStringExtra("type");

    }


    /**
     * Report on the goods path. plid goes out under the parameter name "gid" together with uid and
     * the message.
     */
    private void get_okhttp_jh(String content){
        progressDialog.show();
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+ "goodsreportadd")
                .addParams("uid", uid)
                .addParams("gid", plid)
                .addParams("message", content)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        Toast.makeText(My_Report_Activity.this,"连接失败",Toast.LENGTH_SHORT).show();
                        if (progressDialog != null) progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only flag "1" counts as success and closes the screen. Any other
                            // flag leaves the user here to try again. A response that is not JSON
                            // only prints the stack trace.
                            if (jsonObject.getString("flag").equals("1")) {
                                Toast.makeText(My_Report_Activity.this, "举报成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(My_Report_Activity.this, "举报失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Dismisses the dialog on every parsed outcome, including after finish().
                        if (progressDialog != null) progressDialog.dismiss();//关闭
                    }
                });

    }

    /**
     * Same flow as get_okhttp_jh, but posts to "planreportadd" with plid under its own name.
     */
    private void get_okhttp_zm(String content){
        progressDialog.show();
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+ "planreportadd")
                .addParams("uid", uid)
                .addParams("plid", plid)
                .addParams("message", content)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        Toast.makeText(My_Report_Activity.this,"连接失败",Toast.LENGTH_SHORT).show();
                        if (progressDialog != null) progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("flag").equals("1")) {
                                Toast.makeText(My_Report_Activity.this, "举报成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(My_Report_Activity.this, "举报失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (progressDialog != null) progressDialog.dismiss();//关闭
                    }
                });

    }


    private void init(){
        lin_0=(LinearLayout)findViewById(R.id.report_lin_0);
        lin_1=(LinearLayout)findViewById(R.id.report_lin_1);
        lin_2=(LinearLayout)findViewById(R.id.report_lin_2);
        lin_3=(LinearLayout)findViewById(R.id.report_lin_3);
        lin_4=(LinearLayout)findViewById(R.id.report_lin_4);

        ck_0=(CheckBox)findViewById(R.id.report_ck_0);
        ck_1=(CheckBox)findViewById(R.id.report_ck_1);
        ck_2=(CheckBox)findViewById(R.id.report_ck_2);
        ck_3=(CheckBox)findViewById(R.id.report_ck_3);
        ck_4=(CheckBox)findViewById(R.id.report_ck_4);

        et=(EditText) findViewById(R.id.report_et);
        tv=(TextView) findViewById(R.id.report_tv_report);

        // Dismissed at once so it starts hidden. It is kept in a field so the callbacks and
        // onDestroy can dismiss it.
        progressDialog = Method_java.getInstance().show_progress(this);
        progressDialog.dismiss();//关闭

        tv.setOnClickListener(this);

        lin_0.setOnClickListener(this);
        lin_1.setOnClickListener(this);
        lin_2.setOnClickListener(this);
        lin_3.setOnClickListener(this);
        lin_4.setOnClickListener(this);

        ck_0.setOnClickListener(this);
        ck_1.setOnClickListener(this);
        ck_2.setOnClickListener(this);
        ck_3.setOnClickListener(this);
        ck_4.setOnClickListener(this);


    }

    /**
     * Makes the boxes act like one radio group: only the box at index is checked. A tapped box
     * that toggled itself off is set checked again, so it cannot be cleared by tapping it.
     */
    private void update_ck(int index){//选中的框
        for (int i = 0; i < list_ck.size(); i++) {
            CheckBox checkBox_ck=list_ck.get(i);
            if (i==index) {
                checkBox_ck.setChecked(true);
            } else {
                checkBox_ck.setChecked(false);
            }
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_report);

        Full_screen();

        get_data();

        init();

        // Must follow init. Before init the checkbox fields are still null, and list_ck would hold
        // nulls.
        add_list();

    }

    @Override
    public void onClick(View view) {
        // A row and its checkbox share one case, so tapping either has the same effect.
        switch (view.getId())
        {
            case R.id.report_lin_0:
            case R.id.report_ck_0:
                update_ck(0);
                msg="种族歧视";
                et.setVisibility(View.INVISIBLE);
                break;
            case R.id.report_lin_1:
            case R.id.report_ck_1:
                update_ck(1);
                msg="垃圾广告";
                et.setVisibility(View.INVISIBLE);
                break;

            case R.id.report_lin_2:
            case R.id.report_ck_2:
                update_ck(2);
                msg="虚假信息";
                et.setVisibility(View.INVISIBLE);
                break;

            case R.id.report_lin_3:
            case R.id.report_ck_3:
                update_ck(3);
                msg="故意欺诈";
                et.setVisibility(View.INVISIBLE);
                break;

            case R.id.report_lin_4:
            // The fifth option leaves msg unchanged and only reveals the text field. The text is
            // taken on submit instead.
            case R.id.report_ck_4:
                update_ck(4);
                et.setVisibility(View.VISIBLE);
                break;

            case R.id.report_tv_report:
                // With the field hidden, msg is sent. With it visible but blank after trimming, a
                // toast asks for content and nothing is sent. Otherwise the typed text is sent.
                // Example: option 4 with "   " is refused, while option 2 sends its fixed reason.
                if (et.getVisibility()!=View.VISIBLE
                        ||et.getText().toString().trim().isEmpty()) {
                    if (et.getVisibility()==View.VISIBLE) {
                        Toast.makeText(My_Report_Activity.this,"请输入内容在进行举报",Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        // Only type "zm" picks the plan endpoint. Every other value goes to the
                        // goods endpoint.
                        if (type.equals("zm")) {
                            get_okhttp_zm(msg);
                            break;
                        } else {
                            get_okhttp_jh(msg);
                            break;
                        }

                    }
                    }else {

                    if (type.equals("zm")) {
                        // The typed text is sent untrimmed; trimming is only used for the
                        // emptiness check.
                        get_okhttp_zm(et.getText().toString());
                        break;
                    } else {
                        get_okhttp_jh(et.getText().toString());
                        break;
                    }
                }


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing is dismissed before the activity goes away, and the field is then
        // cleared.
        if(progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        progressDialog=null;
    }
}
