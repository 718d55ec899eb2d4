/*
 * Binds a test reports response: the status sits under "common", and under "data" are the list of
 * reports and the lab banners. Running doCreateReportAndInvoiceURL on Data after parsing fills
 * each report's two download links, which Gson leaves unset.
 */
package com.torvalor.pathology.model.reports;

import com.google.gson.annotations.SerializedName;
import com.torvalor.pathology.model.offers.BannerInfo;
import com.torvalor.pathology.model.pojo.ResponseStatus;

import java.util.ArrayList;
import com.torvalor.pathology.network.RetrofitClient;
import com.torvalor.pathology.constant.AppConstants;

/*
* This model class is responsible for binding the api response data related to test reports only
* */
public class TestReportsBaseModel {
    @SerializedName("common")
    private ResponseStatus responseStatus;
    @SerializedName("data")
    private Data data;

    public ResponseStatus getCommon() {
        return responseStatus;
    }

    public void setCommon(ResponseStatus responseStatus) {
        this.responseStatus = responseStatus;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {
        /**
         * Both lists start empty, so a Data built in code loops over nothing instead of failing on
         * null.
         */
        @SerializedName("reports")
        private ArrayList<TestReportInfo> testReportInfoList = new ArrayList<>();
        @SerializedName("labBanners")
        private ArrayList<BannerInfo> bannerInfo = new ArrayList<>();

        public ArrayList<TestReportInfo> getTestReportInfoList() {
            return testReportInfoList;
        }

        public void setTestReportInfoList(ArrayList<TestReportInfo> testReportInfoList) {
            this.testReportInfoList = testReportInfoList;
        }

        public ArrayList<BannerInfo> getBannerInfo() {
            return bannerInfo;
        }

        public void setBannerInfo(ArrayList<BannerInfo> bannerInfo) {
            this.bannerInfo = bannerInfo;
        }

        // Builds the invoice and report download links of each report from its download id
        public void doCreateReportAndInvoiceURL() {
            // For example, downloadId "42" gives the invoice link BASE_URL + invoiceURL + "42" and
            // the report link BASE_URL + reportURL + "42/1". A null downloadId is concatenated as
            // the text "null", and an empty list leaves nothing to do.
            for (TestReportInfo testReportInfo : testReportInfoList) {
                testReportInfo.setInvoiceUrl(RetrofitClient.BASE_URL + AppConstants.OtherStaticBaseURL.invoiceURL + testReportInfo.getDownloadId());
                testReportInfo.setReportURL(RetrofitClient.BASE_URL + AppConstants.OtherStaticBaseURL.reportURL + testReportInfo.getDownloadId() + "/1");
            }
        }
    }
}
