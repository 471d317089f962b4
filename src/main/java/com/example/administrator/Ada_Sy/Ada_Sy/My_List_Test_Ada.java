/*
 * Lists entries from the fourth item of list_1 onward, each with an image, name and like count,
 * and lets a logged-in user like or unlike an entry. The constructor builds list_is, one flag per
 * list_1 item, by checking each proid against the caller's liked ids. getView shifts every
 * position by three, so tags and list_is indexes are list_1 indexes. Tapping the count calls the
 * add or the delete endpoint, depending on the flag. When the reply's "flag" is "1", it updates
 * the flag, the count text and the icon. Tapping the row opens My_Home_Test_Activity with the
 * entry's uid.
 */
package com.example.administrator.Ada_Sy.Ada_Sy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.Fm_my.My_Home_Test_Activity;
import com.example.administrator.Holder_JH.Holder_Sy.My_List_Test_Holder;
import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_Sy.My_List_Test_Nature;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class My_List_Test_Ada extends BaseAdapter implements View.OnClickListener{
    private Context context;
    private List<My_List_Test_Nature> list_1=new ArrayList<>();
    private DisplayImageOptions options;
    private List<String> list_str=new ArrayList<>();//储存个人点赞的
    private List<Boolean> list_is=new ArrayList<>();//false:灰色，未点赞  true:红色，已点赞
    /**
     * list_is is built only here, so its flags match list_1 as it was at construction time.
     */
    public My_List_Test_Ada(List<My_List_Test_Nature> list_1, Context context, DisplayImageOptions options,List<String> str) {
        this.list_1=list_1;
        this.context=context;
        this.options=options;
        this.list_str=str;

        //遍历list_1，与list_str比较，记录每项是否已点赞
        outer:for (int i=0;i<list_1.size();i++){
            // Exactly one flag is added per item. The first matching id adds true and skips to the
            // next item; otherwise false is added once the last id has been compared. Example:
            // proids a, b, c checked against liked [c] give false, false, true.
            if(list_str.size()>=1){
                for (int y=0;y<list_str.size();y++){
                    if(list_1.get(i).getProid().equals(list_str.get(y))){
                        list_is.add(true);
                        continue outer;
                    }else if(y==list_str.size()-1){
                        list_is.add(false);
                        continue;
                    }
                }
            }else{
                list_is.add(false);
            }
        }
    }

    @Override
    public int getCount() {
        // Three fewer than list_1, to match the +3 offset in getView. Fewer than 3 items gives a
        // count of 0.
        return Math.max(0,list_1.size()-3);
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
        My_List_Test_Holder holder;

        if(convertView==null){
            holder=new My_List_Test_Holder();
            convertView=View.inflate(context, R.layout.activity_list_test_item,null);
            holder.iv=convertView.findViewById(R.id.list_test_item_iv);
            holder.tv_name=convertView.findViewById(R.id.list_test_item_tv_name);
            holder.tv_praise=convertView.findViewById(R.id.list_test_item_tv_praise);
            holder.lin=convertView.findViewById(R.id.list_test_item_lin);
            convertView.setTag(holder);
        }else{
            holder= (My_List_Test_Holder) convertView.getTag();
        }
        //图像加载
        ImageLoader.getInstance().displayImage(list_1.get(position+3).getUrl(),holder.iv,options);

        holder.tv_name.setText(list_1.get(position+3).getUname());
        // The like count is shown as the text the entry holds. The tap handlers later parse that
        // text as an integer, so it is expected to be numeric.
        holder.tv_praise.setText(list_1.get(position+3).getPraise());


        //根据list_is来设置图片
        set_img(position+3, holder.tv_praise);

        // Both tags hold the list_1 index, which onClick uses for both list_1 and list_is.
        holder.tv_praise.setTag(position+3);
        holder.lin.setTag(position+3);

        holder.tv_praise.setOnClickListener(this);
        holder.lin.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        //把position和我布局中的唯一id绑定并获取
        //根据tag的值来区分对那个对象进行操作
        int p= (int) v.getTag();
        // The branch is chosen by view id, since the count and the row share this listener.
        switch (v.getId()){
            case R.id.list_test_item_tv_praise:

                if(My_Application.getInstance().isLogin()){
                    TextView tv= (TextView) v;
                    // The stored flag, not the displayed icon, decides whether to add or delete
                    // the like.
                    if(list_is.get(p)){//true
                        get_okhttp_dz_del(p,tv);//取消点赞
                    }else{//false
                        get_okhttp_dz_add(p,tv);//点赞
                    }
                }else{
                    // Without a login, no request is sent.
                    Toast.makeText(context,"请先登录，在执行操作",Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.list_test_item_lin:
                Intent intent=new Intent(context,My_Home_Test_Activity.class);
                intent.putExtra("data",list_1.get(p).getUid());
                context.startActivity(intent);
                break;
        }
    }


    /**
     * Posts the proid and the uid of the first entry in the application's user list to the add
     * endpoint, under the base address from My_Application. A progress dialog is shown first and
     * is dismissed on each outcome: connection error, success, rejected flag or unparsable JSON.
     */
    private void get_okhttp_dz_add(final int position, final TextView t){
        final ProgressDialog progressDialog=Method_java.getInstance().show_progress(context);//显示等候框
        //点赞
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+"IncensesproductAdd")
                .addParams("proid",list_1.get(position).getProid())
                .addParams("uid",My_Application.getInstance().getList_user().get(0).getUid()+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context,"连接失败",Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();//取消等候框
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject o=new JSONObject(response);
                            // Only a "flag" of "1" counts as success; any other value leaves
                            // list_is, the count and the icon unchanged.
                            if(o.getString("flag").equals("1")){
                                Toast.makeText(context,"点赞成功",Toast.LENGTH_SHORT).show();
                                //点赞成功，设置true
                                list_is.set(position,true);

                                // The new count comes from the TextView's current text, not from
                                // list_1, so a shown "7" becomes "8".
                                int p= Integer.parseInt(t.getText().toString())+1;
                                t.setText(p+"");//点赞+1

                                // The liked icon replaces the left drawable, so the row shows the
                                // new state without a rebind.
                                Drawable drawable=Method_java.getInstance().set_drawable(context,R.drawable.like_true);
                                t.setCompoundDrawables(drawable,null,null,null);//左
                                t.setCompoundDrawablePadding(10);


                            }else{
                                Toast.makeText(context,"点赞失败",Toast.LENGTH_SHORT).show();
                            }
                            progressDialog.dismiss();//取消等候框
                        } catch (JSONException e) {
                            // A reply that is not JSON or has no "flag" ends up here, and the only
                            // effect is closing the dialog.
                            e.printStackTrace();
                            progressDialog.dismiss();//取消等候框
                        }
                    }
                });
    }
    /**
     * Mirrors get_okhttp_dz_add against the delete endpoint, with the same parameters and dialog
     * handling. On success the flag becomes false, the shown count drops by one and the unliked
     * icon returns.
     */
    private void get_okhttp_dz_del(final int position, final TextView t){

        final ProgressDialog progressDialog=Method_java.getInstance().show_progress(context);//显示等候框

        //取消点赞
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+"IncensesproductDel")
                .addParams("proid",list_1.get(position).getProid())
                .addParams("uid",My_Application.getInstance().getList_user().get(0).getUid()+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context,"连接失败",Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();//取消等候框
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject o=new JSONObject(response);
                            if(o.getString("flag").equals("1")){
                                Toast.makeText(context,"取消点赞成功",Toast.LENGTH_SHORT).show();
                                //取消点赞成功，设置false
                                list_is.set(position,false);

                                // Example: a shown "8" becomes "7".
                                int p= Integer.parseInt(t.getText().toString())-1;
                                t.setText(p+"");//点赞-1


                                Drawable drawable=Method_java.getInstance().set_drawable(context,R.drawable.like_false);
                                t.setCompoundDrawables(drawable,null,null,null);//左
                                t.setCompoundDrawablePadding(10);



                            }else{
                                Toast.makeText(context,"取消点赞失败",Toast.LENGTH_SHORT).show();
                            }
                            progressDialog.dismiss();//取消等候框
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();//取消等候框
                        }
                    }
                });

    }


    /**
     * 设置点赞的是否的图片
     */
    private void set_img(int position,TextView tv_praise){
        // Called on every bind, so a recycled row shows the icon of the item it now holds; list_is
        // is indexed with the list_1 index passed in.
        if(list_is.get(position)){
            tv_praise.setCompoundDrawables(Method_java.getInstance().set_drawable(context,R.drawable.like_true),null,null,null);//左
        }else{
            tv_praise.setCompoundDrawables(Method_java.getInstance().set_drawable(context,R.drawable.like_false),null,null,null);//左
        }
        tv_praise.setCompoundDrawablePadding(10);
    }
}
