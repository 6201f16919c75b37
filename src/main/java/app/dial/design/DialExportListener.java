/*
 * Turns the dial designed in DialDesignActivity into one binary file when clicked, then hands the
 * file to the Bluetooth connection for upload. onClick takes element positions, preview and
 * background bitmaps from the activity's DialCustomView and grows a single DialBuilder byte array
 * in a fixed order: preview, background, font block, digit images, variable-icon image tables and,
 * for pointer dials, hand images. The 48-byte item records collected separately in itemData are
 * appended after all images. A 64-byte header carrying a CRC32 of everything after it is then
 * written over the start of the array. The result is saved as dial.bin in the dial's own folder,
 * the activity is notified, the file is sent, and a repeating DialStateChecker is scheduled on the
 * activity's timer.
 */
package app.dial.design;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.ble.AppPaths;
import app.ble2.ConnectionStateManager;
import app.codec.ByteUtils;
import app.graphics.BitmapUtils;
import app.helpers.CommonHelpers;
import app.util.AppLogger;
import app.util.FileUtils;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.ZdDialInfo;
import com.tellatra.baoswatch.function.dialDesign.DialDesignActivity;
import com.tellatra.baoswatch.view.DialCustomView;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;

/**
 * Click handler bound to one DialDesignActivity. It keeps no state of its own between clicks, so
 * each click that gets past the null check rebuilds the whole file from the activity's current
 * view and entity.
 */
public final class DialExportListener implements View.OnClickListener {
    /**
     * Supplies the view, presenter, design entity, dial mode and timer that onClick reads. It is
     * also the object told when the file has been written.
     */
    public final DialDesignActivity activity;

