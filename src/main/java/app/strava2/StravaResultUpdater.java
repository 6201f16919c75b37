/*
 * Runnable that updates StravaResponeActivity's result screen once authorization ends: it types
 * out a success or failure message in the TyperTextView and enables the check button. On failure
 * it also loads the failure image into the image view with Glide. On success the image is left as
 * it is. It touches views, so it must run on the main thread.
 */
package app.strava2;

import android.widget.Button;
import android.widget.ImageView;

import app.res.ResourceIds;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.strava.StravaResponeActivity;
import com.hanks.htextview.typer.TyperTextView;

import kotlin.jvm.internal.Intrinsics;

public final class StravaResultUpdater implements Runnable {
    public final boolean success;

    public StravaResultUpdater(boolean z, StravaResponeActivity _this) {
        this.success = z;
        this.activity = _this;
    }

    public final StravaResponeActivity activity;

    @Override
    public final void run() {
        boolean z = this.success;
        StravaResponeActivity stravaResponeActivity = this.activity;
        int defaultValue = StravaResponeActivity.resultFlag;
        Intrinsics.checkNotNullParameter(stravaResponeActivity, "this$0");
        TyperTextView messageView;
        int messageId;
        if (z) {
            messageView = (TyperTextView) stravaResponeActivity.findViewById(ResourceIds.tv_Respone_message);
            messageId = R.string.strava_success;
        } else {
            // show the failure image before the failure message
            com.bumptech.glide.Glide.with(stravaResponeActivity).load(R.mipmap.strava_failed).into((ImageView) stravaResponeActivity.findViewById(ResourceIds.iv_respone));
            messageView = (TyperTextView) stravaResponeActivity.findViewById(ResourceIds.tv_Respone_message);
            messageId = R.string.strava_file;
        }
        // Both outcomes end here, showing their message and enabling btn_check, so the button is
        // usable whichever way authorization ended.
        messageView.animateText(stravaResponeActivity.getString(messageId));
        ((Button) stravaResponeActivity.findViewById(ResourceIds.btn_check)).setEnabled(true);
    }
}
