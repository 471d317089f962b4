/*
 * One page of the class screen. Its type argument decides which request a MyClassViewmodel sends
 * when the data loads. newInstance stores the type in the arguments, initData reads it back and
 * runs the matching query, and onDestroyView dismisses any progress dialog the query left open.
 */
package com.example.administrator.model.myclass.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.administrator.R;
import com.example.administrator.common.BaseFragment;
import com.example.administrator.databinding.FragmentMyClassBinding;
import com.example.administrator.model.myclass.viewmodel.MyClassViewmodel;

public class MyClassFragment extends BaseFragment {
    public static final String KEY_TYPE = "type";
    public static final int TYPE_KITCHEN = 1;
    public static final int TYPE_SHOP = 2;
    private FragmentMyClassBinding viewDataBinding;
    /**
     * Holds 1 or 2 from the arguments. It stays 0 only when arguments are missing and no activity
     * is attached.
     */
    private int type;//1.厨房，2.萌店
    private MyClassViewmodel viewmodel;

    /**
     * Passing the type through arguments lets it survive the fragment being recreated by the
     * framework.
     */
    public static MyClassFragment newInstance(int type) {
        MyClassFragment fragment = new MyClassFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewDataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_my_class, container,
                false);
        viewDataBinding.rvTitle.setLayoutManager(new LinearLayoutManager(context));
        return viewDataBinding.getRoot();
    }

    @Override
    protected void onMessage(String message) {

    }

    @Override
    protected void initData() {
        // Missing arguments close the host activity. If there is no activity, execution falls
        // through with type 0, and the switch below then runs neither query.
        if (null == getArguments() || !getArguments().containsKey(KEY_TYPE)) {
            if (null != getActivity()) {
                getActivity().finish();
                return;
            }
        } else {
            // A key that is present always has a value here, so the default of 1 applies only if
            // the stored value isn't an int.
            type = getArguments().getInt(KEY_TYPE, 1);
        }
        viewmodel = new MyClassViewmodel(new MyClassViewmodel.DataListener() {
            @Override
            public void showLogistics() {

            }

            @Override
            public void showShop() {

            }
        });
        // Type 1 queries the logistics companies and type 2 the shop goods. Any other value sends
        // no request.
        switch (type) {
            case TYPE_KITCHEN:
                viewmodel.querylogisticsbygcid(context);
                break;
            case TYPE_SHOP:
                viewmodel.queryGoodById(context);
                break;
        }

    }

    @Override
    public void onDestroyView() {
        // Null when the early return in initData skipped creating the viewmodel.
        if (null != viewmodel) {
            viewmodel.dismissDialog();
        }
        super.onDestroyView();
    }
}
