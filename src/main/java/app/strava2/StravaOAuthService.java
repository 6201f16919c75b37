package app.strava2;

import app.strava.StravaTokenResponse;

import com.tellatra.baoswatch.bean.TokenRespone;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Both calls post to the same token path and send every value as a query parameter, not in a body.
 */
public interface StravaOAuthService {
    @POST("/oauth/token")
    Observable<StravaTokenResponse> requestToken(@Query("client_id") String str, @Query("client_secret") String str2, @Query("code") String str3, @Query("grant_type") String str4);

    @POST("/oauth/token")
    Observable<TokenRespone> refreshToken(@Query("client_id") String str, @Query("client_secret") String str2, @Query("grant_type") String str3, @Query("refresh_token") String str4);
}
