/*
 * Binds R.layout.activity_profile. mapBindings fills a six-slot array from the view tree, and the
 * constructor casts the slots into the base class's five view fields. Invalidation, pending
 * checks, the lifecycle owner and execution are passed on to the included toolbar binding. With no
 * variables, executeBindings only clears the dirty bits and runs the toolbar's bindings.
 */
package com.torvalor.pathology.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.torvalor.pathology.BR;
import com.torvalor.pathology.R;

public class ActivityProfileBindingImpl extends ActivityProfileBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // 6 slots: the root at 0, the toolbar include at 1, then the views with ids.
        sIncludes = new IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[] {"toolbar"}, new int[] {1}, new int[] {R.layout.toolbar});
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 5 go, in this order, to email, name, phone and profile image; the constructor
        // reads the same numbers.
        sViewsWithIds.put(R.id.input_email, 2);
        sViewsWithIds.put(R.id.input_name, 3);
        sViewsWithIds.put(R.id.input_phone_no, 4);
        sViewsWithIds.put(R.id.user_profile_img, 5);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivityProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1, the toolbar, is passed fourth because the base constructor lists fields
        // alphabetically, between phone (slot 4) and image (slot 5).
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.torvalor.pathology.databinding.ToolbarBinding) bindings[1]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[5]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag now that the views are mapped.
        this.mboundView0.setTag(null);
        setContainedBinding(this.toolbarLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Full invalidation uses 0x2 here; onFieldChange sets 0x1, and executeBindings clears
            // both.
            mDirtyFlags = 0x2L;
        }
        toolbarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return toolbarLayout.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // With no variables, every id is refused with false.
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a change of all properties in local field 0 sets a bit; other changes report false.
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbarLayout);
    }
}
