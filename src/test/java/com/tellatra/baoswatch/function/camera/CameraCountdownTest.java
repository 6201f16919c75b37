package com.tellatra.baoswatch.function.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import app.ble.ConstantsHolder;
import app.bus.event.MessageEvent;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.ScreenHost;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The watch's shutter: a 4, 3, 2, 1 countdown on the phone's camera screen, then the photo, saved to DCIM/Camera. */
@RunWith(RobolectricTestRunner.class)
public class CameraCountdownTest {
    /** The phone's photo collection: keeps what the app inserts, one file per photo. */
    public static final class Photos extends ContentProvider {
        /**
         * Static so the test can read what the Robolectric-built instance wrote; setUp clears this
         * field before each test.
         */
        static ContentValues inserted;
        static File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted = values;
            // Every insert gets id 1; the test expects one photo.
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Each open uses the same cache file; parseMode turns a mode string such as "w" into
            // ParcelFileDescriptor open flags.
            file = new File(getContext().getCacheDir(), "photo-1");
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The permission is granted up front, so the camera can be used without a runtime
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers a back-facing camera at index 0, so the screen finds a camera to open.
        ShadowCamera.addCameraInfo(0, back);
        // Registered under MediaStore.AUTHORITY, so inserts and file opens on MediaStore URIs
        // reach Photos.
        Robolectric.buildContentProvider(Photos.class).create(MediaStore.AUTHORITY);
        Photos.inserted = null;
    }

    @Test
    public void theShutterFromTheWatchCountsDownThenTakesThePhoto() throws Exception {
        CameraActivity screen = (CameraActivity) ScreenHost.open(new Intent(app, CameraActivity.class).putExtra("isPhoneOPen", false));
        TextView number = screen.findViewById(R.id.ttv_number);
        // The screen must be ready to shoot before the shutter message is posted.
        assertTrue(screen.safeToTakePicture);

        EventBus.getDefault().post(new MessageEvent(ConstantsHolder.MESSAGE_TYPE, "TAKE_PHOTO"));
        List<String> shown = new ArrayList<>();
        // An 8-second budget for the four countdown numbers and the start of the capture.
        long end = System.currentTimeMillis() + 8_000;
        // until the photo is taken: its saving may already be over when the loop looks again
        while (System.currentTimeMillis() < end && screen.safeToTakePicture && Photos.inserted == null) {
            // idleFor moves the paused main looper 20 ms ahead and runs what falls due, which lets
            // the countdown ticks fire; the sleep below gives other threads time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            String text = number.getVisibility() == View.VISIBLE ? number.getText().toString() : null;
            // Only changes are recorded: if "4" is read on ten samples in a row, it is added once.
            if (text != null && (shown.isEmpty() || !shown.get(shown.size() - 1).equals(text))) {
                shown.add(text);
            }
            Thread.sleep(10);
        }

        // The four numbers must appear in this order, with none missing or repeated.
        assertEquals(List.of("4", "3", "2", "1"), shown);
        assertEquals(View.GONE, number.getVisibility());
        assertTrue("the photo is being taken", !screen.safeToTakePicture || Photos.inserted != null);

        // Waits up to 5 seconds for safeToTakePicture to turn true again.
        for (end = System.currentTimeMillis() + 5_000; System.currentTimeMillis() < end && !screen.safeToTakePicture; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // A length above 2 guarantees that the two-byte header read below exists.
        assertTrue("the photo was never saved", Photos.file != null && Photos.file.length() > 2);
        assertEquals("DCIM/Camera", Photos.inserted.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(Photos.file)) {
            assertEquals(2, in.read(head));
        }
        // Masking with 0xFF stops each signed byte from sign-extending; 0xFF, 0xD8 combine as
        // (0xFF << 8) | 0xD8 = 0xFFD8.
        assertEquals("a JPEG", 0xFFD8, ((head[0] & 0xFF) << 8) | (head[1] & 0xFF));
    }
}
