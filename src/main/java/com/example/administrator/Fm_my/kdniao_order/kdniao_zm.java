/*
 * Shows the signed-in user's logistics orders in a one-column list, loaded one page at a time.
 * onCreate hides the action bar and goes full screen, binds the views, and then posts the user's
 * uid and the page number to the getByUid endpoint. get_json parses each response and appends
 * every order and its products to list_, which is the same list the adapter reads. new_ada then
 * either creates the adapter or refreshes it, and turns off load-more when a page brings too few
 * or no new orders.
 */
package com.example.administrator.Fm_my.kdniao_order;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Ada_Sy.Ada_My.kdniao_zm_test_Ada;
import com.example.administrator.BaseActivity;
import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_My.Fragment_My_Test_Zm_Item_Nature_Test;
import com.example.administrator.Nature.Nature_My.Fragment_My_Test_Zm_Nature_Test;
import com.example.administrator.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class kdniao_zm extends BaseActivity {

	/**
	 * Created in initView and dismissed there at once. The callbacks and onDestroy check it for
	 * null because onDestroy clears the reference.
	 */
	private ProgressDialog progressDialog;

	private TextView baby_evaluation_jh_test_test_tv_pl;
	private RecyclerView baby_evaluation_jh_test_test_recycle;
	private SmartRefreshLayout baby_evaluation_jh_test_test_smart;
	private EditText baby_evaluation_jh_test_test_et;
	private ImageView baby_evaluation_jh_test_test_iv;
	private LinearLayout baby_evaluation_jh_test_test_lin_comment;
	private LinearLayout baby_evaluation_jh_test_test_lin;


	/**
	 * Holds the orders from all pages loaded so far. get_json only appends to it, and the adapter
	 * is built over this same list instance, so new rows appear after a notify without rebinding.
	 */
	private List<Fragment_My_Test_Zm_Nature_Test> list_ = new ArrayList<>();
	private kdniao_zm_test_Ada arrayadapter;
	/**
	 * Page number sent as currPage. It starts at 1 and is incremented before each load-more
	 * request.
	 */
	private int key = 1;
	/**
	 * Order count recorded when the adapter was created and after each page that adds orders. new_ada compares later list sizes against
	 * this value.
	 */
	private int size = 0;


	/**
	 * initView must run before get_okhttp, because the response callback uses the refresh layout
	 * and the recycler view that initView binds.
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baby_evaluation_jh_test_test);
		Full_screen();
		initView();
		my_refresh();
		get_okhttp();
	}

	private void Full_screen() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}
		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}



	/**
	 * Parses one page. When flag is "1", each prorder entry becomes an order that holds its proid
	 * products. Every field is read with getString, so a missing key throws JSONException, which
	 * skips the rest of the page; orders already appended stay in list_.
	 */
	private void get_json(String response) {
		JSONObject json;
		try {
			json = new JSONObject(response);
			if (json.getString("flag").equals("1")) {
				JSONArray json_proorder = json.getJSONArray("prorder");
				for (int i = 0; i < json_proorder.length(); i++) {
					String state = json_proorder.getJSONObject(i).getString("state");
					if (!state.equals("0") || !state.equals("1") || !state.equals("2") || !state.equals("1")) {
						// Each order gets its own product list. It is filled before the order is
						// built so it can be passed to the order's constructor.
						List<Fragment_My_Test_Zm_Item_Nature_Test> list_common = new ArrayList<>();
						JSONArray json_proid = json_proorder.getJSONObject(i).getJSONArray("proid");
						for (int j = 0; j < json_proid.length(); j++) {
							list_common.add(new Fragment_My_Test_Zm_Item_Nature_Test(
											json_proid.getJSONObject(j).getString("proimg"),
											json_proid.getJSONObject(j).getString("price"),
											json_proid.getJSONObject(j).getString("remark"),
											json_proid.getJSONObject(j).getString("plid"),
											json_proid.getJSONObject(j).getString("proname"),
											json_proid.getJSONObject(j).getString("proid"),
											json_proid.getJSONObject(j).getString("bond")));
						}
						list_.add(new Fragment_My_Test_Zm_Nature_Test(
										json_proorder.getJSONObject(i).getString("uid"),
										json_proorder.getJSONObject(i).getString("touid"),
										json_proorder.getJSONObject(i).getString("logcompany"),
										json_proorder.getJSONObject(i).getString("lognum"),
										json_proorder.getJSONObject(i).getString("state"),
										json_proorder.getJSONObject(i).getString("pid"),
										list_common));
					}
				}

			} else {
				// Any flag other than "1" adds nothing to the list, but onResponse still goes on
				// to update the list and the load-more state.
				Method_java.getInstance().show_toast(kdniao_zm.this, "数据异常");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("TAG", "catch");
		}
	}


	private void get_okhttp() {
		OkHttpUtils.post()
				.url(My_Application.getInstance().getWg_url() + "getByUid")
				.addParams("uid", My_Application.getInstance().getList_user().get(0).getUid() + "")
				.addParams("currPage", key + "")
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Toast.makeText(kdniao_zm.this, "连接失败", Toast.LENGTH_SHORT).show();
						baby_evaluation_jh_test_test_smart.finishLoadmore();
						if (key > 1) {
							key--;
						}
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}

					@Override
					public void onResponse(String response, int id) {
						int oldSize = list_.size();
						get_json(response);
						// The check uses this page's count, not the total across all pages.
						// For example, a page that adds 7 orders is under 10, so load-more is
						// switched off.
						if (list_.size() - oldSize < 10) {
							baby_evaluation_jh_test_test_smart.setEnableLoadmore(false);
						}
						new_ada();
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}
				});
	}

	private void initView() {
		baby_evaluation_jh_test_test_tv_pl = (TextView) findViewById(R.id.baby_evaluation_jh_test_test_tv_pl);
		baby_evaluation_jh_test_test_recycle = (RecyclerView) findViewById(R.id.baby_evaluation_jh_test_test_recycle);
		baby_evaluation_jh_test_test_smart = (SmartRefreshLayout) findViewById(R.id.baby_evaluation_jh_test_test_smart);
		baby_evaluation_jh_test_test_et = (EditText) findViewById(R.id.baby_evaluation_jh_test_test_et);
		baby_evaluation_jh_test_test_iv = (ImageView) findViewById(R.id.baby_evaluation_jh_test_test_iv);
		baby_evaluation_jh_test_test_lin_comment = (LinearLayout) findViewById(R.id.baby_evaluation_jh_test_test_lin_comment);
		baby_evaluation_jh_test_test_lin = (LinearLayout) findViewById(R.id.baby_evaluation_jh_test_test_lin);
		baby_evaluation_jh_test_test_lin.setVisibility(View.GONE);
		// A span count of 1 lays the items out as a single vertical column.
		GridLayoutManager manger = new GridLayoutManager(this, 1);
		baby_evaluation_jh_test_test_recycle.setLayoutManager(manger);
		baby_evaluation_jh_test_test_tv_pl.setText("造梦物流");
		baby_evaluation_jh_test_test_tv_pl.setTextSize(18);

		// show_progress returns the dialog, which is dismissed right away. The reference is kept
		// only so later code can call dismiss on it.
		progressDialog = Method_java.getInstance().show_progress(this);
		progressDialog.dismiss();

	}

	private void my_refresh() {
		baby_evaluation_jh_test_test_smart.setEnableRefresh(false);
		baby_evaluation_jh_test_test_smart.setOnLoadmoreListener(new OnLoadmoreListener() {
			@Override
			public void onLoadmore(RefreshLayout refreshlayout) {
				key++;
				get_okhttp();
			}
		});
	}

	/**
	 * On the first call it creates the adapter over list_ and records its size. On later calls it
	 * disables load-more if the size still equals that recorded value; otherwise it redraws all
	 * rows and records the new size. For example, with the adapter created at 10 orders and a next page that adds 10, the
	 * size is 20, which differs from 10, so notifyDataSetChanged runs.
	 */
	private void new_ada() {
		if (arrayadapter == null) {
			arrayadapter = new kdniao_zm_test_Ada(this,list_);
			baby_evaluation_jh_test_test_recycle.setAdapter(arrayadapter);
			size = list_.size();
		} else {
			if (size == list_.size()) {
				baby_evaluation_jh_test_test_smart.setEnableLoadmore(false);
			} else {
				arrayadapter.notifyDataSetChanged();
				size = list_.size();
			}
		}
		// Ends the load-more animation on every response, whether or not new rows arrived, so the
		// footer does not keep spinning.
		baby_evaluation_jh_test_test_smart.finishLoadmore();
	}

	private void submit() {
		if (TextUtils.isEmpty(baby_evaluation_jh_test_test_et.getText().toString().trim())) {
			Toast.makeText(this, "et不能为空", Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Dismisses the dialog if it is still showing so it does not outlive the activity's window,
	 * then drops the reference.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}
}
