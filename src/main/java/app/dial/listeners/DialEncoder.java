/*
 * Builds two byte streams for a custom dial. imageBuffer holds 64 leading zero bytes, the
 * preview's pixel bytes, then digit images with their lookup tables; dataBuffer holds one 48-byte
 * block per placed element. The constructor must run first, because every later image offset is
 * taken from imageBuffer.length. appendVariableImages must run for an orientation before
 * addVariableItem, which reads the recorded table offset. appendItem, appendTextItem and
 * appendSpinItem share the sequence counter and one block layout, and differ in the kind byte at
 * index 0 and in which parameter fields they fill. getPointerLayouts picks hand and center
 * coordinates by screen size.
 */
package app.dial.listeners;

import android.graphics.Bitmap;

import app.codec.ByteUtils;
import app.dial.design.DialBuilder;
import app.graphics.BitmapUtils;
import app.helpers.CommonHelpers;

import com.tellatra.baoswatch.AppApplciation;

import java.io.IOException;
import java.util.List;

/**
 * 表盘设计编码器 负责设计表盘数据
 */
public final class DialEncoder {

    // 数据块序号
    public int sequence;

    public int frameOffset;

    // 配置bytes
    public final byte[] hourBytes = new byte[136];
    /**
     * hourBytes (vertical) and minuteBytes (horizontal) receive a copy of the 136-byte digit table
     * built by appendVariableImages; only bytes 0-79 hold entries, and the rest stay -1.
     */
    public final byte[] minuteBytes = new byte[136];

    // 数据内容
    public byte[] dataBuffer = new byte[0];
    /**
     * Starts as 64 zero bytes. Each later append replaces the array with a longer copy, so a
     * reference held from before an append no longer shows the new data.
     */
    public byte[] imageBuffer = new byte[64];

    // 屏幕
    public final int screenWidth;
    /**
     * Compared against the 360, 240 and 228 square sizes to pick pointer layouts and to apply the
     * 228 coordinate shift.
     */
    public final int screenHeight;

    // rowY 为预览图在图片数据中的起始位置
    public int rowX = 1;
    public int rowY = 64;

    // 预览图
    public int previewWidth;
    public int previewHeight;
    /**
     * Counts two bytes per preview pixel; e.g. a 240 x 240 preview gives 240 * 240 * 2 = 115200.
     */
    public int previewArea;

    // 偏移
    public int primaryOffset;
    /**
     * primaryOffset (vertical digits) and secondaryOffset (horizontal digits) are imageBuffer
     * offsets of the digit tables. Each stays 0 until appendVariableImages runs for that
     * orientation, and addVariableItem checks for that 0.
     */
    public int secondaryOffset;

    /**
     * 指针布局，按屏幕尺寸选择
     */
    public final List<DialPointerBean> getPointerLayouts() {
        // Returns a fresh mutable list of six rows on every call: one table for 360 x 360, one for
        // 240 x 240, and a third for every other size, including 228 x 228. Each row passes its
        // eight numbers in constructor order: hour x/y, minute x/y, second x/y, center x/y.
        List<DialPointerBean> rowArray;
        if (screenWidth == 360 && screenHeight == 360) {
            rowArray = kotlin.collections.CollectionsKt.mutableListOf(new DialPointerBean[]{
                     new DialPointerBean( 168,  77, 168,  39, 177,  14, 171, 171),
                     new DialPointerBean( 168,  77, 168,  38, 177,  12, 171, 171),
                     new DialPointerBean( 168,  77, 168,  38, 176,  12, 171, 171),
                     new DialPointerBean( 171,  47, 171,  16, 176,  16, 169, 169),
                     new DialPointerBean( 169,  69, 169,  19, 177,  13, 172, 172),
                     new DialPointerBean( 168,  78, 168,  28, 171,  23, 172, 172)
            });
        } else if(screenWidth == 240 && screenHeight == 240){
            rowArray = kotlin.collections.CollectionsKt.mutableListOf(new DialPointerBean[]{
                     new DialPointerBean( 110,  36, 110,   13, 112,   6, 112, 112),
                     new DialPointerBean( 114,  36, 114,    8, 113,   3, 112, 112),
                     new DialPointerBean( 110,  26, 110,    8, 117,   3, 112, 112),
                     new DialPointerBean( 108,  36, 108,   16, 113,   2, 113, 113),
                     new DialPointerBean( 110,  32, 110,    3, 113,   1, 111, 111),
                     new DialPointerBean( 108,  29, 108,    7, 117,   1, 112, 112)
            });
        } else {
            rowArray = kotlin.collections.CollectionsKt.mutableListOf(new DialPointerBean[]{
                     new DialPointerBean( 112,  56, 112,  27, 117,  15, 108, 108),
                     new DialPointerBean( 112,  58, 112,  27, 117,  17, 108, 108),
                     new DialPointerBean( 112,  56, 112,  27, 117,  15, 108, 108),
                     new DialPointerBean( 113,  56, 113,  27, 117,  15, 106, 106),
                     new DialPointerBean( 111,  56, 111,  27, 117,  15, 107, 107),
                     new DialPointerBean( 110,  56, 110,  27, 113,  15, 107, 107)
            });
        }
        return rowArray;
    }

