package com.tellatra.baoswatch.function.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.ScreenHost;
import com.tellatra.baoswatch.WatchBench;
import com.tellatra.baoswatch.bean.ContactBean;
import com.tellatra.watchstandin.StandInWatch;
import com.tellatra.watchstandin.WatchFrames;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import watchsdk.device.DeviceConfig;


/**
 * Contacts picked with the system picker are saved and sent to the watch: sorted by initial (A–Z,
 * then numbers without a name), in frames of DeviceConfig.contactsPerPacket contacts (0x04/0x62),
 * each frame sent once the watch acknowledged the last.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /** The phone's contacts as the picker hands them back: row n of PHONES at .../phones/n. */
    public static final class Phones extends ContentProvider {
        /**
         * Two rows have a name, in mixed case and with spaces or dashes in the number, and one has
         * no name, so the test covers both the letter order and the number cleanup.
         */
        static final String[][] PHONES = {{"Zoe", "111 222"}, {"adam", "333-444"}, {null, "555"}};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The last path segment is the row index, so .../phones/2 gives the row with no name;
            // an index past 2 throws ArrayIndexOutOfBoundsException.
            String[] row = PHONES[Integer.parseInt(uri.getLastPathSegment())];
            MatrixCursor cursor = new MatrixCursor(projection);
            // The row holds exactly two values, so the projection must name two columns, which are
            // filled as name then number.
            cursor.addRow(new Object[]{row[0], row[1]});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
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

    @After
    public void tearDown() {
        // DeviceConfig is a singleton, so the batch size is set back to 0 here to keep the value 2
        // from reaching later tests.
        DeviceConfig.getInstance().contactsPerPacket = 0;
    }

    /** Name, number and group letter of each contact in a 0x62 payload. */
    private static List<String> entries(byte[] p) {
        List<String> out = new ArrayList<>();
        // Each entry has a 4-byte header (byte 0 the total count, byte 1 the entry's index, byte 2
        // the name length in bytes, byte 3 the number length), then the UTF-16LE name and number,
        // a 2-byte group letter and 2 more bytes. The loop stops once fewer than 4 bytes remain.
        for (int off = 0; off + 4 <= p.length; ) {
            int name = p[off + 2], phone = p[off + 3];
            int at = off + 4;
            out.add(new String(p, at, name, StandardCharsets.UTF_16LE) + " " + new String(p, at + name, phone, StandardCharsets.UTF_16LE)
                    + " " + new String(p, at + name + phone, 2, StandardCharsets.UTF_16LE) + " " + p[off + 1] + "/" + p[off]);
            // For example, "adam" takes 8 bytes and "333444" takes 12, so the next entry starts 4
            // + 8 + 12 + 4 = 28 bytes later.
            off = at + name + phone + 4;
        }
        return out;
    }

    @Test
    public void pickedContactsAreSavedAndSentInBatches() throws Exception {
        WatchBench.phoneReady();
        StandInWatch watch = WatchBench.connectedWatch("Stand-in W1", "C0:11:22:33:44:69");
        // Registering under the contacts authority makes the picker's result URIs resolve to
        // PHONES rows.
        Robolectric.buildContentProvider(Phones.class).create("com.android.contacts");
        // At two contacts per frame, three contacts need two frames, and the wait below counts on
        // exactly that.
        DeviceConfig.getInstance().contactsPerPacket = 2;

        ContactActivity screen = (ContactActivity) ScreenHost.open(new Intent(WatchBench.app(), ContactActivity.class));
        for (int i = 0; i < Phones.PHONES.length; i++) {
            // Each add tap starts the picker for a result; answering it with row i's URI adds one
            // picked contact.
            screen.findViewById(R.id.iv_add).performClick();
            Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
            shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://com.android.contacts/data/phones/" + i)));
        }
        assertEquals(3, screen.selectedContacts.size());
        screen.findViewById(R.id.tv_save).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(3, RealmExtensionsKt.queryAll(new ContactBean()).size());

        List<String> sent = new ArrayList<>();
        assertTrue("the watch never got all contacts", WatchBench.until(() -> {
            // The list is rebuilt from scratch on each poll, so frames seen on earlier polls are
            // not counted twice.
            sent.clear();
            for (WatchFrames.Frame f : watch.getReceived()) {
                if (f.type == 0x04 && f.command == 0x62) {
                    sent.add(String.join(" | ", entries(f.payload)));
                }
            }
            return sent.size() == 2;
        }, 10000));
        // two to a frame: A then Z, then the number saved without a name (spaces and dashes dropped)
        assertEquals("adam 333444 A 1/3 | Zoe 111222 Z 2/3", sent.get(0));
        // The contact without a name shows its number in the name place too, so its entry starts
        // with the number twice. Its letter is left unchecked, and 3/3 marks it as the third of
        // three.
        assertTrue(sent.get(1), sent.get(1).startsWith("555 555 ") && sent.get(1).endsWith(" 3/3"));
    }
}
