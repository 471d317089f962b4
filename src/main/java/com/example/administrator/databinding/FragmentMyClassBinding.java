/*
 * Declares the typed binding for the fragment_my_class layout, exposing two RecyclerViews,
 * rvContent and rvTitle, as final view references. It also provides static factories to inflate
 * that layout or bind an existing tree. Overloads without a component argument insert
 * DataBindingUtil.getDefaultComponent() and call a deprecated overload. That overload runs
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.fragment_my_class and
 * casts the result to this type. FragmentMyClassBindingImpl supplies the two views through the
 * protected constructor.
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

public abstract class FragmentMyClassBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final RecyclerView rvTitle;

  protected FragmentMyClassBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvContent, RecyclerView rvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvContent = rvContent;
    this.rvTitle = rvTitle;
  }

  @NonNull
  public static FragmentMyClassBinding inflate(@NonNull LayoutInflater inflater) {
    // Routes to the two-argument overload, which inflates with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMyClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the caller's parent and attach flag through unchanged, adding only the default
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMyClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (FragmentMyClassBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_my_class, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static FragmentMyClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent and false leave the returned tree detached; a fragment would normally use the
    // three-argument form with its container.
    return (FragmentMyClassBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_my_class, null, false, bindingComponent);
  }

  public static FragmentMyClassBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMyClassBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast expects the view tree to have been inflated from fragment_my_class.
    return (FragmentMyClassBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.fragment_my_class);
  }
}
