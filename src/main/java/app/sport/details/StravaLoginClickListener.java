/*
 * Click handler that links the account to the service at ServiceUrls.stravaUrl. With no usable
 * stored STRAVA_TOKEN, it opens WebViewActivity on the OAuth mobile authorize page. Otherwise it
 * sends a refresh_token grant and hands the response to TokenSubscriber.
 */
package app.sport.details;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tellatra.baoswatch.function.details.sportDetails.SportDetailsActivity;
import com.tellatra.baoswatch.function.web.WebViewActivity;

import app.ble.AppPaths;
import app.strava2.StravaOAuthService;
import app.util.ApiClient;
import app.util.AppLogger;
import app.util.PreferenceStore;
import app.util.ServiceUrls;

public final class StravaLoginClickListener implements View.OnClickListener {
    public final SportDetailsActivity activity;

    public StravaLoginClickListener(SportDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String storedToken = PreferenceStore.instance.getString("STRAVA_TOKEN", "");
        // An empty string, "null" and "null null" all count as not logged in, so those stored
        // values still lead to a fresh login.
        switch (storedToken) {
            case "null null":
            case "null":
            case "": {
                AppLogger.log("token为空  进行登录");//进入webView 登录
                // client_id comes from activity.requestCode; the request asks for a code response,
                // auto approval and the activity:write scope, with a redirect to the app's own
                // scheme.
                Uri uri = Uri.parse(ServiceUrls.stravaUrl + "/oauth/mobile/authorize").buildUpon()
                        .appendQueryParameter("client_id", String.valueOf(activity.requestCode))
                        .appendQueryParameter("redirect_uri", "xs://fitapp.example/stravaRespone")
                        .appendQueryParameter("response_type", "code")
                        .appendQueryParameter("approval_prompt", "auto")
                        .appendQueryParameter("scope", "activity:write")
                        .build();
                Intent intent = new Intent(activity, WebViewActivity.class);
                // The URL is passed as a string extra under AppPaths.intentUriKey.
                intent.putExtra(AppPaths.intentUriKey, uri.toString());
                activity.startActivity(intent);
                break;
            }
            default: {
                AppLogger.log("检测token是否过期");
                String clientId = String.valueOf(activity.requestCode);
                // The refresh sends activity.token as the second argument along with REFRESH_TOKEN
                // from preferences; the stored STRAVA_TOKEN is used only to choose this branch.
                String token = activity.token;
                String refreshToken = PreferenceStore.instance.getString("REFRESH_TOKEN", "");
                StravaOAuthService service =
                        ApiClient.instance.createRetrofit(ServiceUrls.stravaUrl).create(StravaOAuthService.class);
                // The call runs on the RxJava io scheduler, and TokenSubscriber receives the
                // result on the Android main thread.
                service.refreshToken(clientId, token, "refresh_token", refreshToken)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new TokenSubscriber(activity));
                break;
            }
        }
    }
}