    public DialExportListener(DialDesignActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs the whole export inside this call: bitmap rendering, asset reads, byte assembly, CRC
     * and the file write all finish before it returns.
     */
    @Override
    public final void onClick(View view) {
        try {
            DialDesignActivity context = this.activity;
            DialCustomView dialCustomView = context.currentView;
            // With no design view there is nothing to export, so the click is ignored without
            // touching the entity or any file.
            if (dialCustomView == null) {
                return;
            }
            // Only the first presenter entity supplies dialId and dataId. An empty list makes
            // get(0) throw, and the outer catch rethrows that.
            List<DialDesignEntity> dialEntities = context.getPresenter().getEntities();
            long dialId = dialEntities.get(0).dialId;
            long dataId = dialEntities.get(0).dataId;
            // The ids and the pointer flag are copied onto the activity's entity so it describes
            // the file being built. When the entity is null, each of these writes is skipped.
            DialDesignEntity dialDesignEntity = context.dialDesignEntity;
            if (dialDesignEntity != null) {
                dialDesignEntity.dataId = dataId;
            }
            if (dialDesignEntity != null) {
                dialDesignEntity.dialId = dialId;
            }
            if (dialDesignEntity != null) {
                dialDesignEntity.isPointer = dialCustomView.isPointer();
            }
            AppLogger.log(Intrinsics.stringPlus("是否是指针：", Boolean.valueOf(dialCustomView.isPointer())));
            // Type tag for the background record appended below; it is not changed later in this
            // method.
            DialBuilder.DialItemType dialItemType = DialBuilder.DialItemType.ITEM_TYPE_NONE;
            AppPaths appPaths = AppPaths.INSTANCE;
            // Per-dial folder, e.g. filesDir/DialDesign/42 for dialId 42. Both preview.png and
            // dial.bin go here, and dial.bin is overwritten on a repeat export of the same id.
            String dialDir = AppPaths.filesDir.getAbsolutePath() + File.separator + "DialDesign" + File.separator + dialId;
            DialDesignEntity dialDesignEntity2 = context.dialDesignEntity;
            // Falls back to a pointer dial when there is no entity. Otherwise it reads back the
            // value just copied from the view, so the two agree.
            boolean isPointer = true;
            if (dialDesignEntity2 != null) {
                isPointer = dialDesignEntity2.isPointer;
            }
            // Dial size comes from the first stored ZdDialInfo. If none exists, a new object given
            // a fresh id is used instead. Its width and height drive the element positions, the
            // background bitmap and DialBuilder.
            ZdDialInfo zdDialInfo = RealmExtensionsKt.queryFirst(new ZdDialInfo());
            if (zdDialInfo == null) {
                ZdDialInfo zdDialInfo2 = new ZdDialInfo();
                zdDialInfo2.setId(zdDialInfo2.incrementaID());
                zdDialInfo = zdDialInfo2;
            }
            int dialWidth = zdDialInfo.getDialWidth();
            int dialHeight = zdDialInfo.getDialHeight();
            // Positions are requested at the stored dial size. These are the x and y values
            // written into the item records below.
            List<DialCustomView.DialElementState> dialElementStateList = dialCustomView.getDialElementStateList(dialWidth, dialHeight);
            AppLogger.log(Intrinsics.stringPlus("获取的方形表盘的元素位置信息：", dialElementStateList));
            // The preview is always rendered at 160 by 187, whatever the dial size. Its PNG path
            // is stored on the entity, and the same bitmap seeds DialBuilder's image data.
            Bitmap dialPreview = dialCustomView.getDialPreview(160, 187);
            Bitmap dialBackground = dialCustomView.getDialBackground(dialWidth, dialHeight);
            File previewFile = BitmapUtils.saveBitmap(dialPreview, dialDir, "preview.png");
            DialDesignEntity dialDesignEntity3 = context.dialDesignEntity;
            if (dialDesignEntity3 != null) {
                String absolutePath = previewFile.getAbsolutePath();
                dialDesignEntity3.dialPreviewBitmap = absolutePath;
            }
            // DialBuilder starts its byte array from the preview. Every later image is appended
            // after it, so each recorded offset is the array length taken just before that append.
            DialBuilder dialBuilder = new DialBuilder(dialPreview, dialWidth, dialHeight);
            // length marks where the background will begin and becomes the background record's
            // offset. For example, if the array holds 60,000 bytes here, the background record
            // points to byte 60,000.
            int length = dialBuilder.imageData.length;
            AppLogger.log(Intrinsics.stringPlus("自定义表盘数据: setDialBG ", Integer.valueOf(length)));
            int width = dialBackground.getWidth();
            int height = dialBackground.getHeight();
            // Background pixels are converted to RGB565 before being appended. The record's width
            // and height come from the bitmap itself, not from the stored dial size.
            byte[] backgroundBytes = ByteUtils.bitmapToRgb565(dialBackground);
            byte[] oldImageData = dialBuilder.imageData;
            dialBuilder.imageData = new byte[oldImageData.length + backgroundBytes.length];
            System.arraycopy(oldImageData, 0, dialBuilder.imageData, 0, oldImageData.length);
            System.arraycopy(backgroundBytes, 0, dialBuilder.imageData, length, backgroundBytes.length);
            // Background record. Every DialItemBean built in this method passes the same trailing
            // zeros and 1008; only type, offset and position differ.
            DialBuilder.DialItemBean dialItemBean = new DialBuilder.DialItemBean(dialItemType, length, 0, 0, 0, 0, 0, 0, 0, 0, 1008);
            dialItemBean.width = width;
            dialItemBean.high = height;
            // Plain images use appendItem here. Rotating hands use appendExtendedItem, and image
            // tables use appendShortItem.
            dialBuilder.appendItem(dialItemBean);
            // cursor marks where the font block starts, right after the background. Whatever
            // cursor holds at the end is stored in header bytes 40..43.
            dialBuilder.cursor = dialBuilder.imageData.length;
            // The font asset is read into a byte array and copied in without conversion.
            InputStream fontStream = AppApplciation.getAppContext().getAssets().open("dialItem/font_pithy_merge_4bit_18pt.bin");
            byte[] fontBytes = BitmapUtils.readBytes(fontStream);
            // Font block layout is a 4-byte little-endian offset followed by the raw font bytes.
            // The offset is cursor + 4, the position of the first font byte. With cursor at
            // 120,000, for example, the prefix holds 120,004 and the font data begins there.
            byte[] fontOffsetBytes = ByteUtils.intToLeBytes(dialBuilder.cursor + 4);
            int fontBlockLength = fontBytes.length + 4;
            byte[] fontBlock = new byte[fontBlockLength];
            System.arraycopy(fontOffsetBytes, 0, fontBlock, 0, fontOffsetBytes.length);
            System.arraycopy(fontBytes, 0, fontBlock, fontOffsetBytes.length, fontBytes.length);
            byte[] imageDataBeforeFont = dialBuilder.imageData;
            dialBuilder.imageData = new byte[imageDataBeforeFont.length + fontBlockLength];
            System.arraycopy(imageDataBeforeFont, 0, dialBuilder.imageData, 0, imageDataBeforeFont.length);
            System.arraycopy(fontBlock, 0, dialBuilder.imageData, imageDataBeforeFont.length, fontBlockLength);
            byte[] fontBlockCopy = new byte[fontBlockLength];
            byte[] imageDataWithFont = dialBuilder.imageData;
            System.arraycopy(imageDataWithFont, imageDataWithFont.length - fontBlockLength, fontBlockCopy, 0, fontBlockLength);
            // First pass: each element that is not a variable icon gets one 48-byte record in
            // itemData. Variable icons wait for the second pass, which runs after the digit
            // images. An empty list makes lastIndex -1 and skips the loop.
            int lastIndex = dialElementStateList.size() - 1;
            if (lastIndex >= 0) {
                int index = 0;
                while (true) {
                    int nextIndex = index + 1;
                    DialCustomView.DialElementState element = dialElementStateList.get(index);
                    DialDesignEntity dialDesignEntity4 = context.dialDesignEntity;
                    // Each element gets the entity's element tint, or the textValue color resource
                    // when there is no entity or no tint. The tint is set on variable icons too.
                    Integer elementTint = dialDesignEntity4 == null ? null : dialDesignEntity4.dialElementTintColor;
                    int color = elementTint == null ? ContextCompat.getColor(AppApplciation.getAppContext(), R.color.textValue) : elementTint.intValue();
                    element.setTintColor(color);
                    AppLogger.log(Intrinsics.stringPlus("自定义表盘数据: dialElementState ", element));
                    if (!element.isVariableIcon()) {
                        DialBuilder.DialItemType itemType = DialBuilder.DialItemType.ITEM_TYPE_STEP_VALUE;
                        // Maps the element-type ordinal to a record type. Ordinals 1, 2, 3, 4 and
                        // 7 have their own types, and any other ordinal keeps the step-value
                        // default. Reordering that enum changes this mapping.
                        switch (element.getElementType().ordinal()) {
                            case 1:
                                itemType = DialBuilder.DialItemType.ITEM_TYPE_HRS_VALUE;
                                break;
                            case 2:
                                itemType = DialBuilder.DialItemType.ITEM_TYPE_KM_VALUE;
                                break;
                            case 3:
                                itemType = DialBuilder.DialItemType.ITEM_TYPE_KCAL_VALUE;
                                break;
                            case 4:
                                itemType = DialBuilder.DialItemType.ITEM_TYPE_DATE_DAY;
                                break;
                            case 7:
                                itemType = DialBuilder.DialItemType.ITEM_TYPE_SPORT_TIME_VALUE;
                                break;
                        }
                        AppLogger.log(Intrinsics.stringPlus("自定义表盘数据: color ", Integer.valueOf(color)));
                        int rowX = element.getRowX();
                        int rowY = element.getRowY();
                        // The record is pre-filled with 0xFF, so every byte not set below stays
                        // 0xFF. The set fields are byte 0, the sequence, type at 2..3, x at 4..5,
                        // y at 6..7, zeros at 24 and 28, and color at 36..37; multi-byte values
                        // are little-endian.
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
                        // The type ordinal is stored as 16-bit little-endian; ordinal 3, for
                        // example, gives 03 00.
                        int ordinal = itemType.ordinal();
                        itemBytes[0] = 5;
                        // Each record takes the current seq value (low byte only), and seq is
                        // advanced by one per record. Its final value goes into header bytes
                        // 44..45.
                        itemBytes[1] = (byte) dialBuilder.seq++;
                        itemBytes[2] = (byte) (ordinal & 255);
                        itemBytes[3] = (byte) ((ordinal >> 8) & 255);
                        itemBytes[4] = (byte) (rowX & 255);
                        itemBytes[5] = (byte) ((rowX >> 8) & 255);
                        itemBytes[6] = (byte) (rowY & 255);
                        itemBytes[7] = (byte) ((rowY >> 8) & 255);
                        itemBytes[24] = 0;
                        itemBytes[28] = 0;
                        // ARGB8888 tint converted to RGB565
                        int red = ((color >> 19) & 31) << 11;
                        // Keeps the top 5 red, 6 green and 5 blue bits of the ARGB tint and drops
                        // alpha. For 0xFFFF8000: red 31<<11 = 0xF800, green 32<<5 = 0x0400, blue
                        // 0, so rgb565 = 0xFC00 and bytes 36..37 become 00 FC.
                        int green = (color >> 10) & 63;
                        int blue = color >> 3;
                        int shiftedGreen = green << 5;
                        int rgb565 = shiftedGreen | red | (blue & 31);
                        itemBytes[36] = (byte) (rgb565 & 255);
                        itemBytes[37] = (byte) ((rgb565 >> 8) & 255);
                        // itemData is a separate buffer that grows by 48 bytes per record. It is
                        // joined onto the image data only near the end, after all images have been
                        // appended.
                        byte[] oldItemData = dialBuilder.itemData;
                        dialBuilder.itemData = new byte[oldItemData.length + 48];
                        System.arraycopy(oldItemData, 0, dialBuilder.itemData, 0, oldItemData.length);
                        System.arraycopy(itemBytes, 0, dialBuilder.itemData, oldItemData.length, 48);
                    }
                    if (nextIndex > lastIndex) {
                        break;
                    } else {
                        index = nextIndex;
                    }
                }
            }
            // Digit images are written only for non-pointer dials, once for each flag value. They
            // use the entity's number tint, or white when none is set.
            if (!isPointer) {
                DialDesignEntity dialDesignEntity5 = context.dialDesignEntity;
                Integer numberTint = dialDesignEntity5 == null ? null : dialDesignEntity5.dialNumberTintColor;
                int color = numberTint == null ? ContextCompat.getColor(AppApplciation.getAppContext(), com.just.agentweb.R.color.white) : numberTint.intValue();
                dialBuilder.writeNumberImages(false, color);
                dialBuilder.writeNumberImages(true, color);
            }
            // Second pass over the same elements. It handles only variable icons, appending their
            // images to imageData and their records to itemData. Ordinals other than 5, 6 and 8 to
            // 11 are skipped.
            lastIndex = dialElementStateList.size() - 1;
            if (lastIndex >= 0) {
                int index = 0;
                while (true) {
                    int nextIndex = index + 1;
                    DialCustomView.DialElementState element = dialElementStateList.get(index);
                    AppLogger.log(Intrinsics.stringPlus("指针的表盘位置数据：", element));
                    if (element.isVariableIcon()) {
                        switch (element.getElementType().ordinal()) {
                            case 5: {
                                int rowX = element.getRowX();
                                int rowY = element.getRowY();
                                // Case 5 appends four weather bitmaps in this fixed order, then a
                                // 32-byte table made of four 8-byte entries, one per bitmap.
                                String[] weatherIcons = {"dialItem/weather_sunny.png", "dialItem/weather_cloudy.png", "dialItem/weather_rain.png", "dialItem/weather_snow.png"};
                                byte[] locationBytes = new byte[32];
                                int iconIndex = 0;
                                while (true) {
                                    int nextIconIndex = iconIndex + 1;
                                    // Each entry starts at iconIndex * 8: width at +0..1, height
                                    // at +2..3, then the image offset at +4..7, all little-endian.
                                    // The third icon (index 2), for example, fills table bytes
                                    // 16..23.
                                    int position = iconIndex * 8;
                                    // The offset is captured before the append, so it points at
                                    // the first byte of this icon's pixels.
                                    int imageOffset = dialBuilder.imageData.length;
                                    Bitmap icon = CommonHelpers.loadAssetBitmap(AppApplciation.Companion, weatherIcons[iconIndex], "UIUtils.getContext().assets.open(format)");
                                    int iconWidth = icon.getWidth();
                                    int iconHeight = icon.getHeight();
                                    byte[] iconBytes = ByteUtils.bitmapToRgb565(icon);
                                    byte[] previousData = dialBuilder.imageData;
                                    dialBuilder.imageData = new byte[previousData.length + iconBytes.length];
                                    System.arraycopy(previousData, 0, dialBuilder.imageData, 0, previousData.length);
                                    System.arraycopy(iconBytes, 0, dialBuilder.imageData, imageOffset, iconBytes.length);
                                    int widthHighPos = position + 1;
                                    locationBytes[position] = (byte) (iconWidth & 255);
                                    int heightLowPos = widthHighPos + 1;
                                    locationBytes[widthHighPos] = (byte) ((iconWidth >> 8) & 255);
                                    int heightHighPos = heightLowPos + 1;
                                    locationBytes[heightLowPos] = (byte) (iconHeight & 255);
                                    locationBytes[heightHighPos] = (byte) ((iconHeight >> 8) & 255);
                                    byte[] offsetBytes = ByteUtils.intToLeBytes(imageOffset);
                                    System.arraycopy(offsetBytes, 0, locationBytes, heightHighPos + 1, offsetBytes.length);
                                    // After the fourth icon the table itself is appended. The
                                    // record points at the table rather than at any one image, and
                                    // variableImageCount gives the entry count.
                                    if (nextIconIndex > 3) {
                                        byte[] dataBeforeTable = dialBuilder.imageData;
                                        int tableOffset = dataBeforeTable.length;
                                        byte[] newData = new byte[dataBeforeTable.length + 32];
                                        dialBuilder.imageData = newData;
                                        System.arraycopy(dataBeforeTable, 0, newData, 0, dataBeforeTable.length);
                                        System.arraycopy(locationBytes, 0, dialBuilder.imageData, tableOffset, 32);
                                        DialBuilder.DialItemBean weatherItem = new DialBuilder.DialItemBean(DialBuilder.DialItemType.ITEM_TYPE_WEATHER_ICON, tableOffset, rowX, rowY, 0, 0, 0, 0, 0, 0, 1008);
                                        weatherItem.variableImageCount = 4;
                                        dialBuilder.appendShortItem(weatherItem);
                                        break;
                                    } else {
                                        iconIndex = nextIconIndex;
                                    }
                                }
                                break;
                            }
                            case 6: {
                                // Battery handling depends on dial kind. Non-pointer dials
                                // delegate to writeBatteryDial, passing whether dialMode differs
                                // from 1. Pointer dials build a seven-image table here.
                                if (!isPointer) {
                                    int dialMode = context.dialMode;
                                    dialBuilder.writeBatteryDial(element.getRowX(), element.getRowY(), element.getWidth(), element.getHeight(), dialMode != 1);
                                    break;
                                } else {
                                    int rowX = element.getRowX();
                                    int rowY = element.getRowY();
                                    int targetWidth = element.getWidth();
                                    int targetHeight = element.getHeight();
                                    // imageIndex is set to 1 before this table. The header stores
                                    // whatever imageIndex holds at the end in bytes 48..49.
                                    dialBuilder.imageIndex = 1;
                                    byte[] locationBytes = new byte[56];
                                    int levelIndex = 0;
                                    while (true) {
                                        int nextLevelIndex = levelIndex + 1;
                                        int position = levelIndex * 8;
                                        int imageOffset = dialBuilder.imageData.length;
                                        // Loads pointer_battery_0 to pointer_battery_6 and scales
                                        // each one to the element's width and height. A 40x20
                                        // asset for a 60x30 element, for example, uses factors 1.5
                                        // and 1.5.
                                        String format = String.format("dialItem/pointer_battery_%s.png", Arrays.copyOf(new Object[]{Integer.valueOf(levelIndex)}, 1));
                                        InputStream batteryStream = AppApplciation.getAppContext().getAssets().open(format);
                                        Bitmap bitmap = BitmapFactory.decodeStream(batteryStream);
                                        int sourceWidth = bitmap.getWidth();
                                        int sourceHeight = bitmap.getHeight();
                                        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, sourceWidth, sourceHeight, CommonHelpers.createScaleMatrix((float) targetWidth / sourceWidth, (float) targetHeight / sourceHeight), false);
                                        int scaledWidth = scaledBitmap.getWidth();
                                        int scaledHeight = scaledBitmap.getHeight();
                                        byte[] scaledBytes = ByteUtils.bitmapToRgb565(scaledBitmap);
                                        byte[] previousData = dialBuilder.imageData;
                                        dialBuilder.imageData = new byte[previousData.length + scaledBytes.length];
                                        System.arraycopy(previousData, 0, dialBuilder.imageData, 0, previousData.length);
                                        System.arraycopy(scaledBytes, 0, dialBuilder.imageData, imageOffset, scaledBytes.length);
                                        int widthHighPos = position + 1;
                                        locationBytes[position] = (byte) (scaledWidth & 255);
                                        int heightLowPos = widthHighPos + 1;
                                        locationBytes[widthHighPos] = (byte) (255 & (scaledWidth >> 8));
                                        int heightHighPos = heightLowPos + 1;
                                        locationBytes[heightLowPos] = (byte) (scaledHeight & 255);
                                        locationBytes[heightHighPos] = (byte) ((scaledHeight >> 8) & 255);
                                        byte[] offsetBytes = ByteUtils.intToLeBytes(imageOffset);
                                        System.arraycopy(offsetBytes, 0, locationBytes, heightHighPos + 1, offsetBytes.length);
                                        // After the seventh image (levels 0 to 6), the 56-byte
                                        // table is appended and referenced by a bar-type record
                                        // with variableImageCount 7. Its entries use the same
                                        // width, height and offset layout as the weather table.
                                        if (nextLevelIndex > 6) {
                                            byte[] dataBeforeTable = dialBuilder.imageData;
                                            int tableOffset = dataBeforeTable.length;
                                            byte[] newData = new byte[dataBeforeTable.length + 56];
                                            dialBuilder.imageData = newData;
                                            System.arraycopy(dataBeforeTable, 0, newData, 0, dataBeforeTable.length);
                                            System.arraycopy(locationBytes, 0, dialBuilder.imageData, tableOffset, 56);
                                            DialBuilder.DialItemBean batteryItem = new DialBuilder.DialItemBean(DialBuilder.DialItemType.ITEM_TYPE_BAR, tableOffset, rowX, rowY, 0, 0, 0, 0, 0, 0, 1008);
                                            batteryItem.variableImageCount = 7;
                                            dialBuilder.appendShortItem(batteryItem);
                                            break;
                                        } else {
                                            levelIndex = nextLevelIndex;
                                        }
                                    }
                                    break;
                                }
                            }
                            case 8:
                                // Cases 8 to 11 add the hour and minute digit records. The flag is
                                // false for both hour digits and true for both minute digits.
                                dialBuilder.appendVariableItem(DialBuilder.DialItemType.ITEM_TYPE_HOUR_H, false, element.getRowX(), element.getRowY());
                                break;
                            case 9:
                                dialBuilder.appendVariableItem(DialBuilder.DialItemType.ITEM_TYPE_HOUR_L, false, element.getRowX(), element.getRowY());
                                break;
                            case 10:
                                dialBuilder.appendVariableItem(DialBuilder.DialItemType.ITEM_TYPE_MIN_H, true, element.getRowX(), element.getRowY());
                                break;
                            case 11:
                                dialBuilder.appendVariableItem(DialBuilder.DialItemType.ITEM_TYPE_MIN_L, true, element.getRowX(), element.getRowY());
                                break;
                            default:
                                break;
                        }
                    }
                    if (nextIndex > lastIndex) {
                        break;
                    } else {
                        index = nextIndex;
                    }
                }
            }
            AppLogger.log(Intrinsics.stringPlus("自定义表盘数据: dialDesignEntity ", context.dialDesignEntity));
            // Pointer dials append four images in order: hour hand, minute hand, second hand, then
            // the center cap. Each image is appended before its record, so the record's offset is
            // the array length read just before.
            if (isPointer) {
                DialDesignEntity dialDesignEntity6 = context.dialDesignEntity;
                // dialPointerSerial selects both the asset suffix and the layout. Serial 1 loads
                // pointer_hour_hand_1.png and friends and uses pointerLayouts.get(0); a serial
                // outside 1..size makes get throw.
                int scaleSerial = dialDesignEntity6 == null ? 1 : dialDesignEntity6.dialPointerSerial;
                DialDesignEntity dialDesignEntity7 = context.dialDesignEntity;
                Integer pointerTint = dialDesignEntity7 == null ? null : dialDesignEntity7.dialPinterTintColor;
                // The pointer tint, white when absent, is applied only to the second hand. A tint
                // value of 0 leaves the asset colors unchanged.
                int pointerColor = pointerTint == null ? ContextCompat.getColor(AppApplciation.getAppContext(), com.just.agentweb.R.color.white) : pointerTint.intValue();
                dialBuilder.imageIndex = 1;
                List<DialBuilder.DialPointerBean> list = dialBuilder.pointerLayouts;
                int layoutIndex = scaleSerial - 1;
                DialBuilder.DialPointerBean dialPointerBean = list.get(layoutIndex);
                int hourRowX = dialPointerBean.hourRowX;
                int hourRowY = dialPointerBean.hourRowY;
                // Every hand spins around the builder's dial center; a 240-wide, 280-high dial,
                // for example, gives spin center (120, 140). The hand's placement comes from the
                // layout's row values.
                int hourCenterX = dialBuilder.dialWidth / 2;
                int hourCenterY = dialBuilder.dialHeight / 2;
                String hourPath = String.format("dialItem/pointer_hour_hand_%s.png", Arrays.copyOf(new Object[]{Integer.valueOf(scaleSerial)}, 1));
                int hourOffset = dialBuilder.imageData.length;
                Bitmap hourBitmap = CommonHelpers.loadAssetBitmap(AppApplciation.Companion, hourPath, "UIUtils.getContext().assets.open(format)");
                int hourWidth = hourBitmap.getWidth();
                int hourHeight = hourBitmap.getHeight();
                byte[] hourBytes = ByteUtils.bitmapToRgb565(hourBitmap);
                byte[] dataBeforeHour = dialBuilder.imageData;
                dialBuilder.imageData = new byte[dataBeforeHour.length + hourBytes.length];
                System.arraycopy(dataBeforeHour, 0, dialBuilder.imageData, 0, dataBeforeHour.length);
                System.arraycopy(hourBytes, 0, dialBuilder.imageData, hourOffset, hourBytes.length);
                DialBuilder.DialItemBean dialItemBean4 = new DialBuilder.DialItemBean(DialBuilder.DialItemType.ITEM_TYPE_ROT_HOUR, hourOffset, hourRowX, hourRowY, 0, 0, 0, 0, 0, 0, 1008);
                dialItemBean4.width = hourWidth;
                dialItemBean4.high = hourHeight;
                dialItemBean4.spinCenterX = hourCenterX;
                dialItemBean4.spinCenterY = hourCenterY;
                // Rotating hands use the extended record form, which carries the spin center set
                // just above.
                dialBuilder.appendExtendedItem(dialItemBean4);
                dialBuilder.imageIndex = 1;
                DialBuilder.DialPointerBean dialPointerBean2 = dialBuilder.pointerLayouts.get(layoutIndex);
                int minuteRowX = dialPointerBean2.minuteRowX;
                int minuteRowY = dialPointerBean2.minuteRowY;
                int minuteCenterX = dialBuilder.dialWidth / 2;
                int minuteCenterY = dialBuilder.dialHeight / 2;
                String minutePath = String.format("dialItem/pointer_minute_hand_%s.png", Arrays.copyOf(new Object[]{Integer.valueOf(scaleSerial)}, 1));
                int minuteOffset = dialBuilder.imageData.length;
                Bitmap minuteBitmap = CommonHelpers.loadAssetBitmap(AppApplciation.Companion, minutePath, "UIUtils.getContext().assets.open(format)");
                int minuteWidth = minuteBitmap.getWidth();
                int minuteHeight = minuteBitmap.getHeight();
                byte[] minuteBytes = ByteUtils.bitmapToRgb565(minuteBitmap);
                byte[] dataBeforeMinute = dialBuilder.imageData;
                dialBuilder.imageData = new byte[dataBeforeMinute.length + minuteBytes.length];
                System.arraycopy(dataBeforeMinute, 0, dialBuilder.imageData, 0, dataBeforeMinute.length);
                System.arraycopy(minuteBytes, 0, dialBuilder.imageData, minuteOffset, minuteBytes.length);
                DialBuilder.DialItemBean dialItemBean5 = new DialBuilder.DialItemBean(DialBuilder.DialItemType.ITEM_TYPE_ROT_MIN, minuteOffset, minuteRowX, minuteRowY, 0, 0, 0, 0, 0, 0, 1008);
                dialItemBean5.width = minuteWidth;
                dialItemBean5.high = minuteHeight;
                dialItemBean5.spinCenterX = minuteCenterX;
                dialItemBean5.spinCenterY = minuteCenterY;
                dialBuilder.appendExtendedItem(dialItemBean5);
                dialBuilder.imageIndex = 1;
                DialBuilder.DialPointerBean dialPointerBean3 = dialBuilder.pointerLayouts.get(layoutIndex);
                int secondRowX = dialPointerBean3.secondRowX;
                int secondRowY = dialPointerBean3.secondRowY;
                int secondCenterX = dialBuilder.dialWidth / 2;
                int secondCenterY = dialBuilder.dialHeight / 2;
                String secondPath = String.format("dialItem/pointer_second_hand_%s.png", Arrays.copyOf(new Object[]{Integer.valueOf(scaleSerial)}, 1));
                int secondOffset = dialBuilder.imageData.length;
                Bitmap secondBitmap = CommonHelpers.loadAssetBitmap(AppApplciation.Companion, secondPath, "UIUtils.getContext().assets.open(format)");
                if (pointerColor != 0) {
                    secondBitmap = BitmapUtils.tintBitmap(secondBitmap, pointerColor);
                }
                int secondWidth = secondBitmap.getWidth();
                int secondHeight = secondBitmap.getHeight();
                byte[] secondBytes = ByteUtils.bitmapToRgb565(secondBitmap);
                byte[] dataBeforeSecond = dialBuilder.imageData;
                dialBuilder.imageData = new byte[dataBeforeSecond.length + secondBytes.length];
                System.arraycopy(dataBeforeSecond, 0, dialBuilder.imageData, 0, dataBeforeSecond.length);
                System.arraycopy(secondBytes, 0, dialBuilder.imageData, secondOffset, secondBytes.length);
                DialBuilder.DialItemBean dialItemBean6 = new DialBuilder.DialItemBean(DialBuilder.DialItemType.ITEM_TYPE_ROT_SEC, secondOffset, secondRowX, secondRowY, 0, 0, 0, 0, 0, 0, 1008);
                dialItemBean6.width = secondWidth;
                dialItemBean6.high = secondHeight;
                dialItemBean6.spinCenterX = secondCenterX;
                dialItemBean6.spinCenterY = secondCenterY;
                dialBuilder.appendExtendedItem(dialItemBean6);
                dialBuilder.imageIndex = 1;
                DialBuilder.DialPointerBean dialPointerBean4 = dialBuilder.pointerLayouts.get(layoutIndex);
                int centerRowX = dialPointerBean4.centerRowX;
                int centerRowY = dialPointerBean4.centerRowY;
                String centerPath = String.format("dialItem/pointer_center_%s.png", Arrays.copyOf(new Object[]{Integer.valueOf(scaleSerial)}, 1));
                int centerOffset = dialBuilder.imageData.length;
                Bitmap centerBitmap = CommonHelpers.loadAssetBitmap(AppApplciation.Companion, centerPath, "UIUtils.getContext().assets.open(format)");
                int centerWidth = centerBitmap.getWidth();
                int centerHeight = centerBitmap.getHeight();
                byte[] centerBytes = ByteUtils.bitmapToRgb565(centerBitmap);
                byte[] dataBeforeCenter = dialBuilder.imageData;
                dialBuilder.imageData = new byte[dataBeforeCenter.length + centerBytes.length];
                System.arraycopy(dataBeforeCenter, 0, dialBuilder.imageData, 0, dataBeforeCenter.length);
                System.arraycopy(centerBytes, 0, dialBuilder.imageData, centerOffset, centerBytes.length);
                // The center cap is a plain image with no spin center, so it uses appendItem with
                // type NONE, like the background.
                DialBuilder.DialItemBean dialItemBean7 = new DialBuilder.DialItemBean(DialBuilder.DialItemType.ITEM_TYPE_NONE, centerOffset, centerRowX, centerRowY, 0, 0, 0, 0, 0, 0, 1008);
                dialItemBean7.width = centerWidth;
                dialItemBean7.high = centerHeight;
                dialBuilder.appendItem(dialItemBean7);
            }
            // All images are in place, so the item records are appended after them. itemOffset,
            // the start of the records, is saved for header bytes 36..39.
            byte[] imageOnlyData = dialBuilder.imageData;
            int itemOffset = imageOnlyData.length;
            dialBuilder.imageData = new byte[imageOnlyData.length + dialBuilder.itemData.length];
            System.arraycopy(imageOnlyData, 0, dialBuilder.imageData, 0, imageOnlyData.length);
            System.arraycopy(dialBuilder.itemData, 0, dialBuilder.imageData, itemOffset, dialBuilder.itemData.length);
            // CRC covers everything after the 64-byte header
            byte[] fullData = dialBuilder.imageData;
            // Requires imageData to hold at least 64 bytes. Those first 64 bytes are excluded from
            // the CRC because the header that later overwrites them contains the CRC itself.
            int bodyLength = fullData.length - 64;
            byte[] body = new byte[bodyLength];
            System.arraycopy(fullData, 64, body, 0, bodyLength);
            CRC32 crc32 = new CRC32();
            crc32.update(body, 0, bodyLength);
            long crcValue = crc32.getValue();
            // totalLength includes the header area and the item records, since it is read after
            // the records were appended.
            int totalLength = dialBuilder.imageData.length;
            int imageIndex = dialBuilder.imageIndex;
            // The header starts as 64 bytes of 0xFF, so any byte not assigned below, such as
            // 50..63, stays 0xFF.
            byte[] header = new byte[64];
            int headerIndex = 0;
            while (true) {
                int nextHeaderIndex = headerIndex + 1;
                header[headerIndex] = -1;
                if (nextHeaderIndex > 63) {
                    break;
                } else {
                    headerIndex = nextHeaderIndex;
                }
            }
            // CRC32 returns a value up to 2^32-1 in a long. The int cast keeps the same low 32
            // bits, so the little-endian bytes at 0..3 are unchanged.
            byte[] crcBytes = ByteUtils.intToLeBytes((int) crcValue);
            System.arraycopy(crcBytes, 0, header, 0, crcBytes.length);
            // Bytes 4..7 and 12..15 are fixed constants written on every export.
            header[4] = 74;
            header[5] = 75;
            header[6] = 68;
            header[7] = 90;
            byte[] totalLengthBytes = ByteUtils.intToLeBytes(totalLength);
            System.arraycopy(totalLengthBytes, 0, header, 8, totalLengthBytes.length);
            header[12] = 64;
            header[13] = 0;
            header[14] = 1;
            header[15] = 0;
            // From byte 16 on, every field is taken from the builder: dial width and height as
            // 16-bit little-endian, dialId from byte 20, preview width and height at 24..27,
            // preview offset at 28..31 and preview byte size at 32..35.
            int builderWidth = dialBuilder.dialWidth;
            header[16] = (byte) (builderWidth & 255);
            header[17] = (byte) ((builderWidth >> 8) & 255);
            int builderHeight = dialBuilder.dialHeight;
            header[18] = (byte) (builderHeight & 255);
            header[19] = (byte) ((builderHeight >> 8) & 255);
            byte[] dialIdBytes = ByteUtils.longToLeBytes(dialId);
            System.arraycopy(dialIdBytes, 0, header, 20, dialIdBytes.length);
            int previewWidth = dialBuilder.previewWidth;
            header[24] = (byte) (previewWidth & 255);
            header[25] = (byte) ((previewWidth >> 8) & 255);
            int previewHeight = dialBuilder.previewHeight;
            header[26] = (byte) (previewHeight & 255);
            header[27] = (byte) ((previewHeight >> 8) & 255);
            byte[] previewOffsetBytes = ByteUtils.intToLeBytes(dialBuilder.previewOffset);
            System.arraycopy(previewOffsetBytes, 0, header, 28, previewOffsetBytes.length);
            byte[] previewSizeBytes = ByteUtils.intToLeBytes(dialBuilder.previewByteSize);
            System.arraycopy(previewSizeBytes, 0, header, 32, previewSizeBytes.length);
            byte[] itemOffsetBytes = ByteUtils.intToLeBytes(itemOffset);
            System.arraycopy(itemOffsetBytes, 0, header, 36, itemOffsetBytes.length);
            byte[] cursorBytes = ByteUtils.intToLeBytes(dialBuilder.cursor);
            System.arraycopy(cursorBytes, 0, header, 40, cursorBytes.length);
            int seq = dialBuilder.seq;
            header[44] = (byte) (seq & 255);
            header[45] = (byte) ((seq >> 8) & 255);
            header[46] = 0;
            header[47] = 0;
            header[48] = (byte) (imageIndex & 255);
            header[49] = (byte) ((imageIndex >> 8) & 255);
            // The header is copied over the first 64 bytes of the finished array in place, so the
            // CRC computed earlier still matches the bytes that follow it.
            System.arraycopy(header, 0, dialBuilder.imageData, 0, 64);
            AppLogger.log("自定义表盘数据: makefile fileHeadBytes " + 64 + ", " + ((Object) ByteUtils.bytesToHex(header)));
            byte[] fileBytes = dialBuilder.imageData;
            AppLogger.log(Intrinsics.stringPlus("自定义表盘数据: dialId ", Long.valueOf(dialId)));
            InputStream byteArrayInputStream = new ByteArrayInputStream(fileBytes);
            // dial.bin is created if missing, then overwritten from the start by FileOutputStream,
            // which copies the finished array in 2048-byte chunks.
            File file = new File(dialDir, "dial.bin");
            if (!FileUtils.isFileExists(file.getAbsolutePath())) {
                FileUtils.createFile(dialDir, "dial.bin");
            }
            FileOutputStream fileOutputStream = null;
            try {
                byte[] buffer = new byte[2048];
                fileOutputStream = new FileOutputStream(file);
                while (true) {
                    int read = byteArrayInputStream.read(buffer);
                    // ByteArrayInputStream returns -1 once every byte has been read, which ends
                    // the loop.
                    if (read <= -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("writeBytesToFile", Intrinsics.stringPlus("writeBytesToFile: ", e));
                return;
            } finally {
                // The stream is closed on both success and failure. An exception thrown by close
                // reaches the outer catch.
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            }
            AppLogger.log(Intrinsics.stringPlus("自定义表盘文件生成: ", file.getAbsolutePath()));
            // Runs only after dial.bin is fully written. The activity is told about the new file,
            // the path goes to the connection manager's sendFile, and DialStateChecker is
            // scheduled on the activity's timer with 5000 and 8000 ms.
            context.onDialFileCreated(dialId);
            ConnectionStateManager bleDeviceManager = ConnectionStateManager.Companion.getInstance();
            String absolutePath = file.getAbsolutePath();
            bleDeviceManager.sendFile(absolutePath);
            context.timer.scheduleRepeating(5000L, 8000L, new DialStateChecker(context));
        } catch (Throwable thrown) {
            // Any Throwable from the export, checked ones included, is rethrown unchanged to the
            // click caller through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. IOException) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
