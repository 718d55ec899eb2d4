/*
 * Shows a list of test reports in a RecyclerView and narrows it by a search string. Two lists are
 * kept: testReportInfos is the full set that filtering reads from, and mTestReportInfosFiltered is
 * what binding and the item count read. They start as the same list object. The Filter builds a
 * matching subset off the main thread, and publishResults swaps that subset in and redraws. Row
 * taps go out through TestReportItemClickListener. The lab phone and book-test actions are handled
 * inside the adapter and appear only when the customer from AppInstance has a lab id of 0.
 */
package com.torvalor.pathology.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.torvalor.pathology.R;
import com.torvalor.pathology.constant.AppConstants;
import com.torvalor.pathology.constant.AppInstance;
import com.torvalor.pathology.databinding.ItemTestReportsBinding;
import com.torvalor.pathology.model.Customer;
import com.torvalor.pathology.model.reports.TestReportInfo;
import com.torvalor.pathology.utils.Utils;
import com.torvalor.pathology.view.activity.TestBookingActivity;

import java.util.ArrayList;

public class TestReportsAdapter extends RecyclerView.Adapter<TestReportsAdapter.ViewHolder> implements Filterable {

    private ArrayList<TestReportInfo> testReportInfos;
    /**
     * Starts as the same object as testReportInfos, so changes made by updateData show here too
     * until a non-empty filter is published. An empty filter points it back at that list.
     */
    private ArrayList<TestReportInfo> mTestReportInfosFiltered;
    private Context context;
    private TestReportItemClickListener testReportItemClickListener;
    /**
     * Fetched again from AppInstance on each bind and read only to choose which lab actions a row
     * shows.
     */
    private Customer customer;

