/*
 * Renders each review as a row with avatar, name, signature, time and text, and opens the
 * reviewer's page when the avatar is tapped. getView inflates the row layout only when there is no
 * recycled view to reuse. It keeps the five views in a holder set as the view tag and fills them
 * from list_1 by position. The avatar carries its row position as a tag and uses this adapter as
 * its click listener. onClick maps the tapped view back to its review and starts
 * My_Home_Test_Activity with that review's uid under the "data" extra.
 */
package com.example.administrator.Ada_Sy.Ada_JH;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.Fm_my.My_Home_Test_Activity;
import com.example.administrator.Nature.Nature_JH.Baby_Evaluation_JH_Test_Nature;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

//婴儿评测页，底部评论适配器
public class Baby_Evaluation_JH_Test_Ada extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private DisplayImageOptions options;

    private List<Baby_Evaluation_JH_Test_Nature> list_1 = new ArrayList<>();//全部评论的列表

    public Baby_Evaluation_JH_Test_Ada(Context context,List<Baby_Evaluation_JH_Test_Nature> list_1,DisplayImageOptions options) {
        this.context = context;
        // The caller's list is kept by reference, replacing the empty initializer list, so changes
        // the caller makes show after notifyDataSetChanged.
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

        Baby_Evaluation_JH_Test_Holder holder = null;

        // A recycled view already carries its holder in its tag, set below, so the view lookups
        // run once per inflated row.
        if(convertView == null){

            convertView = View.inflate(context, R.layout.baby_evaluation_jh_test, null);
            holder = new Baby_Evaluation_JH_Test_Holder();

            holder.image=(ImageView) convertView.findViewById(R.id.baby_evaluation_jh_test_ada_iv);
            holder.name=(TextView) convertView.findViewById(R.id.baby_evaluation_jh_test_ada_tv_name);
            holder.sign=(TextView) convertView.findViewById(R.id.baby_evaluation_jh_test_ada_tv_sign);
            holder.pubtime=(TextView) convertView.findViewById(R.id.baby_evaluation_jh_test_ada_tv_pubtime);
            holder.msg=(TextView) convertView.findViewById(R.id.baby_evaluation_jh_test_ada_tv_msg);

            convertView.setTag(holder);
        }else{
            holder = (Baby_Evaluation_JH_Test_Holder)convertView.getTag();
        }


        //图片显示***************
        ImageLoader.getInstance().displayImage(list_1.get(position).getUrl(), holder.image, options);

        holder.name.setText(list_1.get(position).getUname());
        holder.sign.setText(list_1.get(position).getSignature());
        holder.pubtime.setText(list_1.get(position).getCommenttime());
        holder.msg.setText(list_1.get(position).getComment());

        //点击前往评测人的详情*************************
        holder.image.setTag(position);
        // The position tag is set again on every bind because a recycled avatar may still carry
        // the tag of the row it showed before.
        holder.image.setOnClickListener(this);


        return convertView;
    }

    //点击前往评测人的详情*************************************************
    @Override
    public void onClick(View v) {
        // Reads back the Integer tag set in getView; tapping the third row's avatar gives 2, so
        // list_1.get(2)'s uid is sent.
        int position = (Integer) v.getTag();
        context.startActivity(new Intent(context, My_Home_Test_Activity.class).putExtra("data", list_1.get(position).getUid()));
    }

}
