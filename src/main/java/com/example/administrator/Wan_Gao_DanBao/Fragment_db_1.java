/*
 * Second pager page, with two buttons that both check My_Application's login state before acting.
 * onCreateView inflates fragment_db_1 through parper, find then registers this fragment as the
 * click listener of both buttons, and onClick picks the action by view id.
 */
package com.example.administrator.Wan_Gao_DanBao;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.example.administrator.My_Application;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.R;

public class Fragment_db_1 extends Fragment implements View.OnClickListener{
    private Button firstButton, serviceButton;

    public void find(View view) {
        firstButton = view.findViewById(R.id.db_1_bt_0);
        serviceButton = view.findViewById(R.id.db_1_bt_1);
        //监听器
        firstButton.setOnClickListener(this);
        serviceButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When logged in, the first button only shows a toast and the second opens customer
        // service through Method_java. When logged out, both show the same please-log-in toast.
        switch (v.getId()) {
            case R.id.db_1_bt_0:
                if (My_Application.getInstance().isLogin()) {
                    Toast.makeText(getActivity(), "系统维护", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "请先登录，在执行操作", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.db_1_bt_1:
                if (My_Application.getInstance().isLogin()) {
                    Method_java.getInstance().Go_To_Customer_service(getActivity());
                } else {
                    Toast.makeText(getActivity(), "请先登录，在执行操作", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = parper(inflater, container);
        // find must run after inflation because it looks the buttons up in the returned view.
        find(view);
        return view;
    }

    public View parper(LayoutInflater inflater, @Nullable ViewGroup container) {
        View view=inflater.inflate(R.layout.fragment_db_1,container,false);
        return view;
    }
}
