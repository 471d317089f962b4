/*
 * Backs a list of entries, each showing an image, a subtitle, a participant count and a drawable
 * from list_img, with a section that starts collapsed. Tapping an entry's image flips its flag in
 * list_is and redraws the list, which shows or hides that row's section. One text view opens
 * ZmlcActivity. One button opens Fb_zm_Activity with the entry's subid, but only for a logged-in
 * user.
 */
package com.example.administrator.Ada_Sy.Ada_JH;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Fm_Sy.ZmlcActivity;
import com.example.administrator.Fm_fb.Fb_zm_Activity;
import com.example.administrator.Holder_JH.Holder_JH.JH_Vp_Fm_1_1_Holder;
import com.example.administrator.My_Application;
import com.example.administrator.Nature.Nature_JH.JH_Vp_Fm_1_1_Test_Test_Nature;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class JH_Vp_Fm_1_1_Test_Test_Ada extends BaseAdapter implements View.OnClickListener{

    private List<JH_Vp_Fm_1_1_Test_Test_Nature> list_str=new ArrayList<JH_Vp_Fm_1_1_Test_Test_Nature>();
    private Context context;
    private DisplayImageOptions options;
    /**
     * Holds one expand flag per entry, all false at construction, and is read on each bind so
     * recycled rows show their own state.
     */
    private List<Boolean> list_is=new ArrayList<Boolean>();
    /**
     * Holds drawable resource ids indexed like list_str, so it needs at least as many entries as
     * list_str.
     */
    private List<Integer> list_img=new ArrayList<Integer>();

    public JH_Vp_Fm_1_1_Test_Test_Ada(Context context, List<JH_Vp_Fm_1_1_Test_Test_Nature> list_str, DisplayImageOptions options,List<Integer> list_img) {
        this.context = context;
        this.list_str = list_str;
        this.options= options;
        this.list_img=list_img;
        for(int i=0;i<list_str.size();i++){
            list_is.add(false);
        }
    }

    @Override
    public int getCount() {
        return list_str.size();
    }

    @Override
    public Object getItem(int i) {
        return list_str.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        JH_Vp_Fm_1_1_Holder holder = null;

        // Views are looked up once per inflated row and cached in a holder kept as the view's tag;
        // recycled rows reuse that holder.
        if(view==null){
            view=View.inflate(context, R.layout.fragment_jh_0_fm_lv,null);
            holder=new JH_Vp_Fm_1_1_Holder();

            holder.iv=view.findViewById(R.id.jh_0_fm_lv_iv);//图片
            holder.tv=view.findViewById(R.id.jh_0_fm_lv_tv);//内容
            holder.tv_zhuanqu=view.findViewById(R.id.jh_0_fm_lv_tv_zhuanqu);//内容
            holder.bt=view.findViewById(R.id.jh_0_fm_lv_b0);
            holder.lin=view.findViewById(R.id.jh_0_fm_lv_lin);
            holder.bt_0=view.findViewById(R.id.jh_0_fm_lv_b1);
            holder.tv_0=view.findViewById(R.id.jh_0_fm_lv_t0);
            holder.iv_0=view.findViewById(R.id.jh_0_fm_lv_t1);
            holder.tv_2=view.findViewById(R.id.jh_0_fm_lv_t2);
            holder.tv_3=view.findViewById(R.id.jh_0_fm_lv_t3);
            holder.tv_4=view.findViewById(R.id.jh_0_fm_lv_t4);
            holder.tv_5=view.findViewById(R.id.jh_0_fm_lv_t5);
            holder.tv_6=view.findViewById(R.id.jh_0_fm_lv_t8);
            holder.tv_7=view.findViewById(R.id.jh_0_fm_lv_t7);
            holder.tv_8=view.findViewById(R.id.jh_0_fm_lv_t8);

            holder.lin.setVisibility(View.GONE);

            view.setTag(holder);
        }else {
            holder= (JH_Vp_Fm_1_1_Holder) view.getTag();
        }

        // Visibility is set on every bind, not just at inflation, because a recycled row may still
        // carry another entry's expanded state.
        if(list_is.get(i)){
            holder.lin.setVisibility(View.VISIBLE);
        }else {
            holder.lin.setVisibility(View.GONE);
        }

        //装载视图
        holder.iv_0.setImageResource(list_img.get(i));

        // onClick reads back the positions stored on the image and the button; tv_0 gets no tag
        // because its action does not depend on the row.
        holder.iv.setTag(i);
        holder.bt_0.setTag(i);
        //加载图片
        ImageLoader.getInstance().displayImage(list_str.get(i).getUrl(),holder.iv,options);
        holder.tv.setText("参与人数"+list_str.get(i).getProductnum());
        holder.tv_8.setText("参与人数"+list_str.get(i).getProductnum());
        holder.tv_zhuanqu.setText(list_str.get(i).getSubname());
        holder.iv.setOnClickListener(this);
        holder.bt_0.setOnClickListener(this);
        holder.tv_0.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        int i=0;
        switch (view.getId()){
            case R.id.jh_0_fm_lv_iv:
                i= (int) view.getTag();
                // Flips only this row's flag, so tapping entry 2 twice shows and then hides its
                // section.
                list_is.set(i,!list_is.get(i));
                notifyDataSetChanged();

                break;
            case R.id.jh_0_fm_lv_t0:
                context.startActivity(new Intent(context, ZmlcActivity.class));
                break;
            case R.id.jh_0_fm_lv_b1:
                //注意操作的i
                i= (int) view.getTag();
                // Logged-out users get a toast instead of the publish screen.
                if(!My_Application.getInstance().isLogin()){
                    Toast.makeText(context,"请先登录，在执行操作",Toast.LENGTH_SHORT).show();
                }else {
                    //跳转到发布页面
                    context.startActivity(new Intent(context, Fb_zm_Activity.class)
                            .putExtra("subid",list_str.get(i).getSubid()));
                }
                break;
        }
    }
}
