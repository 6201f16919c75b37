/*
 * Text-to-speech init callback for the GPS sport screen. Whatever the status, it then starts the
 * pre-sport countdown. The countdown emits the values 0 to 3, the first with no delay, which
 * CountDownConsumer handles and after which CountDownCompleteAction runs. The subscription is kept
 * in countdownDisposable.
 */
package app.sport.listeners;

import android.speech.tts.TextToSpeech;

import app.helpers.CommonHelpers;
import app.util.AppLogger;

import com.tellatra.baoswatch.function.main.startSport.GpsSportActivity;

import java.util.concurrent.TimeUnit;

public final class GpsTtsInitListener implements TextToSpeech.OnInitListener {
    public final GpsSportActivity this$0;

    public GpsTtsInitListener(GpsSportActivity $receiver) {
        this.this$0 = $receiver;
    }

    @Override
    public final void onInit(int status) {
        GpsSportActivity activity = this.this$0;
        CommonHelpers.callbackWithInt(status, "OnInitListener:  status = ");
        // Status 0 is TextToSpeech.SUCCESS. For any other status only the status callback above
        // and the countdown below run.
        if (status == 0) {
            AppLogger.log("\u521d\u59cb\u5316\u6210\u529f");
        }
        // four one-second ticks on the main thread before the sport starts
        activity.countdownDisposable = io.reactivex.Flowable.intervalRange(0L, 4L, 0L, 1L, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(new CountDownConsumer(activity))
                .doOnComplete(new CountDownCompleteAction(activity)).subscribe();
    }
}
