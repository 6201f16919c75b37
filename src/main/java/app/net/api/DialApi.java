/*
 * Retrofit interface declaring one GET request that checks a watch dial, sending seven string
 * query parameters and returning an RxJava Observable of DialBean; this file declares the request
 * but does not send it.
 */
package app.net.api;

import com.tellatra.baoswatch.bean.DialBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DialApi {

    @GET("/otav2/api/v1/user/checkClockDialFixed.php?")
    Observable<DialBean> checkClockDial(
            @Query("clientType") String clientType,
            @Query("protoID") String protoID,
            @Query("adapterID") String adapterID,
            @Query("time") String time,
            @Query("md5") String md5,
            @Query("apppkg") String apppkg,
            @Query("appver") String appver);
}
