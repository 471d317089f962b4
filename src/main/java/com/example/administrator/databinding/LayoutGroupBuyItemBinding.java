/*
 * Exposes typed references to the seven views of the layout_group_buy_item layout and creates or
 * attaches bindings for it. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * that layout id. Both bind overloads end in ViewDataBinding.bind, and the shorter overloads only
 * add the default component from DataBindingUtil. The fields are final and set once by the
 * protected constructor, which a subclass calls after it has located the views.
 */
package com.example.administrator.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.R;

public abstract class LayoutGroupBuyItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivGood;

  @NonNull
  public final LinearLayout llGood;

  @NonNull
  public final TextView tvBuy;

  @NonNull
  public final TextView tvGoodPrice;

  @NonNull
  public final TextView tvGoodTitle;

  @NonNull
  public final TextView tvOldPrice;

  @NonNull
  public final TextView tvPraise;

  /**
   * Takes views the subclass has already located in the inflated tree; _localFieldCount goes to
   * the base class, which sizes its tracking of observed fields by it.
   */
  protected LayoutGroupBuyItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivGood, LinearLayout llGood, TextView tvBuy, TextView tvGoodPrice,
      TextView tvGoodTitle, TextView tvOldPrice, TextView tvPraise) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivGood = ivGood;
    this.llGood = llGood;
    this.tvBuy = tvBuy;
    this.tvGoodPrice = tvGoodPrice;
    this.tvGoodTitle = tvGoodTitle;
    this.tvOldPrice = tvOldPrice;
    this.tvPraise = tvPraise;
  }

  @NonNull
  public static LayoutGroupBuyItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Routes through the two-argument overload, so the view is inflated with no parent and is not
    // attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutGroupBuyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true and a non-null root, the inflated view is added to root; otherwise
    // root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutGroupBuyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on the base class returning the binding type registered for this layout id.
    return (LayoutGroupBuyItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_group_buy_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutGroupBuyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (LayoutGroupBuyItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_group_buy_item, null, false, component);
  }

  public static LayoutGroupBuyItemBinding bind(@NonNull View view) {
    // Wraps a view that already holds this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutGroupBuyItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutGroupBuyItemBinding) ViewDataBinding.bind(component, view, R.layout.layout_group_buy_item);
  }
}
