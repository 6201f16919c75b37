/*
 * RxJava observer for the Strava token request that saves the returned tokens to PreferenceStore
 * and reports the outcome to StravaResponeActivity. onNext writes STRAVA_TOKEN and REFRESH_TOKEN.
 * onComplete reports success and onError reports failure, and by the Observable contract only one
 * of these two ends a subscription.
 */
package app.strava2;

import app.strava.StravaTokenResponse;
import app.util.AppLogger;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.function.strava.StravaResponeActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.Intrinsics;

public final class StravaTokenObserver implements Observer {
    public final StravaResponeActivity activity;

    public StravaTokenObserver(StravaResponeActivity _this) {
        this.activity = _this;
    }

    @Override
    public void onNext(Object response) {
        StravaTokenResponse tokenRespone = (StravaTokenResponse) response;
        Intrinsics.checkNotNullParameter(tokenRespone, "tokenRespone");
        // Stored as the token type and access token joined by one space ("Bearer abc"), as the
        // refresh path (TokenSubscriber) stores them.
        String token = tokenRespone.getToken_type() + " " + tokenRespone.getAccess_token();
        Intrinsics.checkNotNullParameter(token, "token");
        PreferenceStore preferenceStore = PreferenceStore.instance;
        preferenceStore.write("STRAVA_TOKEN", token);
        // Throws NullPointerException if the reply has no refresh token, and by then the access
        // token has already been written.
        Intrinsics.checkNotNullParameter(tokenRespone.getRefresh_token(), "token");
        preferenceStore.write("REFRESH_TOKEN", tokenRespone.getRefresh_token());
        AppLogger.log("获取到授权返回  1  ");
        AppLogger.log(Intrinsics.stringPlus("获取到授权返回   2 ", ""));
    }

    @Override
    public void onSubscribe(Disposable d) {
        Intrinsics.checkNotNullParameter(d, "d");
    }

    @Override
    public void onError(Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");
        AppLogger.log("onError:   e " + e);
        AppLogger.log("Strava 授权出错  e " + e);

        // showAuthResult gets false here and true from onComplete, so the result screen is updated
        // once per request.
        this.activity.showAuthResult(false);
    }

    @Override
    public void onComplete() {
        AppLogger.log("Strava 授权完成");
        this.activity.showAuthResult(true);
    }
}
