/*
 * Shows a grid of photo slots, each either a chosen image with a delete button or an empty slot
 * that opens the gallery picker. A slot with a null Intent is the empty one. For any other slot,
 * getView loads the picked image through Method_java and stores the returned path as the item's
 * url, which the preview then uses. Deleting a slot changes the caller's list, may add back an
 * empty slot, and notifies the JH_HD listener. Both listeners belong to this instance.
 */
package com.example.administrator.Ada_Sy.Ada_JH;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.administrator.My_Interface.JH_HD;
import com.example.administrator.My_Interface.Lv_Item_h;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Nature.Nature_JH.Fb_Bm_Nature;
import com.example.administrator.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class My_Test_3_Ada extends BaseAdapter implements View.OnClickListener{
    private Context context;
    private DisplayImageOptions options;
    /**
     * Set on this instance only; released with it.
     */
    private JH_HD jh_hd;
    private List<Fb_Bm_Nature> list_fb = new ArrayList<>();
    /**
     * Per instance like jh_hd; it receives the slot position when the gallery picker is opened.
     */
    private Lv_Item_h lv_item_h;
    /**
     * Keeps the caller's list object, so removals and added slots in onClick also change the
     * caller's list.
     */
    public My_Test_3_Ada(Context context, DisplayImageOptions options , List<Fb_Bm_Nature> list_fb){
        this.context = context;
        this.options = options;
        this.list_fb = list_fb;
    }

    @Override
    public int getCount() {
        return list_fb.size();
    }

    @Override
    public Object getItem(int position) {
        return list_fb.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        My_Test_3_Holder holder;
        if(convertView == null)
        {
            holder = new My_Test_3_Holder();
            view = View.inflate(context, R.layout.camera_test , null);
            holder.iv_photo = (ImageView) view.findViewById(R.id.camera_test_iv_0);
            holder.iv_delete = (ImageView) view.findViewById(R.id.camera_test_iv_1);
            view.setTag(holder);
        }else
        {
            view = convertView;
            holder = (My_Test_3_Holder) view.getTag();
        }
        // A null Intent marks the empty slot: the delete cross is hidden and a fixed drawable URI
        // is shown as the placeholder.
        if(list_fb.get(position).getIntent() == null)
        {
            holder.iv_delete.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.add_photo , holder.iv_photo, options);
        }else
        {
            String photo_str = Method_java.getInstance().open_photo(list_fb.get(position).getIntent(), context, holder.iv_photo);
            list_fb.get(position).setUrl(photo_str);
            holder.iv_delete.setVisibility(View.VISIBLE);
        }

        // The current position is tagged onto both views on every bind, because recycled views
        // move between slots.
        holder.iv_photo.setTag(position);
        holder.iv_delete.setTag(position);
        holder.iv_photo.setOnClickListener(this);
        holder.iv_delete.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        int position = (int) view.getTag();
        switch (view.getId())
        {
            case R.id.camera_test_iv_0:
                // The cast needs the context to be an Activity. The pick result arrives in that
                // Activity with request code 0, and lv_item_h is told which slot started it.
                if(list_fb.get(position).getIntent() == null)
                {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    ((Activity) context).startActivityForResult(intent, 0);
                    if(lv_item_h != null)
                        lv_item_h.lv_item_h(position);
                }else
                {
                    // A slot that already has a photo opens a popup preview of that local file
                    // instead.
                    Method_java.getInstance().show_PopupWindow("file://" + list_fb.get(position).getUrl(), context, R.layout.activity_fb_bm);
                }
                break;
            case R.id.camera_test_iv_1:
                // When the list has 7 items left and the seventh has a non-empty url, a blank item
                // with an empty string and a null Intent is appended to serve as the empty slot.
                // For example, 8 photos minus one leaves 7, the last of them a photo, so a blank
                // slot is added. If the seventh is already blank, nothing is added.
                list_fb.remove(position);
                if(list_fb.size() == 7 && !list_fb.get(6).getUrl().equals(""))
                    list_fb.add(new Fb_Bm_Nature("" , null));
                notifyDataSetChanged();
                // Called after notifyDataSetChanged, so the listener sees the updated list.
                if(jh_hd != null)
                {
                    jh_hd.HD();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Sets the listener on this instance only.
     */
    public void setLv_item_h(Lv_Item_h lv_item_hs){
         this.lv_item_h = lv_item_hs;
    }
    public void setJh_hd(JH_HD jh_hds){
        this.jh_hd = jh_hds;
    }
}
