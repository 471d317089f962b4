/*
 * Shows each exchange order as a list row that pairs the user's goods with the other party's
 * goods, and handles every tap on that row. getView picks the action button text, the cancel
 * button's visibility and whether one side shows a coin picture, based on the order's state and
 * paystate codes. It stores the row position as the tag of each clickable view, and the single
 * onClick reads that position back to open a detail, goods or payment screen, or to ask for
 * confirmation first. Confirmed actions post to endpoints built from the application's base URL.
 * On a handled response the hosting Activity is finished and Method_java.intent_jh is called, so
 * the context must be an Activity, and every order needs at least one item in both list_my and
 * list_you.
 */
package com.example.administrator.Ada_Sy.Ada_JH;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Fm_JH.Fragment_SY_JH;
import com.example.administrator.Fm_JH.My_JH_Order_Test_Item_Activity;
import com.example.administrator.Holder_JH.Holder_JH.My_JH_Order_Test_Holder;
import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_JH.My_JH_Order_Test_Item_Nature;
import com.example.administrator.Nature.Nature_JH.My_JH_Order_Test_Nature;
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

/**
 * One instance serves as the click listener for all rows; the tag on the clicked view, not the
 * listener, tells which order was tapped.
 */
public class My_JH_Order_Test_Ada extends BaseAdapter implements View.OnClickListener {

    private Context context;
    /**
     * The constructor replaces this empty list with the caller's own list, so every count, bind
     * and click reads whatever that list holds at that moment.
     */
    private List<My_JH_Order_Test_Nature> list_1 = new ArrayList<>();
    /**
     * Passed unchanged to every ImageLoader call for both goods pictures.
     */
    private DisplayImageOptions options;

    /**
     * The context is later cast to Activity in the response callbacks and in out_finish, so an
     * application context would fail there.
     */
    public My_JH_Order_Test_Ada(Context context, List<My_JH_Order_Test_Nature> list_1, DisplayImageOptions options) {
        this.context = context;
        this.list_1 = list_1;
        this.options = options;
    }

    @Override
    public int getCount() {
        return list_1.size();
    }

    @Override
    public Object getItem(int position) {
        return list_1.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        My_JH_Order_Test_Holder holder;
        // A new row is inflated only when no recycled view is offered; the holder keeps the view
        // lookups so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new My_JH_Order_Test_Holder();
            view = View.inflate(context, R.layout.activity_jh_order, null);

            holder.tv_my_name = (TextView) view.findViewById(R.id.jh_order_tv_my_name);//我的商品名称
            holder.tv_my_price = (TextView) view.findViewById(R.id.jh_order_tv_my_pri);//我的商品价格
            holder.tv_you_name = (TextView) view.findViewById(R.id.jh_order_tv_peo_name);//对方商品名称
            holder.tv_you_price = (TextView) view.findViewById(R.id.jh_order_tv_peo_pri);//对方商品价格

            holder.tv_state = (TextView) view.findViewById(R.id.jh_order_tv_peo_zhuangtai);//状态

            holder.iv_my = (ImageView) view.findViewById(R.id.jh_order_iv_my);//我的商品图片
            holder.iv_you = (ImageView) view.findViewById(R.id.jh_order_iv_peo);//对方商品图片

            holder.bt = (Button) view.findViewById(R.id.jh_order_bt_peo);//交换按钮
            holder.bt_my = (Button) view.findViewById(R.id.jh_order_bt_my);//取消订单按钮

            holder.lin = (LinearLayout) view.findViewById(R.id.jh_order_top_lin);
            holder.lin_0 = (LinearLayout) view.findViewById(R.id.jh_order_count_lin);
            // The holder rides on the row view, so the else branch can recover it from a recycled
            // convertView.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (My_JH_Order_Test_Holder) convertView.getTag();
        }

        // State "2" never reassigns s, so this default text is what a state "2" row shows.
        String s = "同意交换";
        holder.bt.setText(s);

