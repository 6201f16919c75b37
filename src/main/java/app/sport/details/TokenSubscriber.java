package app.sport.details;

import com.tellatra.baoswatch.bean.TokenRespone;
import com.tellatra.baoswatch.function.details.sportDetails.SportDetailsActivity;

import java.util.Objects;

import q.a.Observer;
import q.a.k0.Disposable;

import app.util.AppLogger;
import app.util.PreferenceStore;

import r.t.c.Intrinsics;

import s.a.n0;

public final class TokenSubscriber implements Observer {

  public final SportDetailsActivity activity;

  public TokenSubscriber(SportDetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSubscribe(Disposable d) {
    // Nothing is kept from the subscription, so this observer cannot be cancelled from here.
    Intrinsics.e(d, "d");
  }

  @Override
  public void onNext(Object o) {
    TokenRespone tokenRespone = (TokenRespone) o;
    Intrinsics.e(tokenRespone, "tokenRespone");
    // The stored value is the token type and access token joined by one space, e.g. "Bearer abc".
    final String token = tokenRespone.getToken_type() + " " + tokenRespone.getAccess_token();
    Intrinsics.e(token, "token");
    // Both tokens are overwritten on every response, so only the latest pair is kept.
    PreferenceStore.INSTANCE.write("STRAVA_TOKEN", token);
    final String token1 = tokenRespone.getRefresh_token();
    Intrinsics.e(token1, "token");
    PreferenceStore.INSTANCE.write("REFRESH_TOKEN", token1);

    AppLogger.INSTANCE.log(Intrinsics.k("Token需要刷新  ", tokenRespone));
  }

  @Override
  public void onError(Throwable e) {
    Intrinsics.e(e, "e");
    // An error is only logged, so the follow-up task is not started when the check fails.
    AppLogger.INSTANCE.log(Intrinsics.k("Token检查出错  e  ", e));
  }

  @Override
  public void onComplete() {
    AppLogger.INSTANCE.log("Token检查完毕");
    // The coroutine below needs the activity, so a null activity fails here before anything is
    // launched.
    SportDetailsActivity activity = this.activity;
    Objects.requireNonNull(activity);
    // Continue in a coroutine once the token check is done
    q.a.s0.a.K(n0.a, null, null, new AfterTokenCheckTask(activity, null), 3, null);
  }
}
