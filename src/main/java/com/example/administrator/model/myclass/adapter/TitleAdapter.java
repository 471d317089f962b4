/*
 * List adapter of plain strings. Each row's title gets a white background when its position equals
 * selectPosition and a transparent one otherwise.
 */
package com.example.administrator.model.myclass.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.R;

public class TitleAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Compared with each bound position to choose the highlighted row.
     */
    private int selectPosition = 0;

    public TitleAdapter() {
        super(R.layout.layout_simple_text);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {
        baseViewHolder.setText(R.id.tvTitle, s);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The background is set after the base binding so that it applies to the view that convert
        // just filled.
        super.onBindViewHolder(holder, position);
        holder.setBackgroundColor(R.id.tvTitle, ContextCompat.getColor(mContext, selectPosition == position ?
                R.color.white : android.R.color.transparent));
    }
}
