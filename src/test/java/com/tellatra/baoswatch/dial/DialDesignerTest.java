package com.tellatra.baoswatch.dial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.DeviceInfo;
import com.tellatra.baoswatch.bean.ZdDialInfo;
import com.tellatra.baoswatch.function.dialNewDesign.CustomDialActivity;
import com.tellatra.watchstandin.StandInWatch;
import com.tellatra.watchstandin.WatchDialStore;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import androidx.core.content.ContextCompat;

import app.dial.design.DialBuilder.DialItemType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * Dial designer: a design with a pointer style is built into DialDesign/&lt;id&gt;/dial.bin the way
 * DialDataBuilder lays it out (64-byte little-endian header, CRC32 of everything after it, preview,
 * 48-byte item records), ready for the watch's download command; with the watch connected the
 * download command opens the slot and the file goes to the watch, which installs it there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialDesignerTest {
    /**
     * Each test gets a fresh DialBench; its messages(name) lists what the app posted under that
     * name, in order.
     */
    @Rule
    public final DialBench bench = new DialBench();

    @Test
    public void savedDesignBecomesDialBin() throws Exception {
        DeviceInfo watch = new DeviceInfo();
        // Battery 80 lets the push through; lowBatteryRefusesThePush shows that 30 is refused
        // before any file is written.
        watch.setBattery(80);
        watch.setBraceletType("100");
        RealmExtensionsKt.save(watch);
        // what the watch reported about its dial slots: a 240 x 240 square screen
        ZdDialInfo info = new ZdDialInfo();
        info.setId(1);
        info.setMacAddress("C0:11:22:33:44:66");
        info.setScreenType(0);
        info.setDialWidth(240);
        info.setDialHeight(240);
        RealmExtensionsKt.save(info);

        CustomDialActivity screen = DialBench.designer();
        // the pointer page: the last hand style
        DialBench.pick(screen, 2, screen.pointerFragment, 5);
        // The picked position becomes pointerSerial unchanged: position 5 gives 5.
        assertEquals(5, screen.pointerSerial);

        // The push button only opens a confirmation; dial.bin is written after the positive button
        // is clicked.
        screen.findViewById(R.id.dial_design_push_bt).performClick();
        Dialog confirm = DialBench.lastConfirm();
        assertNotNull(confirm);
        confirm.findViewById(R.id.positive).performClick();

        // pendingDialName holds the full path of the written file; it stays "" when the push is
        // refused.
        File file = new File(screen.pendingDialName);
        assertTrue("no dial.bin: " + file, file.isFile());
        assertTrue(file.getPath().endsWith("DialDesign/" + screen.dialId + "/dial.bin"));
        byte[] bin = Files.readAllBytes(file.toPath());
        ByteBuffer header = ByteBuffer.wrap(bin).order(ByteOrder.LITTLE_ENDIAN);
        CRC32 crc = new CRC32();
        // The CRC covers bytes 64 to the end, so it leaves out the header and its own field; any
        // byte changed after writing needs a new CRC.
        crc.update(bin, 64, bin.length - 64);
        // getValue() gives the CRC as an unsigned long; casting to int matches the signed int
        // stored at offset 0.
        assertEquals((int) crc.getValue(), header.getInt(0));
        // Bytes 4 to 7 are a fixed marker, the same in every file.
        assertArrayEquals(new byte[]{0x4A, 0x4B, 0x44, 0x5A}, java.util.Arrays.copyOfRange(bin, 4, 8));
        // Offset 8 holds the whole file length, header included.
        assertEquals(bin.length, header.getInt(8));
        assertEquals(240, header.getShort(16));
        assertEquals(240, header.getShort(18));
        // The dial id at offset 20 matches the folder name under DialDesign.
        assertEquals((int) screen.dialId, header.getInt(20));
        assertEquals(160, header.getShort(24));   // preview of a 240 x 240 dial
        assertEquals(160, header.getShort(26));
        assertEquals(64, header.getInt(28));      // the preview follows the header
        // RGB565 uses 2 bytes per pixel: 160 * 160 * 2 = 51200 bytes of preview.
        assertEquals(160 * 160 * 2, header.getInt(32));
        // Offset 36 points at the first item record; the records run to the end of the file.
        int records = header.getInt(36);
        assertEquals(0, (bin.length - records) % 48);
        // For example, 3 records leave 144 bytes after that offset.
        int count = (bin.length - records) / 48;
        // The record count at 44 is read as unsigned; & 0xFFFF stops counts above 32767 reading
        // negative.
        assertEquals(count, header.getShort(44) & 0xFFFF);
        assertEquals(1, header.get(48));          // a dial with hands
        for (int i = 0; i < count; i++) {
            // Byte 1 of each record is its index, counting from 0 in file order.
            assertEquals("record index", i, bin[records + i * 48 + 1] & 0xFF);
        }

    }

    @Test
    public void savedDesignIsSentToTheWatchSlot() throws Exception {
        // a watch of platform 100 (images with alpha, no font block)
        StandInWatch watch = DialBench.designerWatch("Stand-in C1", "C0:11:22:33:44:C1", 100);

        CustomDialActivity screen = DialBench.designer();
        DialBench.pick(screen, 2, screen.pointerFragment, 0);
        screen.findViewById(R.id.dial_design_push_bt).performClick();
        DialBench.lastConfirm().findViewById(R.id.positive).performClick();

        // The first DIAL_SEND_END value tells the result: true for an install, false for a
        // refusal. The wait allows up to 60 s.
        assertTrue("the push never ended", DialBench.until(() -> !bench.messages("DIAL_SEND_END").isEmpty(), 60000));
        assertEquals(true, bench.messages("DIAL_SEND_END").get(0));
        List<WatchDialStore.Dial> dials = watch.getDials().getInstalled();
        assertEquals(1, dials.size());
        assertEquals(screen.dialId, dials.get(0).id);
        // The watch puts this design in slot 2.
        assertEquals(2, dials.get(0).slot);
        // The watch must hold exactly the bytes of the dial.bin on disk.
        assertArrayEquals(Files.readAllBytes(new File(screen.pendingDialName).toPath()), dials.get(0).file);
        // The designer closes itself after a successful send.
        assertTrue(screen.isFinishing());
    }

    /**
     * The element page puts the digital time and the steps on the dial; the direction page colours
     * each and sets the time hour above minute. The file the watch gets holds the time's digit
     * records, one above the other, over red digit images, and the steps' value record in blue.
     * (The number page's choices reach nothing the save reads: its listeners only mark the item.)
     */
    @Test
    public void elementAndDirectionChoicesReachTheSentDial() throws Exception {
        StandInWatch watch = DialBench.designerWatch("Stand-in C2", "C0:11:22:33:44:C2", 100);
        CustomDialActivity screen = DialBench.designer();
        RecyclerView elements = screen.elementFragment.getView().findViewById(R.id.rv_dial_design_element);
        android.view.View direction = screen.directionFragment.getView();
        RecyclerView colors = direction.findViewById(R.id.rv_dial_design_color);

        DialBench.tap(elements, 3);                          // digital time
        DialBench.tap(colors, 2);                            // red
        // Horizontal, then vertical: the last click decides, so the hour ends up above the minute.
        direction.findViewById(R.id.horizontal_img).performClick();
        direction.findViewById(R.id.vertical_img).performClick();
        // Closing the direction page before choosing the next element makes the next colour (blue)
        // go to the steps.
        direction.findViewById(R.id.img_dial_design_page_close).performClick();
        DialBench.tap(elements, 5);                          // steps
        DialBench.tap(colors, 3);                            // blue
        screen.findViewById(R.id.dial_design_push_bt).performClick();
        DialBench.lastConfirm().findViewById(R.id.positive).performClick();
        assertTrue("the push never ended", DialBench.until(() -> !bench.messages("DIAL_SEND_END").isEmpty(), 60000));

        byte[] bin = watch.getDials().getInstalled().get(0).file;
        ByteBuffer b = ByteBuffer.wrap(bin).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(0, bin[48]);                            // a digital dial, no hands
        Map<Integer, Integer> records = new HashMap<>();     // item type -> record offset
        // Records are 48 bytes apart, starting at the offset stored at 36. Byte 2 is the low byte
        // of the item type; a later record of the same type would replace the earlier one in the
        // map.
        for (int r = b.getInt(36); r < bin.length; r += 48) {
            records.put(bin[r + 2] & 0xFF, r);
        }
        // Types are keyed by enum ordinal, so reordering DialItemType changes the file.
        int hour = records.get(DialItemType.ITEM_TYPE_HOUR_H.ordinal());
        int minute = records.get(DialItemType.ITEM_TYPE_MIN_H.ordinal());
        // Same x at +4: the digits sit in one column.
        assertEquals(b.getShort(hour + 4), b.getShort(minute + 4));
        assertTrue("minute under hour", b.getShort(minute + 6) > b.getShort(hour + 6));
        // The record's field at +28 points to its digit table. The table's int at +4 points to the
        // digit-zero image, whose first pixel is read next.
        int digitZero = b.getInt(b.getInt(hour + 28) + 4);
        // getShort is signed, so & 0xFFFF is needed to compare with an RGB565 value above 0x7FFF.
        assertEquals(rgb565(ContextCompat.getColor(screen, R.color.dial_design_red)), b.getShort(digitZero) & 0xFFFF);
        int steps = records.get(DialItemType.ITEM_TYPE_STEP_VALUE.ordinal());
        // The steps' value record keeps its colour as RGB565 at +32.
        assertEquals(rgb565(ContextCompat.getColor(screen, R.color.dial_design_blue)), b.getShort(steps + 32) & 0xFFFF);
    }

    /**
     * Keeps the top 5 bits of red, the top 6 of green and the top 5 of blue; alpha is masked off.
     * For example, 0xFF8040 gives 31, 32 and 8, which makes 0xFC08.
     */
    private static int rgb565(int color) {
        return ((color >> 19) & 31) << 11 | ((color >> 10) & 63) << 5 | (color >> 3) & 31;
    }

    @Test
    public void lowBatteryRefusesThePush() throws Exception {
        // Only the battery is saved, so the refusal must come from the battery alone.
        DeviceInfo watch = new DeviceInfo();
        watch.setBattery(30);
        RealmExtensionsKt.save(watch);
        CustomDialActivity screen = DialBench.designer();
        screen.findViewById(R.id.dial_design_push_bt).performClick();
        DialBench.lastConfirm().findViewById(R.id.positive).performClick();
        assertEquals(screen.getString(R.string.watchface_low_power), ShadowToast.getTextOfLatestToast());
        // The path stays "" when the push is refused, so no dial.bin was written.
        assertEquals("", screen.pendingDialName);
    }
}
