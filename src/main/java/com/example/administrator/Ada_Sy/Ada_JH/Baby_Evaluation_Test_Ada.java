/*
 * Lists brand-page reviews as rows showing an avatar, the reviewer's name and the comment text.
 * getView inflates the row layout only when no recycled view is passed in. It keeps the three
 * views in a holder set as the view tag and refills them from list_1 by position on every call.
 * The avatar URL comes from getList_user().get(0), so each review must carry at least one user
 * entry.
 */
package com.example.administrator.Ada_Sy.Ada_JH;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.Nature.Nature_JH.Baby_Evaluation_Nature;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

//品牌介绍页面，底部评论适配器
public class Baby_Evaluation_Test_Ada extends BaseAdapter {

    private Context context;
    private DisplayImageOptions options;

    private List<Baby_Evaluation_Nature> list_1 = new ArrayList<>();//全部评论的列表

    public Baby_Evaluation_Test_Ada(Context context,List<Baby_Evaluation_Nature> list_1,DisplayImageOptions options) {
        this.context = context;
        // The caller's list is kept by reference, so its changes appear after
        // notifyDataSetChanged.
        this.list_1 = list_1;
        this.options = options;
    }

    @Override
    public int getCount() {
        return list_1.size();
    }

    @Override
    public Object getItem(int position) {
        return list_1.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Baby_Evaluation_Test_Holder holder = null;

        // A recycled view already carries the holder set in this branch, so the view lookups run
        // once per inflated row.
        if(convertView == null){
            holder = new Baby_Evaluation_Test_Holder();
            convertView = View.inflate(context, R.layout.activity_baby_evaluation_test_ada, null);

            holder.image=(ImageView) convertView.findViewById(R.id.baby_evaluation_test_ada_iv);
            holder.name=(TextView) convertView.findViewById(R.id.baby_evaluation_test_ada_tv_name);
            holder.comment=(TextView) convertView.findViewById(R.id.baby_evaluation_test_ada_tv_pl);

            convertView.setTag(holder);
        }else{
            // The tag is cast back to this holder type, so each recycled view must come from this
            // adapter.
            holder = (Baby_Evaluation_Test_Holder)convertView.getTag();
        }


        //图片显示***************
        ImageLoader.getInstance().displayImage(list_1.get(position).getList_user().get(0).getUrl(), holder.image, options);

        holder.name.setText(list_1.get(position).getUname());
        holder.comment.setText(list_1.get(position).getComment());


        return convertView;
    }
}
