/*
 * Exposes typed references to the seven views of the layout_second_kill_item layout and creates or
 * attaches bindings for it. Its view fields follow the group-buy item binding with a 1 suffix, and
 * tvStock1 stands where that one has tvPraise. The inflate overloads all reach
 * ViewDataBinding.inflateInternal with this layout id and the bind overloads reach
 * ViewDataBinding.bind. The shorter forms only fill in the default component from DataBindingUtil.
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

public abstract class LayoutSecondKillItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivGood1;

  @NonNull
  public final LinearLayout llGood1;

  @NonNull
  public final TextView tvBuy1;

  @NonNull
  public final TextView tvGoodPrice1;

  @NonNull
  public final TextView tvGoodTitle1;

  @NonNull
  public final TextView tvOldPrice1;

  @NonNull
  public final TextView tvStock1;

  /**
   * Receives views the subclass has already found; the super call must run before any field is
   * assigned, and _localFieldCount goes to the base class.
   */
  protected LayoutSecondKillItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivGood1, LinearLayout llGood1, TextView tvBuy1, TextView tvGoodPrice1,
      TextView tvGoodTitle1, TextView tvOldPrice1, TextView tvStock1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivGood1 = ivGood1;
    this.llGood1 = llGood1;
    this.tvBuy1 = tvBuy1;
    this.tvGoodPrice1 = tvGoodPrice1;
    this.tvGoodTitle1 = tvGoodTitle1;
    this.tvOldPrice1 = tvOldPrice1;
    this.tvStock1 = tvStock1;
  }

  @NonNull
  public static LayoutSecondKillItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument overload, so the result has no parent and is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutSecondKillItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the caller adds the view
    // later.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutSecondKillItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast depends on the base class returning the binding type registered for
    // layout_second_kill_item.
    return (LayoutSecondKillItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_second_kill_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutSecondKillItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (LayoutSecondKillItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_second_kill_item, null, false, component);
  }

  public static LayoutSecondKillItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSecondKillItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated view of this layout instead of creating one.
    return (LayoutSecondKillItemBinding) ViewDataBinding.bind(component, view, R.layout.layout_second_kill_item);
  }
}
