/*
 * Binds a list of order bookings to cards whose controls depend on who is signed in and on each
 * booking's status. For each row it reads the stored customer to decide whether the viewer is a
 * customer, who can cancel and call the lab, or a lab, which can accept, reject and call the
 * patient. Status changes are not made here; they go to the listener as a booking id plus target
 * status. The address opens a map, or a warning dialog when there are no coordinates, and the
 * prescription image loads from the server and opens a preview for several statuses.
 */
package com.torvalor.pathology.view.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.torvalor.pathology.R;
import com.torvalor.pathology.constant.AppConstants;
import com.torvalor.pathology.constant.AppInstance;
import com.torvalor.pathology.databinding.ItemOrderBookingBinding;
import com.torvalor.pathology.model.Customer;
import com.torvalor.pathology.model.booking.OrderBooking;
import com.torvalor.pathology.utils.Utils;
import com.torvalor.pathology.view.fragment.PreviewPrescriptionPhotoDialog;

import java.util.ArrayList;
import com.torvalor.pathology.network.RetrofitClient;

public class MyOrderBookingAdapter extends RecyclerView.Adapter<MyOrderBookingAdapter.ViewHolder> {

    private final Context mContext;
    private final AcceptAndRejectListner acceptAndRejectListner;
    /**
     * Fetched again on every bind, so a change to the stored customer shows on the next bind.
     */
    private Customer customerInstance;
    /**
     * Holds only the latest address warning dialog; each tap on a row without coordinates builds a
     * new one and replaces it.
     */
    private Dialog alertDialog;
    /**
     * Held by reference, not copied; updateData swaps in another list.
     */
    private ArrayList<OrderBooking> orderBookingArrayList;

