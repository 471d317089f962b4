/*
 * Adapts a list of followed users for a list view: each row shows an avatar, name, signature and a
 * follow button, with its views cached in a My_Focus_Test_Holder. A row tap opens
 * My_Home_Test_Activity for that user's uid. A button tap posts FollowFDel or FollowFAdd, chosen
 * by the button's current label. Successful unfollows add the uid to set_uid_del and successful
 * follows remove it, so getView labels rebound rows to match. Each success also passes "-" or "+"
 * to Method_java's count update.
 */
package com.example.administrator.Ada_Sy.Ada_My;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Fm_my.My_Home_Test_Activity;
import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_My.My_Focus_Test_Nature;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class My_Focus_Test_Ada extends BaseAdapter implements View.OnClickListener {
    /**
     * Assigned by reference in the constructor; getCount, getView and the request callbacks all
     * index into it by position.
     */
    private List<My_Focus_Test_Nature>list_uid_item=new ArrayList<>();
    private Set<String> set_uid_del=new HashSet<>();//已取消关注的uid
    private Context context;

    /**
     * Leaves context and options unset and the list empty, so an adapter built this way reports no
     * rows.
     */
    public My_Focus_Test_Ada(){

    }
    private DisplayImageOptions options;
    public My_Focus_Test_Ada(List<My_Focus_Test_Nature>list_uid_item,Context context,DisplayImageOptions options){
        this.list_uid_item=list_uid_item;
        this.context=context;
        this.options=options;
    }

    @Override
    public int getCount() {
        return list_uid_item.size();
    }

    @Override
    public Object getItem(int position) {
        return list_uid_item.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Child views are looked up only when a row is inflated; recycled rows take them back from
        // the tag.
        My_Focus_Test_Holder holder;
        if(convertView==null){
            holder=new My_Focus_Test_Holder();
            convertView=View.inflate(context, R.layout.my_focus_item,null);
            holder.focusIcon=convertView.findViewById(R.id.my_focus_item_iv);
            holder.focusName=convertView.findViewById(R.id.my_focus_item_tv_name);
            holder.focusSignature=convertView.findViewById(R.id.my_focus_item_tv_signature);
            holder.focusFollowButton=convertView.findViewById(R.id.my_focus_item_bt);
            holder.focusLayout=convertView.findViewById(R.id.my_focus_item_lin);
            convertView.setTag(holder);
        }else {
            holder=(My_Focus_Test_Holder)convertView.getTag();
        }

        // getIs_guanzhu decides only whether the button is shown; its label comes from set_uid_del
        // below.
        if(list_uid_item.get(position).getIs_guanzhu()==false){
            holder.focusFollowButton.setVisibility(View.GONE);//未关注时隐藏关注按钮
        }else {
            holder.focusFollowButton.setVisibility(View.VISIBLE);
        }
        // The set starts empty, so every row begins labelled 已关注. After a successful unfollow of a
        // uid, that row reads 关注 until a follow for it succeeds.
        holder.focusFollowButton.setText(set_uid_del.contains(list_uid_item.get(position).getUid())?"关注":"已关注");

        ImageLoader.getInstance().displayImage(list_uid_item.get(position).getUrl(),holder.focusIcon,options);
        holder.focusName.setText(list_uid_item.get(position).getUname());
        holder.focusSignature.setText(list_uid_item.get(position).getSignature());

        // Positions as tags let the one shared listener find the row's item in onClick.
        holder.focusLayout.setTag(position);
        holder.focusFollowButton.setTag(position);
        holder.focusLayout.setOnClickListener(this);
        holder.focusFollowButton.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int position=(int)v.getTag();
        // The view id separates a row tap from a button tap, since both use this listener.
        switch (v.getId()){
            case R.id.my_focus_item_lin:
                Intent intent=new Intent(context,My_Home_Test_Activity.class);
                intent.putExtra("data",list_uid_item.get(position).getUid());
                context.startActivity(intent);
                break;
            case R.id.my_focus_item_bt:
                Button button=(Button) v;
                // The follow state is read from the button's text, which getView binds from
                // set_uid_del, so a recycled row shows its own item's state.
                if(button.getText().toString().equals("已关注")){
                    get_okhttp_del(position,button);
                }else {
                    get_okhttp_add(position,button);
                }
                break;
        }
    }

    private void get_okhttp_add(int position,Button button){
        // Posts the logged-in uid, taken as the first entry of getList_user, with the row's uid as
        // uidF.
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url()+"FollowFAdd")
                .addParams("uid",""+My_Application.getInstance().getList_user().get(0).getUid())
                .addParams("uidF",list_uid_item.get(position).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context,"连接失败",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            // On flag "1" the tapped button is relabelled at once and the set
                            // updated so later rebinds agree. Other flags only toast, and replies
                            // that fail to parse are logged.
                            if(jsonObject.getString("flag").equals("1")){
                                Toast.makeText(context,"关注成功",Toast.LENGTH_SHORT).show();
                                button.setText("已关注");
                                // Removing the uid makes later rebinds of this row show 已关注 again.
                                set_uid_del.remove(list_uid_item.get(position).getUid());
                                Method_java.getInstance().user_Attentionnum_add_or_del("+");
                            }else{
                                Toast.makeText(context,"关注失败",Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void get_okhttp_del(int position,Button button){
        // Mirrors get_okhttp_add against FollowFDel: success relabels the button 关注, records the
        // uid in set_uid_del and passes "-" to the count update.
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url()+"FollowFDel")
                .addParams("uid",""+My_Application.getInstance().getList_user().get(0).getUid())
                .addParams("uidF",list_uid_item.get(position).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context,"连接失败",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            if(jsonObject.getString("flag").equals("1")){
                                Toast.makeText(context,"取消关注成功",Toast.LENGTH_SHORT).show();
                                button.setText("关注");
                                set_uid_del.add(list_uid_item.get(position).getUid());
                                Method_java.getInstance().user_Attentionnum_add_or_del("-");
                            }else{
                                Toast.makeText(context,"取消关注失败",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
