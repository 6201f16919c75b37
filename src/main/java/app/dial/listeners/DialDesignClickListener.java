/*
 * Builds a binary watch-face file from the round dial design shown in the activity when a click
 * arrives, then sends it to the connected device. onClick reads the design entity, the stored dial
 * size and the view's element list, then grows the DialEncoder's imageBuffer in a fixed order:
 * background pixels, a font block, optional variable images, weather and battery image tables,
 * pointer-hand images, and finally the 48-byte item records collected in dataBuffer. A 64-byte
 * header with a CRC, lengths, sizes and offsets is copied over the start of that buffer. The
 * result is saved as dial.bin in the dial's own folder and passed to
 * ConnectionStateManager.sendFile, and a repeating timer is started. Nothing happens when the
 * activity has no current round view.
 */
package app.dial.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.ble.AppPaths;
import app.ble2.ConnectionStateManager;
import app.codec.ByteUtils;
import app.dial.design.DialBuilder;
import app.dial.design.DialDesignEntity;
import app.graphics.BitmapUtils;
import app.helpers.CommonHelpers;
import app.util.AppLogger;
import app.util.FileUtils;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.ZdDialInfo;
import com.tellatra.baoswatch.function.dialDesignRound.DialDesignRoundActivity;
import com.tellatra.baoswatch.view.CircleDialCustomView;
import com.tellatra.baoswatch.view.DialCustomView;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.zip.CRC32;

/**
 * Click handler bound to one design activity; it reads currentRoundView, dialDesignEntity, the
 * dial item provider and scheduledTimer from it, and writes the chosen ids, pointer mode and
 * preview path back into dialDesignEntity.
 */
public final class DialDesignClickListener implements View.OnClickListener {
    /**
     * The activity whose design is encoded; it is public and final, so it is set once per
     * listener.
     */
    public final DialDesignRoundActivity activity;