    /**
     * The listener receives every accept, reject and cancel request made from the rows.
     */
    public MyOrderBookingAdapter(ArrayList<OrderBooking> orderBookingList, Context context, AcceptAndRejectListner acceptAndRejectListner) {
        this.mContext = context;
        orderBookingArrayList = orderBookingList;
        this.acceptAndRejectListner = acceptAndRejectListner;

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row the parent's layout params without attaching
        // it; RecyclerView attaches it itself.
        ItemOrderBookingBinding itemOrderBinding =
                DataBindingUtil.inflate(LayoutInflater.from(mContext),
                        R.layout.item_order_booking, parent, false);
        return new ViewHolder(itemOrderBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        final OrderBooking orderBooking = orderBookingArrayList.get(position);
        customerInstance = AppInstance.getAppInstance().getCustomerInstance(mContext);

        holder.itemOrderBinding.address.setText(orderBooking.getSampleCollectionAddress());
        // Listeners are set again on each bind, so a recycled holder always acts on the booking
        // bound to it now.
        holder.itemOrderBinding.llAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A booking whose latitude and longitude are both exactly 0.0 counts as having no
                // location and gets the warning instead of a map.
                if (orderBooking.getLatitude() == 0.0 && orderBooking.getLongitude() == 0.0 ) {
                alertDialog = new Dialog(mContext);
                alertDialog.setContentView(R.layout.confirm_booking_dialog);
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.getWindow().setGravity(Gravity.CENTER);
                TextView submitBtn = alertDialog.findViewById(R.id.btnSubmit);
                TextView typeOfBooking = alertDialog.findViewById(R.id.bookingType);
                ShapeableImageView imgStatus = alertDialog.findViewById(R.id.imgStatus);
                typeOfBooking.setText(mContext.getString(R.string.msg_address_not_proper));
                // Hiding the submit button leaves only the message and the status image in the
                // dialog.
                submitBtn.setVisibility(View.GONE);
                    imgStatus.setBackgroundResource(R.drawable.ic_wrong_location);
                alertDialog.show();
                } else {
                    Utils.loadGoogleMap(mContext, orderBooking.getLatitude(), orderBooking.getLongitude());
                }
            }
        });

        // The reject or cancel button shows for the four open statuses and hides for every other
        // one, so a finished booking offers no change from its row.
        if(orderBooking.getRequestStatus().getStatus()==AppConstants.BOOKING_STATUS.ORDER_ADDED||orderBooking.getRequestStatus().getStatus()==AppConstants.BOOKING_STATUS.ORDER_PEDNING||orderBooking.getRequestStatus().getStatus()==AppConstants.BOOKING_STATUS.ORDER_ACCEPTED||orderBooking.getRequestStatus().getStatus()==AppConstants.BOOKING_STATUS.OUT_FOR_SAMPLE_COLLECTION) {
            holder.itemOrderBinding.btnReject.setVisibility(View.VISIBLE);
        } else {
            holder.itemOrderBinding.btnReject.setVisibility(View.GONE);
        }
        /* Status codes: 0, 1 = pending, 2 = accepted, 3 and 5 = rejected, 4 = created, 6 = canceled.
           A lab id of 0 means the current user is a customer, otherwise a lab.
         */
        if(customerInstance.getLabId() == 0){
            // For a customer this button sends the patient-cancel status.
            holder.itemOrderBinding.btnReject.setText(mContext.getString(R.string.btn_cancel));
            // Customers see and dial the lab's number; labs, in the branch below, see and dial the
            // patient's.
            holder.itemOrderBinding.mobileNumber.setText(orderBooking.getLabDetails().getContactNumber());
            holder.itemOrderBinding.llMobileNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.connectWithPhoneCall(mContext,orderBooking.getLabDetails().getContactNumber());
                }
            });
             holder.itemOrderBinding.btnReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    acceptAndRejectListner.callApiAcceptRejectStatus(orderBooking.getId(),AppConstants.BOOKING_STATUS.ORDER_CANCELLED_BY_PATIENT);
                }
            });
        }
        else if (customerInstance.getLabId()>0){
            holder.itemOrderBinding.btnReject.setText(mContext.getString(R.string.reject));
            // Accept shows only for added or pending bookings; once accepted, only reject stays
            // visible.
            if(orderBooking.getRequestStatus().getStatus()==AppConstants.BOOKING_STATUS.ORDER_ADDED||orderBooking.getRequestStatus().getStatus()==AppConstants.BOOKING_STATUS.ORDER_PEDNING) {
                holder.itemOrderBinding.btnAccepts.setVisibility(View.VISIBLE);
            } else {
                holder.itemOrderBinding.btnAccepts.setVisibility(View.GONE);
            }
            holder.itemOrderBinding.btnAccepts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    acceptAndRejectListner.callApiAcceptRejectStatus(orderBooking.getId(),AppConstants.BOOKING_STATUS.ORDER_ACCEPTED);
                }
            });
            holder.itemOrderBinding.btnReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    acceptAndRejectListner.callApiAcceptRejectStatus(orderBooking.getId(),AppConstants.BOOKING_STATUS.ORDER_REJECTED);
                }
            });
            holder.itemOrderBinding.mobileNumber.setText(orderBooking.getMobileNo());
            // In the lab branch the tap target is the number text itself, while the customer
            // branch uses the surrounding layout.
            holder.itemOrderBinding.mobileNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.connectWithPhoneCall(mContext,orderBooking.getMobileNo());
                }
            });

        }
        // The creation time is parsed as a UTC ISO 8601 string and shown as relative time.
        holder.itemOrderBinding.tvDateTime.setText(Utils.getTimeAgo(Utils.convertStringToDate(orderBooking.getCreatedAt(), AppConstants.DATE_PATTERN.UTC_ISO_8601_DATE_FORMAT)));


        holder.itemOrderBinding.patientName.setText(orderBooking.getPatientName());
        holder.itemOrderBinding.labName.setText(orderBooking.getLabDetails().getName());

        // Each case sets the label, its color and whether the thumbnail responds; a disabled view
        // ignores clicks, so a listener left from an earlier bind does not fire in the rejected,
        // cancelled or unknown cases.
        switch (orderBooking.getRequestStatus().getStatus()) {
            case AppConstants.BOOKING_STATUS.ORDER_ADDED:
                holder.itemOrderBinding.bookingType.setText(mContext.getString(R.string.pending_added));
                holder.itemOrderBinding.bookingType.setTextColor(mContext.getColor(R.color.logo_color));
                holder.itemOrderBinding.drPrescriptionPhoto.setEnabled(true);
                holder.itemOrderBinding.drPrescriptionPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The preview address is built like the thumbnail's below: base URL, image
                        // path, then the stored prescription name.
                        PreviewPrescriptionPhotoDialog.newInstance(mContext,RetrofitClient.BASE_URL + AppConstants.OtherStaticBaseURL.bannerURL + orderBooking.getPrescription()).show();
                    }
                });
                break;
            case AppConstants.BOOKING_STATUS.ORDER_PEDNING:
                holder.itemOrderBinding.bookingType.setText(mContext.getString(R.string.pending_order));
                holder.itemOrderBinding.bookingType.setTextColor(mContext.getColor(R.color.logo_color));
                holder.itemOrderBinding.drPrescriptionPhoto.setEnabled(true);
                holder.itemOrderBinding.drPrescriptionPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PreviewPrescriptionPhotoDialog.newInstance(mContext,RetrofitClient.BASE_URL + AppConstants.OtherStaticBaseURL.bannerURL + orderBooking.getPrescription()).show();
                    }
                });
                //pending
                break;
            case AppConstants.BOOKING_STATUS.ORDER_ACCEPTED:
                holder.itemOrderBinding.bookingType.setText(mContext.getString(R.string.order_accept));
                holder.itemOrderBinding.bookingType.setTextColor(mContext.getColor(R.color.green));
                //accept
                holder.itemOrderBinding.drPrescriptionPhoto.setEnabled(true);
                holder.itemOrderBinding.drPrescriptionPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PreviewPrescriptionPhotoDialog.newInstance(mContext,RetrofitClient.BASE_URL + AppConstants.OtherStaticBaseURL.bannerURL + orderBooking.getPrescription()).show();
                    }
                });
                break;
            case AppConstants.BOOKING_STATUS.ORDER_REJECTED:
            // Both reject statuses share one label and color.
            case AppConstants.BOOKING_STATUS.ORDER_AUTO_REJECTED:
                holder.itemOrderBinding.bookingType.setText(mContext.getString(R.string.order_reject));
                holder.itemOrderBinding.bookingType.setTextColor(mContext.getColor(R.color.dark_red));
                //Reject
                holder.itemOrderBinding.drPrescriptionPhoto.setEnabled(false);
                break;
            case AppConstants.BOOKING_STATUS.BOOKING_CREATED:
                holder.itemOrderBinding.bookingType.setText(mContext.getString(R.string.order_create));
                holder.itemOrderBinding.bookingType.setTextColor(mContext.getColor(R.color.royal_blue));
                //create
                holder.itemOrderBinding.drPrescriptionPhoto.setEnabled(true);
                holder.itemOrderBinding.drPrescriptionPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PreviewPrescriptionPhotoDialog.newInstance(mContext,RetrofitClient.BASE_URL + AppConstants.OtherStaticBaseURL.bannerURL + orderBooking.getPrescription()).show();
                    }
                });
                break;
            case AppConstants.BOOKING_STATUS.ORDER_CANCELLED_BY_PATIENT:
                //cancel by lab or customer
                holder.itemOrderBinding.bookingType.setText(mContext.getString(R.string.order_canceled));
                holder.itemOrderBinding.bookingType.setTextColor(mContext.getColor(R.color.dark_red));
                holder.itemOrderBinding.drPrescriptionPhoto.setEnabled(false);
                break;
            default:
                // A status with no label here shows none, not the one a recycled row had.
                holder.itemOrderBinding.bookingType.setText("");
                holder.itemOrderBinding.drPrescriptionPhoto.setEnabled(false);
                break;
        }

        // The thumbnail loads for every status, disabled ones included; the same image serves as
        // the placeholder while loading and as the fallback on failure.
        Glide.with(mContext)
                .load(RetrofitClient.BASE_URL + AppConstants.OtherStaticBaseURL.bannerURL + orderBooking.getPrescription())
                .placeholder(R.drawable.no_image_white)
                .error(R.drawable.no_image_white)
                .into(holder.itemOrderBinding.drPrescriptionPhoto);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return orderBookingArrayList != null ? orderBookingArrayList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ItemOrderBookingBinding itemOrderBinding;

        public ViewHolder(ItemOrderBookingBinding itemView) {
            super(itemView.getRoot());
            itemOrderBinding = itemView;
        }
    }

    /**
     * notifyDataSetChanged rebinds every visible row, which also refreshes the customer lookup and
     * all listeners.
     */
    public void updateData(ArrayList<OrderBooking> data) {
        orderBookingArrayList = data;
        notifyDataSetChanged();
    }

    /**
     * Receives the booking id and the status to request; the adapter does not change its own data
     * in response.
     */
    public interface AcceptAndRejectListner {
        void callApiAcceptRejectStatus(Integer id, int status);
    }
}