        // The checks run in order, so state "3" with paystate "1" must stay before the plain state
        // "3" test, or coin-paying rows would show the bond label. For example, state "4" with emp
        // "0" gives the waiting-for-bond text and a visible cancel button.
        if (list_1.get(position).getState().equals("0")) {
            holder.bt_my.setVisibility(View.INVISIBLE);
            s = "交易结束";
        } else if (list_1.get(position).getState().equals("1")) {
            holder.bt_my.setVisibility(View.INVISIBLE);
            s = "申请中";
        } else if (list_1.get(position).getState().equals("2")) {
            // Keeps the default text set above and hides the cancel button.
            holder.bt_my.setVisibility(View.INVISIBLE);
        } else if (list_1.get(position).getState().equals("3") &&
                list_1.get(position).getPaystate().equals("1")) {
            holder.bt_my.setVisibility(View.INVISIBLE);
            s = "支付糕币";
        } else if (list_1.get(position).getState().equals("3")) {
            holder.bt_my.setVisibility(View.INVISIBLE);
            s = "支付保证金";
        } else if (list_1.get(position).getState().equals("4")) {
            // In state "4", emp "0" selects the waiting text and any other emp value selects the
            // shipping text.
            if (list_1.get(position).getEmp().equals("0")) {
                s = "等待对方支付保证金";
            } else {
                s = "发货";
            }
            // The cancel button is visible only in states "4", "5", "11" and "12"; every other
            // branch, including the fallback, hides it.
            holder.bt_my.setVisibility(View.VISIBLE);
        } else if (list_1.get(position).getState().equals("5")) {
            //发货中（5）
            holder.bt_my.setVisibility(View.VISIBLE);
            s = "发货中";
        } else if (list_1.get(position).getState().equals("11")) {
            holder.bt_my.setVisibility(View.VISIBLE);
            s = "审核中";
        } else if (list_1.get(position).getState().equals("12")) {
            //发货审核
            holder.bt_my.setVisibility(View.VISIBLE);
            // In state "12" the sh code picks the text: "0", "6" and "7" each have their own text,
            // and any other sh value defers to shsb. For example, sh "3" with shsb "1" gives the
            // review-passed text.
            if (list_1.get(position).getSh().equals("0")) {
                s = "等待对方商品审核";
            } else if (list_1.get(position).getSh().equals("6")) {
                s = "等待对方支付保证金";
            } else if (list_1.get(position).getSh().equals("7")) {
                //审核成功，等待对方发货
                s = "等待对方发货";
            } else {
                if (list_1.get(position).getShsb().equals("0")) {
                    s = "对方商品审核失败";
                } else {
                    s = "审核成功,等待青禾发货";
                }
            }
        } else if (list_1.get(position).getState().equals("14")) {
            //商品审核失败（14）
            holder.bt_my.setVisibility(View.INVISIBLE);
            s = "商品审核失败";
        } else if (list_1.get(position).getState().equals("13")) {
            //确认收货（13）
            holder.bt_my.setVisibility(View.INVISIBLE);
            s = "确认收货";
        } else if (list_1.get(position).getState().equals("6")) {
            holder.bt_my.setVisibility(View.INVISIBLE);
            //退款失败（6）
            s = "退款失败";
        } else if (list_1.get(position).getState().equals("8")) {
            //平台介入阶段（8）
            holder.bt_my.setVisibility(View.INVISIBLE);
            s = "平台介入";
        } else if (list_1.get(position).getState().equals("7")) {
            //退款成功（7）
            holder.bt_my.setVisibility(View.INVISIBLE);
            s = "退款成功";
        } else if (list_1.get(position).getState().equals("17")) {
            //订单取消
            holder.bt_my.setVisibility(View.INVISIBLE);
            s = "订单已取消";
        } else {
            // An unknown state leaves the button blank, and the status line shows only its prefix.
            holder.bt_my.setVisibility(View.INVISIBLE);
            s = "";
        }

        // The button text is set again here because s only becomes final after the state chain.
        holder.bt.setText(s);
        holder.bt_my.setText("取消订单");

        // s is reused, so the status line shows the same text as the button, after a fixed prefix.
        s = "交易状态 : " + s;
        holder.tv_state.setText(s);

        //加载图片
        ImageLoader.getInstance().displayImage(list_1.get(position).getList_my().get(0).getUrl(),
                holder.iv_my, options);

        // Both pictures are requested before the paystate branch, which may then cancel one of
        // these loads and show the coin drawable instead.
        ImageLoader.getInstance().displayImage(list_1.get(position).getList_you().get(0).getUrl(),
                holder.iv_you, options);