    public DialDesignClickListener(DialDesignRoundActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            final DialDesignRoundActivity designActivity = this.activity;
            int designFlag = DialDesignRoundActivity.FLAG;
            CircleDialCustomView circleDialCustomView = designActivity.currentRoundView;
            // A null round view means there is no design to encode, so the click is ignored
            // without writing a file or starting the timer.
            if (circleDialCustomView != null) {
                // The first dial item supplies both the dial id and the data id. An empty list
                // makes get(0) throw, so the provider must hold at least one item.
                List<DialDesignEntity> dialList = designActivity.getDialItemProvider().getDialItems();
                long dialId = dialList.get(0).dialId;
                long dataId = dialList.get(0).dataId;
                DialDesignEntity dialDesignEntity = designActivity.dialDesignEntity;
                // Each field is copied only when the activity has an entity; without one, nothing
                // is recorded, but encoding still goes on with the local dialId.
                if (dialDesignEntity != null) {
                    dialDesignEntity.dataId = dataId;
                }
                if (dialDesignEntity != null) {
                    dialDesignEntity.dialId = dialId;
                }
                if (dialDesignEntity != null) {
                    dialDesignEntity.isPointer = circleDialCustomView.isPointer();
                }
                DialBuilder.DialItemType dialItemType = DialBuilder.DialItemType.ITEM_TYPE_NONE;
                AppPaths appPaths = AppPaths.INSTANCE;
                // Output folder is dataDir/DialDesign/<dialId>, so each dial id gets its own
                // folder and a later build for the same id replaces its preview and dial.bin.
                String dialDir = AppPaths.dataDir.getAbsolutePath() + File.separator + "DialDesign" + File.separator + dialId;
                DialDesignEntity dialDesignEntity2 = designActivity.dialDesignEntity;
                // With no design entity the dial is treated as a pointer dial, so hands are
                // encoded and the digit-image branch is skipped.
                final boolean isPointerDial = dialDesignEntity2 == null ? true : dialDesignEntity2.isPointer;
                // The dial size comes from the first stored ZdDialInfo. When there is none, a new
                // object with a fresh id is used only for its getters, and it is not saved here.
                ZdDialInfo zdDialInfo = RealmExtensionsKt.queryFirst(new ZdDialInfo());
                if (zdDialInfo == null) {
                    zdDialInfo = new ZdDialInfo();
                    zdDialInfo.setId(zdDialInfo.incrementaID());
                }
                int dialWidth = zdDialInfo.getDialWidth();
                int dialHeight = zdDialInfo.getDialHeight();
                // Element positions and sizes are produced for the real dial resolution, not for
                // the smaller preview size worked out below.
                final List<DialCustomView.DialElementState> dialElementStateList = circleDialCustomView.getDialElementStateList(dialWidth, dialHeight);
                AppLogger.log("元素集合：" + dialElementStateList);
                // Preview size defaults to 65 percent of the dial, truncated; for example a 320 by
                // 320 dial gives 208 by 208.
                int screenWidth = (int) (dialWidth * 0.65d);
                int screenHeight = (int) (dialHeight * 0.65d);
                // Three square sizes override the percentage: 240 and 228 both give a 160 by 160
                // preview, and 360 gives 260 by 260. Any other size keeps the 65 percent value.
                if (dialWidth != 240 || dialHeight != 240) {
                    if (dialWidth == 360 && dialHeight == 360) {
                        screenWidth = 260;
                        screenHeight = 260;
                    } else if (dialWidth == 228 && dialHeight == 228) {
                        screenWidth = 160;
                        screenHeight = 160;
                    }
                } else {
                    screenWidth = 160;
                    screenHeight = 160;
                }
                // The preview is drawn at the small size, while the background drawn next uses the
                // full dial size, so the two bitmaps differ in size.
                final Bitmap circleDialPreview = circleDialCustomView.getDialPreview(screenWidth, screenHeight);
                Bitmap circleDialBitmap = circleDialCustomView.getDialBackground(dialWidth, dialHeight);
                // The preview PNG or bitmap file is saved under the dial folder, and its path is
                // stored on the entity so the design list can show it.
                final File entityBitmapFile = BitmapUtils.saveBitmap(circleDialPreview, dialDir, "preview");
                AppLogger.log("输出dialPreview=" + circleDialPreview + "++" + dialDir + "+preview++" + entityBitmapFile);
                DialDesignEntity dialDesignEntity3 = designActivity.dialDesignEntity;
                if (dialDesignEntity3 != null) {
                    String path = entityBitmapFile.getAbsolutePath();
                    dialDesignEntity3.dialPreviewBitmap = path;
                }
                // The encoder takes the preview and the full dial size. Its imageBuffer length
                // right after construction is kept in length and used as the offset where the
                // background pixels begin.
                DialEncoder dialEncoder = new DialEncoder(circleDialPreview, dialWidth, dialHeight);
                int length = dialEncoder.imageBuffer.length;
                AppLogger.log("自定义表盘数据: setDialBG " + length);
                int width = circleDialBitmap.getWidth();
                int high = circleDialBitmap.getHeight();
                // The background is converted to RGB565 and appended straight after the buffer's
                // current contents, so its offset equals the old length.
                byte[] backgroundBytes = ByteUtils.bitmapToRgb565(circleDialBitmap);
                byte[] previousImages = dialEncoder.imageBuffer;
                dialEncoder.imageBuffer = new byte[previousImages.length + backgroundBytes.length];
                System.arraycopy(previousImages, 0, dialEncoder.imageBuffer, 0, previousImages.length);
                System.arraycopy(backgroundBytes, 0, dialEncoder.imageBuffer, length, backgroundBytes.length);
                // The background record uses ITEM_TYPE_NONE with the offset saved above; width and
                // high are set afterwards because the constructor takes neither.
                DialEncoder.DialItemBean dialItemBean = new DialEncoder.DialItemBean(dialItemType, length, 0, 0, 0, 0, 0, 0, 0, 0, 1008);
                dialItemBean.width = width;
                dialItemBean.high = high;
                dialEncoder.appendItem(dialItemBean);
                // frameOffset marks where the font block starts. It is written into the header at
                // byte 40, and the font block's own first four bytes point just past themselves.
                dialEncoder.frameOffset = dialEncoder.imageBuffer.length;
                String filePath = "dialItem/font_pithy_merge_4bit_18pt.bin";
                // The font file is read from the app assets; a missing asset throws, and the
                // exception escapes the click through rethrow.
                InputStream open = AppApplciation.getAppContext().getAssets().open(filePath);
                byte[] fontBytes = BitmapUtils.readBytes(open);
                // The font block is a 4-byte little-endian pointer followed by the raw font bytes.
                // For example, with frameOffset 10000 the pointer holds 10004, which is where the
                // font bytes begin.
                byte[] fontOffsetBytes = ByteUtils.intToLeBytes(dialEncoder.frameOffset + 4);
                int fontBlockLength = fontBytes.length + 4;
                byte[] fontBlock = new byte[fontBlockLength];
                System.arraycopy(fontOffsetBytes, 0, fontBlock, 0, fontOffsetBytes.length);
                System.arraycopy(fontBytes, 0, fontBlock, fontOffsetBytes.length, fontBytes.length);
                // The image buffer is reallocated and copied for every appended block, so memory
                // use grows with each step; the same append pattern repeats for every image below.
                byte[] imagesBeforeFont = dialEncoder.imageBuffer;
                dialEncoder.imageBuffer = new byte[imagesBeforeFont.length + fontBlockLength];
                System.arraycopy(imagesBeforeFont, 0, dialEncoder.imageBuffer, 0, imagesBeforeFont.length);
                System.arraycopy(fontBlock, 0, dialEncoder.imageBuffer, imagesBeforeFont.length, fontBlockLength);
                byte[] fontBlockCopy = new byte[fontBlockLength];
                byte[] imagesWithFont = dialEncoder.imageBuffer;
                System.arraycopy(imagesWithFont, imagesWithFont.length - fontBlockLength, fontBlockCopy, 0, fontBlockLength);
                // Non-pointer dials get two sets of variable images in the number color, one with
                // false and one with true, sized from the first element in the list.
                if (!isPointerDial) {
                    int numberTintColor;
                    // A tint color of 0 counts as unset and falls back to the dial_design_no
                    // resource color.
                    if (circleDialCustomView.getNumberTintColor() != 0) {
                        numberTintColor = circleDialCustomView.getNumberTintColor();
                    } else {
                        numberTintColor = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.dial_design_no);
                    }
                    // Kotlin's first() throws NoSuchElementException on an empty list, so a
                    // non-pointer dial needs at least one element here.
                    DialCustomView.DialElementState dialElementState = kotlin.collections.CollectionsKt.first(dialElementStateList);
                    dialEncoder.appendVariableImages(false, numberTintColor, dialElementState.getWidth(), dialElementState.getHeight());
                    dialEncoder.appendVariableImages(true, numberTintColor, dialElementState.getWidth(), dialElementState.getHeight());
                }
                // An empty element list gives lastIndex -1, which skips the loop completely;
                // otherwise the loop visits each index from 0 through lastIndex once.
                int lastIndex = dialElementStateList.size() - 1;
                if (lastIndex >= 0) {
                    int index = 0;
                    while (true) {
                        int nextIndex = index + 1;
                        DialCustomView.DialElementState elementState = dialElementStateList.get(index);
                        DialDesignEntity dialDesignEntity4 = designActivity.dialDesignEntity;
                        // The element color is read again on every pass; a null entity or a null
                        // tint falls back to the textValue resource color.
                        Integer elementTintColor = dialDesignEntity4 == null ? null : dialDesignEntity4.dialElementTintColor;
                        int valColor = elementTintColor == null ? ContextCompat.getColor(AppApplciation.getAppContext(), R.color.textValue) : elementTintColor;
                        //可变的字样
                        boolean isVariable = elementState.isVariableIcon();
                        DialCustomView.Element elementType = elementState.getElementType();
                        // Non-variable elements become 48-byte value records in dataBuffer, while
                        // variable elements put images into imageBuffer or call the encoder's
                        // helpers.
                        if (!isVariable) {
                            DialBuilder.DialItemType valueItemType = DialBuilder.DialItemType.ITEM_TYPE_STEP_VALUE;
                            // Element ordinals pick the value type: 1 heart rate, 2 distance, 3
                            // calories, 4 day of month, 7 sport time, and every other ordinal,
                            // including the default, keeps STEP_VALUE.
                            switch (elementType.ordinal()) {
                                case 0:
                                    valueItemType = DialBuilder.DialItemType.ITEM_TYPE_STEP_VALUE;
                                    break;
                                case 1:
                                    valueItemType = DialBuilder.DialItemType.ITEM_TYPE_HRS_VALUE;
                                    break;
                                case 2:
                                    valueItemType = DialBuilder.DialItemType.ITEM_TYPE_KM_VALUE;
                                    break;
                                case 3:
                                    valueItemType = DialBuilder.DialItemType.ITEM_TYPE_KCAL_VALUE;
                                    break;
                                case 4:
                                    valueItemType = DialBuilder.DialItemType.ITEM_TYPE_DATE_DAY;
                                    break;
                                case 5:
                                    valueItemType = DialBuilder.DialItemType.ITEM_TYPE_STEP_VALUE;
                                    break;
                                case 6:
                                    valueItemType = DialBuilder.DialItemType.ITEM_TYPE_STEP_VALUE;
                                    break;
                                case 7:
                                    valueItemType = DialBuilder.DialItemType.ITEM_TYPE_SPORT_TIME_VALUE;
                                    break;
                                case 8:
                                    valueItemType = DialBuilder.DialItemType.ITEM_TYPE_STEP_VALUE;
                                    break;
                                case 9:
                                    valueItemType = DialBuilder.DialItemType.ITEM_TYPE_STEP_VALUE;
                                    break;
                                case 10:
                                    valueItemType = DialBuilder.DialItemType.ITEM_TYPE_STEP_VALUE;
                                    break;
                                case 11:
                                    valueItemType = DialBuilder.DialItemType.ITEM_TYPE_STEP_VALUE;
                                    break;
                                default:
                                    break;
                            }

                            int itemRowX = elementState.getRowX();
                            int itemRowY = elementState.getRowY();
                            //编码写入 写入数字的二进制
                            if (dialEncoder.screenWidth == 228 && dialEncoder.screenHeight == 228) {
                                itemRowX += 6;
                                itemRowY += 12;
                            }
                            // The record starts as 48 bytes of 0xFF, so every byte not written
                            // below stays 0xFF.
                            byte[] itemBytes = new byte[48];
                            int fillIndex = 0;
                            while (true) {
                                int nextFillIndex = fillIndex + 1;
                                itemBytes[fillIndex] = -1;
                                if (nextFillIndex > 47) {
                                    break;
                                }
                                fillIndex = nextFillIndex;
                            }
                            // The item type is stored as its enum ordinal in two little-endian
                            // bytes, so reordering DialItemType changes the file the device
                            // receives.
                            int itemTypeOrdinal = valueItemType.ordinal();
                            itemBytes[0] = 5;
                            // The sequence number is read and then incremented, so records are
                            // numbered from the encoder's starting value; only its low byte is
                            // kept here, and the final count goes into header bytes 44 and 45.
                            itemBytes[1] = (byte) ((dialEncoder.sequence++) & 255);
                            itemBytes[2] = (byte) (itemTypeOrdinal & 255);
                            itemBytes[3] = (byte) ((itemTypeOrdinal >> 8) & 255);
                            // Coordinates are stored as 16-bit little-endian values; anything
                            // outside 0 to 65535 loses its high bits.
                            itemBytes[4] = (byte) (itemRowX & 255);
                            itemBytes[5] = (byte) ((itemRowX >> 8) & 255);
                            itemBytes[6] = (byte) (itemRowY & 255);
                            itemBytes[7] = (byte) ((itemRowY >> 8) & 255);
                            itemBytes[24] = 0;
                            itemBytes[28] = 0;
                            // Text color packed as RGB565
                            int rgb565 = (valColor >> 19 & 0x1f) << 11 | (valColor >> 10 & 0x3f) << 5 | valColor >> 3 & 0x1f;
                            itemBytes[36] = (byte) (rgb565 & 255);
                            itemBytes[37] = (byte) ((rgb565 >> 8) & 255);
                            // The finished record is added to the end of dataBuffer, which is
                            // joined onto the image data only after every element and hand has
                            // been encoded.
                            byte[] previousData = dialEncoder.dataBuffer;
                            dialEncoder.dataBuffer = new byte[previousData.length + 48];
                            System.arraycopy(previousData, 0, dialEncoder.dataBuffer, 0, previousData.length);
                            System.arraycopy(itemBytes, 0, dialEncoder.dataBuffer, previousData.length, 48);
                        } else {
                            switch (elementType.ordinal()) {
                                //天气写入
                                case 5: {
                                    // The weather element encodes four condition icons, each
                                    // scaled to exactly the element's width and height.
                                    int weatherX = elementState.getRowX();
                                    int weatherY = elementState.getRowY();
                                    int weatherWidth = elementState.getWidth();
                                    int weatherHeight = elementState.getHeight();
                                    String[] strArr = {"RoundDialItem/weather_sunny.png", "RoundDialItem/weather_cloudy.png", "RoundDialItem/weather_rain.png", "RoundDialItem/weather_snow.png"};
                                    // The 32-byte table holds one 8-byte entry per icon: width and
                                    // height as 16-bit little-endian values, then the icon's image
                                    // offset from byte 4 of the entry.
                                    byte[] weatherTable = new byte[32];
                                    int iconIndex = 0;
                                    while (true) {
                                        int nextIconIndex = iconIndex + 1;
                                        int tablePos = iconIndex * 8;
                                        // Each icon's offset is the buffer length before it is
                                        // appended, so the offset points at its first pixel byte.
                                        int imageOffset = dialEncoder.imageBuffer.length;
                                        String format = strArr[iconIndex];
                                        InputStream iconStream = AppApplciation.getAppContext().getAssets().open(format);
                                        Bitmap sourceBitmap = BitmapFactory.decodeStream(iconStream);
                                        int sourceWidth = sourceBitmap.getWidth();
                                        int sourceHeight = sourceBitmap.getHeight();
                                        // The scale matrix stretches the source to the element
                                        // size; for example, a 60 by 40 icon for a 30 by 30
                                        // element uses factors 0.5 and 0.75.
                                        Bitmap createBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceWidth, sourceHeight,
                                                CommonHelpers.createScaleMatrix((float) weatherWidth / sourceWidth, (float) weatherHeight / sourceHeight), false);
                                        int width1 = createBitmap.getWidth();
                                        int high1 = createBitmap.getHeight();
                                        byte[] iconBytes = ByteUtils.bitmapToRgb565(createBitmap);
                                        byte[] imagesBeforeIcon = dialEncoder.imageBuffer;
                                        dialEncoder.imageBuffer = new byte[imagesBeforeIcon.length + iconBytes.length];
                                        System.arraycopy(imagesBeforeIcon, 0, dialEncoder.imageBuffer, 0, imagesBeforeIcon.length);
                                        System.arraycopy(iconBytes, 0, dialEncoder.imageBuffer, imageOffset, iconBytes.length);
                                        int pos = tablePos + 1;
                                        weatherTable[tablePos] = (byte) (width1 & 255);
                                        int pos2 = pos + 1;
                                        weatherTable[pos] = (byte) ((width1 >> 8) & 255);
                                        int pos3 = pos2 + 1;
                                        weatherTable[pos2] = (byte) (high1 & 255);
                                        weatherTable[pos3] = (byte) ((high1 >> 8) & 255);
                                        byte[] offsetBytes = ByteUtils.intToLeBytes(imageOffset);
                                        System.arraycopy(offsetBytes, 0, weatherTable, pos3 + 1, offsetBytes.length);
                                        // After the fourth icon (index 3) the table is appended
                                        // after all four images, and one WEATHER_ICON text item
                                        // pointing at the table is added with a count of 4.
                                        if (nextIconIndex > 3) {
                                            byte[] imagesBeforeTable = dialEncoder.imageBuffer;
                                            int tableOffset = imagesBeforeTable.length;
                                            dialEncoder.imageBuffer = new byte[imagesBeforeTable.length + 32];
                                            System.arraycopy(imagesBeforeTable, 0, dialEncoder.imageBuffer, 0, imagesBeforeTable.length);
                                            System.arraycopy(weatherTable, 0, dialEncoder.imageBuffer, tableOffset, 32);
                                            DialEncoder.DialItemBean weatherItemBean = new DialEncoder.DialItemBean(DialBuilder.DialItemType.ITEM_TYPE_WEATHER_ICON, tableOffset, weatherX, weatherY, 0, 0, 0, 0, 0, 0, 1008);
                                            weatherItemBean.variableImageCount = 4;
                                            dialEncoder.appendTextItem(weatherItemBean, false);
                                            break;
                                        }
                                        iconIndex = nextIconIndex;
                                    }
                                    break;
                                }
                                case 6: {
                                    // The battery element follows the weather pattern with seven
                                    // level images, numbered 0 to 6 in the asset names.
                                    int batteryX = elementState.getRowX();
                                    int batteryY = elementState.getRowY();
                                    int batteryWidth = elementState.getWidth();
                                    int batteryHeight = elementState.getHeight();
                                    // 56 bytes hold seven 8-byte entries with the same width,
                                    // height and offset layout as the weather table.
                                    byte[] batteryTable = new byte[56];
                                    int levelIndex = 0;
                                    while (true) {
                                        int nextLevelIndex = levelIndex + 1;
                                        int tablePos = levelIndex * 8;
                                        int imageOffset = dialEncoder.imageBuffer.length;
                                        // The level index is placed into the asset name, so level
                                        // 3 loads RoundDialItem/pointer_battery_3.png; a missing
                                        // level asset throws.
                                        String batteryPath = CommonHelpers.formatAndCheck(new Object[]{Integer.valueOf(levelIndex)}, 1, "RoundDialItem/pointer_battery_%s.png", "java.lang.String.format(format, *args)");
                                        InputStream levelStream = AppApplciation.getAppContext().getAssets().open(batteryPath);
                                        Bitmap sourceBitmap = BitmapFactory.decodeStream(levelStream);
                                        int sourceWidth = sourceBitmap.getWidth();
                                        int sourceHeight = sourceBitmap.getHeight();
                                        Bitmap createBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceWidth, sourceHeight,
                                                CommonHelpers.createScaleMatrix((float) batteryWidth / sourceWidth, (float) batteryHeight / sourceHeight), false);
                                        int width1 = createBitmap.getWidth();
                                        int high1 = createBitmap.getHeight();
                                        byte[] levelBytes = ByteUtils.bitmapToRgb565(createBitmap);
                                        byte[] imagesBeforeLevel = dialEncoder.imageBuffer;
                                        dialEncoder.imageBuffer = new byte[imagesBeforeLevel.length + levelBytes.length];
                                        System.arraycopy(imagesBeforeLevel, 0, dialEncoder.imageBuffer, 0, imagesBeforeLevel.length);
                                        System.arraycopy(levelBytes, 0, dialEncoder.imageBuffer, imageOffset, levelBytes.length);
                                        int pos = tablePos + 1;
                                        batteryTable[tablePos] = (byte) (width1 & 255);
                                        int pos2 = pos + 1;
                                        batteryTable[pos] = (byte) ((width1 >> 8) & 255);
                                        int pos3 = pos2 + 1;
                                        batteryTable[pos2] = (byte) (high1 & 255);
                                        batteryTable[pos3] = (byte) ((high1 >> 8) & 255);
                                        byte[] offsetBytes = ByteUtils.intToLeBytes(imageOffset);
                                        System.arraycopy(offsetBytes, 0, batteryTable, pos3 + 1, offsetBytes.length);
                                        // Once level 6 has been appended the table follows the
                                        // images, and a BAR text item with a count of 7 points at
                                        // the table.
                                        if (nextLevelIndex > 6) {
                                            byte[] imagesBeforeTable = dialEncoder.imageBuffer;
                                            int tableOffset = imagesBeforeTable.length;
                                            dialEncoder.imageBuffer = new byte[imagesBeforeTable.length + 56];
                                            System.arraycopy(imagesBeforeTable, 0, dialEncoder.imageBuffer, 0, imagesBeforeTable.length);
                                            System.arraycopy(batteryTable, 0, dialEncoder.imageBuffer, tableOffset, 56);
                                            DialEncoder.DialItemBean batteryItemBean = new DialEncoder.DialItemBean(DialBuilder.DialItemType.ITEM_TYPE_BAR, tableOffset, batteryX, batteryY, 0, 0, 0, 0, 0, 0, 1008);
                                            batteryItemBean.variableImageCount = 7;
                                            dialEncoder.appendTextItem(batteryItemBean, false);
                                            break;
                                        }
                                        levelIndex = nextLevelIndex;
                                    }
                                    break;
                                }
                                // Ordinals 8 to 11 become hour and minute digit items; hour items
                                // pass false and minute items pass true, which lines up with the
                                // two appendVariableImages calls above.
                                case 8:
                                    dialEncoder.addVariableItem(DialBuilder.DialItemType.ITEM_TYPE_HOUR_H, false, elementState.getRowX(), elementState.getRowY());
                                    break;
                                case 9:
                                    dialEncoder.addVariableItem(DialBuilder.DialItemType.ITEM_TYPE_HOUR_L, false, elementState.getRowX(), elementState.getRowY());
                                    break;
                                case 10:
                                    dialEncoder.addVariableItem(DialBuilder.DialItemType.ITEM_TYPE_MIN_H, true, elementState.getRowX(), elementState.getRowY());
                                    break;
                                case 11:
                                    dialEncoder.addVariableItem(DialBuilder.DialItemType.ITEM_TYPE_MIN_L, true, elementState.getRowX(), elementState.getRowY());
                                    break;
                                // Other variable ordinals add nothing, so those elements are left
                                // out of the file.
                                default:
                                    break;
                            }
                        }
                        if (nextIndex > lastIndex) {
                            break;
                        }
                        index = nextIndex;
                    }
                }

                // Pointer dials add hour, minute and second hands and a center cap, each with its
                // offset taken just before its image is appended.
                if (isPointerDial) {
                    DialDesignEntity dialDesignEntity5 = designActivity.dialDesignEntity;
                    // Pointer style defaults to 1 without an entity, and layoutIndex is serial
                    // minus 1, so serial 1 uses the first pointer layout; a serial outside the
                    // layout list makes get throw.
                    int pointerSerial = dialDesignEntity5 == null ? 1 : dialDesignEntity5.dialPointerSerial;
                    Integer pointerTintColor = dialDesignEntity5 == null ? null : dialDesignEntity5.dialPinterTintColor;
                    // A null pointer tint falls back to dial_design_no, and that color is used
                    // only to tint the second hand.
                    int secondHandColor = pointerTintColor == null ? ContextCompat.getColor(AppApplciation.getAppContext(), R.color.dial_design_no) : pointerTintColor.intValue();
                    // rowX is set to 1 before each hand, and its final value ends up in header
                    // bytes 48 and 49 as the pointer flag.
                    dialEncoder.rowX = 1;
                    List<DialEncoder.DialPointerBean> pointerLayouts = dialEncoder.getPointerLayouts();
                    int layoutIndex = pointerSerial - 1;
                    DialEncoder.DialPointerBean dialPointerBean = pointerLayouts.get(layoutIndex);
                    int hourX = dialPointerBean.hourRowX;
                    int hourY = dialPointerBean.hourRowY;
                    int hourScreenWidth = dialEncoder.screenWidth;
                    // Hands rotate about the screen center, which is half of each side using
                    // integer division; for example, 240 gives 120 and 228 gives 114.
                    int hourCenterX = hourScreenWidth / 2;
                    int hourScreenHeight = dialEncoder.screenHeight;
                    int hourCenterY = hourScreenHeight / 2;
                    // A 360 screen uses RoundDialItem assets, a 240 screen uses dialItem assets,
                    // and every other size uses the _228 variants, with the pointer serial filled
                    // into the name.
                    String hourPath = hourScreenWidth == 360 && hourScreenHeight == 360 ? CommonHelpers.formatAndCheck(new Object[]{Integer.valueOf(pointerSerial)}, 1, "RoundDialItem/pointer_hour_hand_%s.png", "java.lang.String.format(format, *args)") : hourScreenWidth == 240 && hourScreenHeight == 240 ? CommonHelpers.formatAndCheck(new Object[]{Integer.valueOf(pointerSerial)}, 1, "dialItem/pointer_hour_hand_%s.png", "java.lang.String.format(format, *args)") : CommonHelpers.formatAndCheck(new Object[]{Integer.valueOf(pointerSerial)}, 1, "RoundDialItem/pointer_hour_hand_228_%s.png", "java.lang.String.format(format, *args)");
                    int hourOffset = dialEncoder.imageBuffer.length;
                    AppApplciation.Companion companion = AppApplciation.Companion;
                    Bitmap hourBitmap = CommonHelpers.loadAssetBitmap(companion, hourPath, "UIUtils.getContext().assets.open(format)");
                    int hourWidth = hourBitmap.getWidth();
                    int hourHigh = hourBitmap.getHeight();
                    byte[] hourBytes = ByteUtils.bitmapToRgb565(hourBitmap);
                    byte[] imagesBeforeHour = dialEncoder.imageBuffer;
                    dialEncoder.imageBuffer = new byte[imagesBeforeHour.length + hourBytes.length];
                    System.arraycopy(imagesBeforeHour, 0, dialEncoder.imageBuffer, 0, imagesBeforeHour.length);
                    System.arraycopy(hourBytes, 0, dialEncoder.imageBuffer, hourOffset, hourBytes.length);
                    // The hour hand record stores its image offset and the layout's position. Spin
                    // center, width and high are set on the bean before appendSpinItem so they are
                    // in place when it is encoded.
                    DialEncoder.DialItemBean hourItemBean = new DialEncoder.DialItemBean(DialBuilder.DialItemType.ITEM_TYPE_ROT_HOUR, hourOffset, hourX, hourY, 0, 0, 0, 0, 0, 0, 1008);
                    hourItemBean.width = hourWidth;
                    hourItemBean.high = hourHigh;
                    hourItemBean.spinCenterX = hourCenterX;
                    hourItemBean.spinCenterY = hourCenterY;
                    dialEncoder.appendSpinItem(hourItemBean);
                    dialEncoder.rowX = 1;
                    DialEncoder.DialPointerBean dialPointerBean2 = dialEncoder.getPointerLayouts().get(layoutIndex);
                    int minuteX = dialPointerBean2.minuteRowX;
                    int minuteY = dialPointerBean2.minuteRowY;
                    int minuteScreenWidth = dialEncoder.screenWidth;
                    int minuteCenterX = minuteScreenWidth / 2;
                    int minuteScreenHeight = dialEncoder.screenHeight;
                    int minuteCenterY = minuteScreenHeight / 2;
                    // The minute hand picks its asset folder by screen size in the same way as the
                    // hour hand.
                    String minutePath = minuteScreenWidth == 360 && minuteScreenHeight == 360 ? CommonHelpers.formatAndCheck(new Object[]{Integer.valueOf(pointerSerial)}, 1, "RoundDialItem/pointer_minute_hand_%s.png", "java.lang.String.format(format, *args)") : minuteScreenWidth == 240 && minuteScreenHeight == 240 ? CommonHelpers.formatAndCheck(new Object[]{Integer.valueOf(pointerSerial)}, 1, "dialItem/pointer_minute_hand_%s.png", "java.lang.String.format(format, *args)") : CommonHelpers.formatAndCheck(new Object[]{Integer.valueOf(pointerSerial)}, 1, "RoundDialItem/pointer_minute_hand_228_%s.png", "java.lang.String.format(format, *args)");
                    int minuteOffset = dialEncoder.imageBuffer.length;
                    Bitmap minuteBitmap = CommonHelpers.loadAssetBitmap(companion, minutePath, "UIUtils.getContext().assets.open(format)");
                    int minuteWidth = minuteBitmap.getWidth();
                    int minuteHigh = minuteBitmap.getHeight();
                    byte[] minuteBytes = ByteUtils.bitmapToRgb565(minuteBitmap);
                    byte[] imagesBeforeMinute = dialEncoder.imageBuffer;
                    dialEncoder.imageBuffer = new byte[imagesBeforeMinute.length + minuteBytes.length];
                    System.arraycopy(imagesBeforeMinute, 0, dialEncoder.imageBuffer, 0, imagesBeforeMinute.length);
                    System.arraycopy(minuteBytes, 0, dialEncoder.imageBuffer, minuteOffset, minuteBytes.length);
                    DialEncoder.DialItemBean minuteItemBean = new DialEncoder.DialItemBean(DialBuilder.DialItemType.ITEM_TYPE_ROT_MIN, minuteOffset, minuteX, minuteY, 0, 0, 0, 0, 0, 0, 1008);
                    minuteItemBean.width = minuteWidth;
                    minuteItemBean.high = minuteHigh;
                    minuteItemBean.spinCenterX = minuteCenterX;
                    minuteItemBean.spinCenterY = minuteCenterY;
                    dialEncoder.appendSpinItem(minuteItemBean);
                    dialEncoder.rowX = 1;
                    DialEncoder.DialPointerBean dialPointerBean3 = dialEncoder.getPointerLayouts().get(layoutIndex);
                    int secondX = dialPointerBean3.secondRowX;
                    int secondY = dialPointerBean3.secondRowY;
                    int secondScreenWidth = dialEncoder.screenWidth;
                    int secondCenterX = secondScreenWidth / 2;
                    int secondScreenHeight = dialEncoder.screenHeight;
                    int secondCenterY = secondScreenHeight / 2;
                    String secondPath = secondScreenWidth == 360 && secondScreenHeight == 360 ? CommonHelpers.formatAndCheck(new Object[]{Integer.valueOf(pointerSerial)}, 1, "RoundDialItem/pointer_second_hand_%s.png", "java.lang.String.format(format, *args)") : secondScreenWidth == 240 && secondScreenHeight == 240 ? CommonHelpers.formatAndCheck(new Object[]{Integer.valueOf(pointerSerial)}, 1, "dialItem/pointer_second_hand_%s.png", "java.lang.String.format(format, *args)") : CommonHelpers.formatAndCheck(new Object[]{Integer.valueOf(pointerSerial)}, 1, "RoundDialItem/pointer_second_hand_228_%s.png", "java.lang.String.format(format, *args)");
                    int secondOffset = dialEncoder.imageBuffer.length;
                    Bitmap secondBitmap = CommonHelpers.loadAssetBitmap(companion, secondPath, "UIUtils.getContext().assets.open(format)");
                    // A color of 0 skips tinting, so the second hand keeps its asset colors; any
                    // other color tints the bitmap before RGB565 conversion.
                    if (secondHandColor != 0) {
                        secondBitmap = BitmapUtils.tintBitmap(secondBitmap, secondHandColor);
                    }
                    int secondWidth = secondBitmap.getWidth();
                    int secondHigh = secondBitmap.getHeight();
                    byte[] secondBytes = ByteUtils.bitmapToRgb565(secondBitmap);
                    byte[] imagesBeforeSecond = dialEncoder.imageBuffer;
                    dialEncoder.imageBuffer = new byte[imagesBeforeSecond.length + secondBytes.length];
                    System.arraycopy(imagesBeforeSecond, 0, dialEncoder.imageBuffer, 0, imagesBeforeSecond.length);
                    System.arraycopy(secondBytes, 0, dialEncoder.imageBuffer, secondOffset, secondBytes.length);
                    DialEncoder.DialItemBean secondItemBean = new DialEncoder.DialItemBean(DialBuilder.DialItemType.ITEM_TYPE_ROT_SEC, secondOffset, secondX, secondY, 0, 0, 0, 0, 0, 0, 1008);
                    secondItemBean.width = secondWidth;
                    secondItemBean.high = secondHigh;
                    secondItemBean.spinCenterX = secondCenterX;
                    secondItemBean.spinCenterY = secondCenterY;
                    dialEncoder.appendSpinItem(secondItemBean);
                    dialEncoder.rowX = 1;
                    DialEncoder.DialPointerBean dialPointerBean4 = dialEncoder.getPointerLayouts().get(layoutIndex);
                    int centerX = dialPointerBean4.centerRowX;
                    int centerY = dialPointerBean4.centerRowY;
                    int centerScreenWidth = dialEncoder.screenWidth;
                    // The center cap picks its asset by screen size like the hands, but it is
                    // added as a plain ITEM_TYPE_NONE item with no spin center.
                    String centerPath = centerScreenWidth == 360 && dialEncoder.screenHeight == 360 ? CommonHelpers.formatAndCheck(new Object[]{Integer.valueOf(pointerSerial)}, 1, "RoundDialItem/pointer_center_%s.png", "java.lang.String.format(format, *args)") : centerScreenWidth == 240 && dialEncoder.screenHeight == 240 ? CommonHelpers.formatAndCheck(new Object[]{Integer.valueOf(pointerSerial)}, 1, "dialItem/pointer_center_%s.png", "java.lang.String.format(format, *args)") : CommonHelpers.formatAndCheck(new Object[]{Integer.valueOf(pointerSerial)}, 1, "RoundDialItem/pointer_center_228_%s.png", "java.lang.String.format(format, *args)");
                    int centerOffset = dialEncoder.imageBuffer.length;
                    Bitmap centerBitmap = CommonHelpers.loadAssetBitmap(companion, centerPath, "UIUtils.getContext().assets.open(format)");
                    int centerWidth = centerBitmap.getWidth();
                    int centerHigh = centerBitmap.getHeight();
                    byte[] centerBytes = ByteUtils.bitmapToRgb565(centerBitmap);
                    byte[] imagesBeforeCenter = dialEncoder.imageBuffer;
                    dialEncoder.imageBuffer = new byte[imagesBeforeCenter.length + centerBytes.length];
                    System.arraycopy(imagesBeforeCenter, 0, dialEncoder.imageBuffer, 0, imagesBeforeCenter.length);
                    System.arraycopy(centerBytes, 0, dialEncoder.imageBuffer, centerOffset, centerBytes.length);
                    DialEncoder.DialItemBean centerItemBean = new DialEncoder.DialItemBean(dialItemType, centerOffset, centerX, centerY, 0, 0, 0, 0, 0, 0, 1008);
                    centerItemBean.width = centerWidth;
                    centerItemBean.high = centerHigh;
                    dialEncoder.appendItem(centerItemBean);
                }
                // Item records follow the image data
                byte[] imageBytes = dialEncoder.imageBuffer;
                // dataOffset is where the item records begin, and it is written into header bytes
                // 36 to 39 so the records can be found after the images.
                int dataOffset = imageBytes.length;
                dialEncoder.imageBuffer = new byte[imageBytes.length + dialEncoder.dataBuffer.length];
                System.arraycopy(imageBytes, 0, dialEncoder.imageBuffer, 0, imageBytes.length);
                byte[] dataBytes = dialEncoder.dataBuffer;
                System.arraycopy(dataBytes, 0, dialEncoder.imageBuffer, dataOffset, dataBytes.length);
                // CRC covers everything after the 64-byte header
                byte[] fileBytes = dialEncoder.imageBuffer;
                // The CRC is worked out before the header is copied in, which is correct only
                // because it skips the first 64 bytes that the header later overwrites; the buffer
                // must therefore be at least 64 bytes long.
                int crcLength = fileBytes.length - 64;
                byte[] crcBytes = new byte[crcLength];
                System.arraycopy(fileBytes, 64, crcBytes, 0, crcLength);
                CRC32 crc32 = new CRC32();
                crc32.update(crcBytes, 0, crcLength);
                // CRC32 yields an unsigned 32-bit value in a long; the int cast below keeps all 32
                // bits for the little-endian header field.
                long crcValue = crc32.getValue();
                int totalLength = dialEncoder.imageBuffer.length;
                int pointerFlag = dialEncoder.rowX;
                // Header bytes that are not set below stay 0xFF, including bytes 50 to 63.
                byte[] header = new byte[64];
                int headerIndex = 0;
                while (true) {
                    int nextHeaderIndex = headerIndex + 1;
                    header[headerIndex] = -1;
                    if (nextHeaderIndex > 63) {
                        break;
                    }
                    headerIndex = nextHeaderIndex;
                }

                byte[] crcLeBytes = ByteUtils.intToLeBytes((int) crcValue);
                System.arraycopy(crcLeBytes, 0, header, 0, crcLeBytes.length);
                // Bytes 4 to 7 are a fixed four-byte marker that follows the CRC.
                header[4] = 74;
                header[5] = 75;
                header[6] = 68;
                header[7] = 90;
                // Bytes 8 to 11 hold the full file length including the header, then bytes 12 to
                // 15 hold the fixed values 64, 0, 1, 0.
                byte[] totalLengthBytes = ByteUtils.intToLeBytes(totalLength);
                System.arraycopy(totalLengthBytes, 0, header, 8, totalLengthBytes.length);
                header[12] = (byte) 64;
                header[13] = (byte) 0;
                header[14] = (byte) 1;
                header[15] = (byte) 0;
                header[16] = (byte) (dialEncoder.screenWidth & 255);
                header[17] = (byte) ((dialEncoder.screenWidth >> 8) & 255);
                header[18] = (byte) (dialEncoder.screenHeight & 255);
                header[19] = (byte) ((dialEncoder.screenHeight >> 8) & 255);
                // The dial id is copied at byte 20; the preview size written next at bytes 24 to
                // 27 replaces anything the id copy put there.
                byte[] dialIdBytes = ByteUtils.longToLeBytes(dialId);
                System.arraycopy(dialIdBytes, 0, header, 20, dialIdBytes.length);
                header[24] = (byte) (dialEncoder.previewWidth & 255);
                header[25] = (byte) ((dialEncoder.previewWidth >> 8) & 255);
                header[26] = (byte) (dialEncoder.previewHeight & 255);
                header[27] = (byte) ((dialEncoder.previewHeight >> 8) & 255);
                // rowY and previewArea come from the encoder unchanged and fill bytes 28 to 35.
                byte[] dialYBytes = ByteUtils.intToLeBytes(dialEncoder.rowY);
                System.arraycopy(dialYBytes, 0, header, 28, dialYBytes.length);
                byte[] previewAreaBytes = ByteUtils.intToLeBytes(dialEncoder.previewArea);
                System.arraycopy(previewAreaBytes, 0, header, 32, previewAreaBytes.length);
                byte[] dataOffsetBytes = ByteUtils.intToLeBytes(dataOffset);
                System.arraycopy(dataOffsetBytes, 0, header, 36, dataOffsetBytes.length);
                byte[] frameOffsetBytes = ByteUtils.intToLeBytes(dialEncoder.frameOffset);
                System.arraycopy(frameOffsetBytes, 0, header, 40, frameOffsetBytes.length);
                header[44] = (byte) (dialEncoder.sequence & 255);
                header[45] = (byte) ((dialEncoder.sequence >> 8) & 255);
                header[46] = 0;
                header[47] = 0;
                header[48] = (byte) (pointerFlag & 255);
                header[49] = (byte) ((pointerFlag >> 8) & 255);
                // The header replaces the first 64 bytes of the buffer, so every offset stored
                // above counts from the start of the file, header included.
                System.arraycopy(header, 0, dialEncoder.imageBuffer, 0, 64);
                AppLogger.log(CommonHelpers.newBuilderStringIntString("自定义表盘数据: makefile fileHeadBytes ", 64, ", ").append(ByteUtils.bytesToHexSpaced(header)).toString());
                byte[] dialBytes = dialEncoder.imageBuffer;
                AppLogger.log("自定义表盘数据: dialId " + dialId);
                InputStream dataStream = new ByteArrayInputStream(dialBytes);
                File appPictureFile = new File(dialDir, "dial.bin");
                // The file is created only when missing; an existing dial.bin is opened with
                // FileOutputStream, which truncates it, so old content is replaced.
                if (!FileUtils.isFileExists(appPictureFile.getAbsolutePath())) {
                    FileUtils.createFile(dialDir, "dial.bin");
                }
                FileOutputStream fileOutputStream = null;
                try {
                    byte[] buffer = new byte[2048];
                    fileOutputStream = new FileOutputStream(appPictureFile);
                    // Copies in 2048-byte chunks until read returns -1; ByteArrayInputStream never
                    // returns 0 before the end of the data.
                    while (true) {
                        int nRead = dataStream.read(buffer);
                        if (nRead <= -1) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, nRead);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("writeBytesToFile", "writeBytesToFile: " + e);
                } finally {
                    // The stream is closed even after a failure; an exception from close itself
                    // escapes through rethrow.
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                }

                AppLogger.log("自定义表盘文件生成: " + appPictureFile.getAbsolutePath());
                ConnectionStateManager bleDeviceManager = ConnectionStateManager.Companion.getInstance();
                String dialFilePath = appPictureFile.getAbsolutePath();
                // The path, not the bytes, is handed to the connection manager, so dial.bin must
                // still exist when the transfer reads it.
                bleDeviceManager.sendFile(dialFilePath);
                // The send is followed by a response timer handled by DialPositionCallback.
                designActivity.scheduledTimer.scheduleRepeating(5000L, 8000L, new DialPositionCallback(designActivity));
            }
        } catch (Throwable throwable) {
            // Declaring the return type lets this line use throw, which tells the compiler the
            // method ends here.
            throw rethrow(throwable);
        }
    }

    // Rethrows checked exceptions from the asset and file I/O without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and removed after compilation, so the original exception,
        // checked or not, propagates without being wrapped.
        throw (T) thrown;
    }
}
