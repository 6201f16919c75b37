package app.sport.details;

import com.tellatra.baoswatch.bean.TokenRespone;
import com.tellatra.baoswatch.function.details.sportDetails.SportDetailsActivity;

import java.util.Objects;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.HttpException;

import app.util.AppLogger;
import app.util.PreferenceStore;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

public final class TokenSubscriber implements Observer {

  public final SportDetailsActivity activity;

  public TokenSubscriber(SportDetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSubscribe(Disposable d) {
    // Nothing is kept from the subscription, so this observer cannot be cancelled from here.
    Intrinsics.checkNotNullParameter(d, "d");
  }

  @Override
  public void onNext(Object o) {
    TokenRespone tokenRespone = (TokenRespone) o;
    Intrinsics.checkNotNullParameter(tokenRespone, "tokenRespone");
    // The stored value is the token type and access token joined by one space, e.g. "Bearer abc".
    final String token = tokenRespone.getToken_type() + " " + tokenRespone.getAccess_token();
    Intrinsics.checkNotNullParameter(token, "token");
    // Both tokens are overwritten on every response, so only the latest pair is kept.
    PreferenceStore.instance.write("STRAVA_TOKEN", token);
    final String token1 = tokenRespone.getRefresh_token();
    Intrinsics.checkNotNullParameter(token1, "token");
    PreferenceStore.instance.write("REFRESH_TOKEN", token1);

    AppLogger.log(Intrinsics.stringPlus("Token需要刷新  ", tokenRespone));
  }

  @Override
  public void onError(Throwable e) {
    Intrinsics.checkNotNullParameter(e, "e");
    // The follow-up task is not started when the check fails. When Strava refuses the refresh
    // (HTTP error), the stale token is dropped and the user is sent to log in again.
    AppLogger.log(Intrinsics.stringPlus("Token检查出错  e  ", e));
    if (e instanceof HttpException) {
      PreferenceStore.instance.write("STRAVA_TOKEN", "");
      new StravaLoginClickListener(activity).onClick(null);
    }
  }

  @Override
  public void onComplete() {
    AppLogger.log("Token检查完毕");
    // The coroutine below needs the activity, so a null activity fails here before anything is
    // launched.
    SportDetailsActivity activity = this.activity;
    Objects.requireNonNull(activity);
    // Continue in a coroutine once the token check is done
    // The task writes the sport's GPX file and uploads it (GpxUploadCoroutine.kt).
    BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> {
      GpxUploadCoroutineKt.startCreateXMLByDOM(activity);
      return Unit.INSTANCE;
    });
  }
}
