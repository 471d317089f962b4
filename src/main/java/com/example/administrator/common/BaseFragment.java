/*
 * Base for fragments that splits view setup in two: onCreateView hands inflation to the subclass's
 * createView, and after the framework reports the view created, onViewCreated calls initData, so
 * initData runs with the views already in place. onAttach stores the context and host activity
 * before either hook runs.
 */
package com.example.administrator.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

//Fragment基类：子类在createView中创建布局，在initData中加载数据
public abstract class BaseFragment extends Fragment {
    protected Context context;
    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initData();

    /**
     * These two are no-op hooks a subclass may override; nothing here calls them.
     */
    protected void onEvent(String event) {
    }

    protected void onMessage(String message) {
    }
}
