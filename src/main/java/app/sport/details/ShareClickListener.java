/*
 * Share button handler for the sport details screen. If the iv_map_detail image is visible,
 * ScreenshotUtils shares the activity's view at once. Otherwise it asks the AMap for a screenshot,
 * passing the activity as the listener, and two seconds later posts ShareImageTask.
 */
package app.sport.details;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.tellatra.baoswatch.function.details.sportDetails.SportDetailsActivity;

import app.res.ResourceIds;
import app.util.AppLogger;
import app.util.ScreenshotUtils;

public final class ShareClickListener implements View.OnClickListener {
    public final SportDetailsActivity activity;

    public ShareClickListener(SportDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AppLogger.log("iv_share分享" + activity.googleMap + ' ');
        if (((ImageView) activity.findViewById(ResourceIds.iv_map_detail)).getVisibility() == View.VISIBLE) {
            ScreenshotUtils.instance.shareView(activity, activity);
        } else {
            AMap aMap = activity.aMap;
            if (aMap != null) {
                aMap.getMapScreenShot(activity);
            }
            AppLogger.log("iv_share分享" + activity.aMap + ' ');
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // The 2000 ms delay leaves time for the screenshot request to complete; if
            // screenshotBitmap is still null then, nothing is shared.
            mainHandler.postDelayed(new ShareImageTask(activity), 2000L);
        }
        // Posted after every click on either branch; SportDetailsTask's run body is empty.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(new SportDetailsTask(activity), 1000L);
    }
}
