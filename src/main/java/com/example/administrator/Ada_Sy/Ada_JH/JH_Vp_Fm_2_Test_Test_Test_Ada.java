/*
 * Feeds a RecyclerView whose rows come from list_item_type: a banner, three tab rows, a grid of
 * choices, divider lines and goods rows drawn from list_data. The tab rows and the grid share
 * state. list_select holds the active tab, list_type_item is the grid content that tab clicks fill
 * or clear, and list_type_name and list_type_quanbu hold tab labels that grid clicks overwrite.
 * Clicks that need new data are passed to the owning JH_Vp_Fm_2_Test_Test_Test through
 * message(code, cid) rather than loaded here. Favorite toggling on goods rows posts to the server
 * and, on success, updates the praise count and list_is before redrawing.
 */
package com.example.administrator.Ada_Sy.Ada_JH;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.My_Common_Ada;
import com.example.administrator.Custom_control.My_GridView;
import com.example.administrator.Custom_control.My_ImageLoader;
import com.example.administrator.Fm_JH.Fragment_SY_JH;
import com.example.administrator.Fm_JH.JH_VP_Fm.JH_Vp_Fm_2_Test_Test_Test;
import com.example.administrator.Holder_JH.Holder_JH.My_Common_Holder;
import com.example.administrator.Holder_JH.My_Common_RecyclerView_Holder;
import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.JM_Type_Item_Nature;
import com.example.administrator.Nature.JM_Type_Nature;
import com.example.administrator.Nature.Nature_JH.JH_Vp_Fm_2_1_Test_Nature;
import com.example.administrator.R;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener for tab rows, goods rows and their favorite text, telling them
 * apart by view id and reading a row index from the view tag.
 */
public class JH_Vp_Fm_2_Test_Test_Test_Ada extends RecyclerView.Adapter implements View.OnClickListener {


