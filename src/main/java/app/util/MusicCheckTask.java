/*
 * Waits three seconds and, if no music is playing, opens the first app that can view audio and
 * waits three more seconds. It then sends a media play key through the owner's audio manager. The
 * thread that runs it is blocked for about six seconds.
 */
package app.util;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.io.File;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MusicCheckTask implements Runnable {
    public final AudioController owner;

    @Override
    public final void run() {
        AudioController audio = owner;
        Intrinsics.checkNotNullParameter(audio, "this$0");
        try {
            // An interrupt ends the wait early. It is printed and the music check still runs.
            Thread.sleep(3000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (!audio.audioManager.isMusicActive()) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setDataAndType(Uri.fromFile(new File("")), "audio/*");
            List<ResolveInfo> list = audio.packageManager.queryIntentActivities(intent, 65536);
            Intrinsics.checkNotNullExpressionValue(list, "mPackageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)");
            // With several matches, only the first entry's package is launched. If none match, no
            // app is opened, but the play key is still sent. Launch failures, such as a package
            // with no launch intent, are caught and printed.
            if (list.size() > 0) {
                try {
                    audio.context.startActivity(audio.packageManager.getLaunchIntentForPackage(list.get(0).activityInfo.packageName));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            try {
                Thread.sleep(3000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // 126 is the media "play" key code
            AudioController.Companion.sendMediaKey(AudioController.Companion, audio.audioManager, 126);
        }
    }

    public MusicCheckTask(AudioController owner) {
        this.owner = owner;
    }
}
