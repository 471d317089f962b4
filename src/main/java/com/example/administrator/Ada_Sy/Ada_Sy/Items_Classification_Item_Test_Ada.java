/*
 * Lists goods with an image, name, price and a favourite counter, and keeps the favourite toggle
 * locally for each position. getView binds a row through a JH_Vp_Fm_2_Holder and builds the
 * counter label from a state string: either the one stored in wantTags, or "false" plus the
 * entry's praise value. When the user is logged in, tapping the counter flips that state and
 * changes the count by one. It then writes the new string to both the view tag and wantTags, so
 * later binds keep it. Tapping the image opens Fragment_SY_JH with the entry's gid.
 */
package com.example.administrator.Ada_Sy.Ada_Sy;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Fm_JH.Fragment_SY_JH;
import com.example.administrator.Holder_JH.Holder_JH.JH_Vp_Fm_2_Holder;
import com.example.administrator.My_Application;
import com.example.administrator.Nature.Nature_Sy.Items_Classification_Test_1_Nature;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Items_Classification_Item_Test_Ada extends BaseAdapter  implements View.OnClickListener {
    private Context context;
    private List<Items_Classification_Test_1_Nature.Items_Classification_Test_1_Class_Nature> list_1=new ArrayList<>();
    /**
     * Maps a position to a state string such as "true13"; only positions the user has toggled have
     * an entry.
     */
    private Map<Integer,String> wantTags=new HashMap<>();
    public Items_Classification_Item_Test_Ada(Context context, List<Items_Classification_Test_1_Nature.Items_Classification_Test_1_Class_Nature> list_1) {
        this.context=context;
        this.list_1=list_1;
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
        JH_Vp_Fm_2_Holder holder;

        if(convertView==null){
            holder=new JH_Vp_Fm_2_Holder();
            convertView=View.inflate(context, R.layout.jh_vp_fm_2_item,null);
            holder.iv_0=convertView.findViewById(R.id.jh_vp_fm_2_iv);
            holder.tv_msg=convertView.findViewById(R.id.jh_vp_fm_2_tv_msg);
            holder.tv_pri=convertView.findViewById(R.id.jh_vp_fm_2_tv_pri);
            holder.tv_want=convertView.findViewById(R.id.jh_vp_fm_2_tv_want);
            holder.lin=convertView.findViewById(R.id.jh_vp_fm_2_lin);
            convertView.setTag(holder);
        }else{
            holder= (JH_Vp_Fm_2_Holder) convertView.getTag();
        }

        //图像加载
        ImageLoader.getInstance().displayImage(list_1.get(position).getUrl(),holder.iv_0,My_Application.getInstance().getOptions_5());

        holder.tv_msg.setText(list_1.get(position).getGname());
        holder.tv_pri.setText(list_1.get(position).getPrice());
        // Example: with no stored state and praise "12", want is "false12" and the label becomes
        // "12收藏+". A stored "true13" gives "13不收藏-".
        String want=wantTags.containsKey(position)?wantTags.get(position):"false"+list_1.get(position).getPraise();
        holder.tv_want.setText(want.startsWith("true")?want.substring(4)+"不收藏-":want.substring(5)+"收藏+");

        holder.iv_0.setOnClickListener(this);
        holder.tv_want.setOnClickListener(this);

        // The tag is "false" or "true" followed by the count, and onClick parses it. Each bind
        // restores the state kept for the position, or "false" with the count if none is kept.
        holder.tv_want.setTag(want);//设置默认是否收藏
        // Kept under a separate key so the state string in the plain tag is not overwritten;
        // onClick uses this position to update wantTags.
        holder.tv_want.setTag(R.id.jh_vp_fm_2_tv_want,position);
        holder.iv_0.setTag(position);



        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Both views share this listener, so the branch is chosen by view id, which must match the
        // ids the holder views were found by.
        switch (v.getId()){
            case R.id.jh_vp_fm_2_tv_want:
                if(My_Application.getInstance().isLogin()){
                    TextView t= (TextView) v;
                    String jg=(String)t.getTag();
                    if(jg.contains("false")){
                        // Trace: "false12" loses its five-letter prefix to leave 12, which becomes
                        // 13, so the new state is "true13". The else branch strips "true" the same
                        // way and subtracts one.
                        jg=jg.substring(5,jg.length());
                        int p= Integer.parseInt(jg)+1;
                        t.setText(p+"不收藏-");
                        jg="true"+p;
                    }else{
                        jg=jg.substring(4,jg.length());
                        int p= Integer.parseInt(jg)-1;
                        t.setText(p+"收藏+");
                        jg="false"+p;

                    }
                    t.setTag(jg);
                    // Without this entry, the next bind of this position would fall back to the
                    // entry's praise value and lose the toggle.
                    wantTags.put((Integer)t.getTag(R.id.jh_vp_fm_2_tv_want),jg);
                }else{
                    Toast.makeText(context,"请先登录，在执行操作",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.jh_vp_fm_2_iv:
                Intent intent=new Intent(context, Fragment_SY_JH.class);
                intent.putExtra("data",list_1.get((int)v.getTag()).getGid());
                context.startActivity(intent);
                break;
        }

    }
}
