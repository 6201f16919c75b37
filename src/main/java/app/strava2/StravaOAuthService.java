/*
 * Retrofit declaration of the Strava OAuth token endpoint: every value is sent as a query
 * parameter on a POST, and the reply arrives as an RxJava Observable.
 */
package app.strava2;

import app.strava.StravaTokenResponse;

import com.tellatra.baoswatch.bean.TokenRespone;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface StravaOAuthService {
    @POST("/oauth/token")
    Observable<StravaTokenResponse> requestToken(@Query("client_id") String clientId, @Query("client_secret") String clientSecret, @Query("code") String code, @Query("grant_type") String grantType);

    /**
     * Same path as requestToken, but it sends a refresh token and the reply maps to TokenRespone.
     */
    @POST("/oauth/token")
    Observable<TokenRespone> refreshToken(@Query("client_id") String clientId, @Query("client_secret") String clientSecret, @Query("grant_type") String grantType, @Query("refresh_token") String refreshToken);
}
