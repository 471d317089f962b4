/*
 * Concrete binding for layout_group_buy_item that locates its views once and then tracks only
 * whether a rebind is pending. The constructor maps the view tree into an array guided by
 * sViewsWithIds, passes the slots to the parent constructor, tags the root and calls
 * invalidateAll. invalidateAll sets mDirtyFlags and requests a rebind, executeBindings clears it,
 * and hasPendingBindings reports whether it is still set.
 */
package com.example.administrator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.R;

public class LayoutGroupBuyItemBindingImpl extends LayoutGroupBuyItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps view ids to slots of the bindings array, leaving slot 0 for the root: R.id.tvBuy at
        // 6 arrives as bindings[6] and becomes tvBuy.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivGood, 1);
        sViewsWithIds.put(R.id.tvPraise, 2);
        sViewsWithIds.put(R.id.tvGoodTitle, 3);
        sViewsWithIds.put(R.id.tvGoodPrice, 4);
        sViewsWithIds.put(R.id.tvOldPrice, 5);
        sViewsWithIds.put(R.id.tvBuy, 6);
    }

    /**
     * Nonzero from the start, so hasPendingBindings is true even before the constructor runs
     * invalidateAll; later reads and writes all happen under synchronized(this).
     */
    private long mDirtyFlags = -1;
    public LayoutGroupBuyItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 7 is the root in slot 0 plus the six ids in slots 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutGroupBuyItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, which matches onFieldChange never reacting; the root LinearLayout
        // from slot 0 becomes llGood.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the root's tag after mapping; setRootTag then records this binding on the root
        // view.
        this.llGood.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and returns true for any variableId.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the pending flag; no view is written.
            mDirtyFlags = 0;
        }
    }
}
