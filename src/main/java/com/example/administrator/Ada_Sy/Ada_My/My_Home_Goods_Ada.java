/*
 * Lists goods with an image, a name, a price and a delete button per row. The button carries its
 * row position as a tag. onClick shows a confirmation dialog, and confirming posts the item's gid
 * to the delete endpoint. A reply with flag "1" shows a toast and closes the hosting Activity
 * rather than updating the list, so the context passed in must be an Activity.
 */
package com.example.administrator.Ada_Sy.Ada_My;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.My_Application;
import com.example.administrator.Nature.API_Nature;
import com.example.administrator.Nature.Nature_JH.My_Goods_Nature;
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

public class My_Home_Goods_Ada extends BaseAdapter implements View.OnClickListener
{
    private Context context;
    /**
     * Kept by reference to the caller's list, so getCount follows its size.
     */
    private List<My_Goods_Nature> list_1=new ArrayList<>();
    private DisplayImageOptions options;
    private List<ImageView> list_bt=new ArrayList<>();

    public My_Home_Goods_Ada(List<My_Goods_Nature> list_1,Context context,DisplayImageOptions options)
    {
        this.list_1=list_1;
        this.context=context;
        this.options=options;
    }

    @Override
    public int getCount()
    {
        return list_1.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list_1.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Rows are recycled, so each bind below sets every view again.
        if(convertView==null)
        {
            convertView=View.inflate(context,R.layout.activity_goods_item, null);
        }

        ImageView iv_logo=(ImageView)convertView.findViewById(R.id.goods_iv_loge);
        ImageView iv_delete=(ImageView)convertView.findViewById(R.id.goods_iv_delete);
        TextView t_name=(TextView)convertView.findViewById(R.id.goods_tv_name);
        TextView t_pri=(TextView)convertView.findViewById(R.id.goods_tv_pri);

        ImageLoader.getInstance().displayImage(list_1.get(position).getUrl(),iv_logo,options);
        t_name.setText(list_1.get(position).getGname());
        t_pri.setText(list_1.get(position).getPrice());

        // This row position tag is what onClick uses to find the goods item.
        iv_delete.setTag(position);
        list_bt.add(iv_delete);
        iv_delete.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v)
    {
        // Final so the dialog's listener can read it. The gid is looked up from list_1 when the
        // user confirms, not when the dialog opens.
        final int i=(int)v.getTag();

        switch (v.getId())
        {
            case R.id.goods_iv_delete:
                AlertDialog.Builder dialog=new AlertDialog.Builder(context);
                dialog.setTitle("删除商品");
                // The dialog message names the goods item so the user can check it before
                // confirming.
                dialog.setMessage("你确定要删除该  "+list_1.get(i).getGname()+"  商品?");
                dialog.setPositiveButton("确定",new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        get_okhttp(list_1.get(i).getGid());
                    }
                });
                // A null listener makes the cancel button simply close the dialog.
                dialog.setNegativeButton("取消",null);
                // show returns the dialog, which is then set so that touches outside it do not
                // dismiss it.
                dialog.show().setCanceledOnTouchOutside(false);
                break;
        }
    }
    private void get_okhttp(String gid)
    {
        OkHttpUtils
                .post()
                .url(My_Application.getInstance().getWg_url() + API_Nature.getInstance().delgood)
                .addParams("gid", gid)
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context, "连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        try {
                            JSONObject j = new JSONObject(response);
                            String flag = j.getString("flag");
                            // Only flag "1" counts as success. Success finishes the screen through
                            // a cast of context to Activity, which throws ClassCastException for
                            // any other context. A failure or a malformed reply removes nothing
                            // from the list.
                            if (flag.equals("1"))
                            {
                                Toast.makeText(context, "删除商品成功", Toast.LENGTH_SHORT).show();

                                ((Activity)context).finish();
                            } else {
                                Toast.makeText(context, "删除商品失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
