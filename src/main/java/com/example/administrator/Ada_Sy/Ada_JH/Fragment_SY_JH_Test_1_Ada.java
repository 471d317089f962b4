/*
 * Shows a list of image URLs, each in an ImageView of fixed height with the image fitted inside,
 * and opens a larger view of an image when it is tapped. The layout parameters are computed once
 * in the constructor and applied to each newly inflated image view. On a tap, the view's position
 * tag selects the URL, which is passed to Method_java.show_PopupWindow with the details layout.
 */
package com.example.administrator.Ada_Sy.Ada_JH;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Content:
 *          用于界面的Fragment  界面一上面的图片
 *
 */

public class Fragment_SY_JH_Test_1_Ada extends BaseAdapter implements View.OnClickListener {
    private LinearLayout.LayoutParams params;//图片的参数
    private Context context;
    private DisplayImageOptions options;
    private List<String> list_img = new ArrayList<>();

    /**
     * @param context 上下文
     * @param options 图片加载的对象
     * @param list_img 图片的列表地址
     */
    public Fragment_SY_JH_Test_1_Ada(Context context, DisplayImageOptions options, List<String> list_img) {
        // The height is the window width minus 7.8 percent of it, truncated to an int: a width of
        // 1080 gives 1080 - 84.24 = 995.76, so 995.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (My_Application.getInstance().getWin_w()-My_Application.getInstance().getWin_w()*0.078));// 设置展示图片的高度
        this.context = context;
        this.options = options;
        this.list_img = list_img;
    }

    @Override
    public int getCount() {
        return list_img.size();
    }

    @Override
    public Object getItem(int position) {
        return list_img.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Fragment_SY_JH_Test_1_Holder holder = null;

        if (convertView == null) {
            holder = new Fragment_SY_JH_Test_1_Holder();
            convertView = View.inflate(context, R.layout.imageview, null);

            holder.image = (ImageView) convertView.findViewById(R.id.image_view);
            // One params object is shared by every image view this adapter inflates.
            holder.image.setLayoutParams(params);
            holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);

            convertView.setTag(holder);
        } else {
            holder = (Fragment_SY_JH_Test_1_Holder) convertView.getTag();
        }


        //设置图片点击大图放大的监听器
        holder.image.setTag(position);
        // The tag is set just before loading on every bind, so a recycled view reports its current
        // row.
        ImageLoader.getInstance().displayImage(list_img.get(position), holder.image, options);
        holder.image.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v) {//显示大图的监听器
        // Reads the Integer tag set in getView: tapping the second image gives 1, so
        // list_img.get(1) is shown enlarged.
        int position = (Integer) v.getTag();

        Method_java.getInstance().show_PopupWindow(list_img.get(position),context, R.layout.activity_details_jh);

    }
}
