/*
 * Screen capture and sharing helpers, reached through ScreenshotUtils.instance. shareView crops
 * the activity window below the top of its visible frame. It saves the crop through saveBitmap
 * into an app image folder and the system gallery, then offers it to other apps through a
 * FileProvider URI. captureView renders a view at its natural size into a bitmap, and the resource
 * helpers read from the application context.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;

import java.io.File;
import java.io.FileOutputStream;

import app.ble.AppPaths;

public final class ScreenshotUtils {

  public static final ViewUtils instance = new ViewUtils();

  public static final class ViewUtils {
    public ViewUtils() {

    }

    public final void shareView(Activity activity, Context context) {
      View shareView = activity.getWindow().getDecorView();

      shareView.setDrawingCacheEnabled(true);
      shareView.buildDrawingCache();

      Rect frame = new Rect();
      shareView.getWindowVisibleDisplayFrame(frame);
      // frame.top is the first row of the visible frame, so rows above it, such as the status bar,
      // are cut off.
      int top = frame.top;

      WindowManager manager = activity.getWindowManager();
      DisplayMetrics outMetrics = new DisplayMetrics();
      manager.getDefaultDisplay().getMetrics(outMetrics);

      int width = outMetrics.widthPixels;
      int height = outMetrics.heightPixels;

      // Example: on a 1080x2340 screen with top 63, the result is 1080x2277, taken from row 63 of
      // the drawing cache.
      Bitmap creBitmap = Bitmap.createBitmap(
              shareView.getDrawingCache(),
              0,
              top,
              width,
              height - top
      );
      // The cache is released only after the crop has read from it.
      shareView.destroyDrawingCache();
      shareView.setDrawingCacheEnabled(false);

      File file = this.saveBitmap(creBitmap);

      Intent shareInent = new Intent();
      shareInent.setAction(Intent.ACTION_SEND);
      shareInent.setType("image/*");

      // The authority must match a FileProvider declared for the app, and the file must lie under
      // one of its paths, or this call throws.
      Uri uri = FileProvider.getUriForFile(getContext(), "com.tellatra.baoswatch.provider", file);
      shareInent.putExtra(Intent.EXTRA_STREAM, uri);

      context.startActivity(Intent.createChooser(
              shareInent,
              activity.getString(R.string.today_str_share)
      ));

    }

    public final File saveBitmap(Bitmap bitmap) {
      File appDir = new File(AppPaths.filesDir, "image");
      if (!appDir.exists()) {
        // mkdir creates only the last folder, so AppPaths.filesDir must already exist.
        appDir.mkdir();
      }
      String fileName = System.currentTimeMillis() + ".png";
      File file = new File(appDir, fileName);

      // A failed write is only logged. The file is still returned and shared, and the gallery
      // insert below still runs.
      try {
        FileOutputStream fos = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        fos.flush();
        fos.close();
      } catch (Exception e) {
        e.printStackTrace();
        AppLogger.log("保存出错  " + e);
      }

      try {
        MediaStore.Images.Media.insertImage(
                getContext().getContentResolver(), file.getAbsolutePath(), fileName, null);
      } catch (Exception e) {
        // A failed copy into the gallery does not stop the share.
        e.printStackTrace();
        AppLogger.log("插入到系统图库  " + e);
      }

      Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
      Uri uri = Uri.parse("file:///sdcard/namecard/");
      intent.setData(uri);
      getContext().sendBroadcast(intent);

      return file;
    }

    /**
     * Walks the whole view tree so that every nested TextView wraps its text instead of widening
     * sideways when measured without limits.
     */
    private final void banTextViewHorizontallyScrolling(View view) {
      if (view instanceof ViewGroup) {

        ViewGroup vg = (ViewGroup) view;
        int viewCcount = vg.getChildCount();

        for (int i = 0; i < viewCcount; i++) {
          View temp = vg.getChildAt(i);
          this.banTextViewHorizontallyScrolling(temp);
        }

      } else if (view instanceof TextView) {
        ((TextView) view).setHorizontallyScrolling(false);
      }
    }

    public final Bitmap captureView(View view) {
      try {
        this.banTextViewHorizontallyScrolling(view);

        view.destroyDrawingCache();
        // makeMeasureSpec(0, 0) is an UNSPECIFIED spec of size 0, so the view takes the size its
        // content wants. Layout then places it at that size from the origin.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        Bitmap bitmap = view.getDrawingCache();
        if (bitmap != null) {
          // The copy is an immutable ARGB_8888 bitmap that stays valid after the drawing cache is
          // destroyed or rebuilt.
          return bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }

      } catch (Throwable e) {
        Log.d("TAG", "getBitmapFromView: ");
      }
      // Returns null when no cache was drawn or any step threw.
      return null;
    }

    public final int getColor(@ColorRes int id) {
      return ContextCompat.getColor(getContext(), id);
    }

    /**
     * Every helper here uses the application context, not an activity context.
     */
    public final Context getContext() {
      return AppApplciation.Companion.getAppContext();
    }

    public final Resources getResources() {
      Resources resources = getContext().getResources();
      return resources;
    }

    public final String getString(int id) {
      String string = getContext().getResources().getString(id);
      return string;
    }
  }
}
