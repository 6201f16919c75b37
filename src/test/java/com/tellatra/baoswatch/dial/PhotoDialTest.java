package com.tellatra.baoswatch.dial;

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
import com.tellatra.baoswatch.function.main.clockface.CustomClockFaceActivity;
import com.tellatra.serverstandin.Catalogue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Photo dial: the picked photo goes through the picture selector and is cropped to the dial size;
 * with no watch link up (no manager to ask about the dial type) that is the 240 x 240 dial.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoDialTest {
    private DialBench bench;

    @Before
    public void setUp() throws Exception {
        bench = new DialBench(new Catalogue());
    }

    @After
    public void tearDown() {
        bench.close();
    }

    @Test
    public void photoIsCroppedToTheDialSize() throws Exception {
        CustomClockFaceActivity screen = (CustomClockFaceActivity) DialBench.open(CustomClockFaceActivity.class);

        screen.findViewById(R.id.iv_selectphoto).performClick();
        ShadowActivity.IntentForResult toPicker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), toPicker.intent.getComponent().getClassName());
        assertEquals(188, toPicker.requestCode);

        // the picker asks the system for a photo; the user picks a 600 x 900 one
        Activity picker = ScreenHost.open(toPicker.intent);
        ShadowActivity.IntentForResult toGallery = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, toGallery.intent.getAction());
        File photo = new File(screen.getCacheDir(), "photo.png");
        Bitmap big = Bitmap.createBitmap(600, 900, Bitmap.Config.ARGB_8888);
        big.eraseColor(Color.rgb(200, 40, 90));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            big.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(picker).receiveResult(toGallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        Bitmap dial = BitmapFactory.decodeFile(screen.compressPath);
        assertEquals(240, dial.getWidth());
        assertEquals(240, dial.getHeight());

    }
}
