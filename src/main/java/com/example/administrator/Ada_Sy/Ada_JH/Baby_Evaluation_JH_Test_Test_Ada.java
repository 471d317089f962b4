/*
 * Shows comments in a RecyclerView with a like toggle on each comment and opens the comment's
 * replies when the row is tapped. From type ("jh" or "zm"), the constructor picks the like and
 * unlike endpoints and the parameter key that carries the comment id. It also fills list_is with
 * one liked flag per comment through Method_java.set_list_is, using list_gid. onBindViewHolder
 * extends that check to rows added since, then binds the text, the avatar and the heart icon. A
 * tap on the like area sends an add or a delete POST depending on list_is. When the reply's "flag"
 * is "1", the callback flips the flag, adjusts the stored count and calls notifyDataSetChanged.
 */
package com.example.administrator.Ada_Sy.Ada_JH;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.example.administrator.Fm_JH.Baby_Evaluation_JH_Test_Test_Item_Activity;
import com.example.administrator.Holder_JH.My_Common_RecyclerView_Holder;
import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_JH.Baby_Evaluation_JH_Test_Test_Nature;
import com.example.administrator.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//评论页面，评论评论列表 适配器**********************************************************
public class Baby_Evaluation_JH_Test_Test_Ada extends RecyclerView.Adapter implements View.OnClickListener {
	/**
	 * Created in the constructor and dismissed when each like request finishes, on error, on any
	 * flag and on bad JSON.
	 */
	private ProgressDialog progressDialog;
	private Context context;
	private List<Baby_Evaluation_JH_Test_Test_Nature> list_data;// 母婴社区的数据列表*****************************
	/**
	 * gid is sent with every like request as the parent id and passed on to the reply screen;
	 * praise_key names the parameter that carries the comment id.
	 */
	private String gid, type = "", praise_key = "";//type值由上一个页面传过来的值
	/**
	 * Number of leading rows of list_data whose liked flag has already been looked up;
	 * onBindViewHolder checks only rows at or past this index.
	 */
	private int size = 0;
	/**
	 * Indexed by the same position as list_data, so it must hold one entry per comment before that
	 * row is bound or clicked.
	 */
	private List<Boolean> list_is = new ArrayList<Boolean>();//判断是否点过赞的列表
	private List<String> list_gid;//待判断是否点过赞的id列表

	/**
	 * Appended to the base URL from My_Application; both stay empty when type matches neither case
	 * below.
	 */
	private String add_praise_url = "", del_praise_url = "";//点赞，取消点赞的接口名称

	public Baby_Evaluation_JH_Test_Test_Ada(Context context, List<Baby_Evaluation_JH_Test_Test_Nature> list_data, String gid, List<String> list_gid, String type) {
		this.context = context;
		this.list_data = list_data;
		this.gid = gid;
		this.list_gid = list_gid;
		this.type = type;
		// The dialog is shown and dismissed at once, so later code only needs to dismiss it.
		progressDialog = Method_java.getInstance().show_progress(context);
		progressDialog.dismiss();

		// ************************判断是不是已经点过赞的小程序（true：点过，false：没有点过）
		for (int i = 0; i < list_data.size(); i++) {
			// Comment ids are checked in list order, which keeps list_is aligned with list_data
			// positions.
			Method_java.getInstance().set_list_is(list_gid, list_is, list_data.get(i).getCid());// 传入对比的数据和结果的集合
		}

		// Marks all current rows as checked so onBindViewHolder does not look them up a second
		// time.
		size = list_data.size();

		// 判断是那种评论（是当前评测类型（JH）还是母婴社区（zm））
		switch (type) {
			// 当前评测评论**************************************************************************************
			case "jh":
				// Goods review comments send the comment id under cid. type must not be null,
				// because a switch on a null String throws NullPointerException.
				add_praise_url = "goodscommentspraiseAdd";// 当前商品评论点赞
				del_praise_url = "goodscommentspraisedel";// 当前商品评论去掉点赞
				praise_key = "cid";
				break;
			// 母婴社区评论************************************************************************************
			case "zm":
				// Community comments send the same comment id under pcid instead.
				add_praise_url = "plancommentspraiseAdd ";// 爆料评论点赞
				del_praise_url = "plancommentspraisedel ";// 爆料评论去掉点赞
				praise_key = "pcid";
				break;
		}

	}

