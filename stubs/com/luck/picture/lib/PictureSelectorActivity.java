// Stand-in for PictureSelector v2's PictureSelectorActivity (v2 is not served): instead of the
// library's own gallery it opens the system picker (ACTION_GET_CONTENT for images, or images and
// videos when chooseMode is 0), copies the chosen file into the app's cache, and, when a crop size
// was set, writes a centre-cropped copy of that size in the requested format (cutPath, also used
// as compressPath). It returns the files as LocalMedia, read with
// PictureSelector.obtainMultipleResult. Must be declared in the app manifest.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class PictureSelectorActivity extends Activity {
    private static final int REQUEST_PICK = 909;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            PictureSelectionConfig config = PictureSelectionConfig.getInstance();
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            if (config.chooseMode == 0) {
                pick.setType("*/*");
                pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            } else if (config.chooseMode == 2) {
                pick.setType("video/*");
            } else if (config.chooseMode == 3) {
                pick.setType("audio/*");
            } else {
                pick.setType("image/*");
            }
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<LocalMedia> result = new ArrayList<>();
        try {
            // Only the one picked file is returned here, unlike the library's gallery, which can
            // return several files up to its maximum selection count.
            result.add(toLocalMedia(data.getData()));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(PictureSelector.EXTRA_RESULT_SELECTION, result));
        finish();
    }

    private LocalMedia toLocalMedia(Uri uri) throws IOException {
        PictureSelectionConfig config = PictureSelectionConfig.getInstance();
        ContentResolver resolver = getContentResolver();
        String mimeType = resolver.getType(uri);
        if (mimeType == null && uri.getPath() != null) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        String ext = mimeType == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        File dir = new File(getCacheDir(), "picture_selector");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        long stamp = System.currentTimeMillis();
        File copy = new File(dir, "IMG_" + stamp + (ext == null ? "" : "." + ext));
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        LocalMedia media = new LocalMedia();
        media.setPath(copy.getAbsolutePath());
        media.setMimeType(mimeType);
        media.setSize(copy.length());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(copy.getAbsolutePath(), bounds);
        media.setWidth(Math.max(0, bounds.outWidth));
        media.setHeight(Math.max(0, bounds.outHeight));
        // The crop is made at once and no crop screen is shown, unlike the library, which opens
        // its crop screen so the user can frame the image.
        if (config.cropWidth > 0 && config.cropHeight > 0) {
            Bitmap source = BitmapFactory.decodeFile(copy.getAbsolutePath());
            if (source != null) {
                boolean png = ".png".equalsIgnoreCase(config.suffixType);
                File cut = new File(dir, "CUT_" + stamp + (png ? ".png" : ".jpg"));
                Bitmap cropped = centreCrop(source, config.cropWidth, config.cropHeight);
                try (OutputStream out = new FileOutputStream(cut)) {
                    cropped.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
                }
                media.setCutPath(cut.getAbsolutePath());
                media.setCompressPath(cut.getAbsolutePath());
            }
        }
        return media;
    }

    /** Cuts the largest centred region with the target's aspect ratio and scales it to the target size. */
    private static Bitmap centreCrop(Bitmap source, int width, int height) {
        float targetRatio = (float) width / height;
        int srcW = source.getWidth();
        int srcH = source.getHeight();
        int cropW = srcW;
        int cropH = Math.round(srcW / targetRatio);
        if (cropH > srcH) {
            cropH = srcH;
            cropW = Math.round(srcH * targetRatio);
        }
        int left = (srcW - cropW) / 2;
        int top = (srcH - cropH) / 2;
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(source, new Rect(left, top, left + cropW, top + cropH), new Rect(0, 0, width, height),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }
}
