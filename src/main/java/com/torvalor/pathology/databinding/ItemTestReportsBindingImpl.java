/*
 * Binds the test name of one report item from a TestReportInfo, using a dirty-flag word guarded by
 * the instance lock. Bit 0x1 marks a newly set report and bit 0x2 marks a full invalidation. The
 * setter and invalidateAll set their bits and request a rebind. executeBindings takes a snapshot
 * of the flags, clears them, and writes testName when either bit is set. The other thirteen views
 * are only exposed for callers to fill.
 */
package com.torvalor.pathology.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.torvalor.pathology.BR;
import com.torvalor.pathology.R;

public class ItemTestReportsBindingImpl extends ItemTestReportsBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // 15 slots: the root at 0, then the views with ids.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The fourteen ids take slots 1 to 14. R.id.view at slot 14 is cast to plain View, and
        // R.id.container at slot 5 is cast to LinearLayout.
        sViewsWithIds.put(R.id.age, 1);
        sViewsWithIds.put(R.id.btn_book_test, 2);
        sViewsWithIds.put(R.id.btn_share, 3);
        sViewsWithIds.put(R.id.btn_view, 4);
        sViewsWithIds.put(R.id.container, 5);
        sViewsWithIds.put(R.id.created_date, 6);
        sViewsWithIds.put(R.id.doctor_name, 7);
        sViewsWithIds.put(R.id.gender, 8);
        sViewsWithIds.put(R.id.lab_mobile, 9);
        sViewsWithIds.put(R.id.lab_name, 10);
        sViewsWithIds.put(R.id.ll_lab_mobile, 11);
        sViewsWithIds.put(R.id.patient_name, 12);
        sViewsWithIds.put(R.id.test_name, 13);
        sViewsWithIds.put(R.id.view, 14);
    }

    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemTestReportsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private ItemTestReportsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the slot numbers exactly. A mismatch between slot and type here would fail
        // with a ClassCastException when the binding is built.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.view.View) bindings[14]);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 0x2 discards other bits, but any value with 0x2 still passes the 0x3 check
            // in executeBindings, so the test name is always rewritten.
            mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.testReportInfo == variableId) {
            setTestReportInfo((com.torvalor.pathology.model.reports.TestReportInfo) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setTestReportInfo(@Nullable com.torvalor.pathology.model.reports.TestReportInfo testReportInfo) {
        this.mTestReportInfo = testReportInfo;
        synchronized (this) {
            // Or-ing preserves a pending invalidation, so the flags become 0x3 if invalidateAll
            // had not yet been processed.
            mDirtyFlags |= 0x1L;
        }
        // Listeners on this binding are told the property changed before the rebind is scheduled.
        notifyPropertyChanged(BR.testReportInfo);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Resetting inside the same lock as the read means a later setter's bit is never wiped
            // by this pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.torvalor.pathology.model.reports.TestReportInfo testReportInfo = mTestReportInfo;
        // Example: a fresh setTestReportInfo gives a snapshot of 0x1, which is nonzero under 0x3,
        // so testName gets the report's name. With a null report, null is passed as the text.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.testName, testReportInfo != null ? testReportInfo.getTestName() : null);
        }
    }
}
