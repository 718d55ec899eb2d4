/*
 * Shows the customer's order bookings in a paged RecyclerView and lets each row be accepted or
 * rejected. Requests go through a fragment-scoped HomeViewModel: JOB_ID_10012 fetches a page of
 * bookings and JOB_ID_10015 changes a booking's status. Both results come back through one
 * LiveData to onAPIResponseReceived, which replaces or extends orderBookingArrayList according to
 * isCallFirst and hands it to the adapter. A scroll listener asks for the next page when the last
 * row is visible, and isScrolling stops requests from overlapping. Adapter callbacks arrive at
 * callApiAcceptRejectStatus, and a successful status change reloads page 1.
 */
package com.torvalor.pathology.view.fragment.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bolieeloadingbar.LottieProgressBarDialog;
import com.torvalor.pathology.R;
import com.torvalor.pathology.constant.AppConstants;
import com.torvalor.pathology.constant.AppInstance;
import com.torvalor.pathology.databinding.FragmentMyOrderBookingBinding;
import com.torvalor.pathology.interfaces.APICallResponseController;
import com.torvalor.pathology.model.Customer;
import com.torvalor.pathology.model.booking.BookingInfoBaseModel;
import com.torvalor.pathology.model.booking.BookingOrderListBaseModel;
import com.torvalor.pathology.model.booking.OrderBooking;
import com.torvalor.pathology.model.pojo.ResponseStatus;
import com.torvalor.pathology.utils.Utils;
import com.torvalor.pathology.utils.api_response_handler.APIReceivedResponse;
import com.torvalor.pathology.view.adapter.MyOrderBookingAdapter;
import com.torvalor.pathology.viewmodel.home.HomeViewModel;

import java.util.ArrayList;

public class MyOrderBookingFragment extends Fragment implements APICallResponseController, MyOrderBookingAdapter.AcceptAndRejectListner {

    private FragmentMyOrderBookingBinding mBinding;

    private MyOrderBookingAdapter orderBookingAdapter;
    /**
     * Null until the first 10012 success. A first load replaces the reference with the response's
     * list, and later pages are appended to it.
     */
    private ArrayList<OrderBooking> orderBookingArrayList;
    /**
     * isCallFirst tells the next 10012 response whether to replace the list (true) or append to it
     * (false). isScrolling is true while a load-more request is out, so onScrolled sends no other.
     */
    boolean isCallFirst, isScrolling;
    /**
     * Recomputed on every onScrolled callback from the layout manager, and read nowhere else.
     */
    private int currentItems, totalItems, scrollOutItems;
    private LinearLayoutManager linearLayoutManager;

    private AlertDialog mProgressbar;

    private HomeViewModel mViewModel;

    private Customer customerInstance;
    /**
     * Last page shown. The first load and reloads ask for page 1; load-more asks for pageNumber + 1
     * and moves pageNumber on when that page has content.
     */
    int pageNumber = 1;

    public static MyOrderBookingFragment newInstance() {
        return new MyOrderBookingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        if (mBinding == null) {
            mBinding = FragmentMyOrderBookingBinding.inflate(inflater, container, false);
        }

        // mViewModel survives onDestroyView, so full setup runs only on the first onCreateView of
        // this instance. A recreated view gets the view model and its list again.
        if (mViewModel == null) {
            setUpBinding();
        } else {
            mBinding.setViewModel(mViewModel);
            // setupRecyclerView hands the new adapter the list that is already loaded, so earlier
            // rows reappear without a request, and pageNumber keeps its value.
            setupRecyclerView();
        }

        return mBinding.getRoot();
    }

