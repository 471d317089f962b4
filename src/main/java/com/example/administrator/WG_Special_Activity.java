/*
 * Lists special-topic entries as a column of images. onCreate binds the views, shows the title and
 * posts to the server's "qtQueryType" endpoint. The reply is parsed into list_data, keeping only
 * ids 24, 25 and 26, and a new adapter then draws one image per kept entry. Tapping an image opens
 * Sy_Tpid_Activity with that entry's script url, image url, id and name. These are looked up in
 * list_data by the row position stored on the image.
 */
package com.example.administrator;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.Ada_Sy.My_Common_Ada;
import com.example.administrator.Fm_Sy.Sy_Tpid_Activity;
import com.example.administrator.Holder_JH.Holder_JH.My_Common_Holder;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_Sy.WG_Special_Nature;
import com.github.androidprogresslayout.ProgressLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WG_Special_Activity extends BaseActivity implements View.OnClickListener
{
	private LinearLayout jg_0_fm_lin,jg_0_fm_lin_0;
	private Button jg_0_fm_bt;
	private TextView jg_0_fm_tv,empty_view;
	private ProgressLayout jg_0_fm_tv_progress;
	private ListView jg_0_fm_lv;
	/*扩展性 动态数据*/
	private List<WG_Special_Nature> list_data = new ArrayList<>();
	/**
	 * 保存数据解析
	 * @param resulet 字符串
	 */
	private void get_json(String resulet){
		// Expects an object whose "listh" object holds a "listhk" array. It appends each entry
		// whose tpid string equals "24", "25" or "26", so a tpid of "27" is skipped. A missing key
		// throws JSONException, which is printed, and any entries added before it stay in
		// list_data.
		try {
			JSONObject jsonObject = new JSONObject(resulet);//json对象
			JSONObject jsonObject_1 = jsonObject.getJSONObject("listh");
			JSONArray jsonArray = jsonObject_1.getJSONArray("listhk");
			for(int i = 0;i < jsonArray.length();i++){
				if (jsonArray.getJSONObject(i).getString("tpid").equals("24") ||
						jsonArray.getJSONObject(i).getString("tpid").equals("25") ||
						jsonArray.getJSONObject(i).getString("tpid").equals("26")){
					list_data.add(new WG_Special_Nature(
							jsonArray.getJSONObject(i).getString("tpid"),
							jsonArray.getJSONObject(i).getString("count"),
							jsonArray.getJSONObject(i).getString("state"),
							jsonArray.getJSONObject(i).getString("tpname"),
							jsonArray.getJSONObject(i).getString("url"),
							jsonArray.getJSONObject(i).getString("class_"),
							jsonArray.getJSONObject(i).getString("urljs")
					));
				}
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * okhttp
	 */
	private void get_okhttp() {
		// The request carries no parameters. A failed connection only shows a toast and leaves the
		// list empty. A reply is parsed and then shown through a freshly built adapter.
		OkHttpUtils.post().url(
				My_Application.getInstance().getWg_url()+ "qtQueryType")
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Method_java.getInstance().show_toast(WG_Special_Activity.this,"连接失败");
					}
					@Override
					public void onResponse(String response, int id) {
						get_json(response);
						new_ada();
					}
				});
	}
	/**
	 * 新的适配器
	 */
	private void new_ada(){
		// All rows share one LayoutParams: full width, height wrapping the image, and 20-pixel top
		// and bottom margins. With adjustViewBounds, the image keeps its aspect ratio at that
		// width. Each row loads the entry's url with the application's image options. It registers
		// this activity as the click listener together with the row position, which onClick reads
		// back from the view's tag.
		final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 20, 0, 20);
		My_Common_Ada my_common_ada = new My_Common_Ada<WG_Special_Nature>(WG_Special_Activity.this,
				list_data, R.layout.imageview) {
			@Override
			public void convert(My_Common_Holder helper,
								WG_Special_Nature item, int position) {
				ImageView imageView = (ImageView) helper.getview(R.id.image_view);
				imageView.setLayoutParams(layoutParams);
				imageView.setAdjustViewBounds(true);
				helper.setImageLoader(R.id.image_view, item.getUrl(), My_Application.getInstance().getOptions_5());
				helper.setOnClickListener(R.id.image_view,position,WG_Special_Activity.this);
			}
		};
		jg_0_fm_lv.setAdapter(my_common_ada);
	}
	/**
	 * 初始化控件方法加载
	 */
	private void initView(){
		// Binds the title, list, progress layout and button views and routes the button's clicks
		// to onClick.
		jg_0_fm_tv = (TextView) findViewById(R.id.jg_0_fm_tv);
		jg_0_fm_lv = (ListView) findViewById(R.id.jg_0_fm_lv);
		empty_view = (TextView) findViewById(R.id.empty_view);
		jg_0_fm_lin = (LinearLayout) findViewById(R.id.jg_0_fm_lin);
		jg_0_fm_lin_0 = (LinearLayout) findViewById(R.id.jg_0_fm_lin_0);
		jg_0_fm_bt = (Button) findViewById(R.id.jg_0_fm_bt);
		jg_0_fm_tv_progress = (ProgressLayout) findViewById(R.id.jg_0_fm_tv_progress);
		jg_0_fm_bt.setOnClickListener(this);
	}

	/*设置控件属性*/
	private void set_property(){
		// Switches the progress layout to its content view and shows the screen title.
		jg_0_fm_tv_progress.showContent();
		jg_0_fm_tv.setVisibility(View.VISIBLE);
		jg_0_fm_tv.setText("碗糕--专题");
	}
	/**
	 * The views are bound before set_property and the request, since both use them and the reply
	 * callback fills jg_0_fm_lv.
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_jh_0_fm);
		// 初始化控件
		initView();
		set_property();
		get_okhttp();
	}
	/*点击事件*/
	@Override
	public void onClick(View v) {
		// Only image rows are handled. The tag is cast to the Integer row position and used as an
		// index into list_data, so the list must still hold the entries the adapter was built
		// from.
		if (v.getId() == R.id.image_view) {
			int i = (Integer) v.getTag();
			startActivity(new Intent(WG_Special_Activity.this, Sy_Tpid_Activity.class)
					.putExtra("urljs", list_data.get(i).getUrljs())
					.putExtra("img", list_data.get(i).getUrl())
					.putExtra("tpid",list_data.get(i).getTpid())
					.putExtra("tpname",list_data.get(i).getTpname())
			);
		}
	}
}
