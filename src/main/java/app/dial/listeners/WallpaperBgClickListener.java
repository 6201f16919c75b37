/*
 * Starts the dial background activity for a result from the wallpaper fragment on each click,
 * using request code 0.
 */
package app.dial.listeners;

import android.content.Intent;
import android.view.View;

import com.tellatra.baoswatch.function.dialBg.DialBgActivity;
import com.tellatra.baoswatch.function.dialDesignRound.WallpaperFragment;

import kotlin.jvm.internal.Intrinsics;

public final class WallpaperBgClickListener implements View.OnClickListener {
    public final WallpaperFragment fragment;

    public WallpaperBgClickListener(WallpaperFragment wallpaperFragment) {
        this.fragment = wallpaperFragment;
    }

    @Override
    public final void onClick(View view) {
        WallpaperFragment wallpaperFragment = this.fragment;
        Intrinsics.checkNotNullParameter(wallpaperFragment, "this$0");
        // The result comes back to this fragment's result handling under request code 0.
        wallpaperFragment.startActivityForResult(new Intent(wallpaperFragment.getActivity(), DialBgActivity.class), 0);
    }
}