    /**
     * 指针行数据
     * @property hourRowX 时针
     * @property hourRowY 时针
     * @property minuteRowX 分针
     * @property minuteRowY 分针
     * @property secondRowX 秒针
     * @property secondRowY 秒针
     * @property centerRowX 中心点
     * @property centerRowY 中心点
     */
    public static final class DialPointerBean {
        /** 时针 */
        public final int hourRowX;
        public final int hourRowY;
        /** 分针 */
        public final int minuteRowX;
        public final int minuteRowY;
        /** 秒针 */
        public final int secondRowX;
        public final int secondRowY;
        /** 中心点 */
        public final int centerRowX;
        public final int centerRowY;

        public DialPointerBean(final int hourRowX,
                    final int hourRowY,
                    final int minuteRowX,
                    final int minuteRowY,
                    final int secondRowX,
                    final int secondRowY,
                    final int centerRowX,
                    final int centerRowY){
            this.hourRowX = hourRowX;
            this.hourRowY = hourRowY;
            this.minuteRowX = minuteRowX;
            this.minuteRowY = minuteRowY;
            this.secondRowX = secondRowX;
            this.secondRowY = secondRowY;
            this.centerRowX = centerRowX;
            this.centerRowY = centerRowY;
        }


        /**
         * Value equality over all eight coordinates, so beans from different getPointerLayouts
         * calls that hold the same numbers compare equal. hashCode folds the same fields with the
         * multiply-by-31 step to stay consistent with this.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof DialPointerBean)) return false;

            if (this.hourRowX != ((DialPointerBean) other).hourRowX) return false;
            if (this.hourRowY != ((DialPointerBean) other).hourRowY) return false;
            if (this.minuteRowX != ((DialPointerBean) other).minuteRowX) return false;
            if (this.minuteRowY != ((DialPointerBean) other).minuteRowY) return false;
            if (this.secondRowX != ((DialPointerBean) other).secondRowX) return false;
            if (this.secondRowY != ((DialPointerBean) other).secondRowY) return false;
            if (this.centerRowX != ((DialPointerBean) other).centerRowX) return false;
            if (this.centerRowY != ((DialPointerBean) other).centerRowY) return false;
            return true;
        }

        @Override
        public int hashCode() {
            int result = hourRowX;
            result = 31 * result + hourRowY;
            result = 31 * result + minuteRowX;
            result = 31 * result + minuteRowY;
            result = 31 * result + secondRowX;
            result = 31 * result + secondRowY;
            result = 31 * result + centerRowX;
            result = 31 * result + centerRowY;
            return result;
        }

        @Override
        public String toString() {
            String result = "DialPointerBean(";
            result += "hourRowX=" + hourRowX + ", ";
            result += "hourRowY=" + hourRowY + ", ";
            result += "minuteRowX=" + minuteRowX + ", ";
            result += "minuteRowY=" + minuteRowY + ", ";
            result += "secondRowX=" + secondRowX + ", ";
            result += "secondRowY=" + secondRowY + ", ";
            result += "centerRowX=" + centerRowX + ", ";
            result += "centerRowY=" + centerRowY;
            return result + ')';
        }
    }

    /**
     * 表盘构建器参数对象
     * @property itemType 单元类型
     * @property startPosition 数据起始位置
     * @property rowX 数据起始x
     * @property rowY 数据起始y
     */
    public static final class DialItemBean {
        public final DialBuilder.DialItemType itemType;
        public final int startPosition;
        public final int rowX;
        public final int rowY;
        /**
         * 扩展参数
         * @property width 宽
         * @property high 高
         * @property spinCenterX 圆点X
         * @property spinCenterY 圆点Y
         */
        public int width;
        public int high;
        public int spinCenterX;
        public int spinCenterY;
        /**
         * 文本参数
         * @property textColor 文本颜色
         * @property variableImageCount 可变图片数量
         */
        public int textColor;
        /**
         * Left non-final, like the extension fields above, so addVariableItem can set it after the
         * mask has zeroed it.
         */
        public int variableImageCount;