    private void setUpBinding() {
        // The provider is keyed to this fragment, so this HomeViewModel is separate from the one
        // used by MainHomeFragment.
        mViewModel = new ViewModelProvider(MyOrderBookingFragment.this).get(HomeViewModel.class);
        mViewModel.init();
        mBinding.setViewModel(mViewModel);

        // The observer's owner is this fragment, so responses are delivered only while it is
        // started, when its view exists, and the observer goes when the fragment is destroyed.
        mViewModel.apiResponseMutableLiveData.observe(MyOrderBookingFragment.this, new Observer<APIReceivedResponse>() {
            @Override
            public void onChanged(APIReceivedResponse apiReceivedResponse) {
                onAPIResponseReceived(apiReceivedResponse);
            }
        });
        mProgressbar = new LottieProgressBarDialog.Builder()
                .setContext(getContext())
                .setLoadingMessage(getString(R.string.please_wait))
                .setRawImage(R.raw.rounded_progressbar)
                .build();

        customerInstance = AppInstance.getAppInstance().getCustomerInstance(getContext());
        setupRecyclerView();
        // Offline users get the empty state, no request is sent, and the list stays null.
        if (customerInstance.getUserType() == AppConstants.UsersType.USER_TYPE_OFFLINE) {
            mBinding.reportRecycleViewEmpty.setVisibility(View.VISIBLE);
            mBinding.recycleViewOrder.setVisibility(View.GONE);
        } else {
            // Without a network, no first page is requested here, and nothing retries the first
            // load later.
            if (Utils.isNetworkAvailable(getContext())) {
                isCallFirst = true;
                mViewModel.getOrderBookingList(customerInstance.getId(),
                        pageNumber,
                        AppConstants.REQUEST_CODES.JOB_ID_10012);
            }
        }
    }