        //加载名字和价格
        if (list_1.get(position).getPaystate().equals("0")) {
            // Paystate "0": each side shows its own first goods picture, name and price.
            holder.iv_my.setVisibility(View.VISIBLE);
            holder.iv_you.setVisibility(View.VISIBLE);

            holder.tv_you_price.setText(list_1.get(position).getList_you().get(0).getPrice());
            holder.tv_my_price.setText(list_1.get(position).getList_my().get(0).getPrice());

            s = list_1.get(position).getList_my().get(0).getGname();
            holder.tv_my_name.setText(s);
            s = list_1.get(position).getList_you().get(0).getGname();
            holder.tv_you_name.setText(s);

        } else if (list_1.get(position).getPaystate().equals("1")) {
            // Paystate "1": the user's side is replaced by the coin picture and a fixed
            // coin-payment name.
            holder.iv_my.setVisibility(View.VISIBLE);
            // The pending load for this view is cancelled first, so the coin drawable is not
            // replaced by the loaded image for this row.
            ImageLoader.getInstance().cancelDisplayTask(holder.iv_my);
            holder.iv_my.setImageResource(R.drawable.jh_monkey_big);
            holder.iv_you.setVisibility(View.VISIBLE);
            //使用糕币付款

            holder.tv_you_price.setText(list_1.get(position).getList_you().get(0).getPrice());
            // On this path both price fields take the other party's first goods price.
            holder.tv_my_price.setText(list_1.get(position).getList_you().get(0).getPrice());

            s = "使用糕币进行支付";
            holder.tv_my_name.setText(s);
            s = list_1.get(position).getList_you().get(0).getGname();
            holder.tv_you_name.setText(s);

        } else {
            // Paystate "2" mirrors the "1" case: the other party's side gets the coin picture and
            // the fixed name, and both prices come from the user's first goods.
            if (list_1.get(position).getPaystate().equals("2")) {
                //对方使用糕币支付
                holder.iv_my.setVisibility(View.VISIBLE);
                holder.iv_you.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().cancelDisplayTask(holder.iv_you);
                holder.iv_you.setImageResource(R.drawable.jh_monkey_big);

                holder.tv_you_price.setText(list_1.get(position).getList_my().get(0).getPrice());
                holder.tv_my_price.setText(list_1.get(position).getList_my().get(0).getPrice());

                holder.tv_my_name.setText(list_1.get(position).getList_my().get(0).getGname());

                s = "使用糕币进行支付";
                holder.tv_you_name.setText(s);
            }
        }

        // The top layout is hidden for every row.
        holder.lin.setVisibility(View.GONE);

        // All five clickable views share this adapter as their listener, and onClick tells them
        // apart by view id.
        holder.bt.setOnClickListener(this);
        holder.bt_my.setOnClickListener(this);
        holder.iv_my.setOnClickListener(this);
        holder.iv_you.setOnClickListener(this);
        holder.lin_0.setOnClickListener(this);

        // Tags are reset on every bind because a recycled row still carries the position of the
        // order it showed before.
        holder.bt.setTag(position);
        holder.bt_my.setTag(position);
        holder.iv_my.setTag(position);
        holder.iv_you.setTag(position);
        holder.lin_0.setTag(position);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Unboxes the position stored by getView; only views tagged there get this listener.
        int position = (int) v.getTag();
        int id = v.getId();

