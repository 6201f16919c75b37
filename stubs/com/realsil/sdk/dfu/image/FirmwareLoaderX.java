package com.realsil.sdk.dfu.image;

import com.realsil.sdk.dfu.DfuException;

import java.io.File;

/**
 * Stand-in for Realtek's OTA SDK (com.realsil.sdk.dfu, not served on Maven Central): loads an
 * image file before an OTA run. The SDK returns the image's header info, which the app doesn't
 * read; this stand-in returns nothing.
 */
public final class FirmwareLoaderX {

    private FirmwareLoaderX() {
    }

    /** Fails when the file isn't there, can't be read or is empty: no image to send. */
    public static void loadImageBinInfo(LoadParams params) throws DfuException {
        String path = params.getFilePath();
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile() || !file.canRead() || file.length() == 0) {
            throw new DfuException("no image file to load: " + path);
        }
    }
}
