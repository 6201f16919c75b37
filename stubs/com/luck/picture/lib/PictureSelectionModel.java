// Stand-in for PictureSelector v2's PictureSelectionModel (v2 is not served): collects the picker
// settings in the shared PictureSelectionConfig and starts PictureSelectorActivity for a result.
// imageEngine, imageFormat and forResult are the library's names; a, c, f and g are called under
// their R8 names. The wallpaper pickers pass the output (dial) size to a and g, and read the
// cropped file afterwards, so both record the crop output size here; c (always 200 x 200) and f
// concern the library's own gallery screen and are only recorded.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.engine.ImageEngine;

public class PictureSelectionModel {
    public final PictureSelectionConfig selectionConfig;
    private final PictureSelector selector;
    private int thumbnailWidth;
    private int thumbnailHeight;
    private boolean flagF;

    public PictureSelectionModel(PictureSelector selector, int chooseMode) {
        this.selector = selector;
        this.selectionConfig = PictureSelectionConfig.getCleanInstance();
        this.selectionConfig.chooseMode = chooseMode;
    }

    public PictureSelectionModel imageEngine(ImageEngine engine) {
        PictureSelectionConfig.imageEngine = engine;
        return this;
    }

    public PictureSelectionModel imageFormat(String suffixType) {
        selectionConfig.suffixType = suffixType;
        return this;
    }

    /** Crop output size (R8 name). */
    public PictureSelectionModel a(int width, int height) {
        selectionConfig.cropWidth = width;
        selectionConfig.cropHeight = height;
        return this;
    }

    /** Crop output size (R8 name; called with the same size as a). */
    public PictureSelectionModel g(int width, int height) {
        return a(width, height);
    }

    /** Gallery thumbnail size (R8 name). */
    public PictureSelectionModel c(int width, int height) {
        this.thumbnailWidth = width;
        this.thumbnailHeight = height;
        return this;
    }

    /** A gallery-screen switch (R8 name). */
    public PictureSelectionModel f(boolean value) {
        this.flagF = value;
        return this;
    }

    public void forResult(int requestCode) {
        Activity activity = selector.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PictureSelectorActivity.class);
        Fragment fragment = selector.getFragment();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
