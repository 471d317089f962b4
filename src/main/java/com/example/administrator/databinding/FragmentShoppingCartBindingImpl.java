/*
 * Concrete binding for fragment_shopping_cart that only finds its two views. mapBindings fills a
 * three-slot array from the id table in the static block. The private constructor casts slot 1 to
 * SmartRefreshLayout and slot 2 to RecyclerView for the base class. With no observed fields,
 * binding reduces to mDirtyFlags, which is guarded by this object's monitor: invalidateAll sets
 * it, hasPendingBindings reads it, and executeBindings clears it.
 */
package com.example.administrator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.example.administrator.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentShoppingCartBindingImpl extends FragmentShoppingCartBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static  {
    sIncludes = null;
    // Slot 0 is the root LinearLayout, so refreshLayout gets 1 and rvContent gets 2.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.refreshLayout, 1);
    sViewsWithIds.put(R.id.rvContent, 2);
  }

  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Nonzero from creation, so pending work is reported until the first executeBindings sets it to
   * 0.
   */
  private long mDirtyFlags = -1L;

  public FragmentShoppingCartBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The array size 3 equals the root slot plus the two mapped ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private FragmentShoppingCartBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] viewtmpRoot) {
    // Here the slot order matches the argument order, refreshLayout from 1 and rvContent from 2.
    super(bindingComponent, root, 0, (SmartRefreshLayout)viewtmpRoot[1], (RecyclerView)viewtmpRoot[2]);
    mboundView0 = (LinearLayout)viewtmpRoot[0];
    // Resets the root's plain tag; setRootTag then records this binding on root.
    mboundView0.setTag(null);
    setRootTag(root);
    // Requests the first bind pass, which for this layout only clears the flag.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
     boolean variableSet = true;
    return variableSet;
  }

  // the layout has no observable fields
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  // nothing to bind; only clears the pending state
  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
