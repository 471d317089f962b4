/*
 * Feeds a grid of Parameter_Three_Nature items, where each cell shows getTwo() as its caption and
 * loads getOne() as an image URL with the given display options. Tapping a cell opens
 * JH_Vp_Fm_3_Item_Item_Test, passing the item's getThree() as "data" and getTwo() as "name".
 */
package com.example.administrator.Ada_Sy.Ada_JH;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.Fm_JH.JH_VP_Fm.JH_Vp_Fm_3_Item_Item_Test;
import com.example.administrator.Holder_JH.Holder_JH.JH_Vp_Fm_3_Item_Gv_Test_Holder;
import com.example.administrator.Nature.Parameter_Three_Nature;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class JH_Vp_Fm_3_Item_Gv_Test_Ada extends BaseAdapter implements View.OnClickListener {
    /**
     * The empty initial list is replaced by the constructor argument, which the adapter reads from
     * then on.
     */
    private List<Parameter_Three_Nature> list = new ArrayList<>();
    private DisplayImageOptions options;
    private Context context;

    public JH_Vp_Fm_3_Item_Gv_Test_Ada(List<Parameter_Three_Nature> list, Context context, DisplayImageOptions options) {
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
        // Returns 0 for every position, so ids do not tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JH_Vp_Fm_3_Item_Gv_Test_Holder holder = null;
        View view = null;
        // A new cell is inflated only when no recycled view is offered; its looked-up children are
        // kept in a holder stored as the view's tag for reuse.
        if (null == convertView) {
            holder = new JH_Vp_Fm_3_Item_Gv_Test_Holder();
            view = View.inflate(context, R.layout.fragment_jh_2_gv_item, null);
            holder.tv = (TextView) view.findViewById(R.id.jh_2_gv_t1);
            holder.iv = (ImageView) view.findViewById(R.id.jh_2_gv_iv);
            holder.lin = (LinearLayout) view.findViewById(R.id.jh_2_gv_lin);
            holder.tv_1 = (TextView) view.findViewById(R.id.jh_2_gv_t2);
            view.setTag(holder);
        } else {
            holder = (JH_Vp_Fm_3_Item_Gv_Test_Holder) convertView.getTag();
            view = convertView;
        }
        // The second text is hidden on every bind, so recycled cells stay hidden too.
        holder.tv_1.setVisibility(View.GONE);
        holder.tv.setText(list.get(position).getTwo());
        ImageLoader.getInstance().displayImage(list.get(position).getOne(), holder.iv, options);

        // The cell's position is stored as the tag so onClick can find the item without a lookup.
        holder.lin.setTag(position);
        holder.lin.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the position set in getView, used to read the tapped item's values for the
        // extras.
        int where = (int) v.getTag();
        Intent intent = new Intent(context, JH_Vp_Fm_3_Item_Item_Test.class);
        intent.putExtra("data", list.get(where).getThree());
        intent.putExtra("name", list.get(where).getTwo());
        context.startActivity(intent);
    }
}
