/*
 * Generic base adapter that leaves row binding to subclasses. getView gets a My_Common_Holder for
 * the row through My_Common_Holder.get, using the stored layout id. It casts the list item to T,
 * passes both to the subclass's convert along with the position, and returns the holder's view.
 * Row ids are the positions themselves.
 */
package com.example.administrator.Ada_Sy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.administrator.Holder_JH.Holder_JH.My_Common_Holder;

import java.util.List;

public abstract class My_Common_Ada<T> extends BaseAdapter {
	
	protected Context context;//上下文
	
	protected List<T> list;
	
	protected final int layoutId;//布局id

	public My_Common_Ada(Context context, List<T> list, int layoutId) {
		this.context = context;
		this.list = list;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		My_Common_Holder viewHolder = getViewHolder(position, convertView, parent);
		// The cast is unchecked, but it holds because getItem returns an element of list, which is
		// a List<T>.
		@SuppressWarnings("unchecked")
		T item = (T) getItem(position);
		convert(viewHolder, item, position);
		return viewHolder.getMconvertView();
	}
	
	/**
	 * 抽象方法对控件中的数据进行设置
	 * @param holder
	 * @param item
	 * @param position
	 */
	public abstract void convert(My_Common_Holder holder, T item, int position);
	
	/**
	 * 获取ViewHolder
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	private My_Common_Holder getViewHolder(int position, View convertView, ViewGroup parent) {
		return My_Common_Holder.get(context, convertView, parent, layoutId, position);
	}
	
}
