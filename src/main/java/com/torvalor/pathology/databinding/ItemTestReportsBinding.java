/*
 * Gives typed access to the views of one test report list item: patient, doctor, lab, test and
 * date texts, three action views, two containers and a plain view. It also holds a bindable
 * TestReportInfo for that item. Callers get an instance through inflate or bind with this layout
 * id. The concrete subclass resolves all fourteen views, and its setTestReportInfo stores the
 * report and schedules the test name update.
 */
package com.torvalor.pathology.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.torvalor.pathology.R;
import com.torvalor.pathology.model.reports.TestReportInfo;

/**
 * Holds the views of R.layout.item_test_reports plus its bindable testReportInfo variable. The concrete instance comes from the data binding
 * library, chosen by layout id in inflateInternal and bind.
 */
public abstract class ItemTestReportsBinding extends ViewDataBinding {
  @NonNull
  public final TextView age;

  @NonNull
  public final TextView btnBookTest;

  @NonNull
  public final TextView btnShare;

  @NonNull
  public final TextView btnView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView createdDate;

  @NonNull
  public final TextView doctorName;

  @NonNull
  public final TextView gender;

  @NonNull
  public final TextView labMobile;

  @NonNull
  public final TextView labName;

  @NonNull
  public final LinearLayout llLabMobile;

  @NonNull
  public final TextView patientName;

  @NonNull
  public final TextView testName;

  @NonNull
  public final View view;

  @Bindable
  protected TestReportInfo mTestReportInfo;

  /**
   * The subclass passes its slots 1 to 14 in this parameter order. The last one is typed only as
   * View, so it can be any view class.
   */
  protected ItemTestReportsBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView age, TextView btnBookTest, TextView btnShare, TextView btnView, LinearLayout container, TextView createdDate, TextView doctorName, TextView gender, TextView labMobile, TextView labName, LinearLayout llLabMobile, TextView patientName, TextView testName, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.age = age;
    this.btnBookTest = btnBookTest;
    this.btnShare = btnShare;
    this.btnView = btnView;
    this.container = container;
    this.createdDate = createdDate;
    this.doctorName = doctorName;
    this.gender = gender;
    this.labMobile = labMobile;
    this.labName = labName;
    this.llLabMobile = llLabMobile;
    this.patientName = patientName;
    this.testName = testName;
    this.view = view;
  }

  public abstract void setTestReportInfo(@Nullable TestReportInfo testReportInfo);

  @Nullable
  public TestReportInfo getTestReportInfo() {
    // Returns the last value given to setTestReportInfo, or null before any call.
    return mTestReportInfo;
  }

  @NonNull
  public static ItemTestReportsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // A non-null root with attachToRoot false only supplies layout params, which suits list item
    // rows.
    return ViewDataBinding.<ItemTestReportsBinding>inflateInternal(inflater, R.layout.item_test_reports, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTestReportsBinding bind(@NonNull View view) {
    // The cast relies on the view coming from the test report item layout.
    return (ItemTestReportsBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_test_reports);
  }
}
