/*
 * RecyclerView adapter that shows one order card per entry of the given list and turns each card's
 * two buttons into the next step for that order's state string. Binding reads the first product of
 * each entry and sets button visibility and labels from the state. Clicks come back to this
 * adapter as listener, which reads the row position from the button tag and then opens the payment
 * screen, the shipping form, a receipt confirmation or a cancellation prompt. Each confirmed
 * action posts to a path appended to the application's base URL, and a reply with flag "1" shows a
 * toast and finishes the host Activity.
 */
package com.example.administrator.Ada_Sy.Ada_My;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Holder_JH.My_Common_RecyclerView_Holder;
import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_My.Fragment_My_Test_Zm_Nature_Test;
import com.example.administrator.Pay_Monkey_Activity;
import com.example.administrator.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_My_Test_Zm_Fm_0_Test_Ada extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Used to inflate views, show toasts and build dialogs, and cast to Activity in every success
     * callback, so it must be an Activity or those casts throw ClassCastException.
     */
    private Context context;
    private List<Fragment_My_Test_Zm_Nature_Test> list_data;
    /**
     * The shipping form's inputs, assigned only in my_dialog and read later by get_okhttp_; they
     * stay null until a form has been shown, and each new form replaces them.
     */
    private EditText logistic_item_menu_ed_1;
    private EditText logistic_item_menu_ed_0;


    public Fragment_My_Test_Zm_Fm_0_Test_Ada(Context context, List<Fragment_My_Test_Zm_Nature_Test> list_data) {
        this.context = context;
        this.list_data = list_data;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout whatever viewType is; the holder wraps the lookups
        // that onBindViewHolder relies on.
        My_Common_RecyclerView_Holder holder = new My_Common_RecyclerView_Holder(View.inflate(context, R.layout.activity_my_zm_order_test, null));
        return holder;
    }

    /**
     * Posts the courier company and tracking number typed into the shipping form, plus the row's
     * pid, to "updateThree". The text is read when this runs, so my_dialog must have set both
     * fields first.
     */
    private void get_okhttp_(int position) {

        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "updateThree")
                .addParams("logcompany", logistic_item_menu_ed_1.getText().toString())
                .addParams("lognum", logistic_item_menu_ed_0.getText().toString())
                .addParams("pid", list_data.get(position).getPid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context, "连接失败", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException when "flag" is absent; that is caught
                            // below and only logged, so no toast appears for such a reply.
                            if (jsonObject.getString("flag").equals("1")) {
                                Toast.makeText(context, "发货成功", Toast.LENGTH_SHORT).show();
                                ((Activity) context).finish();
                            } else {
                                Toast.makeText(context, "发货失败,请检查网络", Toast.LENGTH_SHORT).show();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * Confirms receipt of the order with this pid by posting it to "updateFive"; flag "1" closes
     * the host Activity, any other flag only shows a failure toast.
     */
    private void get_okhttp_1(String pid) {

        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "updateFive")
                .addParams("pid", pid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context, "连接失败", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("flag").equals("1")) {
                                Toast.makeText(context, "确认收货成功", Toast.LENGTH_SHORT).show();
                                ((Activity) context).finish();

                            } else {
                                Toast.makeText(context, "确认收货失败", Toast.LENGTH_SHORT).show();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * Posts ploid to "UpdatePlorderFalse"; flag "1" toasts that platform intervention succeeded
     * and closes the host Activity.
     */
    private void get_okhttp_2(String ploid) {

        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "UpdatePlorderFalse")
                .addParams("ploid", ploid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("flag").equals("1")) {
                                Toast.makeText(context, "平台介入成功", Toast.LENGTH_SHORT).show();
                                ((Activity) context).finish();

                            } else {
                                Toast.makeText(context, "平台介入失败", Toast.LENGTH_SHORT).show();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * Cancels the order with this pid through "cancelProOrder"; on flag "1" the host Activity is
     * finished and a helper is then asked to navigate with an empty list and codes 6 and 0.
     */
    private void get_okhttp_cancel_order(String pid) {

        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + "cancelProOrder")
                .addParams("pid", pid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Method_java.getInstance().show_toast(context, "");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("flag").equals("1")) {
                                Method_java.getInstance().show_toast(context, "取消订单成功，等待退款");
                                ((Activity) context).finish();
                                // finish() only schedules the Activity's end, so its context can
                                // still start the next screen here.
                                Intent intent = new Intent();
                                ArrayList<String> list = new ArrayList<>();
                                Method_java.getInstance().intent_zm(context, list, intent, 6, 0);


                            } else {
                                Method_java.getInstance().show_toast(context, "取消订单失败");

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof My_Common_RecyclerView_Holder) {
            My_Common_RecyclerView_Holder rh = (My_Common_RecyclerView_Holder) holder;
            // Each row shows only element 0 of its inner list; an entry whose inner list is empty
            // throws IndexOutOfBoundsException while binding.
            rh.setImageLoader(R.id.my_zm_order_test_iv, list_data.get(position).getList().get(0).getProimg());
            rh.setText(R.id.my_zm_order_test_tv_gcname, list_data.get(position).getList().get(0).getProname());
            rh.setText(R.id.my_zm_order_test_tv_remark, list_data.get(position).getList().get(0).getRemark());
            rh.setText(R.id.my_zm_order_test_tv_price, list_data.get(position).getList().get(0).getPrice());
            // The total line always claims one item and repeats the unit price as the sum.
            rh.setText(R.id.my_zm_order_test_tv_count, "共一件商品, 合计: " + list_data.get(position).getList().get(0).getPrice());
            Button bt_pay = (Button) rh.getview(R.id.my_zm_order_test_bt_pay);
            Button bt_cancel__order = (Button) rh.getview(R.id.my_zm_order_test_bt_cancel_order);
            rh.setVis(R.id.my_zm_order_test_bt_user, false);

            // The state string picks what the card shows; a switch on a String calls equals, so a
            // null state throws NullPointerException. For example "2" shows both buttons with the
            // pay button labelled for shipping, while "3" shows only cancel plus a review message.
            switch (list_data.get(position).getState()) {
                case "0":
                    bt_pay.setVisibility(View.GONE);
                    bt_cancel__order.setVisibility(View.GONE);
                    rh.setVis(R.id.my_zm_order_test_tv_state, true);
                    rh.setText(R.id.my_zm_order_test_tv_state, "造梦信息审核中");
                    rh.setVis(R.id.my_zm_order_test_tv_count, true);
                    break;
                case "1":
                    bt_pay.setVisibility(View.VISIBLE);
                    bt_cancel__order.setVisibility(View.GONE);
                    rh.setVis(R.id.my_zm_order_test_tv_state, false);
                    rh.setVis(R.id.my_zm_order_test_tv_count, true);
                    bt_pay.setText("支付保证金");
                    break;
                case "2":
                    bt_pay.setVisibility(View.VISIBLE);
                    bt_cancel__order.setVisibility(View.VISIBLE);
                    rh.setVis(R.id.my_zm_order_test_tv_state, false);
                    rh.setVis(R.id.my_zm_order_test_tv_count, false);
                    bt_pay.setText("发货");
                    break;
                case "3":
                    bt_pay.setVisibility(View.GONE);
                    bt_cancel__order.setVisibility(View.VISIBLE);
                    rh.setVis(R.id.my_zm_order_test_tv_state, true);
                    rh.setText(R.id.my_zm_order_test_tv_state, "物品审核中");
                    rh.setVis(R.id.my_zm_order_test_tv_count, false);
                    break;
                case "4":
                    bt_pay.setVisibility(View.VISIBLE);
                    bt_cancel__order.setVisibility(View.GONE);
                    rh.setVis(R.id.my_zm_order_test_tv_state,false);
                    rh.setVis(R.id.my_zm_order_test_tv_count, true);
                    bt_pay.setText("确认收货");

                    break;
                case "17":
                    bt_pay.setVisibility(View.GONE);
                    bt_cancel__order.setVisibility(View.GONE);
                    rh.setVis(R.id.my_zm_order_test_tv_state, true);
                    rh.setVis(R.id.my_zm_order_test_tv_count, true);
                    rh.setText(R.id.my_zm_order_test_tv_state, "订单已取消");
                    break;
                // Any state not listed, such as "5", falls here and is shown as a finished trade
                // with no buttons.
                default:
                    bt_pay.setVisibility(View.GONE);
                    bt_cancel__order.setVisibility(View.GONE);
                    rh.setVis(R.id.my_zm_order_test_tv_state, true);
                    rh.setVis(R.id.my_zm_order_test_tv_count, true);
                    rh.setText(R.id.my_zm_order_test_tv_state, "交易结束");

                    break;
            }


            // Holders are recycled, so the tag is rewritten on every bind to keep it pointing at
            // the row now shown; onClick reads it back as the list index.
            bt_pay.setTag(position);
            bt_cancel__order.setTag(position);
            // The adapter itself is the listener for both buttons and tells them apart by view id
            // in onClick.
            bt_pay.setOnClickListener(this);
            bt_cancel__order.setOnClickListener(this);


        }
    }

    @Override
    public int getItemCount() {
        return list_data.size();
    }

    @Override
    public void onClick(View v) {
        final int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.my_zm_order_test_bt_pay:
                // Only states "1", "2" and "4" have a branch; in the other states the pay button
                // is hidden, and a click would do nothing.
                switch (list_data.get(position).getState()) {
                    case "1":

                        Intent intent = new Intent(context, Pay_Monkey_Activity.class);

                        // getBond must hold an integer string or parseInt throws
                        // NumberFormatException. The amount is raised to at least 58: "30" becomes
                        // 58, "100" stays 100.
                        int bond = Integer.parseInt(list_data.get(position).getList().get(0).getBond());
                        if (bond < 58) {
                            bond = 58;
                        }
                        // Pay_Monkey_Activity receives the amount and the order's pid as strings,
                        // with "pid" naming which key type_value carries.
                        intent.putExtra("monkey", "" + bond);
                        intent.putExtra("type_value", list_data.get(position).getPid());
                        intent.putExtra("type_key", "pid");

                        context.startActivity(intent);
                        break;
                    case "2":
                        my_dialog(v);
                        break;
                    case "4":

                        AlertDialog.Builder builder_true = new AlertDialog.Builder(context);
                        builder_true.setTitle("确认收货");
                        builder_true.setMessage("您是否确认将 " + list_data.get(position).getList().get(0).getProname() + " 收货");
                        // A null listener for the neutral button just closes the dialog; only the
                        // positive button sends the receipt request.
                        builder_true.setNeutralButton("取消", null);
                        builder_true.setPositiveButton("确认收货", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                get_okhttp_1(list_data.get(position).getPid());

                            }
                        });
                        builder_true.show();


                        break;
                }

                break;
            // This button is visible only in states "2" and "3"; the request is sent only from the
            // positive button of the prompt.
            case R.id.my_zm_order_test_bt_cancel_order:

                String tx = "您是否确认取消该 " + list_data.get(position).getList().get(0).getProname() + " 订单。\n" +
                        "取消订单，示例商城将会扣除您 部分 违约金，请谨慎处理。\n取消后，示例商城将会返还剩余的保证金到您支付宝账号，请注意查收。\n" +
                        "查看违约金详情，请前往 我的--示例商城条款  查看";
                // The helper receives the full text and the product name and returns styled text
                // used as the dialog message.
                SpannableStringBuilder builder_true = Method_java.getInstance().update_dialog_tv_color(tx, list_data.get(position).getList().get(0).getProname());
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("取消订单");
                builder.setMessage(builder_true);
                builder.setNeutralButton("我再考虑考虑", null);
                builder.setPositiveButton("取消订单，并支付违约金",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                get_okhttp_cancel_order(list_data.get(position).getPid());

                            }
                        });
                builder.show();
                break;
        }
    }

    /**
     * Builds the shipping form for the tagged row and stores its two inputs in the shared fields.
     * The dialog is not cancelable, so only the close icon dismisses it; a successful send instead
     * finishes the whole Activity.
     */
    public void my_dialog(View view) {
        final int position = (int) view.getTag();
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View v = LayoutInflater.from(context).inflate(R.layout.activity_logistics_item_menu, null);
        builder.setView(v);
        builder.setCancelable(false);
        // show() returns the dialog that the close icon dismisses; the inflated view already
        // exists, so lookups into it work after showing.
        final Dialog dialog = builder.show();
        ImageView logistic_item_menu_iv = (ImageView) v.findViewById(R.id.logistic_item_menu_iv);//关闭
        logistic_item_menu_ed_0 = (EditText) v.findViewById(R.id.logistic_item_menu_ed_0);//快递单号
        logistic_item_menu_ed_1 = (EditText) v.findViewById(R.id.logistic_item_menu_ed_1);//快递公司
        Button logistic_item_menu_bt = (Button) v.findViewById(R.id.logistic_item_menu_bt);//发货按钮
        TextView logistic_item_menu_tv_name = (TextView) v.findViewById(R.id.logistic_item_menu_tv_name);//发货产品名称
        TextView logistic_item_menu_tv_adress_name = (TextView) v.findViewById(R.id.logistic_item_menu_tv_adress_name);//收货人
        TextView logistic_item_menu_tv_adress_phone = (TextView) v.findViewById(R.id.logistic_item_menu_tv_adress_phone);//收货手机号
        TextView logistic_item_menu_tv_adress_address = (TextView) v.findViewById(R.id.logistic_item_menu_tv_adress_address);//收货地址
        TextView logistic_item_menu_tv_kd = (TextView) v.findViewById(R.id.logistic_item_menu_tv_kd);//选择快递
        final ListView logistic_item_menu_lv = (ListView) v.findViewById(R.id.logistic_item_menu_lv);//快递公司

        logistic_item_menu_tv_name.setText(list_data.get(position).getList().get(0).getProname());
        logistic_item_menu_tv_adress_name.setText("王小明");
        logistic_item_menu_tv_adress_address.setText("示例路1号");
        logistic_item_menu_tv_adress_phone.setText("13800000000");
        logistic_item_menu_bt.setText("发货");
        final List<String> list = new ArrayList<>();
        // Courier names come from an asset file and "其他" is appended last; the item click handler
        // relies on it being the final entry.
        Method_java.getInstance().get_assets_txt("use_name.txt", list, context);
        list.add("其他");
        ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_expandable_list_item_1, list);
        logistic_item_menu_lv.setAdapter(adapter);

        logistic_item_menu_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the tracking number and the company must be non-empty before any request
                // goes out; the form stays open while it runs.
                if (!logistic_item_menu_ed_0.getText().toString().isEmpty() && !logistic_item_menu_ed_1.getText().toString().isEmpty()) {
                    get_okhttp_(position);
                } else {
                    Toast.makeText(context, "请输入完整信息", Toast.LENGTH_SHORT).show();
                }
            }
        });
        logistic_item_menu_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        logistic_item_menu_tv_kd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logistic_item_menu_lv.setVisibility(View.VISIBLE);
            }
        });
        logistic_item_menu_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With three names loaded the list has four entries, so indices 0 to 2 fill in and
                // lock the company field, while index 3 clears and unlocks it for typing.
                if (position != list.size() - 1) {
                    logistic_item_menu_ed_1.setText(list.get(position));
                    logistic_item_menu_ed_1.setEnabled(false);
                } else {
                    logistic_item_menu_ed_1.setEnabled(true);
                    logistic_item_menu_ed_1.setFocusable(true);
                    logistic_item_menu_ed_1.setText("");
                }
                // The list hides after each pick and reappears when the courier label is tapped
                // again.
                logistic_item_menu_lv.setVisibility(View.INVISIBLE);
            }
        });

    }

}
