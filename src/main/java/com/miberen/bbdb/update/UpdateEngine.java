package com.miberen.bbdb.update;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Update check of the backend (base URL http://update.example/index.php/).
 */
public interface UpdateEngine {

    /**
     * @param b the common parameters, HttpParamUtils.initCommonParam
     */
    @GET("Update/check")
    Call<UpdateInfo> getUpdateInfoGet(@Query("b") String b);
}
