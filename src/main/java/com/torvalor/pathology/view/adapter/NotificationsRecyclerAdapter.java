/*
 * Binds notifications to data-bound rows: the whole item goes to the layout variable, the
 * timestamp becomes relative time, and a large image shows only when the item names one.
 * updateList replaces the list only for non-null input and does not notify the view, so the caller
 * has to trigger a redraw after calling it.
 */
package com.torvalor.pathology.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torvalor.pathology.R;
import com.torvalor.pathology.constant.AppConstants;
import com.torvalor.pathology.databinding.ItemNotificationListBinding;
import com.torvalor.pathology.model.notification.pojo.NotificationInfo;
import com.torvalor.pathology.utils.Utils;

import java.util.ArrayList;
import com.torvalor.pathology.network.RetrofitClient;

public class NotificationsRecyclerAdapter extends RecyclerView.Adapter<NotificationsRecyclerAdapter.NotificationRecyclerViewHolder> {


    private Context context;
    /**
     * May be null; getItemCount then reports zero.
     */
    private ArrayList<NotificationInfo> notifications;

    public NotificationsRecyclerAdapter(ArrayList<NotificationInfo> notifications, Context context) {
        this.notifications = notifications;
        this.context = context;

    }

    @Override
    public NotificationRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ItemNotificationListBinding itemCardViewBinding =
                DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.item_notification_list, parent, false);
        return new NotificationRecyclerViewHolder(itemCardViewBinding);
    }

    @Override
    public void onBindViewHolder(NotificationRecyclerViewHolder holder, int position) {
        NotificationInfo info = notifications.get(position);
        // The layout's bindings read from this variable; only the time and image are set in code
        // below.
        holder.itemNotificationUpdatesListBinding.setNotification(info);
        holder.itemNotificationUpdatesListBinding.timeStamp.setText(Utils.getTimeAgo(Utils.convertStringToDate(info.getNotificationTimestamp(), AppConstants.DATE_PATTERN.UTC_ISO_8601_DATE_FORMAT)));

        // Both null and empty image names hide the image, and setting GONE in the else branch
        // stops a recycled row from keeping an earlier image visible.
        if (info.getNotificationLargeImageURL() != null && !info.getNotificationLargeImageURL().isEmpty()) {
            holder.itemNotificationUpdatesListBinding.titleImg.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(RetrofitClient.BASE_URL + AppConstants.OtherStaticBaseURL.bannerURL + info.getNotificationLargeImageURL())
                    .error(R.drawable.no_image_white)
                    .placeholder(R.drawable.no_image_white)
                    .into(holder.itemNotificationUpdatesListBinding.titleImg);
        } else {
            holder.itemNotificationUpdatesListBinding.titleImg.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return notifications != null ? notifications.size() : 0;
    }

    public void updateList(ArrayList<NotificationInfo> notificationsArrayList) {
        // A null argument keeps the current list instead of clearing it.
        if (notificationsArrayList != null)
            this.notifications = notificationsArrayList;
    }

    class NotificationRecyclerViewHolder extends RecyclerView.ViewHolder {
        ItemNotificationListBinding itemNotificationUpdatesListBinding;

        public NotificationRecyclerViewHolder(ItemNotificationListBinding itemView) {
            super(itemView.getRoot());
            itemNotificationUpdatesListBinding = itemView;


        }

    }
}
