/*
 * Gives typed access to the title, body, time stamp and image views of one notification list item,
 * and holds a NotificationInfo for that item. Callers get an instance through inflate or bind,
 * which pass this layout id with the default binding component. The concrete subclass resolves the
 * four views, and its setNotification stores the item and schedules the text update.
 */
package com.torvalor.pathology.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.torvalor.pathology.R;
import com.torvalor.pathology.model.notification.pojo.NotificationInfo;

/**
 * Holds the views of R.layout.item_notification_list plus its bindable notification variable. The concrete instance comes from the data binding
 * library, chosen by layout id in inflateInternal and bind.
 */
public abstract class ItemNotificationListBinding extends ViewDataBinding {
  @NonNull
  public final TextView notificationBody;

  @NonNull
  public final TextView notificationTitle;

  @NonNull
  public final TextView timeStamp;

  @NonNull
  public final ImageView titleImg;

  @Bindable
  protected NotificationInfo mNotification;

  /**
   * The parameter order must match the order in which the subclass passes its casted slots. A swap
   * would assign a view to the wrong field.
   */
  protected ItemNotificationListBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView notificationBody, TextView notificationTitle, TextView timeStamp, ImageView titleImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.notificationBody = notificationBody;
    this.notificationTitle = notificationTitle;
    this.timeStamp = timeStamp;
    this.titleImg = titleImg;
  }

  public abstract void setNotification(@Nullable NotificationInfo notification);

  @Nullable
  public NotificationInfo getNotification() {
    // Returns the last value given to setNotification, or null before any call.
    return mNotification;
  }

  @NonNull
  public static ItemNotificationListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflation is done by the base class, which creates the binding class registered for this
    // layout id.
    return ViewDataBinding.<ItemNotificationListBinding>inflateInternal(inflater, R.layout.item_notification_list, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemNotificationListBinding bind(@NonNull View view) {
    // The cast relies on the view coming from the notification item layout.
    return (ItemNotificationListBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_notification_list);
  }
}
