/*
 * Fills PdfViewerBinding's fields and tracks when its one included toolbar needs rebinding. The
 * static tables tell mapBindings where each view lands in a ten-slot array: slot 0 the root, slot
 * 1 the toolbar binding, slots 2 to 9 the views with ids. The private constructor casts those
 * slots into the fields. A long of dirty bits, read and written under the instance lock, records
 * pending work: invalidateAll sets it, a toolbar change adds bit 0x1, and executeBindings clears
 * it and runs the toolbar's bindings.
 */
package com.torvalor.pathology.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torvalor.pathology.BR;

public class PdfViewerBindingImpl extends PdfViewerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ten slots in all; slot 0's include list puts the layout tagged "toolbar" into slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar"},
            new int[] {1},
            new int[] {com.torvalor.pathology.R.layout.toolbar});
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers must match the indexes the constructor casts: for example, btn_rebook_test
        // goes to slot 4, which becomes btnRebookTest.
        sViewsWithIds.put(com.torvalor.pathology.R.id.buttonLayout, 2);
        sViewsWithIds.put(com.torvalor.pathology.R.id.btn_share, 3);
        sViewsWithIds.put(com.torvalor.pathology.R.id.btn_rebook_test, 4);
        sViewsWithIds.put(com.torvalor.pathology.R.id.buttonToggleGroup, 5);
        sViewsWithIds.put(com.torvalor.pathology.R.id.switch_pdf_viewer, 6);
        sViewsWithIds.put(com.torvalor.pathology.R.id.btn_view_report, 7);
        sViewsWithIds.put(com.torvalor.pathology.R.id.btn_view_invoice, 8);
        sViewsWithIds.put(com.torvalor.pathology.R.id.pdfView, 9);
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PdfViewerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns the ten-slot array the private
        // constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private PdfViewerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single local field, id 0, which is the toolbar handled in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.github.barteksc.pdfviewer.PDFView) bindings[9]
            , (androidx.appcompat.widget.SwitchCompat) bindings[6]
            , (com.torvalor.pathology.databinding.ToolbarBinding) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on the root view.
        this.mboundView0.setTag(null);
        // Links the toolbar's binding to this one as its container.
        setContainedBinding(this.toolbarLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is flag 1 in the mapping below; the toolbar is invalidated too, and
                // requestRebind schedules executeBindings.
                mDirtyFlags = 0x2L;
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
        // Reports pending work when the toolbar has any, even if this binding's own flags are
        // clear.
        if (toolbarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner on so the toolbar observes with this binding's lifecycle.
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
        // Only a whole-object change (BR._all) sets bit 0x1 and returns true; any other field id
        // returns false and marks nothing.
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
            // Flags are cleared before the toolbar runs, so a change raised during
            // executeBindingsOn sets them again.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbarLayout);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and returns true for every variable id.
        return true;
    }

    /* flag mapping
        flag 0 (0x1L): toolbarLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
