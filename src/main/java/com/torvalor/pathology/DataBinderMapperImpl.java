/*
 * Converts between layout resource ids, root-view tags and bindable-variable ids for the data
 * binding library. getDataBinder turns a layout id into a local case number through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag and builds that layout's binding Impl.
 * getLayoutId works the other way, from a tag to a layout id, through InnerLayoutIdLookup.
 * convertBrIdToString names the ids declared in BR, and collectDependencies returns the library's
 * base adapters mapper as a further mapper. The same 17 layouts appear in both lookups and in the
 * switch, so a layout added to one must be added to all three with matching numbers and tag
 * strings.
 */
package com.torvalor.pathology;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torvalor.pathology.databinding.ActivityAboutBindingImpl;
import com.torvalor.pathology.databinding.ActivityNotificationBindingImpl;
import com.torvalor.pathology.databinding.ActivityProfileBindingImpl;
import com.torvalor.pathology.databinding.ActivitySignInBindingImpl;
import com.torvalor.pathology.databinding.ActivitySignupBindingImpl;
import com.torvalor.pathology.databinding.ActivityTestBookingBindingImpl;
import com.torvalor.pathology.databinding.BottomsheetShareReportBindingImpl;
import com.torvalor.pathology.databinding.FragmentHomeBindingImpl;
import com.torvalor.pathology.databinding.FragmentMyOrderBookingBindingImpl;
import com.torvalor.pathology.databinding.ItemNotificationListBindingImpl;
import com.torvalor.pathology.databinding.ItemOrderBookingBindingImpl;
import com.torvalor.pathology.databinding.ItemTestReportsBindingImpl;
import com.torvalor.pathology.databinding.PdfViewerBindingImpl;
import com.torvalor.pathology.databinding.ReportListBindingImpl;
import com.torvalor.pathology.databinding.SelectUsertypeBindingImpl;
import com.torvalor.pathology.databinding.ToolbarBindingImpl;
import com.torvalor.pathology.databinding.ViewPrescriptionDialogPhotoBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Written by hand in place of the data binding compiler's mapper: a layout id whose root carries
 * the tag "layout/<name>_0" gets its binding Impl.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps a layout resource id to a case number from 1 to 17. The value 0 is kept free because
     * SparseIntArray.get returns 0 for a key it does not hold.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(17);

    static {
        // Each number here must match a case in getDataBinder below; only these small numbers are
        // switched on, never the resource ids themselves.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_notification, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_profile, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sign_in, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_signup, 5);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_test_booking, 6);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottomsheet_share_report, 7);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, 8);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_order_booking, 9);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_notification_list, 10);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_order_booking, 11);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_test_reports, 12);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_viewer, 13);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.report_list, 14);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.select_usertype, 15);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar, 16);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_prescription_dialog_photo, 17);
    }

    /**
     * Nothing is cached: every successful call constructs a new binding, so binding the same root
     * twice builds two objects.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For a layout outside this table the lookup yields 0, the test below fails and the method
        // returns null without reading the view.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the view passed in is checked, so it must be the view that carries the layout's
            // tag. A null tag is rejected before any case runs.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1:
                    // Example: for R.layout.fragment_home the lookup gives 8, and only the exact
                    // tag "layout/fragment_home_0" builds a FragmentHomeBindingImpl; any other tag
                    // reaches the throw with the received value in its message.
                    if ("layout/activity_about_0".equals(tag)) {
                        return new ActivityAboutBindingImpl(component, view);
                    }
                    // Each case ends in a return or a throw, so no case falls through into the
                    // next one.
                    throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
                case 2:
                    if ("layout/activity_notification_0".equals(tag)) {
                        return new ActivityNotificationBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_notification is invalid. Received: " + tag);
                case 3:
                    if ("layout/activity_profile_0".equals(tag)) {
                        return new ActivityProfileBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_profile is invalid. Received: " + tag);
                case 4:
                    if ("layout/activity_sign_in_0".equals(tag)) {
                        return new ActivitySignInBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_sign_in is invalid. Received: " + tag);
                case 5:
                    if ("layout/activity_signup_0".equals(tag)) {
                        return new ActivitySignupBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_signup is invalid. Received: " + tag);
                case 6:
                    if ("layout/activity_test_booking_0".equals(tag)) {
                        return new ActivityTestBookingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_test_booking is invalid. Received: " + tag);
                case 7:
                    if ("layout/bottomsheet_share_report_0".equals(tag)) {
                        return new BottomsheetShareReportBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for bottomsheet_share_report is invalid. Received: " + tag);
                case 8:
                    if ("layout/fragment_home_0".equals(tag)) {
                        return new FragmentHomeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
                case 9:
                    if ("layout/fragment_my_order_booking_0".equals(tag)) {
                        return new FragmentMyOrderBookingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_my_order_booking is invalid. Received: " + tag);
                case 10:
                    if ("layout/item_notification_list_0".equals(tag)) {
                        return new ItemNotificationListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_notification_list is invalid. Received: " + tag);
                case 11:
                    if ("layout/item_order_booking_0".equals(tag)) {
                        return new ItemOrderBookingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_order_booking is invalid. Received: " + tag);
                case 12:
                    if ("layout/item_test_reports_0".equals(tag)) {
                        return new ItemTestReportsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_test_reports is invalid. Received: " + tag);
                case 13:
                    if ("layout/pdf_viewer_0".equals(tag)) {
                        return new PdfViewerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_viewer is invalid. Received: " + tag);
                case 14:
                    if ("layout/report_list_0".equals(tag)) {
                        return new ReportListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for report_list is invalid. Received: " + tag);
                case 15:
                    if ("layout/select_usertype_0".equals(tag)) {
                        return new SelectUsertypeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for select_usertype is invalid. Received: " + tag);
                case 16:
                    if ("layout/toolbar_0".equals(tag)) {
                        return new ToolbarBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for toolbar is invalid. Received: " + tag);
                case 17:
                    if ("layout/view_prescription_dialog_photo_0".equals(tag)) {
                        return new ViewPrescriptionDialogPhotoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_prescription_dialog_photo is invalid. Received: " + tag);
            }
        }
        // Reached for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP. A looked-up number
        // without a case would also end here, though 1 to 17 all have one.
        return null;
    }

    /**
     * No layout here is bound from several root views, so this overload returns null for every
     * layout id.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    /**
     * The inverse of the tag check in getDataBinder: a root tag string maps to its layout resource
     * id, for example "layout/toolbar_0" to R.layout.toolbar.
     */
    @Override
    public int getLayoutId(String tag) {
        // A null tag is answered with 0 directly, without touching the map.
        if (tag == null) {
            return 0;
        }
        Integer id = InnerLayoutIdLookup.KEYS.get(tag);
        // Unknown tags also give 0. Unboxing happens only after the null check, so a missing key
        // cannot throw here.
        return id == null ? 0 : id;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Returns the name of a BR id, for example "viewModel" for 3. For an id that is not
        // stored, SparseArray.get returns null.
        return InnerBrLookup.KEYS.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // A new one-element list is built on each call, so a caller may keep or change it without
        // affecting later calls.
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Holds the id-to-name table. As a nested class it is initialized only when
     * convertBrIdToString first reads KEYS.
     */
    private static class InnerBrLookup {
        /**
         * Holds the four ids of BR under their field names; a variable added to BR needs an entry
         * here to get a name.
         */
        static final SparseArray<String> KEYS = new SparseArray<>(4);

        static {
            KEYS.put(BR._all, "_all");
            KEYS.put(BR.notification, "notification");
            KEYS.put(BR.testReportInfo, "testReportInfo");
            KEYS.put(BR.viewModel, "viewModel");
        }
    }

    /**
     * Holds the tag-to-layout table, initialized lazily on the first getLayoutId call that gets
     * past the null check.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> KEYS = new HashMap<>(17);

        static {
            // Each tag string here is spelled exactly as in the matching case of getDataBinder;
            // the two sides are kept in step by hand.
            KEYS.put("layout/activity_about_0", R.layout.activity_about);
            KEYS.put("layout/activity_notification_0", R.layout.activity_notification);
            KEYS.put("layout/activity_profile_0", R.layout.activity_profile);
            KEYS.put("layout/activity_sign_in_0", R.layout.activity_sign_in);
            KEYS.put("layout/activity_signup_0", R.layout.activity_signup);
            KEYS.put("layout/activity_test_booking_0", R.layout.activity_test_booking);
            KEYS.put("layout/bottomsheet_share_report_0", R.layout.bottomsheet_share_report);
            KEYS.put("layout/fragment_home_0", R.layout.fragment_home);
            KEYS.put("layout/fragment_my_order_booking_0", R.layout.fragment_my_order_booking);
            KEYS.put("layout/item_notification_list_0", R.layout.item_notification_list);
            KEYS.put("layout/item_order_booking_0", R.layout.item_order_booking);
            KEYS.put("layout/item_test_reports_0", R.layout.item_test_reports);
            KEYS.put("layout/pdf_viewer_0", R.layout.pdf_viewer);
            KEYS.put("layout/report_list_0", R.layout.report_list);
            KEYS.put("layout/select_usertype_0", R.layout.select_usertype);
            KEYS.put("layout/toolbar_0", R.layout.toolbar);
            KEYS.put("layout/view_prescription_dialog_photo_0", R.layout.view_prescription_dialog_photo);
        }
    }
}
