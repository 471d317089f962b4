/*
 * ListView counterpart of My_Common_RecyclerView_Holder: one holder per row view, kept in the
 * view's tag, with a cache of child views by id and chainable setters.
 */
package com.example.administrator.Holder_JH.Holder_JH;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One instance per inflated row, found again through the row view's tag, so each child is looked
 * up by id once per row rather than on every bind.
 */
public class My_Common_Holder {
	/**
	 * Caches child views by id; a missing id caches null, so findViewById runs again on each later
	 * lookup of it.
	 */
	private final SparseArray<View> mview = new SparseArray<>();
	private View mconvertView;

	/**
	 * Inflates without attaching to the parent, as list adapters need, and puts this holder in the
	 * view's tag for reuse.
	 */
	private My_Common_Holder(Context context, ViewGroup parent, int layoutId) {
		mconvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mconvertView.setTag(this);
	}

	//复用 convertView 的 holder，为空时新建
	public static My_Common_Holder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		// A recycled convertView must carry a My_Common_Holder in its tag, as views built here do,
		// or the cast throws.
		if (convertView == null) {
			return new My_Common_Holder(context, parent, layoutId);
		}
		return (My_Common_Holder) convertView.getTag();
	}

	public View getMconvertView() {
		return mconvertView;
	}

	/**
	 * The cast to T is unchecked, so asking for the wrong view type throws only where the caller
	 * assigns the result.
	 */
	public <T extends View> T getview(int viewid) {
		View view = mview.get(viewid);
		if (view == null) {
			view = mconvertView.findViewById(viewid);
			mview.put(viewid, view);
		}
		return (T) view;
	}

	//返回该 TextView
	public TextView setText(int viewid, String String_cont) {
		TextView tv = getview(viewid);
		tv.setText(String_cont);
		return tv;
	}

	public My_Common_Holder setTextColor_Tv(int viewid, int color) {
		TextView tv = getview(viewid);
		tv.setTextColor(color);
		return this;
	}

	public My_Common_Holder setTextSize(int viewid, int size) {
		TextView tv = getview(viewid);
		// The one-argument TextView.setTextSize reads size in scaled pixels.
		tv.setTextSize(size);
		return this;
	}

	public My_Common_Holder setImageLoader(int viewid, String String_cont, DisplayImageOptions options) {
		ImageView iv = getview(viewid);
		// Uses the shared image loader instance, which must be initialized before the first call.
		ImageLoader.getInstance().displayImage(String_cont, iv, options);
		return this;
	}

	public My_Common_Holder setImageResource(int viewid, int imageres) {
		ImageView iv = getview(viewid);
		iv.setImageResource(imageres);
		return this;
	}

	public My_Common_Holder setLayoutParams(int viewid, LinearLayout.LayoutParams layoutparams) {
		getview(viewid).setLayoutParams(layoutparams);
		return this;
	}

	/**
	 * Overwrites the child's tag, the same slot the position-taking setOnClickListener below
	 * writes.
	 */
	public My_Common_Holder setTag(int viewid, Object tag) {
		getview(viewid).setTag(tag);
		return this;
	}

	public My_Common_Holder setOnClickListener(int viewid, View.OnClickListener click) {
		getview(viewid).setOnClickListener(click);
		return this;
	}

	//position 存为 tag，共用的监听器用 getTag() 找到点击的行
	public My_Common_Holder setOnClickListener(int viewid, int position, View.OnClickListener click) {
		// The tag is rewritten on every bind, so a recycled row's listener reads the position the
		// row now shows.
		View view = getview(viewid);
		view.setTag(position);
		view.setOnClickListener(click);
		return this;
	}

	public My_Common_Holder setOnTouchListener(int viewid, View.OnTouchListener touch) {
		getview(viewid).setOnTouchListener(touch);
		return this;
	}
}
