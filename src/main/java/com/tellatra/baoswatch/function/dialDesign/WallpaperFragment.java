/*
 * Builds the wallpaper page, whose camera and album icons each get a listener holding this
 * fragment. Picker results that come back with request code 188 and RESULT_OK are handled in
 * onActivityResult. There the first selected item's cropped file is decoded and stretched to 1.5
 * times the stored dial width and height. The result is handed to DialDesignActivity.setWallpaper.
 * The dial size is read from the first stored ZdDialInfo, or from a new unsaved one when none
 * exists.
 */
package com.tellatra.baoswatch.function.dialDesign;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.luck.picture.lib.PictureSelector;

import app.res.ResourceIds;
import app.dial.design.WallpaperBgClickListener;
import app.dial.design.WallpaperPickClickListener;
import app.util.AppLogger;
import app.helpers.CommonHelpers;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.bean.ZdDialInfo;
import com.tellatra.baoswatch.view.them.ThemeTextView;
import com.luck.picture.lib.entity.LocalMedia;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.greenrobot.eventbus.EventBus;

/**
 * 壁纸页面
 */
public final class WallpaperFragment extends BaseFragment {

    public static final int DEFAULT_POSITION = 0;

    /**
     * Host that receives the scaled wallpaper. It is set by the constructor or, if still null, by
     * onAttach.
     */
    public DialDesignActivity dialDesignActivity;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and any other request code fall through with nothing done.
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            // 图片选择
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Only the first selected item is used, even when several are returned.
            LocalMedia media = CollectionsKt.first(selectList);
            if (media != null) {
                // The crop output path is what gets decoded. A file that cannot be decoded yields
                // null, and the method returns without touching the wallpaper.
                Bitmap picked = BitmapFactory.decodeFile(media.getCutPath());
                if (picked == null) {
                    return;
                }
                // When no ZdDialInfo is stored, a new one is created and given an id, but it is
                // not saved here.
                ZdDialInfo dialInfo = RealmExtensionsKt.queryFirst(new ZdDialInfo());
                if(dialInfo == null){
                    dialInfo = new ZdDialInfo();
                    dialInfo.setId(dialInfo.incrementaID());
                }
                // The target is 1.5 times the stored dial size, truncated by the int cast: a 240
                // by 240 dial gives 360 by 360.
                int toWidth = (int)(dialInfo.getDialWidth() * 1.5);
                int toHeight = (int)(dialInfo.getDialHeight() * 1.5);
                // 充满表盘宽高
                int width = picked.getWidth();
                int height = picked.getHeight();
                // The X and Y ratios are computed separately, so the image is stretched to fill
                // the target even when aspect ratios differ. For example, 720 by 1080 scaled to
                // 360 by 360 uses 0.5 and about 0.333. The float cast keeps the division from
                // truncating to 0 whenever the image is larger than the target.
                Bitmap optimizeBitmap = Bitmap.createBitmap(picked, 0, 0, width, height,
                        CommonHelpers.createScaleMatrix((float) toWidth / width, (float) toHeight / height), false);
                if(optimizeBitmap != null){
                    dialDesignActivity.setWallpaper(optimizeBitmap);
                }
                AppLogger.log("图片选择界面路径   " + media);
            }
        }
    }

    public WallpaperFragment(DialDesignActivity dialDesign) {
        super();
        this.dialDesignActivity = dialDesign;
    }

    public WallpaperFragment() {
        this(null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast has no type check, so without the constructor argument this page requires a
        // DialDesignActivity host.
        if (this.dialDesignActivity == null) {
            this.dialDesignActivity = (DialDesignActivity) context;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dial_design_walpaper;
    }

    @Override
    public void initData() {
    }


    @Override
    public void initView() {
        // The layout is specific to the wallpaper page, but the title and close ids match the
        // other dial design pages. The close icon therefore posts the same 0, 0 pair on the
        // default EventBus.
        View view = this.getView();
        ((ThemeTextView) (view == null ? null : view.findViewById(ResourceIds.tv_dial_design_page_title))).setText(R.string.watchface_wallpaper);
        View view2 = this.getView();
        ((ImageView) (view2 == null ? null : view2.findViewById(ResourceIds.img_dial_design_page_close))).setOnClickListener(v ->
                CommonHelpers.postIntPair(0, 0, org.greenrobot.eventbus.EventBus.getDefault()));
        // 拍照
        View view3 = this.getView();
        ((ImageView)(view3 == null ? null : view3.findViewById(ResourceIds.img_dial_design_wallpaper_camera))).setOnClickListener(new WallpaperPickClickListener(this));
        // 相册
        View view4 = this.getView();
        ((ImageView)(view4 == null ? null : view4.findViewById(ResourceIds.img_dial_design_wallpaper_photo))).setOnClickListener(new WallpaperBgClickListener(this));
    }

    @SuppressLint({"Range"})
    @Override
    public void initListener() {
    }

    @Override
    public void onVisible() {
    }
}
