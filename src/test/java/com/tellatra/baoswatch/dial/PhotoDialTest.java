/*
 * Robolectric tests that pick a photo for a custom dial, measure the cropped picture the screen
 * saved at compressPath, then press start and check the send. pickPhoto carries out the whole
 * round trip: it catches the selector the screen starts, answers the selector's gallery request
 * with a 600 x 900 PNG, then passes the selector's result back to the screen. The result of the
 * send is read from the DIAL_SEND_END messages the DialBench rule collects.
 */
package com.tellatra.baoswatch.dial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.luck.picture.lib.PictureSelectorActivity;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.ScreenHost;
import com.tellatra.baoswatch.WatchBench;
import com.tellatra.baoswatch.function.main.clockface.CustomClockFaceActivity;
import com.tellatra.watchstandin.StandInWatch;

import app.util.PreferenceStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Photo dial: the picked photo goes through the picture selector and is cropped to the dial size;
 * with no watch link up (no manager to ask about the dial type) that is the 240 x 240 dial; with
 * the watch connected it is cropped for the watch's dial type and sent to the watch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoDialTest {
    /**
     * Collects the DIAL_SEND_END messages the tests read.
     */
    @Rule
    public final DialBench bench = new DialBench();

    @Test
    public void photoIsCroppedToTheDialSize() throws Exception {
        // No watch is connected in this test, so the crop must fall back to its default size.
        CustomClockFaceActivity screen = (CustomClockFaceActivity) DialBench.open(CustomClockFaceActivity.class);
        // A 600 x 900 photo, 2:3, comes back 240 x 240, 1:1, so it is cut to the dial's shape, not
        // only scaled.
        Bitmap dial = pickPhoto(screen);
        assertEquals(240, dial.getWidth());
        assertEquals(240, dial.getHeight());

        // with no watch to send it to, the send ends at once as failed and the screen closes
        screen.findViewById(R.id.btn_start).performClick();
        // Exactly one message, and it is false.
        assertEquals(Arrays.asList(false), bench.messages("DIAL_SEND_END"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void photoDialIsSentToTheWatch() throws Exception {
        // the watch's dial type 2: a 240 x 280 dial
        PreferenceStore.instance.write("device_dial_type", 2);
        // The phone is readied and the watch connected before the screen opens, so the crop can
        // learn the stored dial type.
        WatchBench.phoneReady();
        StandInWatch watch = WatchBench.connectedWatch("Stand-in P1", "C0:11:22:33:44:B1");
        CustomClockFaceActivity screen = (CustomClockFaceActivity) DialBench.open(CustomClockFaceActivity.class);
        Bitmap dial = pickPhoto(screen);
        assertEquals(240, dial.getWidth());
        // The same 600 x 900 photo now comes back 240 x 280, following the dial type written
        // above.
        assertEquals(280, dial.getHeight());

        screen.findViewById(R.id.btn_start).performClick();
        // The send has only started right after the tap; its end is waited for below.
        assertTrue(screen.isSending());
        assertTrue("the push never ended", DialBench.until(() -> !bench.messages("DIAL_SEND_END").isEmpty(), 30000));
        assertEquals(true, bench.messages("DIAL_SEND_END").get(0));
        // The watch must hold exactly the bytes of the file at compressPath, so the saved crop is
        // what was sent.
        assertArrayEquals(Files.readAllBytes(new File(screen.compressPath).toPath()), watch.getDials().getPhoto());
        assertTrue(screen.isFinishing());
    }

    /** The user picks a 600 x 900 photo through the picture selector; returns the cropped dial picture. */
    private static Bitmap pickPhoto(CustomClockFaceActivity screen) throws Exception {
        screen.findViewById(R.id.iv_selectphoto).performClick();
        // The screen must start the selector for a result, with request code 188.
        ShadowActivity.IntentForResult toPicker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), toPicker.intent.getComponent().getClassName());
        assertEquals(188, toPicker.requestCode);

        // the picker asks the system for a photo
        Activity picker = ScreenHost.open(toPicker.intent);
        ShadowActivity.IntentForResult toGallery = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, toGallery.intent.getAction());
        File photo = new File(screen.getCacheDir(), "photo.png");
        // 600 x 900 matches neither dial shape, so the crop shows up in the result's size.
        Bitmap big = Bitmap.createBitmap(600, 900, Bitmap.Config.ARGB_8888);
        big.eraseColor(Color.rgb(200, 40, 90));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            big.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The gallery answers with a file Uri; the selector then finishes and holds its own
        // result.
        shadowOf(picker).receiveResult(toGallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(picker.isFinishing());
        // The selector's result code and data go back to the screen as the system would deliver
        // them, and that is what starts the crop.
        shadowOf(screen).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The screen writes the crop to compressPath, and the picture is decoded from there.
        return BitmapFactory.decodeFile(screen.compressPath);
    }
}
