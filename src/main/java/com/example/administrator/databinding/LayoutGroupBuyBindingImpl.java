/*
 * Concrete binding for layout_group_buy that hands five located views to the base class.
 * mapBindings walks the root into a six-slot array indexed through sViewsWithIds, and the private
 * constructor casts the slots into the base constructor's argument order. With no observed fields,
 * the binding state is only mDirtyFlags under this object's monitor. invalidateAll sets it and
 * requests a rebind, and executeBindings resets it to 0.
 */
package com.example.administrator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.R;

public class LayoutGroupBuyBindingImpl extends LayoutGroupBuyBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static  {
    sIncludes = null;
    // Slot 0 is the root LinearLayout; the ids take slots 1 to 5 in the order tvKitchen,
    // vKitchenLine, tvShop, vShopLine, llContent.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tvKitchen, 1);
    sViewsWithIds.put(R.id.vKitchenLine, 2);
    sViewsWithIds.put(R.id.tvShop, 3);
    sViewsWithIds.put(R.id.vShopLine, 4);
    sViewsWithIds.put(R.id.llContent, 5);
  }

  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Nonzero from the start, so hasPendingBindings is true until executeBindings clears it.
   */
  private long mDirtyFlags = -1L;

  public LayoutGroupBuyBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Six slots: the root plus the five mapped ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private LayoutGroupBuyBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] viewtmpRoot) {
    // The order follows the base constructor: llContent, a LinearLayout distinct from the root at
    // slot 0, comes from slot 5 and is passed first, followed by slots 1, 3, 2 and 4.
    super(bindingComponent, root, 0, (LinearLayout)viewtmpRoot[5], (TextView)viewtmpRoot[1], (TextView)viewtmpRoot[3], (View)viewtmpRoot[2], (View)viewtmpRoot[4]);
    mboundView0 = (LinearLayout)viewtmpRoot[0];
    // Clears the root's plain tag before setRootTag records this binding on root.
    mboundView0.setTag(null);
    setRootTag(root);
    // Sets the flag and requests the first rebind, which does no view work here.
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