  /**
   * Created in the constructor and dismissed at once; onClick shows it before a favorite request,
   * and every callback branch of both requests dismisses it.
   */
  private ProgressDialog progressDialog;
  private List<String> list_item_type;
  private Context context;
  private static final int TYPE_BUNNER = 1;
  private static final int TYPE_TEXTVIEW = 2;
  private static final int TYPE_DATA = 3;
  private static final int TYPE_LINE = 4;
  private static final int TYPE_GRID = 5;
  /**
   * Only used as an argument to Method_java.set_list_is when list_is is extended for new goods
   * items.
   */
  private List<String> list_gid;
  private LinearLayout.LayoutParams params_banner,params_iv;
  private List<String> list_banner;
  private List<JH_Vp_Fm_2_1_Test_Nature> list_data;
  //筛选集合
  private List<String> list_select = new ArrayList<>();
  /**
   * Single-entry label for tab row 3; category-mode grid clicks overwrite index 0 with the chosen
   * name.
   */
  private List<String> list_type_quanbu = new ArrayList<>();
  /**
   * Single-entry label for tab row 1; sort-mode grid clicks overwrite index 0 with the chosen
   * name.
   */
  private List<String> list_type_name = new ArrayList<>();
  private JH_Vp_Fm_2_Test_Test_Test jh_vp_fm_2_test_test_test;
  //选中的一级、二级分类cid
  private List<String> list_select_type = new ArrayList<>();
  /**
   * Grid content shared with every grid adapter built in onBindViewHolder; the name of its first
   * entry decides which click mode the grid uses.
   */
  private List<JM_Type_Item_Nature> list_type_item;
  private My_Common_Ada ada;
  //集合cid
  private List<JM_Type_Nature> list_type;
  //收藏集合
  private List<Boolean> list_is = new ArrayList<>();
  /**
   * Count of list_data items already passed to set_list_is, so each item is handled once even
   * though onBindViewHolder runs for every row.
   */
  private int size = 0;
  public JH_Vp_Fm_2_Test_Test_Test_Ada(List<String> list_item_type, Context context, List<String> list_gid,
                                        List<String> list_banner, List<JH_Vp_Fm_2_1_Test_Nature> list_data,
                                        List<String> list_select_type, List<JM_Type_Item_Nature> list_type_item,
                                        JH_Vp_Fm_2_Test_Test_Test jh_vp_fm_2_test_test_test, List<JM_Type_Nature> list_type) {
    this.list_item_type = list_item_type;
    this.context = context;
    this.list_gid = list_gid;
    this.list_banner = list_banner;
    this.list_data = list_data;
    this.jh_vp_fm_2_test_test_test = jh_vp_fm_2_test_test_test;
    this.list_select_type = list_select_type;
    this.list_type_item = list_type_item;
    this.list_type = list_type;
// 初始化加载对话框
    progressDialog = Method_java.getInstance().show_progress(context);
    progressDialog.dismiss();
    // Banner height is 22.5% of the window height, e.g. 1920 px gives (int) 432.0 = 432.
    params_banner = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (My_Application.getInstance().getWin_h() * 0.225));
    // Goods image height is half the window width minus 1.3% of the height, e.g. 1080 x 1920 gives
    // 540 - 24.96 = 515.04, cast to 515.
    params_iv = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (My_Application.getInstance().getWin_w() / 2 - My_Application.getInstance().getWin_h() * 0.013));
    //全部数据
    list_select.add("0");
    list_type_quanbu.add("全部分类");
    list_type_name.add("综合推荐");
  }


  @Override
  public int getItemCount() {
    // Every row, including banner, tabs, grid and lines, is counted from list_item_type, so goods
    // rows exist only where the caller put "data" strings.
    return list_item_type.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Unknown strings fall through to the goods row type.
    switch (list_item_type.get(position)) {
      case "banner":
        return TYPE_BUNNER;
      case "textview":
        return TYPE_TEXTVIEW;
      case "data":
        return TYPE_DATA;
      case "line":
        return TYPE_LINE;
      case "grid":
        return TYPE_GRID;
      default:
        return TYPE_DATA;
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // When list_data has grown since the last bind, set_list_is is called once for each new item,
    // starting at size, before any row reads list_is.
    if (size < list_data.size()) {
      for (int i = size; i < list_data.size(); i++) {
        Method_java.getInstance().set_list_is(list_gid, list_is, list_data.get(i).getGid());
      }
      size = list_data.size();
    }
    // Rows are dispatched on the tag set in onCreateViewHolder rather than on the view type.
    if (holder instanceof My_Common_RecyclerView_Holder) {
      My_Common_RecyclerView_Holder holder1 = (My_Common_RecyclerView_Holder) holder;
//纯代码实现Banner
      if (holder1.get_my_tag().equals("banner")) {
        //设置标题集合（当banner样式有显示title时）
        List<String> titles = new ArrayList<>();
        titles.add("");
        Banner banner = holder1.getview(R.id.other_banner_banner);
        //设置banner样式
        banner.setBannerStyle(1);
//设置图片加载器
        banner.setImageLoader(new My_ImageLoader());
//设置图片集合
        banner.setImages(list_banner);
//设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
//设置标题集合（当banner样式有显示title时）
        banner.setBannerTitles(titles);
//设置自动轮播，默认为true
        banner.isAutoPlay(true);
//设置轮播时间
        banner.setDelayTime(3000);
//设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6)
//设置点击事件
                .setOnBannerListener(null)
//必须最后调用的方法，启动轮播图。
                .start();
        // Height is forced to params_banner on every bind, after start has been called.
        banner.setLayoutParams(params_banner);
      } else if (holder1.get_my_tag().equals("textview")) {
        TextView textView = holder1.getview(R.id.textview_tv);
        LinearLayout lin = holder1.getview(R.id.textview_lin);
        // Base styling for every tab row; positions 1 to 3 then override size, colour, weight and
        // text, and any other textview position keeps only this styling with no text set.
        lin.setBackgroundColor(Color.parseColor("#ffffff"));
        textView.setTextSize(12);
        textView.setPadding(0, 15, 0, 0);
        textView.setGravity(Gravity.CENTER);
        lin.setGravity(Gravity.BOTTOM);
        // Example: with list_select[0] = "2" and the category grid open, row 1 shows its
        // list_type_name label in grey at 12 sp, row 2 is grey, and row 3 shows "返回" bold and
        // black at 14 sp.
        switch (position) {
          case 1:
            if (list_type_item.isEmpty() || !"0".equals(list_select.get(0))) {
              textView.setText(list_type_name.get(0));
            } else {
              textView.setText("返回");
            }
            textView.setTextColor(Color.parseColor(list_select.get(0).equals(
                    "0") ? "#000000" : "#666666"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, list_select.get(0).equals("0") ? 14 : 12);
            textView.setTypeface(null, list_select.get(0).equals("0") ? Typeface.BOLD : Typeface.NORMAL);
            break;
          case 2:
            textView.setText("最新发布");
            textView.setTextColor(Color.parseColor(list_select.get(0).equals(
                    "1") ? "#000000" : "#666666"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, list_select.get(0).equals("1") ? 14 : 12);
            textView.setTypeface(null, list_select.get(0).equals("1") ? Typeface.BOLD : Typeface.NORMAL);
            break;
          case 3:
            if (list_type_item.isEmpty() || !"2".equals(list_select.get(0))) {
              textView.setText(list_type_quanbu.get(0));
            } else {
              textView.setText("返回");
            }
            textView.setTextColor(Color.parseColor(list_select.get(0).equals(
                    "2") ? "#000000" : "#666666"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, list_select.get(0).equals("2") ? 14 : 12);
            textView.setTypeface(null, list_select.get(0).equals("2") ? Typeface.BOLD : Typeface.NORMAL);
            break;
        }
        lin.setOnClickListener(this);
        // The tag is the adapter position, which onClick reads to tell the three tabs apart.
        lin.setTag(position);
      } else if (holder1.get_my_tag().equals("data")) {
        LinearLayout lin_1 = holder1.getview(R.id.jh_vp_fm_2_lin);
        // Goods rows read list_data at position - 6, so they must begin at adapter position 6 and
        // follow list_data order.
        holder1.setImageLoader(R.id.jh_vp_fm_2_iv, list_data.get(position - 6).getUrl());
        holder1.setText(R.id.jh_vp_fm_2_tv_msg, list_data.get(position - 6).getGname());
        // A uid of "1" gets the official badge; every other uid gets the hot badge.
        if (list_data.get(position - 6).getUid().equals("1")) {
          holder1.setImageResource(R.id.jh_vp_fm_2_tv_msg_iv, R.drawable.official);
        } else {
          holder1.setImageResource(R.id.jh_vp_fm_2_tv_msg_iv, R.drawable.hot);
        }
        holder1.setText(R.id.jh_vp_fm_2_tv_pri, list_data.get(position - 6).getPrice());
        TextView textView = holder1.getview(R.id.jh_vp_fm_2_tv_want);
//默认收藏数
        textView.setText(list_data.get(position - 6).getPraise() + "收藏" + (list_is.get(position - 6)?"-":"+"));
        // Both views carry the list_data index, which onClick and the request methods use
        // directly.
        lin_1.setTag(position - 6);
        textView.setTag(position - 6);
        holder1.getview(R.id.jh_vp_fm_2_iv).setLayoutParams(params_iv);
        lin_1.setOnClickListener(this);
        textView.setOnClickListener(this);
      } else if (holder1.get_my_tag().equals("line")) {
      } else if (holder1.get_my_tag().equals("grid")) {
        // A new grid adapter is built on every bind of the grid row and stored in ada, so the
        // listeners below refresh whichever adapter was built last.
        ada = new My_Common_Ada<JM_Type_Item_Nature>(context, list_type_item, R.layout.textview) {
          @Override
          public void convert(My_Common_Holder holder, final JM_Type_Item_Nature item, int i) {
            holder.setText(R.id.textview_tv, item.getName());
            holder.setTextSize(R.id.textview_tv, 10);
            holder.setTag(R.id.textview_lin, i);
//获取tv
            TextView textView = holder.getview(R.id.textview_tv);
            View.OnClickListener onClickListener;
            // The first entry picks the mode: "全部分类" or "同城交换" means first-level categories,
            // "综合推荐" means sort options, and anything else means second-level categories.
            if (list_type_item.get(0).getName().equals("全部分类") || list_type_item.get(0).getName().equals("同城交换")) {
//选中的一级分类为黑色字体,其余为灰色
              holder.setTextColor_Tv(R.id.textview_tv, Color.parseColor(list_select_type.get(0).equals(
                      item.getCid()) ? "#000000" : "#767676"));
//item的监听事件
              onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  // An entry without a cid is passed to the owner as code 3 with no value.
                  if (item.getCid() == null) {
                    jh_vp_fm_2_test_test_test.message(3, null);
                  } else {
//这两个cid直接查询，否则展开对应的二级条目
                    if (item.getCid().equals("1158311951") || item.getCid().equals("971633065")) {
                      list_type_quanbu.set(0, item.getName());
                      jh_vp_fm_2_test_test_test.message(2, item.getCid());
                    } else {
//对二级条目初始化
                      list_type_item.clear();
                      for (int i = 0; i < list_type.size(); i++) {
                        if (list_type.get(i).getCid().equals(item.getCid())) {
                          for (int j = 0; j < list_type.get(i).getList_().size(); j++) {
                            list_type_item.add(new JM_Type_Item_Nature(list_type.get(i).getList_().get(j).getName(), "", list_type.get(i).getList_().get(j).getCid()));
                          }
//刷新适配器
                          ada.notifyDataSetChanged();
                          break;
                        }
                      }
                    }
//修改父条目的字体颜色
                    list_select_type.set(0, item.getCid());
                  }
                }
              };
            } else {
              // Sort mode sets no colour, so these entries keep the layout's text colour.
              if (list_type_item.get(0).getName().equals("综合推荐")) {
                onClickListener = new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    if (item.getCid() == null) {
                      jh_vp_fm_2_test_test_test.message(3, null);
                    } else {
                      // Updates tab row 1's label; code 0 carries the sort key, just as tab row 2
                      // sends "pubtime".
                      list_type_name.set(0, item.getName());
                      jh_vp_fm_2_test_test_test.message(0, item.getCid());
                    }
                  }
                };
              } else {
//选择的二级条目字体为普通黑色,其余为灰色
                holder.setTextColor_Tv(R.id.textview_tv, Color.parseColor(TextUtils.equals(list_select_type.get(1),
                        item.getCid()) ? "#000000" : "#767676"));
//item的监听事件
                onClickListener = new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
//修改父条目
                    list_type_quanbu.set(0, item.getName());
                    list_select_type.set(1, item.getCid());
                    if (item.getCid() == null) {
                      jh_vp_fm_2_test_test_test.message(3, null);
                    } else {
                      jh_vp_fm_2_test_test_test.message(2, item.getCid());
                    }
                  }
                };
              }
            }
            // This listener is what handles grid taps; the outer onClick never sees them.
            holder.setOnClickListener(R.id.textview_lin, onClickListener);
            textView.setMaxLines(1);
          }
        };
        My_GridView gv = holder1.getview(R.id.other_grid_my_gv);
        gv.setAdapter(ada);
      }
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    switch (viewType) {
      case TYPE_BUNNER:
        // Each holder gets a string tag matching its list_item_type value, which onBindViewHolder
        // uses to pick the binding branch.
        My_Common_RecyclerView_Holder holder = new My_Common_RecyclerView_Holder(
                LayoutInflater.from(context).inflate(R.layout.other_banner, parent, false));
        holder.set_my_tag("banner");
        return holder;
      case TYPE_TEXTVIEW:
        My_Common_RecyclerView_Holder holder1 = new My_Common_RecyclerView_Holder(
                LayoutInflater.from(context).inflate(R.layout.textview, parent, false));
        holder1.set_my_tag("textview");
        return holder1;
      case TYPE_DATA:
        My_Common_RecyclerView_Holder holder2 = new My_Common_RecyclerView_Holder(
                LayoutInflater.from(context).inflate(R.layout.jh_vp_fm_2_item, parent, false));
        holder2.set_my_tag("data");
        return holder2;
      case TYPE_LINE:
        My_Common_RecyclerView_Holder holder3 = new My_Common_RecyclerView_Holder(
                LayoutInflater.from(context).inflate(R.layout.other_line_change, parent, false));
        holder3.set_my_tag("line");
        return holder3;
      case TYPE_GRID:
        My_Common_RecyclerView_Holder holder4 = new My_Common_RecyclerView_Holder(
                LayoutInflater.from(context).inflate(R.layout.other_grid_my, parent, false));
        holder4.set_my_tag("grid");
        return holder4;
      default:
        My_Common_RecyclerView_Holder holder5 = new My_Common_RecyclerView_Holder(
                LayoutInflater.from(context).inflate(R.layout.jh_vp_fm_2_item, parent, false));
        holder5.set_my_tag("data");
        return holder5;
    }
  }


  @Override
  public void onClick(View v) {
    // Every view routed here carries an Integer tag: a list_data index for goods views and an
    // adapter position for tab rows.
    int tag = (Integer) v.getTag();
    switch (v.getId()) {
      case R.id.jh_vp_fm_2_tv_want:
        // Without a login, only a toast is shown and no request is made.
        if (My_Application.getInstance().isLogin()) {
          //显示对话框
          progressDialog.show();
          // The list_is flag sets the direction: false adds the favorite and true removes it.
          if (!list_is.get(tag)) {
            get_okhttp_zan_add(tag);
          } else {
            get_okhttp_del(tag);
          }
        } else {
          Toast.makeText(context, "请先登录，在执行操作", Toast.LENGTH_SHORT).show();
        }
        break;
      case R.id.jh_vp_fm_2_lin:
        Intent intent = new Intent(context, Fragment_SY_JH.class);
        // Opens Fragment_SY_JH with the goods gid under the "data" extra.
        intent.putExtra("data", list_data.get((Integer) v.getTag()).getGid());
        context.startActivity(intent);
        break;
      case R.id.textview_lin:
        switch (tag) {
          case 1:
            list_select.set(0, "0");
//当集合中有数据，清空，没数据添加
            if (list_type_item.size() <= 0) {
              // The third argument becomes the cid that sort-mode grid clicks send to the owner
              // with code 0.
              list_type_item.add(new JM_Type_Item_Nature("综合推荐", "", "comprehensive"));
              list_type_item.add(new JM_Type_Item_Nature("人气优先", "", "praise"));
              list_type_item.add(new JM_Type_Item_Nature("糕币从高到低", "", "topprice"));
              list_type_item.add(new JM_Type_Item_Nature("糕币从低到高", "", "lowprice"));
            } else {
              list_type_item.clear();
            }
            break;
          case 2:
            list_select.set(0, "1");
            // Returns without notifyDataSetChanged, so the grid list stays as it was and the tab
            // styles change only when the adapter is next refreshed.
            jh_vp_fm_2_test_test_test.message(0, "pubtime");
            return;
          case 3:
            list_select.set(0, "2");
            if (list_type_item.size() <= 0) {
//默认查全部分类
              list_type_item.add(new JM_Type_Item_Nature("全部分类", "", "1158311951"));
              for (int i = 0; i < list_type.size(); i++) {
                list_type_item.add(new JM_Type_Item_Nature(list_type.get(i).getCname(), list_type.get(i).getUrl(), list_type.get(i).getCid()));
              }
            } else {
              list_type_item.clear();
            }
            break;
          default:
            return;
        }
        // Redraws every row, so the tabs restyle and the grid row rebuilds its adapter over the
        // changed list.
        notifyDataSetChanged();
        break;
    }
  }

  //添加点赞
  private void get_okhttp_zan_add(final int po) {
    // Sends the goods gid and the uid of the first entry in the user list; onClick has already
    // shown the progress dialog before this call.
    OkHttpUtils
            .post()
            .url(My_Application.getInstance().getWg_url() + "IncensesAdd")
            .addParams("gid", list_data.get(po).getGid())
            .addParams("uid", "" + My_Application.getInstance().getList_user().get(0).getUid())
            .build()
            .execute(new StringCallback() {
              @Override
              public void onError(Call call, Exception e, int id) {
                Toast.makeText(context, "连接失败", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
              }

              @Override
              public void onResponse(String response, int id) {
//解析返回的json数据
                try {
                  JSONObject jsonObject = new JSONObject(response);
                  Toast toast;
                  // A flag of "1" means success; praise is parsed as an integer and raised by one,
                  // so "12" becomes "13".
                  if (jsonObject.getString("flag").equals("1")) {
                    int ints = Integer.parseInt(list_data.get(po).getPraise()) + 1;
                    list_data.get(po).setPraise(ints + "");
                    list_is.set(po, true);
//刷新适配器
                    notifyDataSetChanged();
                    toast = Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT);
                  } else {
                    toast = Toast.makeText(context, "点赞失败", Toast.LENGTH_SHORT);
                  }
                  toast.show();
                  progressDialog.dismiss();
                } catch (JSONException e) {
                  e.printStackTrace();
                  progressDialog.dismiss();
                }
              }
            });
  }

  //取消点赞
  private void get_okhttp_del(final int po) {
    // Same request against IncensesDel; on a flag of "1", praise drops by one (e.g. "12" becomes
    // "11") and the item's flag returns to false.
    OkHttpUtils
            .post()
            .url(My_Application.getInstance().getWg_url() + "IncensesDel")
            .addParams("gid", list_data.get(po).getGid())
            .addParams("uid", "" + My_Application.getInstance().getList_user().get(0).getUid())
            .build()
            .execute(new StringCallback() {
              @Override
              public void onError(Call call, Exception e, int id) {
                Toast.makeText(context, "连接失败", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
              }

              @Override
              public void onResponse(String response, int id) {
//解析返回的json数据
                try {
                  JSONObject jsonObject = new JSONObject(response);
                  Toast toast;
                  if (jsonObject.getString("flag").equals("1")) {
                    int ints = Integer.parseInt(list_data.get(po).getPraise()) - 1;
                    list_data.get(po).setPraise(ints + "");
                    list_is.set(po, false);
                    notifyDataSetChanged();
                    toast = Toast.makeText(context, "取消点赞成功", Toast.LENGTH_SHORT);
                  } else {
                    toast = Toast.makeText(context, "取消点赞失败", Toast.LENGTH_SHORT);
                  }
                  toast.show();
                  progressDialog.dismiss();
                } catch (JSONException e) {
                  e.printStackTrace();
                  progressDialog.dismiss();
                }
              }
            });
  }
}