        /**
         * @param defaultsMask 对应位为1的扩展参数取默认值0
         */
        public DialItemBean(final DialBuilder.DialItemType itemType,
                     final int startPosition,
                     final int rowX,
                     final int rowY,
                     int width,
                     int high,
                     int spinCenterX,
                     int spinCenterY,
                     int textColor,
                     int variableImageCount,
                     int defaultsMask){
            // Each mask bit from 0x10 to 0x200 zeroes one extension argument in declaration order.
            // E.g. mask 0x30 zeroes width and high, and 1008 = 0x3F0 sets all six bits. Bits below
            // 0x10 are not tested.
            width = (defaultsMask & 0x10) != 0 ? 0 : width;
            high = (defaultsMask & 0x20) != 0 ? 0 : high;
            spinCenterX = (defaultsMask & 0x40) != 0 ? 0 : spinCenterX;
            spinCenterY = (defaultsMask & 0x80) != 0 ? 0 : spinCenterY;
            textColor = (defaultsMask & 0x100) != 0 ? 0 : textColor;
            variableImageCount = (defaultsMask & 0x200) != 0 ? 0 : variableImageCount;
            this.itemType = itemType;
            this.startPosition = startPosition;
            this.rowX = rowX;
            this.rowY = rowY;
            this.width = width;
            this.high = high;
            this.spinCenterX = spinCenterX;
            this.spinCenterY = spinCenterY;
            this.textColor = textColor;
            this.variableImageCount = variableImageCount;
        }


        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof DialItemBean)) return false;

