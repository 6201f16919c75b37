package no.nordicsemi.android.support.v18.scanner;

import androidx.annotation.Nullable;

/**
 * Adapter for Nordic's served scanner-compat library (not part of it): ScanRecord.parseFromBytes
 * is package-private there, and the FunDo SDK parses raw advertising bytes into that library's
 * ScanRecord. Sits in the library's package only to reach that method.
 */
public final class ScanRecordParser {

    private ScanRecordParser() {
    }

    /** Null or unparsable bytes give null, as in the library. */
    @Nullable
    public static ScanRecord parseFromBytes(@Nullable byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        return ScanRecord.parseFromBytes(scanRecord);
    }
}
