/*
 * Opens the dial background screen when the view is clicked, launching DialBgActivity from the
 * wallpaper fragment so the result returns to that fragment.
 */
package app.dial.design;

import android.content.Intent;
import android.view.View;

import com.tellatra.baoswatch.function.dialBg.DialBgActivity;
import com.tellatra.baoswatch.function.dialDesign.WallpaperFragment;
import kotlin.jvm.internal.Intrinsics;

public final class WallpaperBgClickListener implements View.OnClickListener {
    public final WallpaperFragment fragment;

    public WallpaperBgClickListener(WallpaperFragment wallpaperFragment) {
        this.fragment = wallpaperFragment;
    }

    @Override
    public final void onClick(View v) {
        WallpaperFragment fragment = this.fragment;
        int defaultPosition = WallpaperFragment.DEFAULT_POSITION;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Request code 0 identifies this launch in the fragment's onActivityResult. getActivity()
        // must be non-null, so the fragment has to be attached when the click happens.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), DialBgActivity.class), 0);
    }
}