    public TestReportsAdapter(ArrayList<TestReportInfo> testReportInfos, Context context,
                              TestReportItemClickListener testReportItemClickListener) {
        this.testReportInfos = testReportInfos;
        this.mTestReportInfosFiltered = testReportInfos;
        this.context = context;
        this.testReportItemClickListener = testReportItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ItemTestReportsBinding itemTestReportsBinding;

        public ViewHolder(ItemTestReportsBinding itemTestReportsBinding) {
            super(itemTestReportsBinding.getRoot());
            this.itemTestReportsBinding = itemTestReportsBinding;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, because RecyclerView attaches the row
        // itself.
        ItemTestReportsBinding itemTestReportsBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_test_reports, parent, false);
        return new ViewHolder(itemTestReportsBinding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads the filtered list, so position refers to the rows currently shown, not to
        // testReportInfos.
        TestReportInfo testReportInfo = mTestReportInfosFiltered.get(position);
        holder.itemTestReportsBinding.setTestReportInfo(testReportInfo);
        customer = AppInstance.getAppInstance().getCustomerInstance(context);
        // Age and its unit are joined with a space; for example, 5 and Years give "5 Years".
        holder.itemTestReportsBinding.age.setText(testReportInfo.getAge() + " " + testReportInfo.getAgeType());
        holder.itemTestReportsBinding.gender.setText(testReportInfo.getGender());
        holder.itemTestReportsBinding.patientName.setText(testReportInfo.getPatientName());
        holder.itemTestReportsBinding.labName.setText(testReportInfo.getLabDetails().getName());
        holder.itemTestReportsBinding.doctorName.setText(testReportInfo.getDoctor());
        // The created string is parsed with the UTC ISO-8601 pattern and then shown as a relative
        // time through Utils.getTimeAgo.
        holder.itemTestReportsBinding.createdDate.setText(Utils.getTimeAgo(
                Utils.convertStringToDate(testReportInfo.getCreated(), AppConstants.DATE_PATTERN.UTC_ISO_8601_DATE_FORMAT)));

        // Listeners are set again on every bind because holders are reused. Each listener captures
        // this position's report, so a tap reports the row now shown. The container and the view
        // button both lead to onTestReportClicked.
        holder.itemTestReportsBinding.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                testReportItemClickListener.onTestReportClicked(testReportInfo);
            }
        });

        holder.itemTestReportsBinding.btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                testReportItemClickListener.onTestReportClicked(testReportInfo);
            }
        });

        holder.itemTestReportsBinding.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                testReportItemClickListener.onTestReportShare(testReportInfo);
            }
        });

        // A lab id of 0 shows the book-test button, the divider and the lab phone row, and any id
        // above 0 hides them. A negative id matches neither branch, so those views keep whatever
        // visibility the layout or an earlier bind left.
        if (customer.getLabId() == 0) {
            holder.itemTestReportsBinding.btnBookTest.setVisibility(View.VISIBLE);
            holder.itemTestReportsBinding.view.setVisibility(View.VISIBLE);
            holder.itemTestReportsBinding.llLabMobile.setVisibility(View.VISIBLE);
            holder.itemTestReportsBinding.labMobile.setText(testReportInfo.getLabDetails().getContactNumber());

            // Both the phone row and the number text start a call to the lab's contact number.
            holder.itemTestReportsBinding.llLabMobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.connectWithPhoneCall(context, testReportInfo.getLabDetails().getContactNumber());
                }
            });

            holder.itemTestReportsBinding.labMobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.connectWithPhoneCall(context, testReportInfo.getLabDetails().getContactNumber());
                }
            });

            holder.itemTestReportsBinding.btnBookTest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The report is passed to TestBookingActivity as an extra under KEY_REPORT,
                    // which putExtra accepts only because TestReportInfo is Serializable or
                    // Parcelable.
                    context.startActivity(new Intent(context, TestBookingActivity.class)
                            .putExtra(AppConstants.PREFERENCE_KEYS.KEY_REPORT, testReportInfo));
                }
            });

        } else if (customer.getLabId() > 0) {
            holder.itemTestReportsBinding.btnBookTest.setVisibility(View.GONE);
            holder.itemTestReportsBinding.view.setVisibility(View.GONE);
            holder.itemTestReportsBinding.llLabMobile.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return this.mTestReportInfosFiltered != null ? mTestReportInfosFiltered.size() : 0;
    }

    public interface TestReportItemClickListener {
        public void onTestReportClicked(TestReportInfo testReportInfo);

        public void onTestReportShare(TestReportInfo testReportInfo);
    }

    /**
     * Replaces the contents of the full list in place rather than swapping the reference, which
     * keeps it shared with mTestReportInfosFiltered. The argument must be a different list object,
     * because clear runs first and would empty it before addAll.
     */
    public void updateData(ArrayList<TestReportInfo> testReportInfoList) {
        this.testReportInfos.clear();
        this.testReportInfos.addAll(testReportInfoList);
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // performFiltering runs on the Filter's worker thread, so it only builds the
                // result; publishResults sets the field on the main thread.
                String charString = constraint.toString();
                ArrayList<TestReportInfo> filtered;
                // An empty string restores the full list object itself, not a copy.
                if (charString.isEmpty()) {
                    filtered = testReportInfos;
                } else {
                    ArrayList<TestReportInfo> filteredList = new ArrayList<>();
                    // A report is kept if the constraint appears anywhere in one of the three
                    // names; for example, "lab" keeps a report whose lab name is "City Lab". Each
                    // call scans the whole of testReportInfos.
                    for (TestReportInfo reports : testReportInfos) {
                        // match on patient, doctor or lab name, ignoring case
                        if (reports.getPatientName().toUpperCase().contains(charString.toUpperCase()) ||
                                reports.getDoctor().toUpperCase().contains(charString.toUpperCase()) ||
                                reports.getLabDetails().getName().toUpperCase().contains(charString.toUpperCase())) {

                            filteredList.add(reports);
                        }
                    }
                    filtered = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // notifyDataSetChanged redraws every row, since no per-item differences are worked
                // out.
                mTestReportInfosFiltered = (ArrayList<TestReportInfo>) results.values;
                notifyDataSetChanged();
            }
        };
    }

}
