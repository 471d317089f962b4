/*
 * Declares the typed binding for the fragment_shopping_cart layout, exposing a SmartRefreshLayout
 * as refreshLayout and a RecyclerView as rvContent. The static inflate and bind methods are how
 * callers obtain it. Each short overload fills in DataBindingUtil.getDefaultComponent() and
 * delegates to a deprecated overload. That overload calls ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.fragment_shopping_cart and casts the result to this type.
 * FragmentShoppingCartBindingImpl passes both views to the protected constructor, and the fields
 * are never reassigned.
 */
package com.example.administrator.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.administrator.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class FragmentShoppingCartBinding extends ViewDataBinding {
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvContent;

  protected FragmentShoppingCartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SmartRefreshLayout refreshLayout, RecyclerView rvContent) {
    // The base class takes the component, root and observed-field count; the two views are then
    // stored as final fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
    this.rvContent = rvContent;
  }

  @NonNull
  public static FragmentShoppingCartBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument overload, so the tree gets no parent and is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentShoppingCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Leaves the parent and attach choice to the caller and adds only the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentShoppingCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (FragmentShoppingCartBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_shopping_cart, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static FragmentShoppingCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent with false returns a detached tree, so the caller must add it to a container.
    return (FragmentShoppingCartBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_shopping_cart, null, false, bindingComponent);
  }

  public static FragmentShoppingCartBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentShoppingCartBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast expects the view tree to come from fragment_shopping_cart.
    return (FragmentShoppingCartBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.fragment_shopping_cart);
  }
}
