/*
 * Exposes typed references to seven views of the layout_second_kill layout, two of them plain View
 * objects, and creates or attaches bindings for it. The inflate overloads all end in
 * ViewDataBinding.inflateInternal with that layout id and the bind overloads in
 * ViewDataBinding.bind. The shorter overloads just supply the default component from
 * DataBindingUtil. Fields are final and assigned once by the protected constructor.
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

public abstract class LayoutSecondKillBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvKitchen;

  @NonNull
  public final TextView tvShop;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vKitchenLine;

  @NonNull
  public final View vShopLine;

  /**
   * vKitchenLine and vShopLine are typed as View, so callers get no widget-specific methods on
   * them without a cast.
   */
  protected LayoutSecondKillBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llContent, TextView tvKitchen, TextView tvShop, TextView tvTime,
      TextView tvTitle, View vKitchenLine, View vShopLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llContent = llContent;
    this.tvKitchen = tvKitchen;
    this.tvShop = tvShop;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.vKitchenLine = vKitchenLine;
    this.vShopLine = vShopLine;
  }

  @NonNull
  public static LayoutSecondKillBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, via the two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutSecondKillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing attachToRoot true with a non-null root inserts the inflated view into root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutSecondKillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast assumes the base class hands back the binding type registered for this layout id.
    return (LayoutSecondKillBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_second_kill, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutSecondKillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (LayoutSecondKillBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_second_kill, null, false, component);
  }

  public static LayoutSecondKillBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSecondKillBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view of this layout rather than inflating a new one, with the same cast
    // assumption.
    return (LayoutSecondKillBinding) ViewDataBinding.bind(component, view, R.layout.layout_second_kill);
  }
}