        // Every case either returns early or sets intent before break, so the startActivity at the
        // end always gets a built intent.
        Intent intent = null;
        switch (id) {
            case R.id.jh_order_bt_my://取消订单
                // Chooses which goods name to put in the dialog: paystate "1" uses the other
                // party's list, "2" uses the user's list, and any other value also uses the other
                // party's list. For example, paystate "0" names the other party's first goods.
                boolean equals = list_1.get(position).getPaystate().equals("1");

                My_JH_Order_Test_Nature my_jh_order_test_nature = list_1.get(position);
                List<My_JH_Order_Test_Item_Nature> my_jh_order_test_nature_list;
                if (equals) {
                    my_jh_order_test_nature_list = my_jh_order_test_nature.getList_you();
                } else {
                    if (list_1.get(position).getPaystate().equals("2")) {
                        my_jh_order_test_nature_list = my_jh_order_test_nature.getList_my();
                    } else {
                        my_jh_order_test_nature_list = my_jh_order_test_nature.getList_you();
                    }
                }

                String msg_0 = my_jh_order_test_nature_list.get(0).getGname();

                String msg = "您是否确认取消该 " + msg_0 + " 订单。\n";
                msg = msg + "取消订单，青禾将会扣除您 部分 违约金，请谨慎处理。\n";
                msg = msg + "取消后，青禾将会返还剩余的保证金到您支付宝账号，请注意查收。\n";
                msg = msg + "查看违约金详情，请前往 我的--青禾条款  查看";

                // The full message and the goods name are both passed to the Method_java helper,
                // and its styled result becomes the dialog message.
                SpannableStringBuilder ssb = Method_java.getInstance().update_dialog_tv_color(msg, msg_0);

                AlertDialog.Builder dialog_0 = new AlertDialog.Builder(context);
                dialog_0.setTitle("取消订单");
                dialog_0.setMessage(ssb);
                // The neutral button has no listener, so it only closes the dialog; only the
                // positive button sends the cancel request.
                dialog_0.setNeutralButton("我再考虑考虑", null);
                dialog_0.setPositiveButton("取消订单，并支付违约金",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The order is read again when the button is tapped, using the
                                // position captured from the tapped row.
                                get_okhttp_cancel_order(list_1.get(position).getOid());
                            }
                        });
                dialog_0.show();
                // Returns here because the result arrives later in the request callback, and no
                // screen is opened from this case.
                return;
            case R.id.jh_order_bt_peo:
                // State "2" asks for confirmation first; only the positive button calls
                // get_okhttp, which ends by closing this screen.
                if (list_1.get(position).getState().equals("2")) {
                    //同意交换（2）
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setMessage("确认与TA交换?");
                    dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            get_okhttp(position);
                        }
                    });
                    dialog.setNegativeButton("取消", null);
                    dialog.show();
                    return;
                } else if (list_1.get(position).getState().equals("3")) {
                    // Coin payment in state "3" opens the detail screen with the same extras as
                    // state "4".
                    if (list_1.get(position).getPaystate().equals("1")) {
                        //糕币支付（3）
                        intent = new Intent(context, My_JH_Order_Test_Item_Activity.class);
                        intent.putExtra("oid", list_1.get(position).getOid());
                        intent.putExtra("uid", list_1.get(position).getUid());
                        intent.putExtra("iv_my", list_1.get(position).getList_my().get(0).getUrl());
                        intent.putExtra("iv_you", list_1.get(position).getList_you().get(0).getUrl());
                        intent.putExtra("state", list_1.get(position).getState());
                        intent.putExtra("ordernum", list_1.get(position).getOrdernum());
                        intent.putExtra("emp", list_1.get(position).getEmp());
                        intent.putExtra("sss", list_1.get(position).getSss());
                        intent.putExtra("esc", list_1.get(position).getEsc());
                        intent.putExtra("sh", list_1.get(position).getSh());
                        intent.putExtra("shsb", list_1.get(position).getShsb());

                    } else if (list_1.get(position).getPaystate().equals("2")) {
                        // An empty bond (my goods are gone) ends the click, as in the branch
                        // below. A bond of 30 is raised to the floor of 58, while 80 is passed on
                        // as 80.
                        String bond = list_1.get(position).getList_my().get(0).getBond();
                        if (TextUtils.isEmpty(bond))
                            return;
                        intent = new Intent(context, Pay_Monkey_Activity.class);
                        // The bond must be an integer string; any other non-empty text makes
                        // parseInt throw NumberFormatException from this click.
                        int monkey = Integer.parseInt(bond);
                        // 保证金最低 58
                        if (monkey < 58) {
                            monkey = 58;
                        }

                        Log.e("TAG", monkey + "");
                        // The amount goes as a string, with the order id under type_value and the
                        // key name "oid" under type_key.
                        intent.putExtra("monkey", monkey + "");
                        intent.putExtra("type_value", list_1.get(position).getOid());
                        intent.putExtra("type_key", "oid");
                    } else {
                        //保证金支付（3）
                        String my = list_1.get(position).getList_you().get(0).getBond();
                        String you = list_1.get(position).getList_my().get(0).getBond();
                        if (TextUtils.isEmpty(my) || TextUtils.isEmpty(you))
                            return;

                        intent = new Intent(context, Pay_Monkey_Activity.class);
                        int m_m = Integer.parseInt(my);
                        int y_y = Integer.parseInt(you);

                        // The payment is the larger of the two bonds, raised to 58 if lower. For
                        // example, bonds 40 and 70 give 70, while 30 and 50 give 58.
                        int i = m_m > y_y ? m_m : y_y;

                        if (i < 58) {
                            i = 58;
                        }

                        intent.putExtra("monkey", i + "");
                        intent.putExtra("type_value", list_1.get(position).getOid());
                        intent.putExtra("type_key", "oid");

                    }
                } else if (list_1.get(position).getState().equals("4")) {
                    //保证金支付（4）
                    intent = new Intent(context, My_JH_Order_Test_Item_Activity.class);
                    intent.putExtra("oid", list_1.get(position).getOid());
                    intent.putExtra("uid", list_1.get(position).getUid());
                    intent.putExtra("iv_my", list_1.get(position).getList_my().get(0).getUrl());
                    intent.putExtra("iv_you", list_1.get(position).getList_you().get(0).getUrl());
                    intent.putExtra("state", list_1.get(position).getState());
                    intent.putExtra("ordernum", list_1.get(position).getOrdernum());
                    intent.putExtra("emp", list_1.get(position).getEmp());
                    intent.putExtra("sss", list_1.get(position).getSss());
                    intent.putExtra("esc", list_1.get(position).getEsc());
                    intent.putExtra("sh", list_1.get(position).getSh());
                    intent.putExtra("shsb", list_1.get(position).getShsb());

                } else if (list_1.get(position).getState().equals("13")) {
                    //确认收货（13）
                    intent = new Intent(context, My_JH_Order_Test_Item_Activity.class);
                    intent.putExtra("oid", list_1.get(position).getOid());
                    intent.putExtra("uid", list_1.get(position).getUid());
                    intent.putExtra("iv_my", list_1.get(position).getList_my().get(0).getUrl());
                    intent.putExtra("iv_you", list_1.get(position).getList_you().get(0).getUrl());
                    intent.putExtra("state", list_1.get(position).getState());
                    intent.putExtra("ordernum", list_1.get(position).getOrdernum());
                    intent.putExtra("emp", list_1.get(position).getEmp());
                    intent.putExtra("sss", list_1.get(position).getSss());
                    intent.putExtra("esc", list_1.get(position).getEsc());
                    intent.putExtra("sh", list_1.get(position).getSh());
                    intent.putExtra("shsb", list_1.get(position).getShsb());
                    // State "13" sends the same extras as state "4" plus ptjr.
                    intent.putExtra("ptjr", list_1.get(position).getPtjr());
                } else if (list_1.get(position).getState().equals("6")) {
                    //退款失败（6）
                    intent = new Intent(context, My_JH_Order_Test_Item_Activity.class);
                    intent.putExtra("oid", list_1.get(position).getOid());
                    intent.putExtra("uid", list_1.get(position).getUid());
                    intent.putExtra("iv_my", list_1.get(position).getList_my().get(0).getUrl());
                    intent.putExtra("iv_you", list_1.get(position).getList_you().get(0).getUrl());
                    intent.putExtra("state", list_1.get(position).getState());
                    intent.putExtra("ordernum", list_1.get(position).getOrdernum());
                    intent.putExtra("emp", list_1.get(position).getEmp());
                    intent.putExtra("sss", list_1.get(position).getSss());
                    intent.putExtra("esc", list_1.get(position).getEsc());
                    intent.putExtra("ptjr", list_1.get(position).getPtjr());
                    // State "6" adds both ptjr and suc to the state "4" extras.
                    intent.putExtra("suc", list_1.get(position).getSuc());
                    intent.putExtra("sh", list_1.get(position).getSh());
                    intent.putExtra("shsb", list_1.get(position).getShsb());
                } else if (list_1.get(position).getState().equals("8")) {
                    //平台介入（8）
                    intent = new Intent(context, My_JH_Order_Test_Item_Activity.class);
                    // State "8" sends only the first six extras.
                    intent.putExtra("oid", list_1.get(position).getOid());
                    intent.putExtra("uid", list_1.get(position).getUid());
                    intent.putExtra("iv_my", list_1.get(position).getList_my().get(0).getUrl());
                    intent.putExtra("iv_you", list_1.get(position).getList_you().get(0).getUrl());
                    intent.putExtra("state", list_1.get(position).getState());
                    intent.putExtra("ordernum", list_1.get(position).getOrdernum());
                } else {
                    // Any other state makes the button do nothing; for example, tapping it in
                    // state "5" opens nothing.
                    return;
                }

                break;
            case R.id.jh_order_iv_my:  // 我的商品图片
                // Paystate "1" shows the coin picture on the user's side, so tapping it opens
                // nothing; otherwise the goods screen gets the user's first gid.
                if (!list_1.get(position).getPaystate().equals("1")) {
                    intent = new Intent(context, Fragment_SY_JH.class);
                    intent.putExtra("data", list_1.get(position).getList_my().get(0).getGid());
                } else {
                    return;
                }
                break;
            case R.id.jh_order_iv_peo: //  对方商品图片
                // Mirrors the user's picture: paystate "2" makes the other party's picture inert,
                // and any other value opens their first goods.
                if (!list_1.get(position).getPaystate().equals("2")) {
                    intent = new Intent(context, Fragment_SY_JH.class);
                    intent.putExtra("data", list_1.get(position).getList_you().get(0).getGid());
                } else {
                    return;
                }
                break;
            case R.id.jh_order_count_lin: //整个详情点击
                if (!list_1.get(position).getState().equals("17")) { // 已取消的订单不进入详情
                    // A whole-row tap sends the same extras as state "6" on the action button.
                    intent = new Intent(context, My_JH_Order_Test_Item_Activity.class);
                    intent.putExtra("oid", list_1.get(position).getOid());
                    intent.putExtra("uid", list_1.get(position).getUid());
                    intent.putExtra("iv_my", list_1.get(position).getList_my().get(0).getUrl());
                    intent.putExtra("iv_you", list_1.get(position).getList_you().get(0).getUrl());
                    intent.putExtra("state", list_1.get(position).getState());
                    intent.putExtra("ordernum", list_1.get(position).getOrdernum());
                    intent.putExtra("emp", list_1.get(position).getEmp());
                    intent.putExtra("sss", list_1.get(position).getSss());
                    intent.putExtra("esc", list_1.get(position).getEsc());
                    intent.putExtra("ptjr", list_1.get(position).getPtjr());
                    intent.putExtra("suc", list_1.get(position).getSuc());
                    intent.putExtra("sh", list_1.get(position).getSh());
                    intent.putExtra("shsb", list_1.get(position).getShsb());
                } else {
                    return;
                }

                break;
            default:
                return;
        }
        // Reached only through a break, so intent is set; this starts the chosen screen from the
        // adapter's context.
        context.startActivity(intent);
    }

    /**
     * Builds a coin-payment confirmation that colours the price red: indexOf finds where the price
     * text sits in the message, and the span covers that many characters. For example, a price of
     * "120" colours those three characters.
     */
    private void show_dialog(final int position) {
        String msg = "您是否确定使用 -- " + list_1.get(position).getList_you().get(0).getPrice() +
                " -- 糕币进行免费拿.\n" +
                "付款成功后，需前往发货处，填写自己的收货地址即可.\n" +
                "待青禾验货成功之后，便可送货上门.";
        int i_0 = msg.indexOf(list_1.get(position).getList_you().get(0).getPrice());
        int i_1 = list_1.get(position).getList_you().get(0).getPrice().length();
        ColorStateList csl = ColorStateList.valueOf(Color.RED);
        SpannableStringBuilder ssb = new SpannableStringBuilder(msg);
        ssb.setSpan(new TextAppearanceSpan(null, 0, 0, csl, null), i_0, i_0 + i_1,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        AlertDialog.Builder dialog_0 = new AlertDialog.Builder(context);
        dialog_0.setTitle("糕币支付");
        dialog_0.setMessage(ssb);
        dialog_0.setPositiveButton("糕币支付", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Both values are parsed with Double.valueOf, so non-numeric text throws
                // NumberFormatException. The balance must be strictly greater than the price, so a
                // balance of 100 against a price of 100 shows the insufficient-balance toast.
                Double d_m = Double.valueOf(list_1.get(0).getList_you().get(0).getPrice()); //商品的价
                Double d = Double.valueOf(My_Application.getInstance().getList_user().get(0).getCurrency());
                if (d > d_m) {
                    get_okhttp_gao(position);
                } else {
                    Method_java.getInstance().show_toast(context, "余额不足");
                }
            }
        });
        dialog_0.setNeutralButton("再考虑考虑", null);
        dialog_0.show();
    }

    // 同意交换：提交订单状态，之后关闭当前页面
    private void get_okhttp(int position) {
        // Posts the order number and both sides' first gids to updateOrder.
        String url = My_Application.getInstance().getWg_url() + "updateOrder";

        OkHttpUtils
                .post()
                .url(url)
                .addParams("ordernum", list_1.get(position).getOrdernum())
                .addParams("my_gid", list_1.get(position).getList_my().get(0).getGid())
                .addParams("you_gid", list_1.get(position).getList_you().get(0).getGid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context, "连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.e("TAG", response + "  *****");
                            JSONObject json = new JSONObject(response);
                            String msg = json.getString("flag");
                            Toast toast = null;
                            // Flag "1" means success, "2" means the goods were already exchanged,
                            // and any other value shows a generic failure.
                            if (msg.equals("1")) {
                                toast = Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT);
                            } else if (msg.equals("2")) {
                                toast = Toast.makeText(context, "当前商品已被交换，请重新选择交换物品", Toast.LENGTH_SHORT);
                            } else {
                                toast = Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT);
                            }
                            toast.show();
                            // Runs after every parsed flag, so the screen closes even when the
                            // server refuses. A response without "flag" throws JSONException,
                            // which is only printed, so the screen stays open.
                            out_finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Posts only the order id to cancelGoodsOrder; a network error and a non-"1" flag show the
     * same failure toast.
     */
    private void get_okhttp_cancel_order(final String oid) {
        String url = My_Application.getInstance().getWg_url() + "cancelGoodsOrder";

        Log.e("TAG", oid + "  ");

        OkHttpUtils
                .post()
                .url(url)
                .addParams("oid", oid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Method_java.getInstance().show_toast(context, "取消订单失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String msg = json.getString("flag");

                            // Only flag "1" closes the hosting Activity and calls intent_jh; any
                            // other flag leaves the page open.
                            if (msg.equals("1")) {
                                Method_java.getInstance().show_toast(context, "取消订单成功，等待退款");
                                ((Activity) context).finish();
                                Intent intent = new Intent();
                                ArrayList<String> list = new ArrayList<>();
                                // The final argument differs by caller: 0 here, 1 in out_finish,
                                // and 3 after a coin payment.
                                Method_java.getInstance().intent_jh(context, list, intent, 6, 0);
                            } else {
                                Method_java.getInstance().show_toast(context, "取消订单失败");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //使用糕币进行支付的接口
    private void get_okhttp_gao(final int position) {
        // Posts the order id, the current user's uid, the goods price as the currency amount, and
        // a fixed note to paycurrency.
        String url = My_Application.getInstance().getWg_url() + "paycurrency";

        OkHttpUtils
                .post()
                .url(url)
                .addParams("oid", list_1.get(position).getOid())
                .addParams("uid", My_Application.getInstance().getList_user().get(0).getUid())
                .addParams("currency", list_1.get(0).getList_you().get(0).getPrice())
                .addParams("msg", "交换订单支付")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Method_java.getInstance().show_toast(context, "支付失败,请检查网络问题");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String msg = json.getString("flag");

                            if (msg.equals("1")) {
                                Method_java.getInstance().show_toast(context, "支付成功");
                                // Updates the cached balance locally instead of fetching it again,
                                // and both strings must be integers here. For example, a balance
                                // of "500" and a price of "120" store "380".
                                int d = Integer.parseInt(My_Application.getInstance().getList_user().get(0).getCurrency())
                                        - Integer.parseInt(list_1.get(0).getList_you().get(0).getPrice());
                                My_Application.getInstance().getList_user().get(0).setCurrency(d + "");
                                ((Activity) context).finish();
                                Intent intent = new Intent();
                                ArrayList<String> list = new ArrayList<>();
                                Method_java.getInstance().intent_jh(context, list, intent, 6, 3);
                            } else {
                                // Any flag other than "1" reuses the network-failure message, so a
                                // refused payment looks the same as a lost connection.
                                Method_java.getInstance().show_toast(context, "支付失败,请检查网络问题");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Closes the hosting Activity, then calls intent_jh with the codes 6 and 1; it is used only
     * after the agree-to-exchange response.
     */
    private void out_finish() {
        ((Activity) context).finish();
        Intent intent = new Intent();
        ArrayList<String> list = new ArrayList<>();
        Method_java.getInstance().intent_jh(context, list, intent, 6, 1);
    }
}