    private void setupRecyclerView() {
        // The scroll listener reads this field, so it must be assigned before the listener is
        // attached below.
        linearLayoutManager = new LinearLayoutManager(getContext());
        mBinding.recycleViewOrder.setLayoutManager(linearLayoutManager);
        mBinding.recycleViewOrder.setHasFixedSize(true);
        // Before any response arrives, the list passed in here is null.
        orderBookingAdapter = new MyOrderBookingAdapter(orderBookingArrayList, getContext(), this);
        mBinding.recycleViewOrder.setAdapter(orderBookingAdapter);

        // on scroll down add more items in recyclerview
        mBinding.recycleViewOrder.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling settles at the bottom (canScrollVertically(1) is false),
                // isScrolling is set, which keeps onScrolled from sending a request until a 10012
                // response or error clears it.
                if (!recyclerView.canScrollVertically(1)
                        && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                currentItems = linearLayoutManager.getChildCount();
                totalItems = linearLayoutManager.getItemCount();
                scrollOutItems = linearLayoutManager.findFirstVisibleItemPosition();
                // Example: 5 rows visible, first visible at 15, total 20 gives 5 + 15 == 20, so
                // the next page is requested. With no items, findFirstVisibleItemPosition returns
                // -1, so 0 + -1 != 0 and nothing is sent.
                if ((currentItems + scrollOutItems == totalItems) && !isScrolling) {
                    if (Utils.isNetworkAvailable(getContext())) {
                        // This bar is hidden again when the 10012 response comes, success or error.
                        mBinding.bottomProgressBar.setVisibility(View.VISIBLE);
                        isCallFirst = false;
                        isScrolling = true;
                        // Asks for pageNumber + 1 without changing pageNumber. The counter moves
                        // only when that page comes back with content.
                        mViewModel.getOrderBookingList(customerInstance.getId(),
                                pageNumber + 1,
                                AppConstants.REQUEST_CODES.JOB_ID_10012);
                    }
                }

            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is dropped with the view, so the next onCreateView inflates a new layout.
        mBinding = null;
    }

    @Override
    public void onAPIResponseReceived(APIReceivedResponse apiResponse) {
        switch (apiResponse.apiCallStatusReceived) {
            case LOADING:
                mProgressbar.show();
                break;
            case SUCCESS:
                mProgressbar.dismiss();
                switch (apiResponse.jobID) {
                    case AppConstants.REQUEST_CODES.JOB_ID_10015:
                        // For 10015 the payload is a BookingInfoBaseModel, and a null getData()
                        // means no toast and no reload.
                        BookingInfoBaseModel baseModel = (BookingInfoBaseModel) apiResponse.dataValue;
                        // After a status change the list is reloaded from page 1 and replaced,
                        // so accepted or rejected rows show their new state.
                        if (baseModel.getData() != null) {
                            Utils.showToastMessage(getContext(), baseModel.getResponseStatus().getMessage());
                            isCallFirst = true;
                            pageNumber = 1;
                            mViewModel.getOrderBookingList(customerInstance.getId(),
                                    pageNumber,
                                    AppConstants.REQUEST_CODES.JOB_ID_10012);
                        }
                        break;
                    case AppConstants.REQUEST_CODES.JOB_ID_10012:
                        // For 10012 the payload is the inner Data object itself, not the base
                        // model.
                        BookingOrderListBaseModel.Data data = (BookingOrderListBaseModel.Data) apiResponse.dataValue;
                        // Every 10012 success hides the bottom bar and clears isScrolling, which
                        // allows the next load-more, before the list is handled.
                        mBinding.bottomProgressBar.setVisibility(View.GONE);
                        isScrolling = false;
                        if (isCallFirst) {
                            // The list from the response may be null. A null or empty list falls
                            // through to the empty state below.
                            orderBookingArrayList = data.getOrderBookingList();
                        } else {
                            // A page without content leaves pageNumber as it was, so the next
                            // scroll asks for the same page again. For example, with pageNumber 2,
                            // page 3 is requested, comes back empty, and pageNumber stays 2.
                            if (data.getPagination().isAsContent()) {
                                orderBookingArrayList.addAll(data.getOrderBookingList());
                                pageNumber++;
                            }
                        }

                        // An empty result hides the RecyclerView but does not call updateData, so
                        // the adapter keeps its previous rows.
                        if (orderBookingArrayList != null && orderBookingArrayList.size() != 0) {
                            mBinding.reportRecycleViewEmpty.setVisibility(View.GONE);
                            mBinding.recycleViewOrder.setVisibility(View.VISIBLE);
                            orderBookingAdapter.updateData(orderBookingArrayList);
                        } else {
                            mBinding.reportRecycleViewEmpty.setVisibility(View.VISIBLE);
                            mBinding.recycleViewOrder.setVisibility(View.GONE);
                        }
                        break;
                }
                break;
            case ERROR:
                mProgressbar.dismiss();
                // Only 10012 errors clear isScrolling and the bottom bar, so a failed load-more
                // can be retried by scrolling, with pageNumber unchanged.
                if (apiResponse.jobID == AppConstants.REQUEST_CODES.JOB_ID_10012) {
                    isScrolling = false;
                    mBinding.bottomProgressBar.setVisibility(View.GONE);
                }
                ResponseStatus errorResponseStatus = (ResponseStatus) apiResponse.dataValue;
                if (errorResponseStatus != null) {
                    // Errors from 10012 and 10015 both show the server's message. Any other job
                    // shows the generic failure text.
                    switch (apiResponse.jobID) {
                        case AppConstants.REQUEST_CODES.JOB_ID_10012:
                        case AppConstants.REQUEST_CODES.JOB_ID_10015:
                            Utils.showToastMessage(getContext(), errorResponseStatus.getMessage());
                            break;
                        default:
                            Utils.showToastMessage(getContext(), getString(R.string.api_failure_error_msg));
                            break;
                    }
                } else {
                    Utils.showToastMessage(getContext(), getString(R.string.api_failure_error_msg));
                }
                break;
        }
    }

    @Override
    public void callApiAcceptRejectStatus(Integer orderId, int status) {
        // Sends the whole customer along with the order id and status. The result comes back as a
        // 10015 response.
        mViewModel.doBookingStatusUpdate(orderId, status, customerInstance, AppConstants.REQUEST_CODES.JOB_ID_10015);
    }
}
