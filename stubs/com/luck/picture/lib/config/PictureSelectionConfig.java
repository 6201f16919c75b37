// Stand-in for PictureSelector v2's PictureSelectionConfig (v2 is not served). Like the library it
// is one shared instance, reset for each PictureSelectionModel. chooseMode, suffixType, cropWidth,
// cropHeight and imageEngine are the library's fields that the stand-in picker uses. The other
// fields are the library's settings for its own gallery, crop and compress screens, which the
// stand-in (the system picker) does not have; the callers write them under their R8 names, which
// cannot be told apart reliably for this v2 build, so they are kept under those names and are not
// read.
package com.luck.picture.lib.config;

import com.luck.picture.lib.engine.ImageEngine;

public final class PictureSelectionConfig {
    private static PictureSelectionConfig instance = new PictureSelectionConfig();

    public static ImageEngine imageEngine;

    /** 0 = images and videos, 1 = images, 2 = videos, 3 = audio. */
    public int chooseMode = 1;
    public String suffixType;
    public int cropWidth;
    public int cropHeight;

    // Settings under their R8 names (see above).
    public int q;
    public int r;
    public int s;
    public int v;
    public int A;
    public int B;
    public int C;
    public int E;
    public int F;
    public float K0;
    public String V0;
    public boolean b0;
    public boolean c0;
    public boolean e0;
    public boolean f0;
    public boolean i0;
    public boolean j0;
    public boolean k0;
    public boolean n0;
    public boolean o0;
    public boolean p0;
    public boolean t0;
    public boolean u0_2;
    public boolean v0;
    public boolean w0;
    public boolean x0;
    public boolean y0;
    public boolean z0;
    public boolean B0;

    private PictureSelectionConfig() {
    }

    public static PictureSelectionConfig getInstance() {
        return instance;
    }

    /**
     * Replaces the instance, where the library resets its one object in place; a config held from
     * before keeps the old values.
     */
    public static PictureSelectionConfig getCleanInstance() {
        instance = new PictureSelectionConfig();
        return instance;
    }
}
