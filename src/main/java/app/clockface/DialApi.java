/*
 * Retrofit declarations for two dial-check GET requests, each emitting a DialBean through an
 * RxJava 2 Observable. Every parameter becomes a URL query value named by its @Query key.
 */
package app.clockface;

import com.tellatra.baoswatch.bean.DialBean;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DialApi {
    @GET("/api/v1/user/checkClockDial.php?")
    io.reactivex.Observable<DialBean> checkClockDial(
            @Query("protoID") String protoId,
            @Query("lcd") String lcd,
            @Query("clientType") String clientType,
            @Query("time") String time,
            @Query("md5") String md5);

    /**
     * The OTA variant sends an adapter ID and the app's package and version in place of the lcd
     * value, and uses a different path prefix.
     */
    @GET("/otav2/api/v1/user/checkClockDial.php?")
    io.reactivex.Observable<DialBean> checkClockDialOta(
            @Query("clientType") String clientType,
            @Query("protoID") String protoId,
            @Query("adapterID") String adapterId,
            @Query("time") String time,
            @Query("md5") String md5,
            @Query("apppkg") String appPkg,
            @Query("appver") String appVer);

}
