/*
 * Immutable record of a compressed-transfer result. A category, a version and a success flag are
 * always present, plus four optional values that are null when not set. toString renders every
 * field as a name=value pair on one line.
 */
package app.dial3;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.helpers.CommonHelpers;

public class CompressedTransferInfo {
    public final int category;
    public final int version;
    public final boolean success;

    /**
     * Boxed types let null stand for an absent value, and toString then prints the word null in
     * its place.
     */
    @Nullable
    public final Long offset;

    @Nullable
    public final Integer compressMode;

    @Nullable
    public final Integer compressBlockSize;

    @Nullable
    public final Integer windowSize;

    public CompressedTransferInfo(int category, int version, boolean success, @Nullable Long offset, @Nullable Integer compressMode,
                           @Nullable Integer compressBlockSize, @Nullable Integer windowSize) {
        this.category = category;
        this.version = version;
        this.success = success;
        this.offset = offset;
        this.compressMode = compressMode;
        this.compressBlockSize = compressBlockSize;
        this.windowSize = windowSize;
    }

    @Override
    @NonNull
    public String toString() {
        // With category 1, version 2, success true and no optional values, the text is category=1
        // version=2 success=true offset=null compressMode=null compressBlockSize=null
        // windowSize=null.
        return CommonHelpers.newBuilderWithString("category=")
                .append(category)
                .append(" version=")
                .append(version)
                .append(" success=")
                .append(success)
                .append(" offset=")
                .append(offset)
                .append(" compressMode=")
                .append(compressMode)
                .append(" compressBlockSize=")
                .append(compressBlockSize)
                .append(" windowSize=")
                .append(windowSize)
                .toString();
    }
}
