/*
 * Drives a list of the user's logistics items: each row shows the item's image, name and expected
 * price, and the item's sign code decides the status text and which of two buttons is shown. Both
 * buttons route to the one onClick through their tag, which holds the row position. The action
 * button opens the shipping dialog for sign 0 or starts the payment screen for sign 4, while the
 * cancel button asks for confirmation and posts a cancel request. Successful network replies
 * finish the hosting screen, so the context passed in must be an Activity.
 */
package com.example.administrator.Ada_Sy.Ada_My;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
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
import com.example.administrator.Nature.API_Nature;
import com.example.administrator.Nature.Nature_My.My_Home_Vp_Fm_2_Nature;
import com.example.administrator.Pay_Monkey_Activity;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class My_Home_Logistics_item_Ada extends BaseAdapter implements View.OnClickListener {
    /**
     * The constructor replaces this empty list with the caller's list reference, so the adapter
     * reads the caller's data directly and every position index refers into it.
     */
    private List<My_Home_Vp_Fm_2_Nature> list_1 = new ArrayList<>();
    /**
     * Used for inflation, dialogs, toasts and starting screens; both network callbacks cast it to
     * Activity to finish the screen, so it must be one.
     */
    private Context context;
    private DisplayImageOptions options;
    /**
     * Reassigned each time dialog_ runs to the tracking-number field of the newest dialog; the
     * send button reads it from here and it is posted as lognum.
     */
    private EditText logistic_item_menu_ed_0;
    /**
     * Company field of the newest dialog, posted as logcompany; the company list either fills and
     * locks it or clears and unlocks it.
     */
    private EditText logistic_item_menu_ed_1;

    public My_Home_Logistics_item_Ada(List<My_Home_Vp_Fm_2_Nature> list_1, Context context, DisplayImageOptions options) {
        this.list_1 = list_1;
        this.context = context;
        this.options = options;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        String s = "";
        // A recycled row is reused when given, so every property set below must be set for each
        // item or the previous item's state stays visible.
        if (view == null) {
            view = View.inflate(context, R.layout.activity_logistics_item, null);
        }
        ImageView iv = (ImageView) view.findViewById(R.id.logistics_item_iv);
        TextView tv_name = (TextView) view.findViewById(R.id.logistics_item_tv_name);
        TextView tv_pri = (TextView) view.findViewById(R.id.logistics_item_tv_pri);
        TextView tv_wangao_pri = (TextView) view.findViewById(R.id.logistics_item_tv_wangao_pri);
        TextView tv_state = (TextView) view.findViewById(R.id.logistics_item_tv_state);
        Button bt = (Button) view.findViewById(R.id.logistic_item_bt);
        Button bt_cancel = (Button) view.findViewById(R.id.logistics_item_bt_cancel_order);
        ImageLoader.getInstance().displayImage(list_1.get(i).getUrl(), iv, options);
        tv_name.setText(list_1.get(i).getLname());
        tv_pri.setText("期望报价 ：" + list_1.get(i).getPrice());
        // Shown again on every bind because the sign 5 branch hides it, which would otherwise
        // carry over to a reused row.
        tv_pri.setVisibility(View.VISIBLE);
        tv_wangao_pri.setText("碗糕报价:" + "暂无报价");

        // The sign string picks the status text s and which of the action button, cancel button
        // and status label are shown; a sign matching no branch leaves s empty and changes no
        // visibility.
        if (list_1.get(i).getSign().equals("1")) {
            s = "已寄出";
            // Signs 1 and 2 only allow cancelling, so the action button and status label are
            // hidden.
            bt_cancel.setVisibility(View.VISIBLE);
            bt.setVisibility(View.GONE);
            tv_state.setVisibility(View.GONE);
        } else if (list_1.get(i).getSign().equals("2")) {
            s = "审核中";
            bt_cancel.setVisibility(View.VISIBLE);
            bt.setVisibility(View.GONE);
            tv_state.setVisibility(View.GONE);
        } else if (list_1.get(i).getSign().equals("0")) {
            //待发货
            s = "待寄出";
            bt.setText("发货");
            bt.setVisibility(View.VISIBLE);
            bt_cancel.setVisibility(View.GONE);
            tv_state.setVisibility(View.VISIBLE);
        } else if (list_1.get(i).getSign().equals("3")) {
            //已上架
            s = "已上架";
            bt.setVisibility(View.GONE);
            bt_cancel.setVisibility(View.GONE);
            tv_state.setVisibility(View.INVISIBLE);
        } else if (list_1.get(i).getSign().equals("4")) {
            //待付保证金
            s = "保证金";
            // The button label is set here and in the sign 0 branch, so a recycled row shows
            // its own item's label.
            bt.setText("保证金");
            bt.setVisibility(View.VISIBLE);
            bt_cancel.setVisibility(View.GONE);
            tv_state.setVisibility(View.INVISIBLE);
        } else if (list_1.get(i).getSign().equals("6")) {
            //审核失败
            s = "审核失败";
            bt.setVisibility(View.GONE);
            bt_cancel.setVisibility(View.GONE);
            tv_state.setVisibility(View.INVISIBLE);
        } else if (list_1.get(i).getSign().equals("5")) {
            //已销售
            s = "已销售";
            tv_pri.setVisibility(View.INVISIBLE);
            bt.setVisibility(View.GONE);
            bt_cancel.setVisibility(View.GONE);
            tv_state.setVisibility(View.INVISIBLE);
        } else if (list_1.get(i).getSign().equals("17")) {
            //取消订单
            s = "取消订单";
            bt.setVisibility(View.GONE);
            bt_cancel.setVisibility(View.GONE);
            tv_state.setVisibility(View.VISIBLE);
        }
        // Runs after the branches so every row, matched or not, gets its status text overwritten.
        tv_state.setText(s);
        // The position tag is how onClick and dialog_ find the item, since this one listener
        // instance serves every row.
        bt.setTag(i);
        bt_cancel.setTag(i);
        bt.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Reads the row position stored by getView; the sign is checked again because the action
        // button means shipping for sign 0 and payment for sign 4.
        final int i = (int) view.getTag();
        switch (view.getId()) {
            case R.id.logistic_item_bt:
                if (list_1.get(i).getSign().equals("0")) {
                    dialog_(view);
                } else if (list_1.get(i).getSign().equals("4")) {
                    // For sign 4 the payment screen gets the fixed extras shown plus the item's
                    // lid as type_value.
                    Intent intent = new Intent(context, Pay_Monkey_Activity.class);
                    intent.putExtra("monkey", "58");
                    intent.putExtra("type_key", "lidmonkey");
                    intent.putExtra("type_value", list_1.get(i).getLid());
                    context.startActivity(intent);
                }
                break;
            case R.id.logistics_item_bt_cancel_order:
                String s = "您是否确认取消该 " + list_1.get(i).getLname() + " 订单。\n" +
                        "取消订单，碗糕将会扣除您 部分 违约金，请谨慎处理。\n" +
                        "取消后，碗糕将会返还剩余的保证金到您支付宝账号，请注意查收。\n" +
                        "查看违约金详情，请前往 我的--碗糕条款  查看";
                // The confirmation text embeds the item name, and both the text and the name are
                // passed to Method_java to build the styled message.
                SpannableStringBuilder spannable = Method_java.getInstance().update_dialog_tv_color(s, list_1.get(i).getLname());
                AlertDialog.Builder build = new AlertDialog.Builder(context);
                build.setTitle("取消订单");
                build.setMessage(spannable);
                // A null listener means the neutral button only closes the dialog.
                build.setNeutralButton("我再考虑考虑", null);
                build.setPositiveButton("取消订单，并支付违约金", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i1) {
                        // Uses the outer final i captured from the tag; the dialog's own button
                        // index is named i1 so it does not shadow it.
                        get_okhttp_cancel_order(list_1.get(i).getLid());
                    }
                });
                build.show();
                break;
        }
    }

    /**
     * Posts the lid under the parameter name loid to the cancel endpoint built from the
     * application base URL and the API_Nature path.
     */
    private void get_okhttp_cancel_order(String lid) {
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + API_Nature.getInstance().cancelLogOrder_business)
                .addParams("loid", lid)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Method_java.getInstance().show_toast(context, "取消订单失败");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Only a flag of "1" counts as success; a reply without flag or with invalid
                    // JSON throws JSONException, which is only printed, so the user sees no toast.
                    if (object.getString("flag").equals("1")) {
                        Method_java.getInstance().show_toast(context, "取消订单成功，等待退款");
                        ((Activity) context).finish();
                        // After the current Activity is finished, a fresh Intent with an empty
                        // list and the values 5 and 2 is handed to Method_java.intent_jm.
                        Intent intent = new Intent();
                        ArrayList<String> list_ = new ArrayList<String>();
                        Method_java.getInstance().intent_jm(context, list_, intent, 5, 2);
                    } else {
                        Method_java.getInstance().show_toast(context, "取消订单失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the shipping dialog for the row whose position is in the view's tag. Because it is
     * not cancelable, back presses and outside touches do not close it, and the close image is the
     * dismiss path set up here. The two EditText fields are stored in the adapter so the send
     * button reads the current dialog's values.
     */
    public void dialog_(View view) {
        final int i = (int) view.getTag();
        AlertDialog.Builder build = new AlertDialog.Builder(context);
        View v = LayoutInflater.from(context).inflate(R.layout.activity_logistics_item_menu, null);
        build.setView(v);
        build.setCancelable(false);
        final Dialog show = build.show();


        ImageView iv = (ImageView) v.findViewById(R.id.logistic_item_menu_iv);
        logistic_item_menu_ed_0 = (EditText) v.findViewById(R.id.logistic_item_menu_ed_0);
        logistic_item_menu_ed_1 = (EditText) v.findViewById(R.id.logistic_item_menu_ed_1);
        Button bt = (Button) v.findViewById(R.id.logistic_item_menu_bt);
        TextView tv_name = (TextView) v.findViewById(R.id.logistic_item_menu_tv_name);
        TextView tv_kd = (TextView) v.findViewById(R.id.logistic_item_menu_tv_kd);
        final ListView lv = (ListView) v.findViewById(R.id.logistic_item_menu_lv);

        tv_name.setText(list_1.get(i).getLname());
        bt.setText("发货");
        final List<String> menu_ = new ArrayList<>();
        // Fills menu_ from the asset file use_name.txt, then appends 其他 as the last entry; the
        // list click handler relies on that entry being last.
        Method_java.getInstance().get_assets_txt("use_name.txt", menu_, context);
        menu_.add("其他");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_expandable_list_item_1, menu_);
        lv.setAdapter(adapter);

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields must be non-empty before the request is sent; whitespace alone
                // counts as filled since the text is not trimmed.
                if (!logistic_item_menu_ed_0.getText().toString().isEmpty() && !logistic_item_menu_ed_1.getText().toString().isEmpty()) {
                    get_okhttp_wuliu(logistic_item_menu_ed_0, logistic_item_menu_ed_1, list_1.get(i).getLid());
                } else {
                    Toast.makeText(context, "请输入完整信息", Toast.LENGTH_SHORT).show();
                }

            }
        });
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show.dismiss();
            }
        });
        tv_kd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The company list stays hidden until the company label is tapped and is hidden
                // again after a pick.
                lv.setVisibility(View.VISIBLE);
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Here i is the list position, not the row position. With three names from the
                // asset file, menu_ has four entries: tapping position 3 clears and unlocks the
                // company field for free entry, while positions 0 to 2 copy the name in and lock
                // the field.
                if (i == (menu_.size() - 1)) {
                    logistic_item_menu_ed_1.setEnabled(true);
                    logistic_item_menu_ed_1.setFocusable(true);
                    logistic_item_menu_ed_1.setText("");
                } else {
                    logistic_item_menu_ed_1.setText(menu_.get(i));
                    logistic_item_menu_ed_1.setEnabled(false);
                }
                lv.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Posts the tracking number, company text and lid to logisticsUserUpdate; on a flag of "1" it
     * shows a toast and finishes the hosting Activity, and as in the cancel request a reply
     * without a readable flag is only printed.
     */
    private void get_okhttp_wuliu(EditText logistic_item_menu_ed_1_1, EditText logistic_item_menu_ed_2, String lid) {
        OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + "logisticsUserUpdate")
                .addParams("lognum", logistic_item_menu_ed_1_1.getText().toString())
                .addParams("logcompany", logistic_item_menu_ed_2.getText().toString())
                .addParams("lid", lid)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(context, "连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("flag").equals("1")) {
                        Toast.makeText(context, "物流信息添加成功", Toast.LENGTH_SHORT).show();
                        ((Activity) context).finish();
                    } else {
                        Toast.makeText(context, "物流信息添加失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
