/*
 * Fills a RecyclerView screen for one dream-making activity from a list of type strings ("plid",
 * "line", "recommend", "textview"). getItemViewType turns each string into a view-type code,
 * onCreateViewHolder inflates the matching layout and tags the holder with the same string, and
 * onBindViewHolder dispatches on that tag. Round rows come first and use the adapter position
 * directly as their index into the round list. Recommendation rows use the position minus the
 * round count minus three. Every clickable view reports to the single onClick, which reads the
 * view's id and tag to act, toggling a round's expanded area or opening a dialog or another
 * screen.
 */
package com.example.administrator.Ada_Sy.Ada_Sy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.Fm_Sy.Fragment_SY_ZM_Test_Test;
import com.example.administrator.Fm_Sy.Zm_Proid_Details_Activity;
import com.example.administrator.Fm_Sy.ZmlcActivity;
import com.example.administrator.Fm_fb.Fb_zm_Test_Activity;
import com.example.administrator.Fm_my.My_Home_Test_Activity;
import com.example.administrator.Holder_JH.My_Common_RecyclerView_Holder;
import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.My_Method.My_Banner_ViewPage;
import com.example.administrator.Nature.Nature_JH.Fragment_SY_Test_Item_Nature;
import com.example.administrator.Nature.Nature_Sy.Two_Int_Nature;
import com.example.administrator.Nature.Nature_Sy.Zm_ReComment;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Sy_Zm_buttom_0_Test_Test_Ada extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private String plid = "";
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; each must
     * differ from the others so every code maps back to exactly one layout.
     */
    private final int TYPE_PLID = 1, TYPE_RECOMMEND = 3,TYPE_LINE = 4,TYPE_TEXTVIEW=5;
    /**
     * One flag per round entry, all false at construction and flipped by taps on a filled round;
     * while a flag is true that round's sy_zm_buttom_0_scr area is shown. Its size is fixed here,
     * so the round list must not grow after construction or get(position) runs past it.
     */
    private List<Boolean> list_show_gc = new ArrayList<>();//商品配对的时候,,,这个集合,,
    /**
     * Type string for each adapter position; its size is the item count.
     */
    private List<String> list_item_type;
    /**
     * Round entries in display order; a null entry is an open round slot with no goods yet, and
     * onBindViewHolder draws it as a join target.
     */
    private List<Fragment_SY_Test_Item_Nature> list_zm_gc_data;
    /**
     * Recommendation entries, reached from adapter positions offset by the round count plus three.
     */
    private List<Zm_ReComment>list_zm_recomment;
    /**
     * params sizes every goods thumbnail and params_iv_recomment sizes the recommendation image;
     * each is built once and shared by all bound rows.
     */
    private LinearLayout.LayoutParams params, params_iv_recomment;
    /**
     * The context cast to the host screen; its get_Time text is compared with "活动结束" to decide
     * whether the activity has ended.
     */
    private Fragment_SY_ZM_Test_Test fragment_sy_zm_test_test;

    public Sy_Zm_buttom_0_Test_Test_Ada(List<String> list, List<Fragment_SY_Test_Item_Nature> zm_test, List<Zm_ReComment> zm_recomment, String plid, Context context) {
        // Square thumbnail side: a quarter of the window width minus 3.7% of it. With a width of
        // 1080 that is 270 − 39.96, cast down to 230 pixels.
        params = new LinearLayout.LayoutParams(
                (int) (1d * (My_Application.getInstance().getWin_w() / 4) - My_Application.getInstance().getWin_w() * 0.037), (int) (1d * (My_Application.getInstance().getWin_w() / 4) - My_Application.getInstance().getWin_w() * 0.037));
        // The recommendation image keeps its natural width and takes 47% of the window width as
        // its height, 507 pixels for a width of 1080.
        params_iv_recomment=new LinearLayout.LayoutParams( android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, (int) (My_Application.getInstance().getWin_w()*0.47));
        list_item_type = list;
        list_zm_gc_data = zm_test; //造梦活动数据
        list_zm_recomment=zm_recomment;
        this.plid = plid;
        this.context = context;
        // The cast requires the passed context to be the host screen; any other context throws
        // ClassCastException here, before any row is built.
        fragment_sy_zm_test_test = (Fragment_SY_ZM_Test_Test) context;
        //商品的位置也表示输颜值的轮次 ,,但是我们将他存放在集合里面,,但是我们只需要该位置代表的是第几轮的商品就好,,,由zm_gc这个布尔集合控制,,,用于表示是否显示具体的工程(轮次状态)
        for (int i = 0; i < zm_test.size(); i++)
            list_show_gc.add(false);//出现加号显示,,否则不再显示加号,,但是显示,,,
        // A left gap of 10 pixels between thumbnails, set on the shared params object and so
        // applied to every thumbnail.
        params.setMargins(10, 0, 0, 0);
        // The margins scale with the window width. For 1080, the left and top margins are 16
        // pixels and the right and bottom margins are 15 after truncation.
        params_iv_recomment.setMargins((int)(My_Application.getInstance().getWin_w()*0.0157),(int)(My_Application.getInstance().getWin_w()*0.0157),(int)(My_Application.getInstance().getWin_w()*0.0148),(int)(My_Application.getInstance().getWin_w()*0.0148));
    }


    /**
     * 添加一个轮次的商品
     *
     * @param list      整个的数据集合
     * @param position  插入的位置(轮次)
     * @param holder
     */
    private void add_gc_layout(List<Fragment_SY_Test_Item_Nature> list, int position, RecyclerView.ViewHolder holder) {
        // Stays 0 unless the scan below finds a known subid; the last slot shows this drawable
        // when it is empty.
        int suo_id = 0;
        // A null entry is an empty round: it shows a placeholder picture, the join click target
        // and the reward of 1000 × (position + 1), so slot 2 reads 3000. All goods details stay
        // hidden.
        if (list.get(position) == null) {
            //这里找到同一个集合的商品的锁的id
            for (int i = 0; i < list.size(); i++) {
                // Empty slots are skipped. The break after the switch ends the loop at the first
                // filled entry, so only that entry decides the lock picture.
                if (list.get(i) == null) {
                    continue;
                }
                // subid 3, 4, 8 and 9 each select their own drawable; any other value leaves
                // suo_id at 0.
                switch (list.get(i).getSubid()) {
                    case "3":
                        suo_id = R.drawable.zm_bj_0_aj;
                        break;
                    case "4":
                        suo_id = R.drawable.zm_bj_1_yz;
                        break;
                    case "8":
                        suo_id = R.drawable.zm_bj_2_supreme;
                        break;
                    case "9":
                        suo_id = R.drawable.zm_bj_3_off_white;
                        break;
                }
                break;
            }
            if (position == 0) {//第一个位置
                ((My_Common_RecyclerView_Holder) holder).setImageResource(R.id.sy_zm_buttom_0_iv, R.drawable.my_dream_ji);
            } else if (position == list.size() - 1) {//用于显示锁,,
                ((My_Common_RecyclerView_Holder) holder).setImageResource(R.id.sy_zm_buttom_0_iv, suo_id);
            } else
                ((My_Common_RecyclerView_Holder) holder).setImageResource(R.id.sy_zm_buttom_0_iv, R.drawable.my_dream_zao);
            ((My_Common_RecyclerView_Holder) holder).setOnClickListener(R.id.sy_zm_buttom_0_iv, position, this);//绑定点击事件
            //显示是否显示状态为已经显示的情况(配对和最后一个位置都要设置,)
            ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_tv_one, false);
            ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_tv_things_name, false);
            ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_tv_things_state, false);
            ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_lin_zan, false);
            ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_lin_scr, false);
            ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_iv_null, true);
            ((My_Common_RecyclerView_Holder) holder).getview(R.id.sy_zm_buttom_0_iv_lin).setVisibility(View.VISIBLE);
            ((My_Common_RecyclerView_Holder) holder).getview(R.id.sy_zm_buttom_0_tv_gao).setVisibility(View.VISIBLE);
            ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_tv_things_gao, true);
            ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_lin_things_gao, true);
            ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_lin_top, true);//商品最高价的显示
            ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_iv_top_jh, false);
            ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_tv_top_jh, false);
            ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_iv_top_dan, false);
            ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_lin_tips_gname, false);
            ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_tv_tips_gname, false);
            ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_tv_receive, false);
            ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_lin_details, false);
            ((My_Common_RecyclerView_Holder) holder).setText(R.id.sy_zm_buttom_0_tv_things_gao, "奖励糕币: " + (1000*(position+1)));
            ((My_Common_RecyclerView_Holder) holder).setText(R.id.sy_zm_buttom_0_tv_top_monkey, "报名奖励"+(1000*(position+1))+"糕币");
        } else {//当前位置有商品数据的时候
            ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_tv_one, true);
            ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_tv_name, true);
            ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_tv_things_name_aga, true);
            ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_lin_zan, true);
            ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_lin_scr, true);
            ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_iv_null, true);//The setting GONE is not displayed, occupies no space and is not displayed; The setting VISIBLE Is visible.
            ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_tv_gao, false);
            ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_iv_lin, !(position == 6));
            ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0tv_zan, false);
            ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_tv_things_name, true);//商品的名字
            ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_tv_things_state, true);//商品的状态
            ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_lin_iv, false);
            ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_tv_things_gao,true);
            ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_lin_things_gao, true);
            ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_lin_top, false);
            ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_lin_tips_gname, true);
            ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_tv_tips_gname, true);
            ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_tv_receive, true);
            ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_lin_details, true);
            ((My_Common_RecyclerView_Holder) holder).setOnClickListener(R.id.sy_zm_buttom_0_iv_touxiang, position, this);
            ((My_Common_RecyclerView_Holder) holder).setOnClickListener(R.id.sy_zm_buttom_0_lin_details, position, this);//点击进入报名商品的详情页
            //版块内容填充
            ((My_Common_RecyclerView_Holder) holder).setImageLoader(R.id.sy_zm_buttom_0_iv, list.get(position).getUrl());
            ((My_Common_RecyclerView_Holder) holder).setText(R.id.sy_zm_buttom_0_tv_things_name, list.get(position).getProname());
            ((My_Common_RecyclerView_Holder) holder).setText(R.id.sy_zm_buttom_0_tv_tips_gname, "平台保留 : " + list.get(position).getProname());
            // class_ "1" marks the registered goods, and its reward line names the last entry in
            // the round list. "7" names the previous round's goods, or stays blank if that round
            // is empty. Any other class_ must be numeric text and is shown as round class_ − 1, so
            // "3" reads 第2轮.
            if (list.get(position).getClass_().equals("1"))//表示是报名商品,他是没有下一个信息了,
            {
                ((My_Common_RecyclerView_Holder) holder).setText(R.id.sy_zm_buttom_0_tv_one, "寄梦宠");
                ((My_Common_RecyclerView_Holder) holder).setText(R.id.sy_zm_buttom_0_tv_receive, "造梦成功可获得" + " : " + list.get(list.size() - 1).getProname());//表示完成造梦的奖励,  也就是商品集合中的最后一个位置的数据
            } else if (list.get(position).getClass_().equals("7")) {//如果是配对成功找到的商品(并不是真正的配对成功,,这个是衍生的商品而已,,, 可有可无,,,如果他是最后一个商品,这个条件肯定满足,,)
                ((My_Common_RecyclerView_Holder) holder).setText(R.id.sy_zm_buttom_0_tv_one, "造梦结束，寄梦宠可得到的商品");//表明下一轮可能涉及到的商品
                // An empty previous round leaves the reward line blank instead of reading a name
                // from null.
                if (list.get(position - 1) == null)
                    ((My_Common_RecyclerView_Holder) holder).setText(R.id.sy_zm_buttom_0_tv_receive, "");
                else
                    //这里直接拿上一个轮次的数据
                    ((My_Common_RecyclerView_Holder) holder).setText(R.id.sy_zm_buttom_0_tv_receive, "可获得" + " : " + list.get(position - 1).getProname());
            } else {//其他所有的轮次信息,,用做往下滑动显示
                ((My_Common_RecyclerView_Holder) holder).setText(R.id.sy_zm_buttom_0_tv_one, "第" + (Integer.parseInt(list.get(position).getClass_()) - 1) + "轮");
                ((My_Common_RecyclerView_Holder) holder).setText(R.id.sy_zm_buttom_0_tv_receive, "可获得" + " : " + list.get(position - 1).getProname());
            }
            //这里设置的是参加造梦和观察者的用户信息
            ((My_Common_RecyclerView_Holder) holder).setText(R.id.sy_zm_buttom_0_tv_name, list.get(position).getUname());
            ((My_Common_RecyclerView_Holder) holder).setText(R.id.sy_zm_buttom_0_tv_things_name_aga, list.get(position).getRemark());//寄梦宣言后
            ((My_Common_RecyclerView_Holder) holder).setImageLoader_Round(R.id.sy_zm_buttom_0_iv_touxiang, list.get(position).getList_user().get(0).getUrl());//寄梦宣言后
            // Four status labels are possible. The last slot shows ended when the host reports the
            // ended text, and in progress otherwise. A middle slot shows still matching when the
            // next round is empty and matched when it is filled. In the still-matching case, an
            // exchange hint names the previous round's class_ except at position 0.
            if (position == list.size() - 1 && fragment_sy_zm_test_test.get_Time().equals("活动结束"))//如果是最后一个位置的数据
            {
                ((My_Common_RecyclerView_Holder) holder).setText(R.id.sy_zm_buttom_0_tv_things_state, "活动结束");//商品的状态
                ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_iv_top_dan, false);
                ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_iv_top_jh, true);
                ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_tv_top_jh, false);
            } else if (position != list.size() - 1)//当有下一个轮次的信息的时候,,
            {
                // Looks one slot ahead; this branch only runs when position is not the last, so
                // position + 1 stays inside the list.
                if (list.get(position + 1) == null)//当没有下一轮次的信息的时候
                {
                    //这里因为是非最后一个位置,只可能是进行排除后的轮次状态还原,或者中间位置
                    //因为是中间位置所以只可能是两种状态 此时显示是否显示中间位置的人,显示状态重置描述
                    ((My_Common_RecyclerView_Holder) holder).setText(R.id.sy_zm_buttom_0_tv_things_state, "配对中");//配对中
                    ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_iv_top_jh, false);
                    ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_tv_top_jh, position == 0 ? false : true);//跟新后,,只显示没有问题的人
                    ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_iv_top_dan, true);//显示状态重置描述
                    ((My_Common_RecyclerView_Holder) holder).setText(R.id.sy_zm_buttom_0_tv_top_jh, position == 0 ? "" : "换第" + list.get(position - 1).getClass_() + "轮物品");//显示状态重置描述
                } else {//因为是非最后一个位置,只可能是中间位置的配对问题,,这里需要显示配对的状态,,隐藏重置描述
                    ((My_Common_RecyclerView_Holder) holder).setText(R.id.sy_zm_buttom_0_tv_things_state, "配对成功");//商品的状态
                    ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_iv_top_jh, true);
                    ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_tv_top_jh, false);
                    ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_iv_top_dan, false);
                }
            } else {//因为是最后一个位置的时候,,,只可能是造梦活动进行中
                ((My_Common_RecyclerView_Holder) holder).setText(R.id.sy_zm_buttom_0_tv_things_state, "造梦活动进行中");//商品的状态
                ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_iv_top_dan, true);
                ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_iv_top_jh, false);
                ((My_Common_RecyclerView_Holder) holder).setVis(R.id.sy_zm_buttom_0_tv_top_jh, false);
            }

            ((My_Common_RecyclerView_Holder) holder).setText(R.id.sy_zm_buttom_0_tv_things_gao, "奖励糕币: " + (1000*(position+1)));
            ((My_Common_RecyclerView_Holder) holder).setText(R.id.sy_zm_buttom_0_tv_things_gao, "奖励糕币: " + (1000*(position+1)));
            //设置是否已经显示
            ((My_Common_RecyclerView_Holder) holder).setText(R.id.sy_zm_buttom_0_tv_gao, "奖励糕币: " + (1000*(position+1)));

            ((My_Common_RecyclerView_Holder) holder).getview(R.id.sy_zm_buttom_0_scr).setVisibility(list_show_gc.get(position) ? View.VISIBLE : View.GONE);//显示状态选择(关键字涉及到这里,,,)

            //底部是否为最后一个位置的时候的东西
            ((My_Common_RecyclerView_Holder) holder).setOnClickListener(R.id.sy_zm_buttom_0_iv, position, this);//配对
            ((My_Common_RecyclerView_Holder) holder).setOnClickListener(R.id.sy_zm_buttom_0_iv_null, position, this);//配对
            //这里绑定点击事件
            List<ImageView> mylsit = new ArrayList<>();
            // The layout holds exactly eight goods image views, so an entry may carry at most
            // eight image URLs; a ninth would index past this list.
            mylsit.add((ImageView) ((My_Common_RecyclerView_Holder) holder).getview(R.id.sy_zm_buttom_0_lin_test_iv_0));
            mylsit.add((ImageView) ((My_Common_RecyclerView_Holder) holder).getview(R.id.sy_zm_buttom_0_lin_test_iv_1));
            mylsit.add((ImageView) ((My_Common_RecyclerView_Holder) holder).getview(R.id.sy_zm_buttom_0_lin_test_iv_2));
            mylsit.add((ImageView) ((My_Common_RecyclerView_Holder) holder).getview(R.id.sy_zm_buttom_0_lin_test_iv_3));
            mylsit.add((ImageView) ((My_Common_RecyclerView_Holder) holder).getview(R.id.sy_zm_buttom_0_lin_test_iv_4));
            mylsit.add((ImageView) ((My_Common_RecyclerView_Holder) holder).getview(R.id.sy_zm_buttom_0_lin_test_iv_5));
            mylsit.add((ImageView) ((My_Common_RecyclerView_Holder) holder).getview(R.id.sy_zm_buttom_0_lin_test_iv_6));
            mylsit.add((ImageView) ((My_Common_RecyclerView_Holder) holder).getview(R.id.sy_zm_buttom_0_lin_test_iv_7));

            // Each shown image is loaded, given the shared square params and tagged with a
            // Two_Int_Nature holding the round position and the image index. onClick's default
            // branch reads that pair to open the gallery at the tapped image. For round 2 with
            // three URLs, views 0 to 2 get the tags (2,0), (2,1) and (2,2).
            for (int i = 0; i < list.get(position).getList_str().size(); i++)//逐张显示商品图片
            {
                ImageLoader.getInstance().displayImage(list.get(position).getList_str().get(i), mylsit.get(i), My_Application.getInstance().getOptions_5());
                mylsit.get(i).setOnClickListener(this);
                mylsit.get(i).setVisibility(View.VISIBLE);
                Two_Int_Nature two_int = new Two_Int_Nature(position, i);
                mylsit.get(i).setTag(two_int);
                mylsit.get(i).setLayoutParams(params);
            }


            //设置范围为隐藏的控件
            for (int j = list.get(position).getList_str().size(); j < mylsit.size(); j++) {
                // Holders are recycled, so views left over from a longer row must be hidden; with
                // three URLs, views 3 to 7 become GONE.
                mylsit.get(j).setVisibility(View.GONE);
            }

        }
    }

    /**
     * 从轮次位置弹出的 dialog
     */
    private void show_dialog_zm_gc(String title,String want) {
        // Builds the confirmation dialog from a custom layout and reuses the title in the question
        // line, so 参与造梦 reads 您是否确认参与造梦?.
        android.app.AlertDialog.Builder mybuild = new android.app.AlertDialog.Builder(context);
        View mydialog = View.inflate(context, R.layout.fragment_sy_zm_buttom_0_test_test_dialog, null);
        TextView tv_title = mydialog.findViewById(R.id.fragment_sy_zm_buttom_0_test_test_dialog_tv_title);
        TextView tv_remark = mydialog.findViewById(R.id.fragment_sy_zm_buttom_0_test_test_dialog_tv_remark);
        ImageView iv = mydialog.findViewById(R.id.fragment_sy_zm_buttom_0_test_test_dialog_iv);
        tv_title.setText(title);
        tv_remark.setText("您是否确认"+title+"?");
        // The dialog picture reports to this adapter's onClick, which matches it by view id and
        // opens the process screen; the tag is not read there.
        iv.setOnClickListener(this);
        iv.setTag(1);
        mybuild.setView(mydialog);
        // A null listener means the negative button only closes the dialog.
        mybuild.setNegativeButton("点错了", null);
        mybuild.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {//确认
                // Confirming starts the join screen with this adapter's plid and the goods name
                // passed in as want.
                context.startActivity(new Intent(context, Fb_zm_Test_Activity.class).putExtra("zm_join","zm_join").putExtra("plid",plid).putExtra("want",want));
            }
        });
        mybuild.show();
    }

    //实现图片的点击,进行轮播
    private void start_banner_vp(List<String> list, Context context, int position) {
        // The list is copied into an ArrayList so it can travel as a Serializable extra; the start
        // index is sent as a string.
        ArrayList<String> mylist = new ArrayList<>();
        mylist.addAll(list);
        context.startActivity(new Intent(context, My_Banner_ViewPage.class).putExtra("position", position + "").putExtra("data", mylist));
    }


    /**
     * One row per type string, so rounds and recommendations are counted only through the entries
     * of this list.
     */
    @Override
    public int getItemCount() {
        return list_item_type.size();
    }

    @Override
    public int getItemViewType(int position) {
        int suo_id = 0;
        // Maps the row's type string to a view-type code. Any other string leaves suo_id at 0 and
        // falls through to the base class's default type, which onCreateViewHolder does not list.
        switch (list_item_type.get(position)) {
            case "plid":
                suo_id = TYPE_PLID;
                break;
            case "line":
                suo_id = TYPE_LINE;
                break;
            case "recommend":
                suo_id = TYPE_RECOMMEND;
                break;
            case "textview":
                suo_id = TYPE_TEXTVIEW;
                break;
        }
        switch (suo_id) {

            case TYPE_PLID:
                return TYPE_PLID;
            case TYPE_RECOMMEND:
                return TYPE_RECOMMEND;
            case TYPE_LINE:
                return TYPE_LINE;
            case TYPE_TEXTVIEW:
                return TYPE_TEXTVIEW;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the string tag set in onCreateViewHolder rather than on the view-type
        // code.
        if (holder instanceof My_Common_RecyclerView_Holder) {
            if (((My_Common_RecyclerView_Holder) holder).get_my_tag().equals("plid")) {
                // Round rows use the adapter position directly as the round index, so they must
                // occupy positions 0 to round count − 1.
                add_gc_layout(list_zm_gc_data, position, holder);
            }
            else if (((My_Common_RecyclerView_Holder) holder).get_my_tag().equals("recommend"))
            {
                // Fetches the image view while applying the shared recommendation size parameters
                // to it.
                ImageView mforum_iv=(ImageView) ((My_Common_RecyclerView_Holder) holder).getview(R.id.sy_vp_fm_0_iv,params_iv_recomment);
                ((My_Common_RecyclerView_Holder) holder).getview(R.id.sy_vp_fm_0_lin).setBackgroundColor(Color.parseColor("#f5f5f5"));
                // The recommendation index is the position minus the round count minus three, so
                // with 7 rounds, position 10 maps to entry 0. An empty URL shows the bundled
                // default picture instead, and the click tag is this same index.
                if (list_zm_recomment.get(position-list_zm_gc_data.size()-3).getUrl().equals(""))
                {
                    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.recommend_default,mforum_iv, My_Application.getInstance().getOptions_7());}
                else {
                    ImageLoader.getInstance().displayImage(list_zm_recomment.get(position-list_zm_gc_data.size()-3).getUrl(),mforum_iv, My_Application.getInstance().getOptions_5());}
                ((My_Common_RecyclerView_Holder) holder).setOnClickListener(R.id.sy_vp_fm_0_iv,position-list_zm_gc_data.size()-3,this);
            }
            else if (((My_Common_RecyclerView_Holder) holder).get_my_tag().equals("line"))
            {

            }
            else if (((My_Common_RecyclerView_Holder) holder).get_my_tag().equals("textview"))
            {
                ((My_Common_RecyclerView_Holder) holder).setText(R.id.textview_tv,"造梦精品推荐");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each tappable view ends up here. The view id picks the action, and the tag set while
        // binding tells which round, recommendation or image was hit.
        switch (v.getId()) {
            // The picture inside the confirmation dialog opens the dream-making process screen.
            case R.id.fragment_sy_zm_buttom_0_test_test_dialog_iv://就会跳转到造梦流程作为用户
                context.startActivity(new Intent(context, ZmlcActivity.class));
                break;
            case R.id.sy_vp_fm_0_iv://点击图片时,能否进入详情页

                // The tag is the recommendation index. An entry without a URL shows the default
                // picture and opens nothing; otherwise the host screen opens again for that
                // entry's plid.
                int position=(int) v.getTag();
                if (list_zm_recomment.get(position).getUrl().equals(""))
                    return;
                context.startActivity(new Intent(context, Fragment_SY_ZM_Test_Test.class).putExtra("plid", list_zm_recomment.get(position).getPlid()));
                break;
            // The tag is the round position. A filled round toggles its expanded area instead of
            // offering to join.
            case R.id.sy_zm_buttom_0_iv://收费材料图片的点击事件因为样式比较多,弹出框不一样
                int i = (int) v.getTag();//代表位置
                if (list_zm_gc_data.get(i) != null) {
                    list_show_gc.set(i, !list_show_gc.get(i));
                    // notifyDataSetChanged rebinds every row, which reapplies each row's
                    // list_show_gc flag to its sy_zm_buttom_0_scr visibility.
                    notifyDataSetChanged();
                }
                else
                {
                    // An empty round can be joined only by a logged-in user while the host does
                    // not show the ended text; otherwise a toast explains why nothing opens.
                    if (My_Application.getInstance().isLogin())
                    {
                        if (fragment_sy_zm_test_test.get_Time().equals("活动结束"))
                        {
                            Method_java.getInstance().show_toast(context,"很抱歉，当前造梦活动已经结束了，可联系云朵客服查看其它造梦活动");
                            return;
                        }
                        // Slot 0 offers to become the registrant, with the last entry's goods as
                        // want. A later slot offers to join only when the round before it is
                        // filled, with that round's goods as want, so an empty slot after an empty
                        // one does nothing.
                        if(i==0)
                            show_dialog_zm_gc("成为寄梦宠",list_zm_gc_data.get(list_zm_gc_data.size()-1).getProname());
                        else
                        {
                            if(list_zm_gc_data.get(i-1)!=null)
                                show_dialog_zm_gc("参与造梦",list_zm_gc_data.get(i-1).getProname());
                        }
                    }
                    else
                        Method_java.getInstance().show_toast(context,"请先登录，在执行操作");
                }
                break;
            // Same handling as the round picture above, for the placeholder image in the same row.
            case R.id.sy_zm_buttom_0_iv_null://收费材料图片的点击事件因为样式比较多,弹出框不一样
                i = (int) v.getTag();//代表位置
                if (list_zm_gc_data.get(i) != null) {
                    list_show_gc.set(i, !list_show_gc.get(i));
                    notifyDataSetChanged();
                }
                else
                {
                    if (My_Application.getInstance().isLogin())
                    {
                        if (fragment_sy_zm_test_test.get_Time().equals("活动结束"))
                        {
                            Method_java.getInstance().show_toast(context,"很抱歉，当前造梦活动已经结束了，可联系云朵客服查看其它造梦活动");
                            return;
                        }

                        if(i==0)
                            show_dialog_zm_gc("成为寄梦宠",list_zm_gc_data.get(list_zm_gc_data.size()-1).getProname());
                        else
                        {
                            if(list_zm_gc_data.get(i-1)!=null)
                                show_dialog_zm_gc("参与造梦",list_zm_gc_data.get(i-1).getProname());
                        }
                    }
                    else
                        Method_java.getInstance().show_toast(context,"请先登录，在执行操作");
                }
                break;
            // Opens the profile of the user who posted this round, passing that entry's uid.
            case R.id.sy_zm_buttom_0_iv_touxiang://点击头像进入个人主页
                i=(int) v.getTag();
                context.startActivity(new Intent(context, My_Home_Test_Activity.class).putExtra("data",list_zm_gc_data.get(i).getUid()));

                break;
            // Opens the goods details page for this round's proid.
            case R.id.sy_zm_buttom_0_lin_details://点击进入详情页面
                i=(int) v.getTag();
                context.startActivity(new Intent(context,Zm_Proid_Details_Activity.class).putExtra("proid",list_zm_gc_data.get(i).getProid()));
                break;
            default:

                // Only the goods thumbnails reach this branch, because every other view given this
                // listener has its id listed above. The Two_Int_Nature tag gives the round
                // position and the image index, and the gallery opens on that round's images
                // starting at the tapped one.
                Two_Int_Nature two = (Two_Int_Nature) v.getTag();
                start_banner_vp(list_zm_gc_data.get(two.getI()).getList_str(), context, two.getJ());//实现点击商品原图进行图片轮播
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {//创建布局Holder
        // Each layout is inflated without a parent, and the holder is tagged with the same string
        // getItemViewType read, which onBindViewHolder later dispatches on.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_TEXTVIEW:
                holder = new My_Common_RecyclerView_Holder(View.inflate(context, R.layout.textview, null));
                ((My_Common_RecyclerView_Holder) holder).set_my_tag("textview");
                break;
            case TYPE_PLID:
                holder = new My_Common_RecyclerView_Holder(View.inflate(context, R.layout.fragment_sy_zm_buttom_0, null));
                ((My_Common_RecyclerView_Holder) holder).set_my_tag("plid");
                break;
            case TYPE_RECOMMEND:
                holder = new My_Common_RecyclerView_Holder(View.inflate(context, R.layout.sy_vp_fm_0_test, null));
                ((My_Common_RecyclerView_Holder) holder).set_my_tag("recommend");
                break;
            case TYPE_LINE:
                holder = new My_Common_RecyclerView_Holder(View.inflate(context, R.layout.other_line,null));
                ((My_Common_RecyclerView_Holder) holder).set_my_tag("line");
                break;
        }
        // Returns null for a type code not listed above.
        return holder;
    }

}
