/*
 * Retrofit interface declaring one POST request for a dial list, sending hardware info, an integer
 * lcd value and a tool version as query parameters.
 */
package app.net.api;

import com.tellatra.baoswatch.bean.DialFitCloudBean;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DialFitCloudApi {
      @POST("public/dial/list?")
    Observable<DialFitCloudBean> fetchDialList(
              @Query("hardwareInfo") String hardwareInfo,
              @Query("lcd") int lcd,
              @Query("toolVersion") String toolVersion);
}
