/*
 * A general-purpose RecyclerView holder that finds the child views of one item by id and offers
 * chainable setters for text, color, images, visibility, layout params and click listeners. Every
 * setter uses the same lookup: a cache hit returns the stored view, and a miss calls findViewById
 * on my_view and stores the result. Images load through the Universal Image Loader singleton, with
 * display options taken from My_Application. Each holder can also keep a free-form string tag.
 */
package com.example.administrator.Holder_JH;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.My_Application;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class My_Common_RecyclerView_Holder extends RecyclerView.ViewHolder {
	//sparseArray 稀疏数组
	private final SparseArray<View> mview;
	public View my_view;

	private String tag;

	/**
	 * Returns "" instead of null and stores it, so callers can compare the tag without a null
	 * check.
	 */
	public String get_my_tag() {
		if (tag == null) tag = "";
		return tag;
	}

	public void set_my_tag(String msg_tag) {
		this.tag = msg_tag;
	}

	public My_Common_RecyclerView_Holder(View itemview) {
		super(itemview);
		mview = new SparseArray<>();
		if (itemview != null) {
			my_view = itemview;
		}
	}

	/**
	 * The generic cast is unchecked. Asking for the wrong view type fails with a
	 * ClassCastException at the caller's assignment, not inside this method.
	 */
	public <T extends View> T getview(int viewid) {
		View view = mview.get(viewid);
		if (view == null) {
			view = my_view.findViewById(viewid);
			mview.put(viewid, view);
		}
		return (T) view;
	}

	/**
	 * Uses the same cached lookup as getview, but also applies layoutParams on every call, whether
	 * or not the view was cached.
	 */
	public <T extends View> T getview(int viewid,LinearLayout.LayoutParams layoutParams) {
		View view = mview.get(viewid);
		if (view == null) {
			view = my_view.findViewById(viewid);
			mview.put(viewid, view);
		}
		view.setLayoutParams(layoutParams);
		return (T) view;
	}

	/**
	 * Uses getOptions_5 from the application. The round variant below differs only in using
	 * getOptions_4.
	 */
	public My_Common_RecyclerView_Holder setImageLoader(int viewid, String String_cont) {
		View view = mview.get(viewid);
		if (view == null) {
			view = my_view.findViewById(viewid);
			mview.put(viewid, view);
		}
		ImageView imageview = (ImageView) view;
		ImageLoader.getInstance().displayImage(String_cont, imageview,
						My_Application.getInstance().getOptions_5());
		return this;
	}

	public My_Common_RecyclerView_Holder setImageLoader(int viewid,
					String String_cont, DisplayImageOptions options) {
		View view = mview.get(viewid);
		if (view == null) {
			view = my_view.findViewById(viewid);
			mview.put(viewid, view);
		}
		ImageView imageview = (ImageView) view;
		ImageLoader.getInstance().displayImage(String_cont, imageview, options);
		return this;
	}

	public My_Common_RecyclerView_Holder setImageLoader_Round(int viewid,
					String String_cont) {
		View view = mview.get(viewid);
		if (view == null) {
			view = my_view.findViewById(viewid);
			mview.put(viewid, view);
		}
		ImageView imageview = (ImageView) view;
		ImageLoader.getInstance().displayImage(String_cont, imageview,
						My_Application.getInstance().getOptions_4());
		return this;
	}

	public My_Common_RecyclerView_Holder setImageResource(int viewid, int imageres) {
		View view = mview.get(viewid);
		if (view == null) {
			view = my_view.findViewById(viewid);
			mview.put(viewid, view);
		}
		ImageView imageview = (ImageView) view;
		imageview.setImageResource(imageres);
		return this;
	}

	public My_Common_RecyclerView_Holder setLayoutParams(int viewid,
					LinearLayout.LayoutParams layoutparams) {

		View view = getview(viewid);
		view.setLayoutParams(layoutparams);

		return this;
	}

	/**
	 * Stores the int position as the view's tag so one shared listener can call getTag() to find
	 * which row was clicked. The String overload stores a String tag instead, so the listener must
	 * cast the tag to the matching type.
	 */
	public My_Common_RecyclerView_Holder setOnClickListener(int viewid,
					int position, View.OnClickListener click) {

		View view = getview(viewid);
		view.setTag(position);
		view.setOnClickListener(click);

		return this;
	}

	public My_Common_RecyclerView_Holder setOnClickListener(int viewid,
					View.OnClickListener click) {

		View view = getview(viewid);
		view.setOnClickListener(click);

		return this;
	}

	public My_Common_RecyclerView_Holder setOnClickListener(int viewid,
					String position, View.OnClickListener click) {

		View view = getview(viewid);
		view.setTag(position);
		view.setOnClickListener(click);

		return this;
	}

	public My_Common_RecyclerView_Holder setText(int viewid,
					String String_cont) {

		View view = mview.get(viewid);
		if (view == null) {
			view = my_view.findViewById(viewid);
			mview.put(viewid, view);
		}
		TextView tet = (TextView) view;
		tet.setText(String_cont);

		return this;
	}

	public My_Common_RecyclerView_Holder setTextColor(int viewid,
					int color) {

		View view = mview.get(viewid);
		if (view == null) {
			view = my_view.findViewById(viewid);
			mview.put(viewid, view);
		}
		TextView tet = (TextView) view;
		tet.setTextColor(color);

		return this;
	}

	/**
	 * A false value gives GONE, not INVISIBLE, so the hidden view also gives up its layout space.
	 * A null Boolean throws a NullPointerException on unboxing.
	 */
	public My_Common_RecyclerView_Holder setVis(int viewid, Boolean string) {

		View view = getview(viewid);
		if (string) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}

		return this;
	}

}
