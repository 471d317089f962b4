/*
 * Lists the user's saved addresses and lets one be chosen. Whether the screen picks an address or
 * sets a default depends only on whether the starting intent carried extras; the "add" extra then
 * names where the choice goes. Every onStart clears the list and reloads it from queryAddressed;
 * the adapter is created once, and its row callback records the chosen index in key. In pick mode
 * the button either returns the whole list plus that index to the caller with result code 2, or
 * opens Pay_Monkey_Activity with the chosen adid. Otherwise it asks for confirmation before
 * posting the address to updAddressedState.
 */
package com.example.administrator.Fm_my;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.BaseActivity;
import com.example.administrator.Fm_Sy.Fragment_SY_ZM_Add;
import com.example.administrator.Fm_fb.Fb_jh_Activity;
import com.example.administrator.Fm_fb.Fb_jh_Test_Activity;
import com.example.administrator.Fm_fb.Fb_jm_Activity;
import com.example.administrator.Fm_fb.Fb_zm_Activity;
import com.example.administrator.Fm_fb.Fb_zm_Test_Activity;
import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.Lv_Item_h;
import com.example.administrator.Nature.Nature_My.My_Adress_Nature;
import com.example.administrator.Pay_Monkey_Activity;
import com.example.administrator.R;
import com.github.androidprogresslayout.ProgressLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class My_Adress_Activity extends BaseActivity implements View.OnClickListener
{
    private ListView lv;
    private TextView tv;
    private ImageView iv;
    private Button bt;
    /**
     * Created on the first reply and reused afterwards; it is built over list_1 itself, so changes
     * to the list appear after notifyDataSetChanged.
     */
    private My_Adress_Test_Ada arrayadapter;
    private List<My_Adress_Nature> list_1 = new ArrayList<>();
    /**
     * True when the screen was started with extras, meaning pick mode; it decides both the button
     * label and what the button does.
     */
    private boolean is = false;
    /**
     * The target taken from the "add" extra, empty when absent; onClick matches it against its
     * branch names.
     */
    private String num = "";
    /**
     * The index into list_1 of the chosen row, set by the adapter callback; it starts at 0, so
     * without a tap the first address is used.
     */
    private int key = 0;
    private ProgressLayout progressLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_adress);
        Full_screen();

        try
        {
            // No extras makes getExtras() return null and throw here, so is stays false; extras
            // without "add" leave num empty and is true.
            num = getIntent().getExtras().getString("add", "");
            is = true;
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
            num = "";
        }
        find();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Clearing before each reload keeps rows from doubling when the screen comes back from the
        // create page. Notifying at once keeps the list in step with the emptied data while the
        // request runs.
        list_1.clear();
        if (arrayadapter != null)
            arrayadapter.notifyDataSetChanged();
        get_okhttp();
    }

    private void Full_screen()
    {
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();
        //去掉信息栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void find()
    {
        lv = (ListView) findViewById(R.id.my_adress_lv);
        // The ids are crossed relative to the field names: bt is my_adress_tv and tv is
        // my_adress_bt, and the cases in onClick follow the ids.
        bt = (Button) findViewById(R.id.my_adress_tv);
        tv = (TextView) findViewById(R.id.my_adress_bt);
        iv = (ImageView) findViewById(R.id.my_adress_iv);
        progressLayout = (ProgressLayout) findViewById(R.id.my_adress_progress);

        // The ListView shows this view whenever the adapter has no rows, as after a reply with an
        // empty lista.
        lv.setEmptyView(findViewById(R.id.empty_view));

        tv.setVisibility(View.VISIBLE);
        // is is already set in onCreate before find runs, so the label matches the mode.
        bt.setText(is ? "确认地址" : "设为默认");
        bt.setOnClickListener(this);
        tv.setOnClickListener(this);
        iv.setOnClickListener(this);
        progressLayout.showProgress();
    }


    /**
     * Must run after new_ada, since arrayadapter is null until the first reply; each reply
     * registers the callback again on the same adapter.
     */
    private void get_interface()
    {
        arrayadapter.setLv_item_h(new Lv_Item_h()
        {
            @Override
            public void lv_item_h(int i)
            {
                key = i;
            }
        });
    }

    private void get_json(String response)
    {
        try
        {
            JSONArray array = new JSONObject(response).getJSONArray("lista");
            // Each entry needs phone, adid, address, consignee and state. A missing key throws and
            // ends the loop, so a three-entry array whose third entry lacks state yields two rows.
            for (int i = 0; i < array.length(); i++)
                list_1.add(new My_Adress_Nature(array.getJSONObject(i).getString("phone"), array.getJSONObject(i).getString("adid"),
                        array.getJSONObject(i).getString("address"), array.getJSONObject(i).getString("consignee"), array.getJSONObject(i).getString("state")));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void get_okhttp()
    {
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "queryAddressed").addParams("uid",
                (My_Application.getInstance().getList_user().get(0).getUid()) + "").build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        Toast.makeText(My_Adress_Activity.this, "连接失败", Toast.LENGTH_SHORT).show();
                        // On failure the content stays hidden behind the error text and the list
                        // stays empty.
                        progressLayout.showErrorText("连接失败");
                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        // Rows are added to the cleared list, then the adapter is built or
                        // refreshed before its callback is attached.
                        get_json(response);
                        new_ada();
                        get_interface();
                        progressLayout.showContent();
                    }
                });
    }

    private void get_okhttp_set_address()
    {
        // Sends only the adid of the row at key; a reply flag of "1" chooses the success toast,
        // and any other value chooses the failure toast.
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "updAddressedState")
                .addParams("adid", list_1.get(key).getAdid()).build().execute(new StringCallback()
        {
            @Override
            public void onError(Call call, Exception e, int id)
            {
                Toast.makeText(My_Adress_Activity.this, "连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id)
            {
                try
                {
                    String flag = new JSONObject(response).getString("flag");
                    (flag.equals("1") ? Toast.makeText(My_Adress_Activity.this, "默认地址设置成功", Toast.LENGTH_SHORT) : Toast.makeText(My_Adress_Activity.this, "默认地址设置失败", Toast.LENGTH_SHORT)).show();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    private void my_dialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否设为默认地址");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int i)
            {
                // Guards the index before list_1.get(key); with an empty list, key 0 fails against
                // size 0, so nothing is sent.
                if (key != -1 && key < list_1.size())
                    get_okhttp_set_address();
            }
        });
        builder.setNeutralButton("取消", null);
        builder.show();
    }

    public void new_ada()
    {
        if (arrayadapter == null)
        {
            arrayadapter = new My_Adress_Test_Ada(list_1, this, is);
            lv.setAdapter(arrayadapter);
        }
        else
            arrayadapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.my_adress_tv:
                // Outside pick mode the button only opens the confirmation dialog for setting the
                // default.
                if (is)
                {
                    Intent intent;
                    Bundle extra;
                    // Each named target returns the same payload under result code 2: the whole
                    // list as a Serializable and key as a string, so index 2 is sent as "2".
                    if (num.equals("add"))
                    {
                        intent = new Intent(this, Fragment_SY_ZM_Add.class);
                        extra = new Bundle();
                        extra.putSerializable("data", (Serializable) list_1);
                        extra.putString("key", key + "");
                        intent.putExtras(extra);
                        setResult(2, intent);
                    }
                    else if (num.equals("zm"))
                    {
                        intent = new Intent(this, Fb_zm_Activity.class);
                        extra = new Bundle();
                        extra.putSerializable("data", (Serializable) list_1);
                        extra.putString("key", key + "");
                        intent.putExtras(extra);
                        setResult(2, intent);
                    }
                    else if (num.equals("zm_test"))
                    {
                        intent = new Intent(this, Fb_zm_Test_Activity.class);
                        extra = new Bundle();
                        extra.putSerializable("data", (Serializable) list_1);
                        extra.putString("key", key + "");
                        intent.putExtras(extra);
                        setResult(2, intent);
                    }
                    else if (num.equals("jm"))
                    {
                        intent = new Intent(this, Fb_jm_Activity.class);
                        extra = new Bundle();
                        extra.putSerializable("data", (Serializable) list_1);
                        extra.putString("key", key + "");
                        intent.putExtras(extra);
                        setResult(2, intent);
                    }
                    else if (num.equals("jh"))
                    {
                        intent = new Intent(this, Fb_jh_Activity.class);
                        extra = new Bundle();
                        extra.putSerializable("data", (Serializable) list_1);
                        extra.putString("key", key + "");
                        intent.putExtras(extra);
                        setResult(2, intent);
                    }
                    else if (num.equals("jh_test"))
                    {
                        intent = new Intent(this, Fb_jh_Test_Activity.class);
                        extra = new Bundle();
                        extra.putSerializable("data", (Serializable) list_1);
                        extra.putString("key", key + "");
                        intent.putExtras(extra);
                        setResult(2, intent);
                    }
                    else if (num.equals("jh_order"))
                    {
                        intent = new Intent(this, My_JH_Order_Test_Item_Address_Activity.class);
                        extra = new Bundle();
                        extra.putSerializable("data", (Serializable) list_1);
                        extra.putString("key", key + "");
                        intent.putExtras(extra);
                        setResult(2, intent);
                    }
                    else
                    {
                        // Any other num, including an empty one, goes on to Pay_Monkey_Activity
                        // and passes through the monkey, type_key, type_value and size extras this
                        // screen received.
                        intent = new Intent(this, Pay_Monkey_Activity.class);
                        intent.putExtra("monkey", getIntent().getStringExtra("monkey"));

                        intent.putExtra("type_key", getIntent().getStringExtra("type_key"));
                        intent.putExtra("type_value", getIntent().getStringExtra("type_value"));
                        intent.putExtra("size", getIntent().getStringExtra("size"));
                        // ordernum_id is forwarded only when the caller supplied it.
                        if (getIntent().getStringExtra("ordernum_id") != null)
                            intent.putExtra("ordernum_id", getIntent().getStringExtra("ordernum_id"));
                        //地址不管啥订单，都要传
                        intent.putExtra("adid", list_1.get(key).getAdid());
                        startActivity(intent);
                    }
                    // Both the returned-result path and the Pay_Monkey_Activity path close this
                    // screen.
                    finish();
                }
                else
                    my_dialog();
                break;
            case R.id.my_adress_bt:
                // Opens the create screen; the new address appears when onStart reloads the list
                // on return.
                My_Adress_Activity.this.startActivity(new Intent(My_Adress_Activity.this, My_Adress_Create_Activity.class));
                break;
            case R.id.my_adress_iv:
                // The image view only closes the screen and sets no result.
                finish();
                break;
        }
    }
}
