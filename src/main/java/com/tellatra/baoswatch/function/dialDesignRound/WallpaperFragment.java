/*
 * Shows the wallpaper page of the round dial designer and turns a picked image into the dial
 * background. initView wires up three things: the page title, a close button that posts the int
 * pair 0, 0 on the default EventBus, and two image buttons whose listeners receive this fragment.
 * When an image result comes back, onActivityResult decodes the first picked file and scales it
 * against the dial size stored in Realm. It then hands the scaled image to dialDesign, which the
 * constructor or onAttach must have set first.
 */
package com.tellatra.baoswatch.function.dialDesignRound;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import app.helpers.CommonHelpers;
import app.res.ResourceIds;
import app.dial.listeners.WallpaperBgClickListener;
import app.dial.listeners.WallpaperPickClickListener;
import com.luck.picture.lib.PictureSelector;

import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.bean.ZdDialInfo;
import com.tellatra.baoswatch.view.them.ThemeTextView;
import com.luck.picture.lib.entity.LocalMedia;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.greenrobot.eventbus.EventBus;

// 壁纸
public final class WallpaperFragment extends BaseFragment {

    /**
     * Host that receives the scaled background. The one-argument constructor sets it; otherwise
     * onAttach fills it from the attached context.
     */
    public DialDesignRoundActivity dialDesign;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 188 is handled. Cancelled picks and other
        // requests fall through untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Only the first selected item is used. An empty selection gives null, and nothing
            // happens.
            LocalMedia media = CollectionsKt.firstOrNull(selectList);
            if (media != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(media.getPath());
                if (bitmap == null) {
                    return;
                }
                // Dial dimensions come from the first stored ZdDialInfo. When none is stored, a
                // fresh one with a new id from incrementaID is used instead.
                ZdDialInfo info = RealmExtensionsKt.queryFirst(new ZdDialInfo());
                if (info == null) {
                    info = new ZdDialInfo();
                    info.setId(info.incrementaID());
                }
                // The target is 1.5 times the dial size. For example, a 240x240 dial gives
                // 360x360, so a 1080x720 photo gets scale factors 360/1080 and 360/720 and is
                // stretched to that size whatever its own aspect ratio.
                int finalWidth = (int) (info.getDialWidth() * 1.5);
                int finalHeight = (int) (info.getDialHeight() * 1.5);
                // The decoded bitmap was checked for null above, so a file that cannot be
                // decoded is ignored.
                Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                        CommonHelpers.createScaleMatrix((float) finalWidth / bitmap.getWidth(), (float) finalHeight / bitmap.getHeight()), false);
                if (newBitmap != null) {
                    dialDesign.setDialBackground(newBitmap);
                }
            }
        }
    }

    public WallpaperFragment(DialDesignRoundActivity dialDesign) {
        super();
        this.dialDesign = dialDesign;
    }

    public WallpaperFragment() {
        this(null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host passed through the constructor is kept. Only when none was given is the context
        // cast, so the fragment must then be attached to a DialDesignRoundActivity.
        if (this.dialDesign == null) {
            this.dialDesign = (DialDesignRoundActivity) context;
        }
    }

    @Override
    public int getLayoutId() {
        return com.tellatra.baoswatch.R.layout.fragment_dial_design_walpaper;
    }

    @Override
    public void release() {}

    @Override
    public void initView() {
        // Each lookup re-reads getView(), and the result is cast and dereferenced directly, so
        // initView relies on the fragment's view already existing.
        View view = getView();
        ((ThemeTextView) (view == null ? null : view.findViewById(ResourceIds.tv_dial_design_page_title))).setText(com.tellatra.baoswatch.R.string.watchface_wallpaper);
        view = getView();
        ((ImageView) (view == null ? null : view.findViewById(ResourceIds.img_dial_design_page_close))).setOnClickListener(__ -> CommonHelpers.postIntPair(0, 0, org.greenrobot.eventbus.EventBus.getDefault()));
        view = getView();
        ((ImageView) (view == null ? null : view.findViewById(ResourceIds.img_dial_design_wallpaper_camera))).setOnClickListener(new WallpaperPickClickListener(this));
        view = getView();
        ((ImageView) (view == null ? null : view.findViewById(ResourceIds.img_dial_design_wallpaper_photo))).setOnClickListener(new WallpaperBgClickListener(this));
    }

    @Override
    @SuppressLint("Range")
    public void initListener() {}

    @Override
    public void initData() {}
}
