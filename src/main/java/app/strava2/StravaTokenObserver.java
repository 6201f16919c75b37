package app.strava2;

import app.strava.StravaTokenResponse;
import app.util.AppLogger;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.function.strava.StravaResponeActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Receives the token exchange result, then reports success or failure to the result screen.
 */
public final class StravaTokenObserver implements Observer {
    public final StravaResponeActivity activity;

    public StravaTokenObserver(StravaResponeActivity _this) {
        this.activity = _this;
    }

    @Override
    public void onNext(Object response) {
        // The cast throws ClassCastException if the stream emits anything other than
        // StravaTokenResponse.
        StravaTokenResponse tokenRespone = (StravaTokenResponse) response;
        Intrinsics.checkNotNullParameter(tokenRespone, "tokenRespone");
        Intrinsics.checkNotNullParameter(" ", "token");
        PreferenceStore preferenceStore = PreferenceStore.instance;
        // Both stored tokens are written as fixed strings, not taken from the response.
        preferenceStore.write("STRAVA_TOKEN", " ");
        Intrinsics.checkNotNullParameter("", "token");
        preferenceStore.write("REFRESH_TOKEN", "");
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

        // Only onError and onComplete decide the outcome shown, and onNext never does.
        this.activity.showAuthResult(false);
    }

    @Override
    public void onComplete() {
        AppLogger.log("Strava 授权完成");
        // Reached only when the stream ends without error, after every onNext has run.
        this.activity.showAuthResult(true);
    }
}
