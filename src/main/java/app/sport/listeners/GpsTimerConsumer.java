/*
 * Per-tick handler for the GPS sport timer. Each tick stores the elapsed seconds and shows them
 * formatted on two labels. It speaks a one-time voice summary when the elapsed time equals
 * voiceTime. While sportRunning is set and the current device manager is a WatchManager, it packs
 * time, steps, distance, calories and pace into a frame and sends it to the watch. All values are
 * read straight from the activity's fields, so the activity must keep them current.
 */
package app.sport.listeners;

import android.speech.tts.TextToSpeech;

import app.ble2.ConnectionStateManager;
import app.ble2.WatchManager;
import app.base.callback.DeviceManager;
import app.bluetooth.CommandFactory;
import app.codec.ByteUtils;
import app.codec.PacketEncoder;
import app.helpers.CommonHelpers;
import app.res.ResourceIds;
import app.util.AppLogger;
import app.util.DateUtils;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.main.startSport.GpsSportActivity;
import com.tellatra.baoswatch.view.them.ThemeTextView;

import kotlin.jvm.internal.Intrinsics;

public final class GpsTimerConsumer implements io.reactivex.functions.Consumer<Long> {
    public final GpsSportActivity this$0;

    public GpsTimerConsumer(GpsSportActivity $receiver) {
        this.this$0 = $receiver;
    }

    @Override
    public final void accept(Long it) {
        GpsSportActivity activity = this.this$0;
        // The tick value is taken as the elapsed second count. It is stored on the activity first,
        // so the announcement check and the packet below use it.
        long seconds = activity.elapsedSeconds = it;
        String timeText = DateUtils.formatDuration((int) seconds);
        ((ThemeTextView) activity.findViewById(ResourceIds.ttv_sport_time)).setText(timeText);
        ((ThemeTextView) activity.findViewById(ResourceIds.ttv_sport_time_2)).setText(timeText);
        // announce once when the voice time is reached
        if (!activity.voiceAnnounced && activity.elapsedSeconds == activity.voiceTime) {
            // The flag is set before the voice preference is read, so with voice turned off the
            // announcement is skipped for good rather than retried.
            activity.voiceAnnounced = true;
            StringBuffer buffer = new StringBuffer();
            // The voice preference defaults to on when it was never stored.
            if (PreferenceStore.instance.getBoolean("IS_VOICE_OPEN", true)) {
                buffer.append(activity.voicePrefix);
                // Each enabled item adds ".. " followed by the value, a space and the unit. For
                // example, distanceText 2.5 with unit km adds ".. 2.5 km".
                if (activity.voiceDistance) {
                    buffer.append(CommonHelpers.newBuilderWithString(".. ").append(activity.distanceText).append(' ').append(activity.distanceUnit).toString());
                }
                if (activity.voiceDuration) {
                    // Minutes use integer division of the elapsed seconds, so 125 seconds is
                    // spoken as 2.
                    buffer.append(CommonHelpers.newBuilderWithString(".. ").append(activity.elapsedSeconds / 60).append(' ').append(activity.minuteUnit).toString());
                }
                if (activity.voiceCalories) {
                    buffer.append(CommonHelpers.newBuilderWithString(".. ").append(activity.sportCalories).append(' ').append(activity.calorieUnit).toString());
                }
                if (activity.voiceHeartRate) {
                    StringBuilder builder = CommonHelpers.newBuilderWithString(".. ");
                    String label = AppApplciation.getAppContext().getResources().getString(R.string.manage_hr);
                    buffer.append(builder.append(label).append(' ').append(activity.heartRateText).toString());
                }
                AppLogger.log(Intrinsics.stringPlus("speak: spearStringBuffer = ", buffer));
                TextToSpeech textToSpeech = activity.textToSpeech;
                if (textToSpeech != null) {
                    // Queue mode 1 is TextToSpeech.QUEUE_ADD, so this phrase waits behind any
                    // speech already playing.
                    textToSpeech.speak(buffer, 1, null, "");
                }
            }
        }
        if (!activity.sportRunning) {
            // While the sport is not running, each tick logs a fixed message and sends nothing.
            AppLogger.error("\u6295\u5c4f\u6307\u4ee4\u4e0d\u53ef\u7528");
        } else {
            ConnectionStateManager manager = ConnectionStateManager.Companion.getInstance();
            int time = (int) activity.elapsedSeconds;
            int steps = activity.sportSteps;
            float distance = activity.sportDistance;
            float calories = activity.sportCalories;
            // Pace is truncated to an int here and written below as a two-byte value.
            int pace = (int) activity.sportPace;
            float speed = activity.sportSpeed;
            // Only a WatchManager connection gets the packet. Any other manager, or null, skips
            // sending.
            DeviceManager device = manager.currentManager;
            if (device instanceof WatchManager) {
                WatchManager watch = (WatchManager) device;
                // The watch is marked as being in sport mode on every tick that sends.
                watch.sportMode = true;
                WatchManager.Companion companion = WatchManager.Companion;
                CommandFactory factory = companion.getCommandFactory();
                // Distance and calories are multiplied by 1000 and then truncated to int, so a
                // distance of 1.2345 becomes 1234.
                float scale = 1000;
                // The payload is 22 bytes: four 4-byte values (time, steps, distance, calories)
                // followed by three 2-byte values (pace, 65535, 0).
                byte[] timeBytes = PacketEncoder.intToBytes(time);
                byte[] stepBytes = PacketEncoder.intToBytes(steps);
                byte[] distanceBytes = PacketEncoder.intToBytes((int) (distance * scale));
                byte[] calorieBytes = PacketEncoder.intToBytes((int) (scale * calories));
                byte[] paceBytes = PacketEncoder.shortToBytes(pace);
                byte[] fillBytes = PacketEncoder.shortToBytes(65535);
                byte[] zeroBytes = PacketEncoder.shortToBytes(0);
                // each value is written with its bytes in reverse order
                byte[] packet = factory.packFrame((byte) -127, (byte) 3,
                        new byte[]{timeBytes[3], timeBytes[2], timeBytes[1], timeBytes[0], stepBytes[3], stepBytes[2], stepBytes[1], stepBytes[0], distanceBytes[3], distanceBytes[2],
                        distanceBytes[1], distanceBytes[0], calorieBytes[3], calorieBytes[2], calorieBytes[1], calorieBytes[0], paceBytes[1], paceBytes[0], fillBytes[1], fillBytes[0], zeroBytes[1],
                        zeroBytes[0]});
                AppLogger.log("sendSportData  " + time + "  " + steps + " " + distance + "  " + calories + "  " + pace + "  " + speed
                        + "  0  \n " + ByteUtils.bytesToHex(packet) + " ");
                watch.sendBytes(packet);
            }
        }
    }
}
