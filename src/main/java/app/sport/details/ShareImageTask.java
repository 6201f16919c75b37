/*
 * Delayed step of a map share. If the activity still has an AMap and a screenshot bitmap, it saves
 * the bitmap to a file and wraps that file in a FileProvider content URI. It then opens a chooser
 * for an ACTION_SEND image intent.
 */
package app.sport.details;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.util.ScreenshotUtils;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.details.sportDetails.SportDetailsActivity;

import java.io.File;

public final class ShareImageTask implements Runnable {
    public final SportDetailsActivity activity;

    public ShareImageTask(SportDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.aMap != null) {
            Bitmap screenshotBitmap = activity.screenshotBitmap;
            if (screenshotBitmap != null) {
                File file = ScreenshotUtils.instance.saveBitmap(screenshotBitmap);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("image/*");
                // The authority string must match a FileProvider declared for the app, or
                // getUriForFile throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(ScreenshotUtils.instance.getContext(), "com.tellatra.baoswatch.provider", file);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                activity.startActivity(Intent.createChooser(intent, ScreenshotUtils.instance.getContext().getString(R.string.today_str_share)));
            }
        }
    }
}
