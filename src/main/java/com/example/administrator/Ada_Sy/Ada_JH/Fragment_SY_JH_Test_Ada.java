/*
 * Backs a list of goods rows, each showing an image, name, price and a count whose trailing sign
 * follows a per-row flag. The flags are kept in list_is, index for index with the goods list. The
 * constructor fills list_is for the initial rows, and getView catches it up when the shared goods
 * list has grown. Tapping a row opens Fragment_SY_JH with that row's gid. Tapping the count sends
 * a logged-in user's add or delete request, and a reply flag of "1" updates the count and flag
 * locally and redraws the list.
 */
package com.example.administrator.Ada_Sy.Ada_JH;

import android.app.ProgressDialog;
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
import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_JH.Fragment_SY_JH_Test_Nature;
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

/**
 * The adapter is itself the click listener for the container and count text of every row, telling
 * them apart by view id and by the position stored in each view's tag.
 */
public class Fragment_SY_JH_Test_Ada extends BaseAdapter implements View.OnClickListener {

    private List<Fragment_SY_JH_Test_Nature>list_1=new ArrayList<Fragment_SY_JH_Test_Nature>();
    private Context context;
    private DisplayImageOptions options;
    /**
     * Holds one flag per entry of list_1, read by position in getView and onClick; true selects
     * the "-" suffix and the delete request.
     */
    private List<Boolean > list_is=new ArrayList<Boolean>();
    private List<String> list_gid =new ArrayList<String>();
    /**
     * Counts how many list_1 entries already have a flag; getView compares it with the current
     * size so flags are added only for new rows.
     */
    private int list_size=0;

    public Fragment_SY_JH_Test_Ada(List<Fragment_SY_JH_Test_Nature> list_1, Context context, DisplayImageOptions options,List<String> list_gid) {
        this.list_1 = list_1;
        this.context = context;
        this.options = options;
        this.list_gid=list_gid;

        // set_list_is runs once per row in list order, so that list_is lines up with list_1 by
        // index.
        for (int i=0;i<list_1.size();i++){
            Method_java.getInstance().set_list_is(list_gid,list_is,list_1.get(i).getGid());
        }

        list_size=list_1.size();
    }


    @Override
    public int getCount() {
        return list_1.size();
    }

    @Override
    public Object getItem(int i) {
        return list_1.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view==null){
            view=View.inflate(context, R.layout.jh_vp_fm_2_item,null);
        }

        ImageView iv=view.findViewById(R.id.jh_vp_fm_2_iv);
        TextView tv=view.findViewById(R.id.jh_vp_fm_2_tv_msg);
        TextView tv1=view.findViewById(R.id.jh_vp_fm_2_tv_pri);
        final TextView tv2=view.findViewById(R.id.jh_vp_fm_2_tv_want);
        final LinearLayout lin=view.findViewById(R.id.jh_vp_fm_2_lin);

        ImageLoader.getInstance().displayImage(list_1.get(i).getUrl(),iv,options);
        tv.setText(list_1.get(i).getGname());
        tv1.setText(list_1.get(i).getPrice());

        //更新列表
        if(list_1.size()>list_size){
            for(int j=list_size;j<list_1.size();j++){
                Method_java.getInstance().set_list_is(list_gid,list_is,list_1.get(j).getGid());
            }
            list_size=list_1.size();
        }


        // With praise "7", a true flag shows "7人收藏-" and a false flag shows "7人收藏+".
        if (list_is.get(i)) {
            tv2.setText(list_1.get(i).getPraise() + "人收藏-");
        } else {
            tv2.setText(list_1.get(i).getPraise() + "人收藏+");
        }

        // The position is stored on both clickable views so the shared onClick knows which item
        // was tapped; it is rewritten on each bind because row views are recycled.
        lin.setTag(i);
        tv2.setTag(i);
        lin.setOnClickListener(this);
        tv2.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        final int tag= (int) view.getTag();

        switch (view.getId()) {
            case R.id.jh_vp_fm_2_lin:
                Intent intent=new Intent(context,Fragment_SY_JH.class);
                // Passes the row's gid to the started screen under the key "data".
                intent.putExtra("data",list_1.get(tag).getGid());
                context.startActivity(intent);

                break;
            case R.id.jh_vp_fm_2_tv_want:

                if(My_Application.getInstance().isLogin()){
                    TextView tv_1= (TextView) view;
                    // The current flag picks the request: true sends the delete, false the add.
                    if(list_is.get(tag)){
                        get_okhttp_del(tag);
                    }else {
                        get_okhttp_zan_add(tag);
                    }
                }else {
                    Toast.makeText(context,"请先登录，在执行操作",Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    //编写okhttp方法
    //点赞
    private void get_okhttp_zan_add(final int tag){
        // The dialog is shown before the request and dismissed by the callback on a connection
        // error, on a parsed reply and on a JSON parse failure.
        final ProgressDialog dialog = Method_java.getInstance().show_progress(context);
        // Posts gid and the uid of the first entry in the application's user list to the
        // IncensesAdd path of the configured base URL.
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+"IncensesAdd")
                .addParams("gid", list_1.get(tag).getGid())
                .addParams("uid", ""+My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(context,"连接失败",Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject jsonObject=new JSONObject(s);
                            String flag=jsonObject.getString("flag");
                            // Any flag other than "1" only shows a failure toast and leaves the
                            // count and flag unchanged.
                            if(flag.equals("1")){

                                // The count is stored as a string, so it is parsed, raised by one
                                // and written back. "12" becomes "13" and the flag turns true, so
                                // after notifyDataSetChanged the row reads "13人收藏-".
                                int a=Integer.parseInt(list_1.get(tag).getPraise());
                                a++;
                                list_1.get(tag).setPraise(a+"");
                                list_is.set(tag,true);
                                Toast.makeText(context,"点赞成功",Toast.LENGTH_SHORT).show();

                                notifyDataSetChanged();
                            }else {
                                Toast.makeText(context,"点赞失败",Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context,"点赞失败",Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    }
                });

    }

    //取消点赞
    private void get_okhttp_del(final int tag){
        final ProgressDialog dialog = Method_java.getInstance().show_progress(context);
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url()+"IncensesDel")
                .addParams("gid", list_1.get(tag).getGid())
                .addParams("uid", ""+My_Application.getInstance().getList_user().get(0).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(context,"连接失败",Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject jsonObject=new JSONObject(s);
                            String flag=jsonObject.getString("flag");
                            if(flag.equals("1")){

                                // Mirrors the add: "13" becomes "12" and the flag turns false, so
                                // the row shows the "+" suffix again.
                                int a=Integer.parseInt(list_1.get(tag).getPraise());
                                a--;
                                list_1.get(tag).setPraise(a+"");
                                list_is.set(tag,false);
                                Toast.makeText(context,"取消点赞成功",Toast.LENGTH_SHORT).show();
                                notifyDataSetChanged();
                            }else {
                                Toast.makeText(context,"取消点赞失败",Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                        } catch (JSONException e) {
                            // Unlike the add, a JSON failure here closes the dialog without a
                            // toast.
                            e.printStackTrace();
                            dialog.dismiss();
                        }
                    }
                });
    }
}
