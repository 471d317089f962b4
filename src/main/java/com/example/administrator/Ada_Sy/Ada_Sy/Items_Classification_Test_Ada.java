/*
 * Shows titled sections, each with a nested grid of categories. On every bind it creates a fresh
 * Items_Classification_Ada over the section's own list and the shared list_1 lookup. It then posts
 * a task that sets the grid's height to hold every row, counted at four cells per row.
 */
package com.example.administrator.Ada_Sy.Ada_Sy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.administrator.My_Application;
import com.example.administrator.Nature.Nature_Sy.Items_Classification_Test_1_Nature;
import com.example.administrator.Nature.Nature_Sy.Items_Classification_Test_Nature;
import com.example.administrator.R;

import java.util.ArrayList;
import java.util.List;

public class Items_Classification_Test_Ada extends BaseAdapter{
    private Context context;
    private List<Items_Classification_Test_Nature> list=new ArrayList<>();
    private List<Items_Classification_Test_1_Nature> list_1=new ArrayList<>();
    /**
     * Caches the two child views so that recycled rows skip findViewById.
     */
    class Test_Holder{
        TextView title;
        GridView gridView;
     }

    public Items_Classification_Test_Ada(Context context, List<Items_Classification_Test_Nature> list,List<Items_Classification_Test_1_Nature> list_1) {
        this.context=context;
        this.list=list;
        this.list_1=list_1;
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Test_Holder holder;
        if(convertView==null){
            holder=new Test_Holder();
            convertView=View.inflate(context, R.layout.activity_items_classification_test_item,null);
            holder.gridView=convertView.findViewById(R.id.items_classification_test_item_gv);
            holder.title=convertView.findViewById(R.id.items_classification_test_item_tv);
            convertView.setTag(holder);
        }else{
            holder= (Test_Holder) convertView.getTag();
        }
        holder.title.setText(list.get(position).getName());

        // A new adapter is built on every bind, recycled rows included, so the grid always
        // reflects the section at this position.
        Items_Classification_Ada ada=new Items_Classification_Ada(context,list.get(position).getList(), My_Application.getInstance().getOptions_5(),list_1);
        holder.gridView.setAdapter(ada);

        // 按每行4列计算GridView的总高度
        holder.gridView.post(new Runnable() {
            @Override
            public void run() {
                // Runs later on the main thread. The adapter is read at that time, so the task
                // uses whichever adapter the row holds when it executes. An empty grid keeps its
                // current height.
                ListAdapter listAdapter=holder.gridView.getAdapter();
                if(listAdapter==null||listAdapter.getCount()==0){
                    return;
                }
                // Only the first cell is measured, and every cell is taken to be that height;
                // measure(0,0) passes unspecified specs and yields the cell's natural size.
                View view=listAdapter.getView(0,null, holder.gridView);
                view.measure(0,0);
                // Rows round up: 10 cells gives 10/4 = 2 with remainder 2, so rows is 3 and the
                // height is three cell heights.
                int num=listAdapter.getCount() % 4;
                int rows=listAdapter.getCount()/4;
                if(num>0){
                    rows++;
                }
                ViewGroup.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,view.getMeasuredHeight()*rows);
                holder.gridView.setLayoutParams(params);
            }
        });

        return convertView;
    }
}
