/*
 * Backs the address list: each row shows the consignee, the phone and the address with its @@
 * separator removed, plus a selection mark. list_is holds one flag per row, with only the first
 * row selected at the start. Tapping a row or its mark selects just that row, redraws the list and
 * reports the index to this adapter's Lv_Item_h callback. The edit button opens
 * My_Adress_Create_Activity with the row's address, and delete asks the server to remove the
 * address and finishes the hosting activity on success. When is is true, edit and delete are
 * hidden so rows can only be selected.
 */
package com.example.administrator.Fm_my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.My_Application;
import com.example.administrator.My_Interface.Lv_Item_h;
import com.example.administrator.Nature.Nature_My.My_Adress_Nature;
import com.example.administrator.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class My_Adress_Test_Ada extends BaseAdapter implements View.OnClickListener {
    private List<My_Adress_Nature> list_1 = new ArrayList<>();
    /**
     * Parallel to list_1: list_is.get(p) says whether row p shows the selected image.
     */
    private List<Boolean> list_is = new ArrayList<>();
    private Context context;
    private boolean is;
    /**
     * Set on this instance only; released with it.
     */
    private Lv_Item_h lv_item_h;

    public My_Adress_Test_Ada(List<My_Adress_Nature> list, Context context, boolean is) {
        this.list_1 = list;
        this.context = context;
        this.is = is;
        // Flags are built from the list given here; an empty list gets no flags and nothing starts
        // selected.
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                list_is.add(true);
            } else {
                list_is.add(false);
            }
        }
    }

    /**
     * 删除地址
     */
    private void get_okhttp_delete(int i) {
        // Sends the row's adid to deleteAddressed. On flag "1" the context is cast to Activity and
        // finished, so the adapter must be built with an Activity context. The local list is not
        // changed.
        OkHttpUtils.post()
                .url(My_Application.getInstance().getWg_url() + "deleteAddressed")
                .addParams("adid", list_1.get(i).getAdid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("flag").equals("1")) {
                                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                                ((Activity)context).finish();
                            } else {
                                Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void update_checkbox(int i) {
        // Sets index i to true and every other index to false; for example, i = 2 with four rows
        // gives false, false, true, false. An i outside list_is leaves every flag false.
        for (int j = 0; j < list_is.size(); j++) {
            if (j == i) {
                list_is.set(i, true);
            } else {
                list_is.set(j, false);
            }
        }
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        My_Adress_Test_Holder mHolde;
        // Holder reuse: views are looked up once per inflated row and cached in its tag. Because
        // rows are recycled, every view below is set again for each position.
        if (convertView == null) {
            mHolde = new My_Adress_Test_Holder();
            convertView = View.inflate(context, R.layout.fragment_my_adress_item, null);
            mHolde.nameText = convertView.findViewById(R.id.my_adress_item_peo);
            mHolde.phoneText = convertView.findViewById(R.id.my_adress_item_tel);
            mHolde.addressText = convertView.findViewById(R.id.my_adress_item_adress);
            mHolde.editButton = convertView.findViewById(R.id.my_adress_item_bj);
            mHolde.deleteButton = convertView.findViewById(R.id.my_adress_item_del);
            mHolde.itemLayout = convertView.findViewById(R.id.my_adress_item_lin);
            mHolde.checkImage = convertView.findViewById(R.id.my_adress_item_iv);
            convertView.setTag(mHolde);
        } else {
            mHolde = (My_Adress_Test_Holder) convertView.getTag();
        }
        // Buttons are only ever hidden here, never shown again, since is stays fixed for the
        // adapter's lifetime.
        if (is) {
            mHolde.editButton.setVisibility(View.GONE);
            mHolde.deleteButton.setVisibility(View.GONE);
        }

        // Adds false entries when list_1 has grown past list_is, so list_is.get(position) below
        // has a flag for every row.
        if (list_is.size() < list_1.size()) {
            for (int j = list_is.size() - 1; j < list_1.size(); j++) {
                list_is.add(false);
            }
        }

        mHolde.nameText.setText(list_1.get(position).getConsignee());
        mHolde.phoneText.setText(list_1.get(position).getPhone());
        // Removes the @@ that the create screen puts between region and detail, so 北京市朝阳区@@建国路1号
        // shows as 北京市朝阳区建国路1号.
        String address = list_1.get(position).getAddress().replaceAll("@@", "");
        mHolde.addressText.setText(address);

        if (list_is.get(position) == true) {
            mHolde.checkImage.setImageResource(R.drawable.address_click_true);
        } else {
            mHolde.checkImage.setImageResource(R.drawable.address_click_false);
        }

        // Each clickable view carries its position as an Integer tag because one listener serves
        // every row. onClick reads that tag back to find the row.
        mHolde.itemLayout.setTag(position);
        mHolde.editButton.setTag(position);
        mHolde.deleteButton.setTag(position);
        mHolde.checkImage.setTag(position);

        mHolde.itemLayout.setOnClickListener(this);
        mHolde.editButton.setOnClickListener(this);
        mHolde.checkImage.setOnClickListener(this);
        mHolde.deleteButton.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        int i = (int) v.getTag();
        switch (v.getId()) {
            case R.id.my_adress_item_lin:
                update_checkbox(i);
                notifyDataSetChanged();
                if (lv_item_h != null) lv_item_h.lv_item_h(i);
                break;
            case R.id.my_adress_item_bj:
                // The keys bundle and address must match what My_Adress_Create_Activity.onCreate
                // reads; otherwise that screen opens in add mode.
                Intent intent = new Intent(context, My_Adress_Create_Activity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("address", list_1.get(i));
                intent.putExtra("bundle", bundle);
                context.startActivity(intent);
                break;
            case R.id.my_adress_item_iv:
                update_checkbox(i);
                notifyDataSetChanged();
                if (lv_item_h != null) lv_item_h.lv_item_h(i);
                break;
            case R.id.my_adress_item_del:
                get_okhttp_delete(i);
                break;
        }

    }

    class My_Adress_Test_Holder {
        TextView nameText, phoneText, addressText, editButton, deleteButton;
        LinearLayout itemLayout;
        ImageView checkImage;
    }

    public void setLv_item_h(Lv_Item_h lv_item_h) {
        // Sets the callback on this instance only.
        this.lv_item_h = lv_item_h;
    }
}
