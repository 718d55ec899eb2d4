/*
 * A lazily created singleton that hands out Retrofit service interfaces for login, test reports,
 * home and documents. Each interface is built from the shared Retrofit instance that
 * RetrofitClient provides. No state is kept besides the singleton itself.
 */
package com.torvalor.pathology.network;

import com.torvalor.pathology.v1.services.DocumentServices;
import com.torvalor.pathology.viewmodel.home.TestReportsService;
import com.torvalor.pathology.viewmodel.home.api.HomeServices;
import com.torvalor.pathology.viewmodel.login.api.LoginServices;

public class RetrofitClientServices {

    private static RetrofitClientServices mRetrofitClientServicesInstance;


    private RetrofitClientServices() {

    }

    /**
     * Synchronized so that two threads calling at once cannot both see null and create separate
     * instances.
     */
    public static synchronized RetrofitClientServices getInstance() {
        if (mRetrofitClientServicesInstance == null) {
            mRetrofitClientServicesInstance = new RetrofitClientServices();
        }
        return mRetrofitClientServicesInstance;
    }

    /**
     * Retrofit builds a new proxy on every create call, so callers that need a service repeatedly
     * can keep the returned object.
     */
    public LoginServices getLoginServices(){
        return RetrofitClient.getInstance().getRetrofit().create(LoginServices.class);
    }

    public TestReportsService getTestReportsServices(){
        return RetrofitClient.getInstance().getRetrofit().create(TestReportsService.class);
    }

    public HomeServices getHomeServices(){
        return RetrofitClient.getInstance().getRetrofit().create(HomeServices.class);
    }

    public DocumentServices getDocumentServices(){
        return RetrofitClient.getInstance().getRetrofit().create(DocumentServices.class);
    }
}
