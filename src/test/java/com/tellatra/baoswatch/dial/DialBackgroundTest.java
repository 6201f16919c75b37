package com.tellatra.baoswatch.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.ScreenHost;
import com.tellatra.baoswatch.WatchBench;
import com.tellatra.baoswatch.function.dialBg.DialBgActivity;
import com.tellatra.baoswatch.function.dialNewDesign.CustomDialActivity;
import com.tellatra.serverstandin.Catalogue;
import com.tellatra.watchstandin.StandInWatch;
import com.tellatra.watchstandin.WatchRadio;

import app.ble2.DeviceDataManager;
import app.util.PreferenceStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;

/**
 * Dial background gallery: the designer's wallpaper page opens the gallery, which lists the
 * server's wallpapers for the connected watch; the tapped one comes back to the designer as its
 * background.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialBackgroundTest {
    /**
     * Before each test the rule empties the database and preferences, starts the server and points
     * ServerConfig at it. After the test it stops the server.
     */
    @Rule
    public final DialBench bench = new DialBench();

    @Test
    public void galleryFillsFromTheServerAndReturnsTheChosenWallpaper() throws Exception {
        // WP-X is for platform 9999, so a gallery count of 2 below shows that only the connected
        // watch's platform is listed.
        bench.catalogue.adapter("519").adapter("9999")
                .wallpaper(new Catalogue.Wallpaper("WP-1", "519", png(Color.BLUE)))
                .wallpaper(new Catalogue.Wallpaper("WP-2", "519", png(Color.RED)))
                .wallpaper(new Catalogue.Wallpaper("WP-X", "9999", png(Color.GREEN)));
        WatchBench.phoneReady();
        StandInWatch watch = new StandInWatch("Stand-in G1", "C0:11:22:33:44:A1").withFirmware(1, 2, 3, 0, 519);
        WatchBench.bind(watch, new WatchRadio(watch));
        // The gallery lists wallpapers for the connected watch, so the platform code it reported
        // must be stored first.
        assertTrue(WatchBench.until(() -> "519".equals(DeviceDataManager.Companion.getInstance().getDeviceInfo().getPlatformCode()), 10000));
        // the server listed wallpapers for this watch before (the gallery button shows then)
        PreferenceStore.instance.write("is_support_net_dial_wallpaper", true);

        // Dial slot 2, as DialBench.designer opens it.
        CustomDialActivity designer = (CustomDialActivity) ScreenHost.open(new Intent(WatchBench.app(),
                CustomDialActivity.class).putExtra("dial_position", 2));
        designer.switchPage(0, new app.dial2.ElementImageModel());
        // The condition never holds, so this only runs the app for about 200 ms while page 0, the
        // wallpaper page, settles.
        DialBench.until(() -> false, 200);
        designer.getWallpaperFragment().getView().findViewById(R.id.img_dial_design_wallpaper_photo).performClick();
        // Robolectric records the started activity rather than launching it. The test opens that
        // intent itself and later delivers the result with receiveResult.
        ShadowActivity.IntentForResult toGallery = shadowOf(designer).getNextStartedActivityForResult();
        DialBgActivity gallery = (DialBgActivity) ScreenHost.open(toGallery.intent);
        RecyclerView grid = gallery.findViewById(R.id.rv_dial_bg);
        // The grid fills asynchronously from the server.
        assertTrue("the gallery never filled", DialBench.until(() -> grid.getAdapter().getItemCount() == 2, 15000));

        // Position 1 is the second wallpaper, WP-2 (red); the endsWith check below confirms which
        // one was chosen.
        gallery.dialBgAdapter.getOnItemClickListener().onItemClick(gallery.dialBgAdapter, null, 1);
        assertTrue(gallery.isFinishing());
        assertEquals(10, shadowOf(gallery).getResultCode());
        Intent chosen = shadowOf(gallery).getResultIntent();
        assertTrue(chosen.getStringExtra("dial_design_bg").endsWith("/wallpaper/WP-2"));
        // Result code 10 and the gallery's own intent are passed back, just as the gallery set
        // them.
        shadowOf(designer).receiveResult(toGallery.intent, 10, chosen);
        assertTrue("the wallpaper never loaded", DialBench.until(() -> designer.backgroundBitmap != null, 15000));
        // (5, 5) lies inside the 30 x 30 image.
        assertEquals(Color.RED, designer.backgroundBitmap.getPixel(5, 5));
    }

    /**
     * PNG is lossless, so a single colour decodes back exactly; the quality argument is ignored
     * for PNG.
     */
    private static byte[] png(int color) {
        Bitmap image = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        image.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
