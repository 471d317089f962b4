/*
 * Shows one row per category as a title plus a grid of that category's items, and sizes each grid
 * so that it can sit inside a scrolling list. The list holds one JH_Vp_Fm_3_Test_0_Nature per row,
 * and getView hands that entry's sub-list to a new JH_Vp_Fm_3_Item_Gv_Test_Ada. It then posts a
 * task that measures the grid's first cell and sets the grid's height to that cell height times
 * the number of rows of four.
 */
package com.example.administrator.Ada_Sy.Ada_JH;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.administrator.Holder_JH.Holder_JH.JH_Vp_Fm_3_Item_Test_Holder;
import com.example.administrator.Nature.Nature_JH.JH_Vp_Fm_3_Test_0_Nature;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

//分类
//子listview的适配器
public class JH_Vp_Fm_3_Item_Test_Ada extends BaseAdapter {
    private Context context;
    private List<JH_Vp_Fm_3_Test_0_Nature> list = new ArrayList<>();
    private DisplayImageOptions options;

    /**
     * Stores the caller's list reference rather than a copy, so the caller must not leave it null
     * and later changes show after a data-set refresh.
     */
    public JH_Vp_Fm_3_Item_Test_Ada(List<JH_Vp_Fm_3_Test_0_Nature> list, Context context, DisplayImageOptions options) {
        this.list = list;
        this.context = context;
        this.options = options;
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final JH_Vp_Fm_3_Item_Test_Holder holder;
        // A recycled row already carries its holder in its tag, so the lookups run only once per
        // inflated view.
        if (convertView == null) {
            holder = new JH_Vp_Fm_3_Item_Test_Holder();
            convertView = View.inflate(context, R.layout.activity_items_classification_test_item, null);
            holder.gv = (GridView) convertView.findViewById(R.id.items_classification_test_item_gv);
            holder.tv = (TextView) convertView.findViewById(R.id.items_classification_test_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (JH_Vp_Fm_3_Item_Test_Holder) convertView.getTag();
        }
        holder.tv.setText(list.get(position).getCname());
        //嵌套返回
        JH_Vp_Fm_3_Item_Gv_Test_Ada adaGv = new JH_Vp_Fm_3_Item_Gv_Test_Ada(list.get(position).getList(), context, options);
        holder.gv.setAdapter(adaGv);


        //设置GridView高度
        holder.gv.post(new Runnable() {
            @Override
            public void run() {
                ListAdapter adapter = holder.gv.getAdapter();
                if (adapter == null) return;
                // Only the first cell is measured, so all cells are taken to be the same height.
                // An empty sub-list has no cell to measure, so the grid takes no height.
                if (adapter.getCount() == 0) {
                    holder.gv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
                    return;
                }
                View item = adapter.getView(0, null, holder.gv);
                // Passing 0 for both specs means UNSPECIFIED, so the cell reports its natural
                // height.
                item.measure(0, 0);
                // The number of rows is the item count divided by four, rounded up: 10 items give
                // 10 % 4 = 2, so 10 / 4 + 1 = 3 rows, while 8 items give exactly 2.
                int i = adapter.getCount() % 4;
                int col = 0;
                if (i > 0) {
                    col = adapter.getCount() / 4 + 1;
                } else {
                    col = adapter.getCount() / 4;
                }
                // For example, a 200-pixel cell with 3 rows gives a 600-pixel grid at full width.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (item.getMeasuredHeight()) * col);
                holder.gv.setLayoutParams(params);
            }
        });


        return convertView;
    }
}
