/*
 * Retrofit interface for the firmware server's PHP endpoints: fetching server time, checking a
 * key, checking for an update, reporting update state, and downloading a file. Each parameter is a
 * String sent as a URL query value; Retrofit leaves out a query whose value is null. All methods
 * but reportUpdateState return RxJava Observables, which issue the request when subscribed.
 * Relative paths resolve against the base URL of the Retrofit instance that creates this service.
 */
package firmware.api;

import com.tellatra.baoswatch.bean.FirmAuthorization;
import com.tellatra.baoswatch.bean.FirmVersionBean;
import com.tellatra.baoswatch.bean.TestKeyBean;

import okhttp3.ResponseBody;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface FirmwareService {

    /**
     * Sends only the package name and app version; the reply maps to FirmAuthorization.
     */
    @GET("getTime.php?")
    Observable<FirmAuthorization> getServerTime(@Query("apppkg") String pkgName,
                                        @Query("appver") String appVersion);

    /**
     * Carries client type, time, key and md5 alongside the package and version used by
     * getServerTime.
     */
    @GET("checkKey.php?")
    Observable<TestKeyBean> checkKey(
            @Query("clientType") String clientType,
            @Query("time") String time,
            @Query("key") String key,
            @Query("md5") String md5,
            @Query("apppkg") String pkgName,
            @Query("appver") String appVersion);


    /**
     * Carries the current version, protocol and adapter ids, and the Bluetooth device address in
     * btdevice, besides the same time, key and md5 values as checkKey.
     */
    @GET("checkUpdate.php?")
    Observable<FirmVersionBean> checkUpdate(@Query("curVersion") String version,
                                    @Query("protoID") String protocolId,
                                    @Query("adapterID") String adapterId,
                                    @Query("clientType") String clientType,
                                    @Query("time") String time,
                                    @Query("key") String key,
                                    @Query("md5") String md5,
                                    @Query("apppkg") String pkgName,
                                    @Query("appver") String appVersion,
                                    @Query("btdevice") String mac
                                                       );

    /**
     * Returns a plain Call rather than Observable, so the caller must execute or enqueue it for the
     * report to be sent.
     */
    @POST("returnUpdateState.php?")
    Call<ResponseBody> reportUpdateState(@Query("firmwareId") String firmwareId,
                                               @Query("curVersion") String version, @Query("targetVersion") String targetVersion,
                                               @Query("apppkg") String pkgName, @Query("clientType") String clientType,
                                               @Query("time") String time, @Query("updateState") String state,
                                               @Query("md5") String md5, @Query("appver") String appVersion);

    @GET
    Observable<ResponseBody> downloadUrl(@Url String url);

}
