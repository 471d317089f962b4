/*
 * Concrete binding for layout_second_kill_item that finds its views once and then only tracks
 * whether a rebind is pending. The constructor maps the tree into a seven-slot array via
 * sViewsWithIds, passes the slots to the parent, clears the root tag and registers itself on the
 * root. It ends with invalidateAll. executeBindings later zeroes mDirtyFlags, and
 * hasPendingBindings reports true until that happens.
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

public class LayoutSecondKillItemBindingImpl extends LayoutSecondKillItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot numbers for the mapped ids; slot 0 stays free for the root, so R.id.tvStock1 at 2
        // arrives as bindings[2] and becomes tvStock1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivGood1, 1);
        sViewsWithIds.put(R.id.tvStock1, 2);
        sViewsWithIds.put(R.id.tvGoodTitle1, 3);
        sViewsWithIds.put(R.id.tvGoodPrice1, 4);
        sViewsWithIds.put(R.id.tvOldPrice1, 5);
        sViewsWithIds.put(R.id.tvBuy1, 6);
    }

    /**
     * Starts with all bits set, so a rebind reads as pending before invalidateAll runs; every
     * later access is inside synchronized(this).
     */
    private long mDirtyFlags = -1;
    public LayoutSecondKillItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 7 is the root in slot 0 plus six ids in slots 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutSecondKillItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields; the root LinearLayout in slot 0 becomes llGood1.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the root's tag once mapping has read it; setRootTag then stores this binding on
        // the root.
        this.llGood1.setTag(null);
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
        // Returns true for every variableId and keeps nothing.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the pending flag without touching any view.
            mDirtyFlags = 0;
        }
    }
}
