/*
 * Declares the typed binding for the layout_group_buy layout. It exposes llContent, two TextViews
 * (tvKitchen and tvShop), and vKitchenLine and vShopLine, which are typed only as View. Static
 * inflate overloads without a component fill in DataBindingUtil.getDefaultComponent() and forward
 * to deprecated ones, and the bind overloads do the same. The deprecated ones call ViewDataBinding
 * with R.layout.layout_group_buy and cast the result to this type. LayoutGroupBuyBindingImpl sets
 * all five views once through the protected constructor.
 */
package com.example.administrator.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.R;

public abstract class LayoutGroupBuyBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvKitchen;

  @NonNull
  public final TextView tvShop;

  @NonNull
  public final View vKitchenLine;

  @NonNull
  public final View vShopLine;

  protected LayoutGroupBuyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llContent, TextView tvKitchen, TextView tvShop, View vKitchenLine,
      View vShopLine) {
    // The base class takes the component, root and observed-field count first; the five views are
    // then kept as final fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.llContent = llContent;
    this.tvKitchen = tvKitchen;
    this.tvShop = tvShop;
    this.vKitchenLine = vKitchenLine;
    this.vShopLine = vShopLine;
  }

  @NonNull
  public static LayoutGroupBuyBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the two-argument overload, so inflation runs with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutGroupBuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's parent and attach flag and adds only the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutGroupBuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (LayoutGroupBuyBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_group_buy, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static LayoutGroupBuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent and false return the tree detached, so the caller must place it.
    return (LayoutGroupBuyBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_group_buy, null, false, bindingComponent);
  }

  public static LayoutGroupBuyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutGroupBuyBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast expects the view tree to be inflated from layout_group_buy.
    return (LayoutGroupBuyBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.layout_group_buy);
  }
}