	// 添加点赞请求
	private void get_okhttp_praise_add(final int position) {
		// position is captured when the request is sent and used again in the callback, so
		// list_data and list_is must keep their order while the request is pending.
		OkHttpUtils.post()
				.url(My_Application.getInstance().getWg_url() + add_praise_url)
				.addParams("uid", My_Application.getInstance().getList_user().get(0).getUid())// 点赞人id
				.addParams("gid", gid)// 评论父类id
				.addParams(praise_key, list_data.get(position).getCid())// 评论id
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Method_java.getInstance().show_toast(context, "");
						progressDialog.dismiss();
					}

					@Override
					public void onResponse(String str, int id) {
						// {"flag":"1","msg":"点赞成功"}
						try {
							JSONObject jsonObject = new JSONObject(str);
							String flag = jsonObject.getString("flag");
							// Only the string "1" counts as success; any other flag shows a
							// failure toast and leaves both the liked flag and the count
							// unchanged.
							if (flag.equals("1")) {
								Method_java.getInstance().show_toast(context, "点赞成功");
								list_is.set(position, true);

								// The count is stored as a string, so it is parsed, increased and
								// written back: "12" becomes "13". getPraise must hold a decimal
								// integer for parseInt to succeed.
								int praise = Integer.parseInt(list_data.get(position).getPraise());
								praise = praise + 1;
								list_data.get(position).setPraise(praise + "");

								// Rebinding redraws the heart icon from list_is and the count from
								// list_data.
								notifyDataSetChanged();
							} else {
								Method_java.getInstance().show_toast(context, "点赞失败");
							}
							// Runs on success and on a non-"1" flag alike; the catch block covers
							// a reply that is not valid JSON.
							progressDialog.dismiss();
						} catch (JSONException e) {
							e.printStackTrace();
							progressDialog.dismiss();
						}

					}
				});

	}

	// 去掉点赞请求
	private void get_okhttp_praise_del(final int position) {
		// Mirrors the add request but uses del_praise_url; on success the flag turns false and the
		// count drops by one, for example from "13" to "12".
		OkHttpUtils.post().url(My_Application.getInstance().getWg_url() + del_praise_url)
				.addParams("uid", My_Application.getInstance().getList_user().get(0).getUid())// 点赞人id
				.addParams("gid", gid)// 评论父类id
				.addParams(praise_key, list_data.get(position).getCid())// 评论id
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Method_java.getInstance().show_toast(context, "");
						progressDialog.dismiss();
					}

					@Override
					public void onResponse(String str, int id) {
						try {
							JSONObject jsonObject = new JSONObject(str);
							String flag = jsonObject.getString("flag");
							if (flag.equals("1")) {
								Method_java.getInstance().show_toast(context, "取消点赞成功");
								list_is.set(position, false);

								int praise = Integer.parseInt(list_data.get(position).getPraise());
								praise = praise - 1;
								list_data.get(position).setPraise(praise + "");

								notifyDataSetChanged();
							} else {
								Method_java.getInstance().show_toast(context, "取消点赞失败");
							}
							progressDialog.dismiss();
						} catch (JSONException e) {
							e.printStackTrace();
							progressDialog.dismiss();
						}

					}
				});
	}

	@Override
	public int getItemCount() {
		return list_data.size();
	}

	// 绑定数据应用************************
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holderparent, int position) {
		// onCreateViewHolder always returns My_Common_RecyclerView_Holder, so this check passes
		// for every row built here.
		if (holderparent instanceof My_Common_RecyclerView_Holder) {// 母婴社区的图布局
			// *************************判断数据更新的区域，只对新添加的数据判断是否点过赞
			if (list_data.size() > size) {// 列表中有新添加的数据
				// With size 10 and 15 comments after a load, rows 10 to 14 are looked up in order
				// and size becomes 15, so the earlier flags keep their places.
				for (int j = size; j < list_data.size(); j++) {// 表示只针对新数据进行对比
					Method_java.getInstance().set_list_is(list_gid,list_is,list_data.get(j).getCid());
				}
				size = list_data.size();
			}

			My_Common_RecyclerView_Holder holder = (My_Common_RecyclerView_Holder) holderparent;

			// onClick reads the position from the view's tag and tells the two targets apart by
			// view id, so this helper must tag each view with position.
			holder.setOnClickListener(R.id.other_comment_lin, position, this);//整个布局
			holder.setOnClickListener(R.id.other_comment_lin_user_praise, position, this);//点赞

			holder.setImageLoader_Round(R.id.other_comment_iv_user, list_data.get(position).getUrl());//头像
			holder.setText(R.id.other_comment_tv_user_name, list_data.get(position).getUname());//用户呢称
			holder.setText(R.id.other_comment_tv_user_sign, list_data.get(position).getSign());//个性
			holder.setText(R.id.other_comment_tv_user_praise, list_data.get(position).getPraise());//点赞数
			holder.setText(R.id.other_comment_tv_comment, list_data.get(position).getComment());//评论
			// Every "T" in the time string is shown as two spaces, so a date and time joined by T
			// read side by side.
			holder.setText(R.id.other_comment_tv_time, list_data.get(position).getPubtime().replaceAll("T", "  "));//评论时间
			holder.setText(R.id.other_comment_tv_reply, list_data.get(position).getCount()+"回复");//回复量

			// 判断当前的数据是不是点过赞的，根据返回的结果集来判断结果（true：已经点过赞，false：没有点过赞）
			holder.setImageResource(R.id.other_comment_iv_user_praise, (list_is.get(position) ? R.drawable.like_true : R.drawable.like_false));

		}
	}

	// 创建布局对象***********************
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Every row uses the same layout whatever viewType is, and it is inflated without a
		// parent.
		return new My_Common_RecyclerView_Holder(View.inflate(context, R.layout.other_comment_one, null));
	}

	// 回调监听器
	@Override
	public void onClick(View v) {
		// The tag holds the position that was set when the row was bound.
		int position = (Integer) v.getTag();

		switch (v.getId()) {
			case R.id.other_comment_lin:// 点击评论，进入评论的评论
				// The reply screen receives the comment id, the parent gid, the liked flag as the
				// string "true" or "false", the comment object itself and type.
				context.startActivity(new Intent(context, Baby_Evaluation_JH_Test_Test_Item_Activity.class)//
						.putExtra("gcomment", list_data.get(position).getCid())//评论者的id
						.putExtra("gid", gid)//当前评测器的id
						.putExtra("praise", "" + list_is.get(position))//是否被点赞过
						.putExtra("nature", list_data.get(position))//事实评论者的数据，用于加载显示头部是评论者的评论
						.putExtra("type", type));//评论类型
				break;
			case R.id.other_comment_lin_user_praise:// 评论-点赞
				// Likes require a signed-in user, and the first entry of the user list is taken as
				// that user.
				if (My_Application.getInstance().isLogin()) {
					// A comment counts as the user's own when its uname equals the signed-in
					// user's uname, and such comments cannot be liked.
					if (!My_Application.getInstance().getList_user().get(0).getUname().equals(list_data.get(position).getUname())) {// 判断是自己的评论，还是别人的评论
						// The current flag picks the request: true sends the delete request and
						// false sends the add request.
						if (list_is.get(position)) {// 表示已经点过赞了，点击就会取消点赞==false
							get_okhttp_praise_del(position);
						} else if (!list_is.get(position)) {// 表示没有点过赞，点击进行点赞==true
							get_okhttp_praise_add(position);
						}
					} else {
						Method_java.getInstance().show_toast(context, "这是您自己的评论，无法进行点赞");
					}
				} else {
					Method_java.getInstance().show_toast(context, "请先登录，在执行操作");
				}

				break;
		}

	}
}
