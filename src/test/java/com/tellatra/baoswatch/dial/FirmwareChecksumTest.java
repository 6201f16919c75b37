package com.tellatra.baoswatch.dial;

import static org.junit.Assert.assertEquals;

import ble.ota.OtaHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The PixArt OTA checksum sent with the firmware: the byte sum of the file kept to 16 bits. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareChecksumTest {

    @Test
    public void checksumIsTheUnsignedByteSumKeptTo16Bits() {
        OtaHelper ota = OtaHelper.instance;
        ota.firmwareData = new byte[]{(byte) 0xFF, 0x02};
        // 0xFF + 0x02 = 257 = 0x0101, so bytes are summed unsigned; signed bytes would give 1.
        assertEquals(0x0101, ota.calculateCrc());
        byte[] big = new byte[70000];
        java.util.Arrays.fill(big, (byte) 0xFF);
        ota.firmwareData = big;
        // 70000 * 255 = 17,850,000, which passes 0xFFFF many times; only its low 16 bits, 0x5E90,
        // are sent.
        assertEquals((70000 * 0xFF) & 0xFFFF, ota.calculateCrc());
    }
}
