package com.torvalor.pathology;

/**
 * Ids of the bindable variables, as the data binding compiler would number them: _all first, then
 * the variables alphabetically.
 */
public class BR {
    public static final int _all = 0;
    public static final int notification = 1;
    public static final int testReportInfo = 2;
    public static final int viewModel = 3;
}
