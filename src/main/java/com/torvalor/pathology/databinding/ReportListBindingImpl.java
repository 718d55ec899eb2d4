/*
 * Concrete binding for report_list: maps ten view slots into fields, passes invalidation and
 * lifecycle on to the included toolbar, and stores the view model. Here the root in slot 0 is
 * itself a named field, mainCoordinatorLayout. Dirty bits under the instance lock follow one
 * cycle: invalidateAll sets flag 2, a toolbar change sets flag 0, and executeBindings clears them
 * and runs the toolbar's pending bindings. setVariable is the generic path into setViewModel.
 */
package com.torvalor.pathology.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torvalor.pathology.BR;

public class ReportListBindingImpl extends ReportListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ten slots; slot 0's include list places the layout tagged "toolbar" in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {1},
            new int[] {com.torvalor.pathology.R.layout.toolbar});
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id's slot must match the constructor's cast index: for example, to_date goes to
        // slot 6, which becomes toDate.
        sViewsWithIds.put(com.torvalor.pathology.R.id.swipeContainer, 2);
        sViewsWithIds.put(com.torvalor.pathology.R.id.searchViewLayout, 3);
        sViewsWithIds.put(com.torvalor.pathology.R.id.searchView, 4);
        sViewsWithIds.put(com.torvalor.pathology.R.id.from_date, 5);
        sViewsWithIds.put(com.torvalor.pathology.R.id.to_date, 6);
        sViewsWithIds.put(com.torvalor.pathology.R.id.btn_search, 7);
        sViewsWithIds.put(com.torvalor.pathology.R.id.reportRecycleView, 8);
        sViewsWithIds.put(com.torvalor.pathology.R.id.reportRecycleViewEmpty, 9);
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ReportListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns the ten-slot array read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ReportListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, is passed as mainCoordinatorLayout; the 1 is the single local field,
        // the toolbar with id 0.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatButton) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (androidx.appcompat.widget.SearchView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.torvalor.pathology.databinding.ToolbarBinding) bindings[1]
            );
        // Clears the root's tag before setRootTag stores this binding on the root view.
        this.mainCoordinatorLayout.setTag(null);
        setContainedBinding(this.toolbarLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is flag 2 in the mapping below; the toolbar is invalidated as well, and
                // requestRebind schedules executeBindings.
                mDirtyFlags = 0x4L;
        }
        toolbarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the toolbar counts even when this binding's own flags are clear.
        if (toolbarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 3 is accepted: its value is cast to HomeViewModel, so another type
        // throws ClassCastException, and true is returned. Any other id changes nothing and
        // returns false.
        if (3 == variableId) {
            setViewModel((com.torvalor.pathology.viewmodel.home.HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.torvalor.pathology.viewmodel.home.HomeViewModel ViewModel) {
        // Only stores the reference; no dirty bit is set and no rebind is requested, so
        // executeBindings does not run because of this call.
        this.mViewModel = ViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to the toolbar so both observe one lifecycle.
        toolbarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbarLayout((com.torvalor.pathology.databinding.ToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbarLayout(com.torvalor.pathology.databinding.ToolbarBinding ToolbarLayout, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0x1; other field ids return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared before the toolbar runs, so changes raised during executeBindingsOn mark the
            // flags again.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbarLayout);
    }

    /* flag mapping
        flag 0 (0x1L): toolbarLayout
        flag 2 (0x4L): null
    flag mapping end*/
}
