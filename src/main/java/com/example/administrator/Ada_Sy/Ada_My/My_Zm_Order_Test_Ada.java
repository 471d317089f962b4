/*
 * Binds a list of orders to rows and lets each row's buttons drive the order's next step. getView
 * picks a status text and the buttons to show from the order state and from whether the logged-in
 * user is the sender. In onClick the pay button's label then chooses the action: open the payment
 * screen, open the shipping dialog, or confirm receipt. The chat button fills list_ with both
 * parties so getUserInfo can answer the chat library's profile lookups. Shipping, receipt and
 * intervention each post the order id to the server and finish the hosting Activity when the
 * reply's flag is "1".
 */
package com.example.administrator.Ada_Sy.Ada_My;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_My.My_Zm_Order_Test_Nature;
import com.example.administrator.Nature.Parameter_Three_Nature;
import com.example.administrator.Nature.Parameter_Two_Nature;
import com.example.administrator.Pay_Monkey_Activity;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class My_Zm_Order_Test_Ada extends BaseAdapter implements View.OnClickListener , RongIM.UserInfoProvider {

    /**
     * Orders shown one per row; a row's position is the index every click handler uses to find its
     * order.
     */
    private List<My_Zm_Order_Test_Nature> list_1 = new ArrayList<>();
    private Context context;
    private DisplayImageOptions options;
    //  全局为解决对话框
    private EditText logistic_item_menu_ed_0, logistic_item_menu_ed_1;

    //    聊天
    private String uid = "", uname = "", img_url = "";
    /**
     * Chat profiles as (portrait URL, name, user id), searched by user id in getUserInfo; each
     * chat button press appends two entries.
     */
    private List<Parameter_Three_Nature> list_ = new ArrayList<>();
    /**
     * Parallel to list_1 by position: the value at a row's index is used as the chat peer's
     * portrait URL, so it needs at least as many entries as list_1.
     */
    private List<Parameter_Two_Nature> list_canshu = new ArrayList<>();


    /**
     * Keeps references to the caller's lists rather than copies of them.
     */
    public My_Zm_Order_Test_Ada(List<My_Zm_Order_Test_Nature> list_1, Context context, DisplayImageOptions options, List<Parameter_Two_Nature> list_canshu) {
        this.list_1 = list_1;
        this.context = context;
        this.options = options;
        this.list_canshu = list_canshu;
    }

    @Override
    public int getCount() {
        return list_1.size();
    }

    @Override
    public Object getItem(int i) {
        return list_1.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        My_Zm_Order_Test_Holder holder;
        View view;
        // A recycled row reuses the holder stored in its tag, so the view lookups run only once
        // per inflated row.
        if (convertView == null) {
            view = View.inflate(context, R.layout.activity_my_zm_order_test, null);
            holder = new My_Zm_Order_Test_Holder();

            holder.userText = (TextView) view.findViewById(R.id.my_zm_order_test_tv_user);
            holder.payText = (TextView) view.findViewById(R.id.my_zm_order_test_tv_pay);
            holder.goodsNameText = (TextView) view.findViewById(R.id.my_zm_order_test_tv_gcname);
            holder.remarkText = (TextView) view.findViewById(R.id.my_zm_order_test_tv_remark);
            holder.priceText = (TextView) view.findViewById(R.id.my_zm_order_test_tv_price);
            holder.countText = (TextView) view.findViewById(R.id.my_zm_order_test_tv_count);

            holder.image = (ImageView) view.findViewById(R.id.my_zm_order_test_iv);

            holder.userButton = (Button) view.findViewById(R.id.my_zm_order_test_bt_user);
            holder.payButton = (Button) view.findViewById(R.id.my_zm_order_test_bt_pay);
            holder.ptjrButton = (Button) view.findViewById(R.id.my_zm_order_test_bt_ptjr);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (My_Zm_Order_Test_Holder) view.getTag();
        }

        holder.userText.setText(list_1.get(i).getUname());
        String pay_tv = "";
        // Both buttons are hidden first because a recycled row may still show the buttons of the
        // order it displayed before; the branches below only turn on what this state needs.
        holder.payButton.setVisibility(View.GONE);
        holder.ptjrButton.setVisibility(View.GONE);
        // Branch order matters: each sender-specific check comes before the general check for the
        // same state. With state "0" and nothing paid, the sender (fromuser equal to the current
        // uid as text) sees a waiting message and the other party gets the pay-deposit button. The
        // uid is concatenated with "" because fromuser is compared as a string.
        if (list_1.get(i).getState().equals("0") && list_1.get(i).getFromuser().equals(My_Application.getInstance().getList_user().get(0).getUid() + "") && list_1.get(i).getPaymoney().equals("0.0")) {
            holder.payButton.setVisibility(View.GONE);
            holder.ptjrButton.setVisibility(View.GONE);
            pay_tv = "等待对方支付保证金";
        } else if (list_1.get(i).getState().equals("0") && list_1.get(i).getPaymoney().equals("0.0")) {
            pay_tv = "支付保证金";
            holder.payButton.setVisibility(View.VISIBLE);
            holder.payButton.setText(pay_tv);
            holder.ptjrButton.setVisibility(View.GONE);
        } else if (list_1.get(i).getState().equals("1") && list_1.get(i).getFromuser().equals(My_Application.getInstance().getList_user().get(0).getUid() + "")) {
            pay_tv = "发货";
            holder.payButton.setVisibility(View.VISIBLE);
            holder.payButton.setText(pay_tv);
            holder.ptjrButton.setVisibility(View.GONE);
        } else if (list_1.get(i).getState().equals("1")) {
            holder.payButton.setVisibility(View.GONE);
            holder.ptjrButton.setVisibility(View.GONE);
            pay_tv = "等待发货";
        } else if (list_1.get(i).getState().equals("2") && list_1.get(i).getFromuser().equals(My_Application.getInstance().getList_user().get(0).getUid() + "")) {
            holder.payButton.setVisibility(View.GONE);
            holder.ptjrButton.setVisibility(View.GONE);
            pay_tv = "已发货";
        } else if (list_1.get(i).getState().equals("2")) {
            holder.payButton.setVisibility(View.VISIBLE);
            holder.payButton.setText("确认收货");
            holder.ptjrButton.setVisibility(View.VISIBLE);
            pay_tv = "待收货";
        } else if (list_1.get(i).getState().equals("3")) {
            holder.payButton.setVisibility(View.GONE);
            holder.ptjrButton.setVisibility(View.GONE);
            pay_tv = "交易完成";
        } else if (list_1.get(i).getState().equals("8")) {
            holder.ptjrButton.setVisibility(View.VISIBLE);
            holder.payButton.setVisibility(View.GONE);
        }

        holder.payText.setText(pay_tv);
        holder.goodsNameText.setText(list_1.get(i).getProname());
        holder.remarkText.setText("描述: " + list_1.get(i).getRemark());
        holder.priceText.setText("￥" + list_1.get(i).getPrice());
        // The total always reports one item and repeats the unit price as the sum.
        holder.countText.setText("共1件商品，合计: ￥" + list_1.get(i).getPrice());
        ImageLoader.getInstance().displayImage(list_1.get(i).getUrl(), holder.image, options);
        // The row index goes into each button's tag because recycled buttons move between orders;
        // onClick reads it back. This one adapter instance is the listener for all three buttons.
        holder.payButton.setTag(i);
        holder.userButton.setTag(i);
        holder.ptjrButton.setTag(i);
        holder.payButton.setOnClickListener(My_Zm_Order_Test_Ada.this);
        holder.userButton.setOnClickListener(My_Zm_Order_Test_Ada.this);
        holder.ptjrButton.setOnClickListener(My_Zm_Order_Test_Ada.this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The tag is the row index set in getView, and the switch tells the three buttons apart by
        // view id.
        final int tag = (int) v.getTag();
        switch (v.getId()) {
            case R.id.my_zm_order_test_bt_user:
                // Adds the current user's profile, then the peer's, so getUserInfo can resolve
                // both sides of the chat.
                list_.add(new Parameter_Three_Nature(My_Application.getInstance().getList_user().get(0).getUrl(), My_Application.getInstance().getList_user().get(0).getUname(), My_Application.getInstance().getList_user().get(0).getUid()));
                // When the current user is the sender, the peer is touser shown as shouname;
                // otherwise the peer is the sender shown as uname.
                if (list_1.get(tag).getFromuser().equals(My_Application.getInstance().getList_user().get(0).getUid() + "")) {
                    uid = list_1.get(tag).getTouser();
                    uname = list_1.get(tag).getShouname();
                } else {
                    uid = list_1.get(tag).getFromuser();
                    uname = list_1.get(tag).getUname();
                }
                img_url = list_canshu.get(tag).getValue();
                list_.add(new Parameter_Three_Nature(img_url, uname, uid));

                // Registers this adapter as the chat library's profile source before opening the
                // private chat with the peer.
                RongIM.setUserInfoProvider(My_Zm_Order_Test_Ada.this, true);
                RongIM.getInstance().startPrivateChat(context, uid, uname);
                break;
            case R.id.my_zm_order_test_bt_pay:
                // The action is chosen by the button's current label, so these strings must stay
                // identical to the ones set in getView.
                Button button = (Button) v;
                if (button.getText().toString().equals("支付保证金")) {
                    // Passes the order price and its ploid (as type_value under type_key "ploid")
                    // to the payment screen.
                    Intent intent = new Intent(context, Pay_Monkey_Activity.class);
                    intent.putExtra("monkey", list_1.get(tag).getPrice());
                    intent.putExtra("type_value", list_1.get(tag).getPloid());
                    intent.putExtra("type_key", "ploid");
                    context.startActivity(intent);
                } else if (button.getText().toString().equals("发货")) {
                    my_dialog(v);
                } else if (button.getText().toString().equals("确认收货")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("确认收货");
                    builder.setMessage("您是否确认将 " + list_1.get(tag).getProname() + " 收货");
                    // The positive button is the cancel choice and does nothing; only the neutral
                    // button sends the request.
                    builder.setPositiveButton("取消", null);
                    builder.setNeutralButton("确认收货", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The request runs only after the user confirms; tag is final so this
                            // listener can capture it.
                            get_okhttp_1(list_1.get(tag).getPloid());
                        }
                    });
                    builder.show();
                }
                break;
            case R.id.my_zm_order_test_bt_ptjr:
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("平台介入");
                builder.setMessage("您是否确认将 " + list_1.get(tag).getProname() + " 订单 进行平台介入处理进入平台介入状态，该订单将被暂停，云禾会介入调查，若其中一方存在违规操作云禾将对其进行处罚!!!");
                // As with receipt confirmation, the positive button cancels and the neutral button
                // sends the intervention request.
                builder.setPositiveButton("取消", null);
                builder.setNeutralButton("平台介入", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        get_okhttp_2(list_1.get(tag).getPloid());
                    }
                });
                builder.show();
                break;
        }
    }


    /**
     * Builds the shipping dialog for the order at the view's tag index: the user enters a tracking
     * number, picks or types a courier, and the send button posts both. The dialog cannot be
     * cancelled by back or by an outside touch; only the close image dismisses it.
     */
    public void my_dialog(View view) {
        int tag = (int) view.getTag();
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view_dialog = inflater.inflate(R.layout.activity_logistics_item_menu, null);
        builder.setView(view_dialog);
        builder.setCancelable(false);
        final Dialog dialog = builder.show();
        ImageView logistic_item_menu_iv = (ImageView) view_dialog.findViewById(R.id.logistic_item_menu_iv);
        // Stored in fields rather than locals because get_okhttp_ reads them later, when the send
        // button is pressed.
        logistic_item_menu_ed_0 = (EditText) view_dialog.findViewById(R.id.logistic_item_menu_ed_0);
        logistic_item_menu_ed_1 = (EditText) view_dialog.findViewById(R.id.logistic_item_menu_ed_1);
        final Button logistic_item_menu_bt = (Button) view_dialog.findViewById(R.id.logistic_item_menu_bt);
        final TextView logistic_item_menu_tv_name = (TextView) view_dialog.findViewById(R.id.logistic_item_menu_tv_name);
        TextView logistic_item_menu_tv_adress_name = (TextView) view_dialog.findViewById(R.id.logistic_item_menu_tv_adress_name);
        TextView logistic_item_menu_tv_adress_phone = (TextView) view_dialog.findViewById(R.id.logistic_item_menu_tv_adress_phone);
        TextView logistic_item_menu_tv_adress_adress = (TextView) view_dialog.findViewById(R.id.logistic_item_menu_tv_adress_address);
        TextView logistic_item_menu_tv_kd = (TextView) view_dialog.findViewById(R.id.logistic_item_menu_tv_kd);
        final ListView logistic_item_menu_lv = (ListView) view_dialog.findViewById(R.id.logistic_item_menu_lv);
        logistic_item_menu_tv_name.setText(list_1.get(tag).getProname());
        logistic_item_menu_bt.setText("发货");
        logistic_item_menu_tv_adress_name.setText("王小明");
        logistic_item_menu_tv_adress_phone.setText("13800000000");
        logistic_item_menu_tv_adress_adress.setText("示例市示例区示例大厦1F");
        final List<String> listdata = new ArrayList<String>();
        // Courier names come from the assets file use_name.txt, and "其他" is appended after them,
        // so it always sits at position listdata.size() - 1.
        Method_java.getInstance().get_assets_txt("use_name.txt", listdata, context);
        listdata.add("其他");
        ArrayAdapter<String> adatper = new ArrayAdapter<String>(context, android.R.layout.simple_expandable_list_item_1, listdata);
        logistic_item_menu_lv.setAdapter(adatper);
        logistic_item_menu_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends only when both the tracking number and courier fields hold text; otherwise
                // a toast asks for complete input.
                if (!logistic_item_menu_ed_0.getText().toString().isEmpty() && !logistic_item_menu_ed_1.getText().toString().isEmpty())
                    get_okhttp_(tag);
                else Toast.makeText(context, "请输入完整信息", Toast.LENGTH_SHORT).show();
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
                // Tapping the courier label reveals the list; picking an item hides it again.
                logistic_item_menu_lv.setVisibility(View.VISIBLE);
            }
        });
        logistic_item_menu_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: with three names read from assets, listdata has four items. Positions 0
                // to 2 fill the courier field and lock it, while position 3 ("其他") clears the
                // field and unlocks it for typing.
                if (position != listdata.size() - 1) {
                    logistic_item_menu_ed_1.setText(listdata.get(position));
                    logistic_item_menu_ed_1.setEnabled(false);
                } else {
                    logistic_item_menu_ed_1.setEnabled(true);
                    logistic_item_menu_ed_1.setFocusable(true);
                    logistic_item_menu_ed_1.setText("");
                }
                logistic_item_menu_lv.setVisibility(View.INVISIBLE);
            }
        });
    }


    private void get_okhttp_(final int tag) {
        // Posts logcompany from the courier field, lognum from the tracking field, and the order's
        // ploid to updatePlorder on the configured base URL.
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "updatePlorder").addParams("logcompany", logistic_item_menu_ed_1.getText().toString()).addParams("lognum", logistic_item_menu_ed_0.getText().toString()).addParams("ploid", list_1.get(tag).getPloid()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(context, "连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jb = new JSONObject(response);
                    // Only a flag of "1" counts as success, and then the hosting Activity is
                    // finished, which requires this adapter's context to be an Activity. A reply
                    // that isn't JSON or lacks a flag key ends in the catch without any message to
                    // the user.
                    if (jb.getString("flag").equals("1")) {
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

    private void get_okhttp_1(String ploid) {
        // Confirms receipt by posting the order's ploid to updatePlorderState; the reply is
        // handled the same way as in get_okhttp_.
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "updatePlorderState").addParams("ploid", ploid).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(context, "连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jb = new JSONObject(response);
                    if (jb.getString("flag").equals("1")) {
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
     * Puts the order under platform intervention; a network failure shows a toast.
     */
    private void get_okhttp_2(String ploid) {
        // Same flag check as the other requests: "1" shows success and finishes the Activity, any
        // other value shows a failure toast, and unparsable JSON is only logged.
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "UpdatePlorderFalse").addParams("ploid", ploid).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(context, "连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jb = new JSONObject(response);
                    if (jb.getString("flag").equals("1")) {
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
     * Answers the chat library's profile lookups with a linear scan of list_. The first entry
     * whose id matches wins, taking the name from getTwo and the portrait parsed from getOne; null
     * is returned when nothing matches.
     */
    @Override
    public UserInfo getUserInfo(String userId) {
        for (final Parameter_Three_Nature p : list_
                ) {
            if (p.getThree().equals(userId))
                return new UserInfo(p.getThree(), p.getTwo(), Uri.parse(p.getOne()));
        }
        return null;
    }
}
