package app.net.api;

import com.tellatra.baoswatch.bean.DialFitCloudBean;

import q.a.s_2;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DialFitCloudApi {
      /**
       * Retrofit endpoint that fetches the dial list, with all arguments sent as query parameters.
       */
      @POST("public/dial/list?")
    s_2<DialFitCloudBean> fetchDialList(
              @Query("hardwareInfo") String hardwareInfo,
              @Query("lcd") int lcd,
              @Query("toolVersion") String toolVersion);
}
