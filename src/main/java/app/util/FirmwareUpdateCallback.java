/*
 * Retrofit callback for a firmware update request that logs the response body as text, or logs the
 * failure with its error.
 */
package app.util;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FirmwareUpdateCallback implements Callback<ResponseBody> {
  @Override
  public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
    try {
      // body() is null for unsuccessful responses, and then "null" is logged. string() reads the
      // whole body and closes it.
      ResponseBody body = response.body();
      AppLogger.log("固件反馈  " + (body == null ? null : body.string()));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void onFailure(Call<ResponseBody> call, Throwable t) {
    AppLogger.error("升级状态返回失败", t);
  }

  // rethrows checked exceptions such as IOException unchanged
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
