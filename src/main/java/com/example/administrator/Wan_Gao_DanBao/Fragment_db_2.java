/*
 * Third pager page, whose single button opens a dialog showing a phone number with two choices.
 * The "取消" label is set on the positive button with no listener, so it only dismisses the dialog.
 * The "拨打" label is on the negative button, and its listener writes a log entry.
 */
package com.example.administrator.Wan_Gao_DanBao;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.administrator.R;

public class Fragment_db_2 extends Fragment implements View.OnClickListener{
    private Button Telephone_contact;
    private void find(View view){
        Telephone_contact=view.findViewById(R.id.db_2_bt_0);
        //监听器
        Telephone_contact.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        //弹框
        AlertDialog.Builder alert=new AlertDialog.Builder(getActivity());
        alert.setTitle("拨打电话");
        alert.setMessage("13000000000");
        //取消
        alert.setPositiveButton("取消", null);
        //拨打
        alert.setNegativeButton("拨打", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.e("call","拨打");
            }
        });
        alert.show();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = parper(inflater, container);
        find(view);
        return view;
    }

    public View parper(LayoutInflater inflater, @Nullable ViewGroup container) {
        View view=inflater.inflate(R.layout.fragment_db_2,container,false);
        return view;
    }
}