            // Compares the enum constants by reference. Note that hashCode below calls
            // itemType.hashCode and therefore throws if itemType is null.
            if (this.itemType != ((DialItemBean) other).itemType) return false;
            if (this.startPosition != ((DialItemBean) other).startPosition) return false;
            if (this.rowX != ((DialItemBean) other).rowX) return false;
            if (this.rowY != ((DialItemBean) other).rowY) return false;
            if (this.width != ((DialItemBean) other).width) return false;
            if (this.high != ((DialItemBean) other).high) return false;
            if (this.spinCenterX != ((DialItemBean) other).spinCenterX) return false;
            if (this.spinCenterY != ((DialItemBean) other).spinCenterY) return false;
            if (this.textColor != ((DialItemBean) other).textColor) return false;
            if (this.variableImageCount != ((DialItemBean) other).variableImageCount) return false;
            return true;
        }

        @Override
        public int hashCode() {
            int result = itemType.hashCode();
            result = 31 * result + startPosition;
            result = 31 * result + rowX;
            result = 31 * result + rowY;
            result = 31 * result + width;
            result = 31 * result + high;
            result = 31 * result + spinCenterX;
            result = 31 * result + spinCenterY;
            result = 31 * result + textColor;
            result = 31 * result + variableImageCount;
            return result;
        }

        @Override
        public String toString() {
            String result = "DialItemBean(";
            result += "itemType=" + itemType + ", ";
            result += "startPosition=" + startPosition + ", ";
            result += "rowX=" + rowX + ", ";
            result += "rowY=" + rowY + ", ";
            result += "width=" + width + ", ";
            result += "high=" + high + ", ";
            result += "spinCenterX=" + spinCenterX + ", ";
            result += "spinCenterY=" + spinCenterY + ", ";
            result += "textColor=" + textColor + ", ";
            result += "variableImageCount=" + variableImageCount;
            return result + ')';
        }
    }

    /**
     * @param screenWidth 屏幕宽
     * @param screenHeight 屏幕高
     */
    public DialEncoder(final Bitmap previewBitmap,
                final int screenWidth,
                final int screenHeight){
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;

        // 添加图片
        this.previewWidth = previewBitmap.getWidth();
        this.previewHeight = previewBitmap.getHeight();
        this.previewArea = this.previewWidth * this.previewHeight * 2;
        byte[] bs = ByteUtils.bitmapToRgb565(previewBitmap);
        byte[] buffer = this.imageBuffer;
        // Grows the array to 64 plus the pixel byte count. The 64 leading bytes stay zero and the
        // pixels land at offset rowY = 64, so no later image or table can start at offset 0.
        this.imageBuffer = new byte[buffer.length + bs.length];
        System.arraycopy(buffer, 0, this.imageBuffer, 0, buffer.length);
        System.arraycopy(bs, 0, this.imageBuffer, this.rowY, bs.length);
        int imageLength = this.imageBuffer.length;
    }

    /**
     * 动态可变数字
     */
    public final void addVariableItem(final DialBuilder.DialItemType itemType,
                               final boolean horizontal,
                               final int rowX,
                               final int rowY) throws Exception {
        // 可变图片配置的起始位置
        final int startPosition;
        // horizontal selects the minute-side table (secondaryOffset); otherwise the hour-side
        // table (primaryOffset) is used.
        if (horizontal) {
            startPosition = (this.secondaryOffset);
        } else {
            startPosition = (this.primaryOffset);
        }
        // Zero means the matching appendVariableImages call has not run yet, because a built table
        // always sits past the 64 leading bytes and the preview.
        if (startPosition == 0) {
            throw new Exception("未设置数字表盘可变图片‘时’或‘分’");
        }
        // 掩码 1008 使全部扩展参数取默认值
        DialItemBean itemState = new DialItemBean(itemType,
                                                  startPosition,
                                                        rowX,
                                                        rowY,
                           0, 
                                                        0, 
                                                        0,
                                                        0,
                                                        0, 
                                                        0,
                                                        1008);
        // Set after construction because mask 1008 zeroed it. The value ends up in byte 27 of the
        // text block.
        itemState.variableImageCount = 17;
        // Passing false leaves byte 34 of the block at -1.
        appendTextItem(itemState, false);
    }

    /**
     * 动态图片
     */
    public final void appendVariableImages(final boolean horizontal,
                                    final int countHour,
                                    final int width,
                                    final int high) throws IOException {
        this.rowX = 0;
        int pos = 0;
        // One 8-byte entry per digit image, for digits 0 to 9, filling bytes 0-79; bytes 80-135
        // keep the -1 from the fill loop.
        final byte[] optionBytes = new byte[136];
        while (true) {
            int j = pos;
            pos = j + 1;
            optionBytes[j] = -1;
            // Reached once all 136 bytes are -1. The digit images are then built without returning
            // to the fill loop.
            if (pos > 135) {
                int i = 0;
                while (true) {
                    int currentIndex = i;
                    i = currentIndex + 1;
                    int offset = currentIndex * 8;
                    // cursor is the current end of imageBuffer, which is where this digit's pixels
                    // will start, and it is stored in the entry as the data offset.
                    int cursor = this.imageBuffer.length;
                    // Builds the asset path from the digit index; e.g. index 3 gives
                    // dialItem/number_3.png.
                    final String assetName = CommonHelpers.formatAndCheck(new Object[]{Integer.valueOf(currentIndex)}, 1,
                            "dialItem/number_%s.png", "java.lang.String.format(format, *args)");
                    Bitmap bitmap = CommonHelpers.loadAssetBitmap(AppApplciation.Companion, assetName,
                            "UIUtils.getContext().assets.open(format)");
                    // A zero countHour keeps the asset's own colors; any other value is passed to
                    // tintBitmap.
                    if (countHour != 0) {
                        bitmap = BitmapUtils.tintBitmap(bitmap, countHour);
                    }
                    int bitmapWidth = bitmap.getWidth();
                    int bitmapHeight = bitmap.getHeight();
                    // Scales to the requested width and high; e.g. a 20 x 30 asset with width 40
                    // and high 60 uses factors 2.0 and 2.0. The stored size is read back from the
                    // scaled bitmap, so the entry records the size createBitmap actually produced.
                    Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight,
                            CommonHelpers.createScaleMatrix((float) width / bitmapWidth, (float) high / bitmapHeight), false);
                    int rowWidth = scaled.getWidth();
                    int rowHeight = scaled.getHeight();
                    byte[] bs = ByteUtils.bitmapToRgb565(scaled);
                    byte[] images = this.imageBuffer;
                    this.imageBuffer = new byte[images.length + bs.length];
                    System.arraycopy(images, 0, this.imageBuffer, 0, images.length);
                    System.arraycopy(bs, 0, this.imageBuffer, cursor, bs.length);
                    // Entry layout: width low, width high, height low, height high, then the
                    // cursor bytes from intToLeBytes starting at offset + 4. For example, a width
                    // of 300 is stored as 44 and 1.
                    pos = offset + 1;
                    optionBytes[offset] = (byte) (rowWidth & 255);
                    int offset2 = pos + 1;
                    optionBytes[pos] = (byte) ((rowWidth >> 8) & 255);
                    int offset3 = offset2 + 1;
                    optionBytes[offset2] = (byte) (rowHeight & 255);
                    optionBytes[offset3] = (byte) ((rowHeight >> 8) & 255);
                    byte[] offsetBytes = ByteUtils.intToLeBytes(cursor);
                    System.arraycopy(offsetBytes, 0, optionBytes, offset3 + 1, offsetBytes.length);
                    // i is one past the current digit, so this branch runs after digit 9, the
                    // tenth image.
                    if (i > 9) {
                        // The table is appended right after the last digit's pixels, and its start
                        // becomes the stored offset. A second call for the same orientation
                        // appends new images and a new table, and moves the offset to the newer
                        // table.
                        final int imagesEndOffset = this.imageBuffer.length;
                        if (horizontal) {
                            System.arraycopy(optionBytes, 0, this.minuteBytes, 0, 136);
                            this.secondaryOffset = imagesEndOffset;
                        } else {
                            System.arraycopy(optionBytes, 0, this.hourBytes, 0, 136);
                            this.primaryOffset = imagesEndOffset;
                        }
                        // 完成数字图片后添加配置
                        byte[] buffer = this.imageBuffer;
                        this.imageBuffer = new byte[buffer.length + optionBytes.length];
                        System.arraycopy(buffer, 0, this.imageBuffer, 0, buffer.length);
                        System.arraycopy(optionBytes, 0, this.imageBuffer, imagesEndOffset, optionBytes.length);
                        return;
                    }
                }
            }
        }
    }

    /**
     * 添加文本 -- 分、时
     */
    public final void appendTextItem(final DialItemBean itemState,
                                      final boolean fillBytes){
        int rowX = itemState.rowX;
        int rowY = itemState.rowY;
        // Only the 228 x 228 screen shifts the coordinates, and the shift works on local copies,
        // so the bean itself keeps its values.
        if (this.screenWidth == 228 && this.screenHeight == 228) {
            // 228 屏幕 x 偏移 6，y 偏移 12
            rowX += 6;
            rowY += 12;
        }
        int startPosition = itemState.startPosition;
        int variableImageCount = itemState.variableImageCount;
        DialBuilder.DialItemType itemType = itemState.itemType;

        // 全部先填充-1
        byte[] optionBytes = new byte[48];
        // The fill loop exits once all 48 bytes are -1, so any field not written below is sent as
        // 0xFF.
        int i = 0;
        while (true) {
            int i2 = i;
            i = i2 + 1;
            optionBytes[i2] = -1;
            if (i > 47) {
                int itemTypeId = itemType.ordinal();
                // Kind byte 1 marks a text block; appendItem writes 0 and appendSpinItem writes 2.
                optionBytes[0] = 1;
                // Only the low byte of the shared counter is written, so the 257th block of any
                // kind gets sequence 0 again.
                int blockSequence = sequence;
                sequence = blockSequence + 1;
                optionBytes[1] = (byte) (blockSequence & 255);
                // The type id is the enum ordinal in two little-endian bytes, so reordering the
                // DialItemType constants changes the encoded ids.
                optionBytes[2] = (byte) (itemTypeId & 255);
                optionBytes[3] = (byte) ((itemTypeId >> 8) & 255);
                optionBytes[4] = (byte) (rowX & 255);
                optionBytes[5] = (byte) ((rowX >> 8) & 255);
                optionBytes[6] = (byte) (rowY & 255);
                optionBytes[7] = (byte) ((rowY >> 8) & 255);
                // The cast keeps only the low 8 bits of the count.
                optionBytes[27] = (byte) variableImageCount;
                byte[] startPosBytes = ByteUtils.intToLeBytes(startPosition);
                // startPosition, which addVariableItem fills with the digit table offset, is
                // written from byte 28 in intToLeBytes order.
                System.arraycopy(startPosBytes, 0, optionBytes, 28, startPosBytes.length);
                int textColor = itemState.textColor;
                // Only the low 16 bits of a non-zero color are written. A color of 0 leaves bytes
                // 32-33 at -1, so 0 itself cannot be encoded.
                if (textColor != 0) {
                    optionBytes[32] = (byte) (textColor & 255);
                    optionBytes[33] = (byte) (textColor >> 8);
                }
                if (fillBytes) {
                    optionBytes[34] = 1;
                }
                // Each block is appended by copying the whole dataBuffer into an array one block
                // longer, so block order follows call order.
                byte[] bytes = this.dataBuffer;
                this.dataBuffer = new byte[bytes.length + optionBytes.length];
                System.arraycopy(bytes, 0, this.dataBuffer, 0, bytes.length);
                System.arraycopy(optionBytes, 0, this.dataBuffer, bytes.length, optionBytes.length);
                return;
            }
        }
    }

    /**
     * 添加数据块
     */
    public final void appendItem(final DialItemBean itemState) {
        int rowX = itemState.rowX;
        int rowY = itemState.rowY;
        // Same 228 x 228 shift as in appendTextItem.
        if (this.screenWidth == 228 && this.screenHeight == 228) {
            // 228 屏幕 x 偏移 6，y 偏移 12
            rowX += 6;
            rowY += 12;
        }
        int startPosition = itemState.startPosition;
        int width = itemState.width;
        int high = itemState.high;
        DialBuilder.DialItemType itemType = itemState.itemType;

        // 全部先填充-1
        byte[] optionBytes = new byte[48];
        int i = 0;
        while (true) {
            int i2 = i;
            i = i2 + 1;
            optionBytes[i2] = -1;
            if (i > 47) {
                int typeOrdinalId = itemType.ordinal();
                // Kind byte 0. Width and high go in bytes 28-31 and the start position from byte
                // 32, where a text block holds its start position and color instead.
                optionBytes[0] = 0;
                int blockSequence = sequence;
                sequence = blockSequence + 1;
                optionBytes[1] = (byte) (blockSequence & 255);
                optionBytes[2] = (byte) (typeOrdinalId & 255);
                optionBytes[3] = (byte) ((typeOrdinalId >> 8) & 255);
                optionBytes[4] = (byte) (rowX & 255);
                optionBytes[5] = (byte) ((rowX >> 8) & 255);
                optionBytes[6] = (byte) (rowY & 255);
                optionBytes[7] = (byte) ((rowY >> 8) & 255);
                optionBytes[28] = (byte) (width & 255);
                optionBytes[29] = (byte) ((width >> 8) & 255);
                optionBytes[30] = (byte) (high & 255);
                optionBytes[31] = (byte) ((high >> 8) & 255);
                byte[] selectPosBytes = ByteUtils.intToLeBytes(startPosition);
                System.arraycopy(selectPosBytes, 0, optionBytes, 32, selectPosBytes.length);
                byte[] bytes = this.dataBuffer;
                this.dataBuffer = new byte[bytes.length + optionBytes.length];
                System.arraycopy(bytes, 0, this.dataBuffer, 0, bytes.length);
                System.arraycopy(optionBytes, 0, this.dataBuffer, bytes.length, optionBytes.length);
                return;
            }
        }
    }

    /**
     * 添加循环单元 -- 指针
     */
    public final void appendSpinItem(final DialItemBean itemState) {
        int rowX = itemState.rowX;
        int rowY = itemState.rowY;
        int startPosition = itemState.startPosition;
        int width = itemState.width;
        int high = itemState.high;
        int spinCenterX = itemState.spinCenterX;
        int spinCenterY = itemState.spinCenterY;
        // Here the 228 shift applies to the spin center only; rowX and rowY are written unshifted.
        if (this.screenWidth == 228 && this.screenHeight == 228) {
            // 228 屏幕 x 偏移 6，y 偏移 12
            spinCenterX += 6;
            spinCenterY += 12;
        }
        DialBuilder.DialItemType itemType = itemState.itemType;
        // 全部先填充-1
        byte[] optionBytes = new byte[48];
        int i = 0;
        while (true) {
            int i2 = i;
            i = i2 + 1;
            optionBytes[i2] = -1;
            if (i > 47) {
                // Kind byte 2. Bytes 28-35 follow appendItem's layout, and the spin center follows
                // in bytes 36-39.
                optionBytes[0] = 2;
                int itemTypeId = itemType.ordinal();
                int blockSequence = sequence;
                sequence = blockSequence + 1;
                optionBytes[1] = (byte) (blockSequence & 255);
                optionBytes[2] = (byte) (itemTypeId & 255);
                optionBytes[3] = (byte) ((itemTypeId >> 8) & 255);
                optionBytes[4] = (byte) (rowX & 255);
                optionBytes[5] = (byte) ((rowX >> 8) & 255);
                optionBytes[6] = (byte) (rowY & 255);
                optionBytes[7] = (byte) ((rowY >> 8) & 255);
                optionBytes[28] = (byte) (width & 255);
                optionBytes[29] = (byte) ((width >> 8) & 255);
                optionBytes[30] = (byte) (high & 255);
                optionBytes[31] = (byte) ((high >> 8) & 255);
                byte[] selectPosBytes = ByteUtils.intToLeBytes(startPosition);
                System.arraycopy(selectPosBytes, 0, optionBytes, 32, selectPosBytes.length);
                optionBytes[36] = (byte) (spinCenterX & 255);
                optionBytes[37] = (byte) ((spinCenterX >> 8) & 255);
                optionBytes[38] = (byte) (spinCenterY & 255);
                optionBytes[39] = (byte) ((spinCenterY >> 8) & 255);
                byte[] bytes = this.dataBuffer;
                this.dataBuffer = new byte[bytes.length + optionBytes.length];
                System.arraycopy(bytes, 0, this.dataBuffer, 0, bytes.length);
                System.arraycopy(optionBytes, 0, this.dataBuffer, bytes.length, optionBytes.length);
                return;
            }
        }
    }
}
