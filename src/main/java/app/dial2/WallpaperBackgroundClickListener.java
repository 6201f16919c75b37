package app.dial2;

import android.content.Intent;
import android.view.View;

import com.tellatra.baoswatch.function.dialBg.DialBgActivity;
import com.tellatra.baoswatch.function.dialNewDesign.WallpaperFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Opens the background gallery screen and waits for its result.
 */
public final class WallpaperBackgroundClickListener implements View.OnClickListener {
    public final WallpaperFragment this$0;

    public WallpaperBackgroundClickListener(WallpaperFragment wallpaperFragment) {
        this.this$0 = wallpaperFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        WallpaperFragment wallpaperFragment = this.this$0;
        int defaultIndex = WallpaperFragment.defaultIndex;
        Intrinsics.checkNotNullParameter(wallpaperFragment, "this$0");
        // Started from the activity: CustomDialActivity.onActivityResult takes the chosen wallpaper
        // (result code 10); a fragment's own request would return to the fragment only.
        wallpaperFragment.requireActivity().startActivityForResult(new Intent(wallpaperFragment.getActivity(), DialBgActivity.class), 0);
    }
}
