/*
 * Binds one notification item's title and body texts from a NotificationInfo, using a dirty-flag
 * word guarded by the instance lock. Bit 0x1 marks a newly set notification and bit 0x2 marks a
 * full invalidation. setNotification and invalidateAll set these bits and request a rebind.
 * executeBindings takes a snapshot of the flags, clears them, and rewrites both texts when either
 * bit is present. The time stamp and image views are only exposed and never written here.
 */
package com.torvalor.pathology.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.torvalor.pathology.BR;
import com.torvalor.pathology.R;

public class ItemNotificationListBindingImpl extends ItemNotificationListBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // 5 slots: the root at 0, then the views with ids.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 4 must line up with the constructor casts: slot 4, R.id.title_img, is cast to
        // ImageView and becomes titleImg.
        sViewsWithIds.put(R.id.notification_body, 1);
        sViewsWithIds.put(R.id.notification_title, 2);
        sViewsWithIds.put(R.id.time_stamp, 3);
        sViewsWithIds.put(R.id.title_img, 4);
    }

    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemNotificationListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemNotificationListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[4]);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than adds to the flags. Bit 0x2 falls inside the 0x3 mask in
            // executeBindings, so a full invalidation always rewrites both texts.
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
        if (BR.notification == variableId) {
            setNotification((com.torvalor.pathology.model.notification.pojo.NotificationInfo) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setNotification(@Nullable com.torvalor.pathology.model.notification.pojo.NotificationInfo notification) {
        this.mNotification = notification;
        synchronized (this) {
            // Or-ing keeps any bit that is already pending, so setting a notification right after
            // invalidateAll leaves 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear about the property change before the rebind is scheduled.
        notifyPropertyChanged(BR.notification);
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
            // Taking a snapshot and resetting under the lock means a setter that runs after this
            // point sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.torvalor.pathology.model.notification.pojo.NotificationInfo notification = mNotification;
        // Example: after setNotification alone the snapshot is 0x1, and 0x1 & 0x3 is nonzero, so
        // both texts are written. A null notification passes null for both the title and the body.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.notificationTitle, notification != null ? notification.getNotificationTitle() : null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.notificationBody, notification != null ? notification.getNotificationBody() : null);
        }
    }
}
