/*
 * Builds a custom watch-face binary when the save dialog is confirmed, then queues a download
 * command to the watch and writes the same bytes to dial.bin under the app's files directory. The
 * OK handler captures the design view twice (a small preview and a full-size background), hands
 * the preview to DialDataBuilder, and then grows the builder's binData array step by step:
 * background pixels, an optional font block, digit images and their lookup table, element items,
 * and clock-hand images. Each appended block's start offset is the array length just before the
 * append, and those offsets are recorded in item beans, builder fields or the header. After the
 * item data is appended, a 64-byte header carrying a CRC-32 of everything past byte 64 overwrites
 * the front of binData. The cancel handler only closes the dialog.
 */
package app.dial2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.ble.AppPaths;
import app.ble2.DeviceDataManager;
import app.ble2.WatchManager;
import app.bluetooth.CommandFactory;
import app.bus.event.Orientation;
import app.codec.ByteUtils;
import app.dial.design.DialBuilder;
import app.graphics.BitmapUtils;
import app.helpers.CommonHelpers;
import app.util.AppLogger;
import app.util.FileUtils;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.DialTimeModel;
import com.tellatra.baoswatch.bean.ZdDialInfo;
import com.tellatra.baoswatch.function.dialNewDesign.CustomDialActivity;
import com.tellatra.baoswatch.function.dialNewDesign.CustomDialView2;
import com.tellatra.baoswatch.function.dialNewDesign.DialElementView;
import com.tellatra.baoswatch.function.dialNewDesign.DialTimeView;
import com.tellatra.baoswatch.view.CommonDialog;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

// 保存自定义表盘：生成表盘数据文件并发送下载命令
public final class DialSaveListener implements CommonDialog.OnClickBottomListener {
    /**
     * Dialog whose OK and Cancel buttons call back into this listener; both handlers dismiss it
     * first.
     */
    public final CommonDialog dialog;
    /**
     * Activity that owns the design view and carries the save state read and written here: dialId,
     * timeView, pointerSerial, dialDesignEntity, dialPosition, previewBitmap and pendingDialName.
     */
    public final CustomDialActivity activity;

    public DialSaveListener(CommonDialog dialog, CustomDialActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    /**
     * Runs the whole build synchronously: snapshots, asset decoding, byte assembly, command
     * queueing and file writing all happen before it returns.
     */
    @Override
    public void onOkClick() {
        // Any IOException from asset reads or from closing the output file leaves this try and is
        // rethrown unchecked by sneakyThrow, so the caller sees it without a wrapper.
        try {
            dialog.dismiss();
            // A dialId of -1 means the design has no id yet; once assigned it is stored on the
            // activity, so saving the same design again reuses it. Example: 1,600 seconds shifted
            // right by 4 gives 100, and the OR sets bit 31, giving 0x80000064.
            if (activity.dialId == -1) {      // 创建表盘的唯一id
                long sec = System.currentTimeMillis() / 1000;
                activity.dialId = (sec >> 4) | 0x80000000L;
            }
            long dialId = activity.dialId;
            // A battery level the device info does not report counts as 50 and passes; a reported
            // level of 30 or less shows a toast and stops before anything is built, sent or
            // written.
            Integer battery = DeviceDataManager.Companion.getInstance().getDeviceInfo().getBattery();
            if ((battery == null ? 50 : battery) <= 30) {
                activity.showToast(R.string.watchface_low_power);
                return;
            }

            // 将图片数据保存到文件
            String dialDir = AppPaths.filesDir.getAbsolutePath() + File.separator + "DialDesign" + File.separator + dialId;

            // Dial dimensions come from the first stored ZdDialInfo; when none exists a fresh one
            // is created and given an id, and its width and height are read as constructed.
            ZdDialInfo info = RealmExtensionsKt.queryFirst(new ZdDialInfo());
            if (info == null) {
                info = new ZdDialInfo();
                info.setId(info.incrementaID());
            }

            final int width = info.getDialWidth();
            final int height = info.getDialHeight();

            // Default preview size is 65% of the dial, truncated: a 400 x 400 dial gives 260 x
            // 260. The chain below overrides this for listed dial sizes, e.g. 240 x 280 becomes
            // 160 x 187.
            int snapWidth = (int) (width * 0.65);
            int snapHeight = (int) (height * 0.65);

            // Ratio of on-screen view pixels to dial pixels; every on-screen position and size
            // below is divided by it. Example: a 720-pixel-wide view on a 240-wide dial gives 3.0,
            // so a view x of 300 maps to dial x 100.
            float scale = activity.<CustomDialView2>findViewById(R.id.custom_dial_view).getWidth() / (float) (width);


            if (width == 240 && height == 240) {
                snapWidth = 160;
                snapHeight = 160;
            } else if (width == 360 && height == 360) {
                snapWidth = 260;
                snapHeight = 260;
            } else if (width == 228 && height == 228) {
                snapWidth = 160;
                snapHeight = 160;
            } else if (width == 240 && height == 280) {
                snapWidth = 160;
                snapHeight = 187;
            } else if (width == 240 && height == 286) {
                snapWidth = 160;
                snapHeight = 191;
            } else if (width == 312 && height == 312) {
                snapWidth = 210;
                snapHeight = 210;
            } else if (width == 466 && height == 466) {
                snapWidth = 340;
                snapHeight = 340;
            } else if (width == 410 && height == 502) {
                snapWidth = 280;
                snapHeight = 343;
            } else if ((width == 320 && height == 386) || (width == 320 && height == 385)) {
                snapWidth = 214;
                snapHeight = 258;
            }

            // Without a background bitmap, placeholderHidden is set and the view redrawn only
            // around the first capture, then restored, so the preview snapshot is taken without
            // the placeholder while the on-screen view returns to its previous state.
            CustomDialView2 customDialView = activity.findViewById(R.id.custom_dial_view);
            // 无背景图时，截图前后切换占位显示状态
            if (customDialView.backgroundBitmap == null) {
                customDialView.placeholderHidden = true;
                customDialView.invalidate();
            }
            Bitmap bitmap = BitmapUtils.viewToBitmap(customDialView);
            if (customDialView.backgroundBitmap == null) {
                customDialView.placeholderHidden = false;
                customDialView.invalidate();
            }

            // Scales the capture to the preview size independently on each axis, so the result
            // follows snapWidth and snapHeight rather than the capture's aspect ratio.
            Matrix matrix = CommonHelpers.createScaleMatrix(snapWidth / (float) (bitmap.getWidth()), snapHeight / (float) (bitmap.getHeight()));
            Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);


            //原尺寸
            customDialView.setDimmed(true);
            // Second capture, taken with setDimmed(true) and restored right after, is scaled to
            // the full dial size and becomes the background image stored in the binary.
            Bitmap viewToBitmap = BitmapUtils.viewToBitmap(customDialView);
            customDialView.setDimmed(false);

            Bitmap bitmapBG = Bitmap.createBitmap(viewToBitmap, 0, 0, viewToBitmap.getWidth(), viewToBitmap.getHeight(),
                    CommonHelpers.createScaleMatrix(width / (float) viewToBitmap.getWidth(), height / (float) viewToBitmap.getHeight()), false);


            // The scaled preview is kept on the activity as well as passed to the builder.
            activity.previewBitmap = (bitmap1); // 表盘预览图
            // A missing platform code becomes the empty string, which takes the same branches as
            // any code other than "100".
            String platformCode = DeviceDataManager.Companion.getInstance().getDeviceInfo().getBraceletType();
            if (platformCode == null) {
                platformCode = "";
            }

            AppLogger.log("手表平台号：" + platformCode);
            // Everything later is appended after whatever binData the builder starts with, and the
            // first 64 bytes are later replaced by the header.
            DialDataBuilder dialDataBuilder = new DialDataBuilder(bitmap1, (int) width, (int) height, platformCode);

            // 背景图数据
            int bgOffset = dialDataBuilder.binData.length;
            AppLogger.log("自定义表盘数据: setDialBG " + bgOffset);
            int bgWidth = bitmapBG.getWidth();
            int bgHeight = bitmapBG.getHeight();
            // Background pixels go in as plain RGB565 on every platform, unlike the digit and hand
            // images below, which differ on platform "100".
            byte[] bgBytes = ByteUtils.bitmapToRgb565(bitmapBG);
            byte[] imageData = dialDataBuilder.binData;
            dialDataBuilder.binData = new byte[imageData.length + bgBytes.length];
            System.arraycopy(imageData, 0, dialDataBuilder.binData, 0, imageData.length);
            System.arraycopy(bgBytes, 0, dialDataBuilder.binData, bgOffset, bgBytes.length);
            // The background item points at bgOffset, sits at 0,0 and takes the full-size
            // capture's width and height.
            DialDataBuilder.DialItemBean bgItem = new DialDataBuilder.DialItemBean(DialBuilder.DialItemType.ITEM_TYPE_NONE, bgOffset, 0, 0);
            bgItem.width = bgWidth;
            bgItem.high = bgHeight;
            dialDataBuilder.addImageItem(bgItem, true, false);

            // 非100平台追加字体数据
            if (!Intrinsics.areEqual(platformCode, "100")) {
                //设置字体
                String filePath = "dialItem/font_pithy_merge_4bit_18pt.bin";
                // The font block's start is saved in fontOffset and later written to header bytes
                // 40 to 43; on platform "100" this branch is skipped and fontOffset keeps the
                // builder's value.
                dialDataBuilder.fontOffset = dialDataBuilder.binData.length;
                InputStream fontStream = AppApplciation.getAppContext().getAssets().open(filePath);
                byte[] fontBytes = BitmapUtils.readBytes(fontStream);
                // The font block begins with a 4-byte little-endian pointer to the font bytes that
                // follow it. Example: fontOffset 5,000 writes 5,004, which is where the first font
                // byte lands.
                byte[] fontOffsetBytes = ByteUtils.intToLeBytes(dialDataBuilder.fontOffset + 4);
                int fontDataSize = fontBytes.length + 4;
                byte[] fontData = new byte[fontDataSize];
                System.arraycopy(fontOffsetBytes, 0, fontData, 0, fontOffsetBytes.length);
                System.arraycopy(fontBytes, 0, fontData, fontOffsetBytes.length, fontBytes.length);
                byte[] previousBytes = dialDataBuilder.binData;
                dialDataBuilder.binData = new byte[previousBytes.length + fontDataSize];
                System.arraycopy(previousBytes, 0, dialDataBuilder.binData, 0, previousBytes.length);
                System.arraycopy(fontData, 0, dialDataBuilder.binData, previousBytes.length, fontDataSize);
                byte[] fontTail = new byte[fontDataSize];
                System.arraycopy(dialDataBuilder.binData, dialDataBuilder.binData.length - fontDataSize, fontTail, 0, fontDataSize);
            }

            // The digital-time section runs only when the activity has a time view; it stores ten
            // digit images once and places four digit items that reference them.
            DialTimeView timeView = this.activity.timeView;
            if (timeView != null) {
                final DialTimeModel dialTimeModel = timeView.getDialTimeModel();
                AppLogger.log("dialTimeModel: "  + dialTimeModel);

                AppLogger.log("dialTimeModel: " + dialTimeModel.getFontSize().getWidth() + "  " + dialTimeModel.getFontSize().getHeight());

                // A font color of -1 is replaced by the white color resource; any other value is
                // used as is.
                int color = dialTimeModel.getFontColor() == -1 ? ContextCompat.getColor(AppApplciation.getAppContext(), com.just.agentweb.R.color.white) : dialTimeModel.getFontColor();


                // Digit images are scaled to the on-screen font size converted to dial pixels,
                // e.g. 90 x 120 at scale 3.0 becomes 30 x 40.
                int itemWidth = (int) (dialTimeModel.getFontSize().getWidth() / scale);
                int itemeHight = (int) (dialTimeModel.getFontSize().getHeight() / scale);


                // Mode 0 is what header bytes 48 and 49 receive unless the hand section below sets
                // it to 1.
                dialDataBuilder.mode = 0;
                // Lookup table of 17 eight-byte records pre-filled with 0xFF; the loop fills only
                // the first 10 (80 bytes), so the remaining 56 bytes stay 0xFF.
                byte[] dialItemTimeData = new byte[17 * 8];
                for (int i = 0; i < dialItemTimeData.length; i++) {
                    dialItemTimeData[i] = (byte) 0xFF;  // 填充0xFF

                }

                int idx = 0;
                int offset = 0;

                // Digits 0 to 9 load from assets in order, so record i in the table describes the
                // image of digit i.
                for (int i = 0; i < 10; i++) {
                    String format = String.format("dialItem/number_%s.png", i);
                    // Each digit's offset is the binData length before that digit is appended.
                    offset = dialDataBuilder.binData.length;
                    Bitmap bitmapTT = BitmapFactory.decodeStream(AppApplciation.getAppContext().getAssets().open(format));
                    // A color of 0 skips tinting and keeps the asset's own colors.
                    if (color != 0) {
                        bitmapTT = BitmapUtils.tintBitmap(bitmapTT, color);
                    }
                    // The digit is stretched to exactly itemWidth x itemeHight, so width1 and
                    // height1 recorded below are the scaled size.
                    bitmapTT = Bitmap.createBitmap(bitmapTT, 0, 0, bitmapTT.getWidth(), bitmapTT.getHeight(),
                            CommonHelpers.createScaleMatrix(itemWidth / (float) bitmapTT.getWidth(), itemeHight / (float) bitmapTT.getHeight()), false);

                    int width1 = bitmapTT.getWidth();
                    int height1 = bitmapTT.getHeight();
                    byte[] bitmapBytesTime = dialDataBuilder.binData;
                    // Platform "100" stores byte-swapped RGB565 followed directly by a separate
                    // alpha block; other platforms store plain RGB565 with no alpha.
                    if (Intrinsics.areEqual(dialDataBuilder.platformCode, "100")) {
                        byte[] bytes = ByteUtils.bitmapToRgb565Swapped(bitmapTT);
                        byte[] bytesRGB = ByteUtils.bitmapAlphaChannel(bitmapTT);

                        byte[] valueBytes = new byte[bitmapBytesTime.length + bytes.length + bytesRGB.length];
                        System.arraycopy(bitmapBytesTime, 0, valueBytes, 0, bitmapBytesTime.length);
                        System.arraycopy(bytes, 0, valueBytes, offset, bytes.length);
                        System.arraycopy(bytesRGB, 0, valueBytes, offset + bytes.length, bytesRGB.length);

                        dialDataBuilder.binData = valueBytes;

                    } else {
                        byte[] bytes = ByteUtils.bitmapToRgb565(bitmapTT);
                        byte[] valueBytes = new byte[bitmapBytesTime.length + bytes.length];
                        System.arraycopy(bitmapBytesTime, 0, valueBytes, 0, bitmapBytesTime.length);
                        System.arraycopy(bytes, 0, valueBytes, offset, bytes.length);

                        dialDataBuilder.binData = valueBytes;
                    }
                    // Each record is width and height as 16-bit little-endian values, then the
                    // 32-bit little-endian offset. Example: a 30 x 40 digit at offset 70,000
                    // yields 1E 00 28 00 70 11 01 00.
                    byte[] bytes = new byte[8];
                    bytes[0] = (byte) (width1 & 0xff);
                    bytes[1] = (byte) ((width1 >> 8) & 0xff);

                    bytes[2] = (byte) (height1 & 0xff);
                    bytes[3] = (byte) ((height1 >> 8) & 0xff);

                    byte[] byteArray = ByteUtils.intToLeBytes(offset);
                    System.arraycopy(byteArray, 0, bytes, 4, byteArray.length);
                    System.arraycopy(bytes, 0, dialItemTimeData, idx, bytes.length);
                    idx += bytes.length;

                    // After the last digit the table is complete: it is copied into templatesData,
                    // its own offset is stored in lastDigit, and it is appended after the ten
                    // images.
                    if (i == 9) {
                        // 数字图片信息表追加到数据末尾
                        int newOffset = dialDataBuilder.binData.length;
                        // templatesData must hold at least 136 bytes, or this copy throws
                        // IndexOutOfBoundsException.
                        System.arraycopy(dialItemTimeData, 0, dialDataBuilder.templatesData, 0, dialItemTimeData.length);
                        dialDataBuilder.lastDigit = (newOffset);
                        byte[] valueBytes = new byte[dialDataBuilder.binData.length + dialItemTimeData.length];
                        System.arraycopy(dialDataBuilder.binData, 0, valueBytes, 0, dialDataBuilder.binData.length);
                        System.arraycopy(dialItemTimeData, 0, valueBytes, newOffset, dialItemTimeData.length);

                        // With the table in binData, four digit items follow as two pairs: the
                        // tens digit at the hour or minute point, the units digit one font width
                        // to its right, all divided by scale. Example: HPoint x 150, font width
                        // 90, scale 3.0 puts tens at x 50 and units at x 80.
                        dialDataBuilder.binData = (valueBytes);

                        // HH
                        dialDataBuilder.addVariableDigit(DialBuilder.DialItemType.ITEM_TYPE_HOUR_H, (int) (dialTimeModel.getHPoint().x / scale), (int) (dialTimeModel.getHPoint().y / scale));
                        //HH
                        dialDataBuilder.addVariableDigit(DialBuilder.DialItemType.ITEM_TYPE_HOUR_L, (int) ((dialTimeModel.getFontSize().getWidth() + dialTimeModel.getHPoint().x) / scale), (int) (dialTimeModel.getHPoint().y / scale));
                        // mm
                        dialDataBuilder.addVariableDigit(DialBuilder.DialItemType.ITEM_TYPE_MIN_H, (int) (dialTimeModel.getMPoint().x / scale), (int) (dialTimeModel.getMPoint().y / scale));
                        // mm
                        dialDataBuilder.addVariableDigit(DialBuilder.DialItemType.ITEM_TYPE_MIN_L, (int) ((dialTimeModel.getFontSize().getWidth() + dialTimeModel.getMPoint().x) / scale), (int) (dialTimeModel.getMPoint().y / scale));

                        break;
                    }
                }
            }


            // 表盘信息(指令)
            int valueType = 0;
            // Each child of the design view may become an item; only DialElementView children are
            // handled and any other view is skipped.
            for (View view : ((CustomDialView2) activity.findViewById(R.id.custom_dial_view)).getViewList()) {
                // ITEM_TYPE_STEP_VALUE is the fallback, so a two-child element of a type not
                // listed in the switch is emitted as a step value without increasing valueType.
                DialBuilder.DialItemType dialItemType = DialBuilder.DialItemType.ITEM_TYPE_STEP_VALUE;
                if (view instanceof DialElementView) {
                    DialElementView dialElementView = (DialElementView) view;
                    AppLogger.log("表盘设计: " + dialElementView.getCurrentElement().getType());
                    // Elements with exactly two children are value elements placed by
                    // getTextPosition; all others go to the icon branch below.
                    if (dialElementView.getCurrentElement().getChildCount() == 2) {
                        switch (dialElementView.getCurrentElement().getType()) {
                            case STEP:
                                // valueType counts the listed value elements seen so far across
                                // the whole loop, not per element.
                                valueType++;
                                dialItemType = DialBuilder.DialItemType.ITEM_TYPE_STEP_VALUE;

                                break;
                            case HEART_RATE:
                                valueType++;
                                dialItemType = DialBuilder.DialItemType.ITEM_TYPE_HRS_VALUE;

                                break;
                            case DISTANCE:
                                valueType++;
                                dialItemType = DialBuilder.DialItemType.ITEM_TYPE_KM_VALUE;

                                break;
                            case CALORIES:
                                valueType++;
                                dialItemType = DialBuilder.DialItemType.ITEM_TYPE_KCAL_VALUE;

                                break;
                            case DATE:
                                dialItemType = DialBuilder.DialItemType.ITEM_TYPE_DATE_DAY;
                                valueType++;

                                break;
                        }

                        int color = dialElementView.getTextColor();
                        // Text position and font size are converted from view pixels to dial
                        // pixels by dividing by scale.
                        int x = (int) (dialElementView.getTextPosition().x / scale);
                        int y = (int) (dialElementView.getTextPosition().y / scale);
                        int iconWidth = (int) (dialElementView.getFontSize().getWidth() / scale);
                        int iconHeight = (int) (dialElementView.getFontSize().getHeight() / scale);

                        //value 类数据
                        if (!Intrinsics.areEqual(platformCode, "100")) {
                            // Other platforms, including an empty code, get a single item command
                            // carrying color and position, with no images stored for it here.
                            dialDataBuilder.addItemCommand(dialItemType, color, x, y);
                        } else {


                            // On platform "100", digit images are loaded only for the first
                            // counted value element, using its color and size, and later value
                            // elements reuse them through binDataStart.
                            if (valueType == 1) {
                                dialDataBuilder.loadDigitImages(color, iconWidth, iconHeight);
                            }

                            color = dialElementView.getTextColor();

                            // A binDataStart of 0 is treated as missing digit images: the error is
                            // logged and this element gets no item.
                            int numStartPosition = dialDataBuilder.binDataStart;
                            if (numStartPosition != 0) {
                                DialDataBuilder.DialItemBean valueItem = new DialDataBuilder.DialItemBean(dialItemType, numStartPosition, x, y);
                                valueItem.alignment = 17;
                                valueItem.color = dialDataBuilder.packColor(color);
                                dialDataBuilder.addValueItem(valueItem, false, true);
                            } else {
                                AppLogger.error("itemBelowNumStarPosition of value is Error !!!!");
                            }
                        }
                        AppLogger.log("表盘设计：" + "颜色：" + dialElementView.getTextColor() + " " + x + " " + y + " " + dialItemType + " ");


                    } else {
                        switch (dialElementView.getCurrentElement().getType()) {

                            case WEEK:
                                AppLogger.log("DialElementType.WEEK");
                                // WEEK is anchored at the element's horizontal center and top
                                // edge. Example: x 300, width 120, scale 3.0 gives (300 + 60) / 3
                                // = 120.
                                int x = (int) ((int) (dialElementView.getX() + dialElementView.getWidth() / 2) / scale);
                                int y = (int) ((int) (dialElementView.getY()) / scale);
                                AppLogger.log("WEEK 位置：" + x + "  " + y);
                                int color = dialElementView.getTextColor();

                                dialDataBuilder.addItemCommand(DialBuilder.DialItemType.ITEM_TYPE_WEEK, color, x, y);
                                break;
                            case WEATHER:
                                // Weather and battery icons take the icon position for placement
                                // and the whole element view's size for the icon box, both divided
                                // by scale.
                                dialDataBuilder.loadWeatherIcons((int) (dialElementView.getIconPosition().x / scale), (int) (dialElementView.getIconPosition().y / scale),
                                        (int) (dialElementView.getWidth() / scale), (int) (dialElementView.getHeight() / scale));
                                break;
                            case ELECTRICITY:
                                // getDirection() indexes Orientation.values(), so it must be a
                                // valid ordinal or this throws ArrayIndexOutOfBoundsException.
                                dialDataBuilder.addBatteryIcons((int) (dialElementView.getIconPosition().x / scale), (int) (dialElementView.getIconPosition().y / scale),
                                        (int) (dialElementView.getWidth() / scale), (int) (dialElementView.getHeight() / scale),
                                        Orientation.values()[dialElementView.getDirection()]);
                                break;


                        }
                    }

                }
            }

//////////////指针//////////////////////////////

            if (activity.pointerSerial != -1 && activity.dialDesignEntity != null) {
                // Hands are emitted only with a chosen pointer (not -1) and a design entity; mode
                // 1 then replaces any 0 set by the time section.
                dialDataBuilder.mode = 1;

                final int pointerSerial = activity.pointerSerial;

                // pointerSerial indexes the builder's pointer layout list, which supplies the hour
                // hand's row coordinates.
                DialDataBuilder.DialPointerBean hour = dialDataBuilder.getPointerLayouts().get(pointerSerial);


                // 根据表盘尺寸生成指针图片
                int hourXX = hour.hourRowX;
                int hourYY = hour.hourRowY;
                // Both hands rotate about the dial center, e.g. (120, 140) on a 240 x 280 dial.
                int centerX = dialDataBuilder.width / 2;
                int centerY = dialDataBuilder.high / 2;
                // Asset names use the serial plus one, so serial 0 loads hand image 1; the 228
                // name is the default when no size below matches.
                String indexStr = (pointerSerial + 1) + "";
                String format = String.format("RoundDialItem/pointer_hour_hand_228_%s.png", indexStr);


                // A name changes only when both width and high match exactly; 320 x 385 and 320 x
                // 386 share the same assets.
                if (dialDataBuilder.width == 360 && dialDataBuilder.high == 360) {
                    format = String.format("RoundDialItem/pointer_hour_hand_%s.png", indexStr);
                } else if (dialDataBuilder.width == 240 && dialDataBuilder.high == 240) {
                    format = String.format("dialItem/pointer_hour_hand_%s.png", indexStr);
                } else if (dialDataBuilder.width == 172 && dialDataBuilder.high == 320) {
                    format = String.format("dialItem/pointer_hour_hand_%s_172_320.png", indexStr);
                } else if (dialDataBuilder.width == 240 && dialDataBuilder.high == 280) {
                    format = String.format("dialItem/pointer_hour_hand_%s.png", indexStr);
                } else if (dialDataBuilder.width == 240 && dialDataBuilder.high == 286) {
                    format = String.format("dialItem/pointer_hour_hand_%s.png", indexStr);
                } else if (dialDataBuilder.width == 410 && dialDataBuilder.high == 502) {
                    format = String.format("dialItem/pointer_hour_hand_410_502_%s.png", indexStr);
                } else if ((dialDataBuilder.width == 320 && dialDataBuilder.high == 386) || (dialDataBuilder.width == 320 && dialDataBuilder.high == 385)) {
                    format = String.format("dialItem/pointer_hour_hand_%s_320_385.png", indexStr);
                } else if (dialDataBuilder.width == 312 && dialDataBuilder.high == 312) {
                    format = String.format("RoundDialItem/pointer_hour_hand_312_%s.png", indexStr);
                } else if (dialDataBuilder.width == 466 && dialDataBuilder.high == 466) {
                    format = String.format("RoundDialItem/pointer_hour_hand_466_%s.png", indexStr);
                }


                // Hand images are stored at the asset's own size, not rescaled, with the same
                // per-platform pixel layout as the digits.
                int offset = dialDataBuilder.binData.length;
                Bitmap pointerBitmap = BitmapFactory.decodeStream(AppApplciation.getAppContext().getAssets().open(format));
                int width1 = pointerBitmap.getWidth();
                int height1 = pointerBitmap.getHeight();
                byte[] valueBytes;
                byte[] bitmapBytesTime = dialDataBuilder.binData;

                if (dialDataBuilder.platformCode != null && Intrinsics.areEqual(dialDataBuilder.platformCode, "100")) {
                    byte[] bytes = ByteUtils.bitmapToRgb565Swapped(pointerBitmap);
                    byte[] bytesRGB = ByteUtils.bitmapAlphaChannel(pointerBitmap);

                    valueBytes = new byte[bitmapBytesTime.length + bytes.length + bytesRGB.length];
                    System.arraycopy(bitmapBytesTime, 0, valueBytes, 0, bitmapBytesTime.length);
                    System.arraycopy(bytes, 0, valueBytes, offset, bytes.length);
                    System.arraycopy(bytesRGB, 0, valueBytes, offset + bytes.length, bytesRGB.length);
                } else {
                    byte[] bytes = ByteUtils.bitmapToRgb565(pointerBitmap);
                    valueBytes = new byte[bitmapBytesTime.length + bytes.length];
                    System.arraycopy(bitmapBytesTime, 0, valueBytes, 0, bitmapBytesTime.length);
                    System.arraycopy(bytes, 0, valueBytes, offset, bytes.length);
                }
                dialDataBuilder.binData = valueBytes;

                // The hour hand item records its offset, size, row coordinates and spin center
                // before addSpinItem.
                DialDataBuilder.DialItemBean dialItemBeanSecond = new DialDataBuilder.DialItemBean(DialBuilder.DialItemType.ITEM_TYPE_ROT_HOUR, offset, hourXX, hourYY);
                dialItemBeanSecond.width = width1;
                dialItemBeanSecond.high = height1;

                dialItemBeanSecond.spinCenterX = centerX;
                dialItemBeanSecond.spinCenterY = centerY;
                //表盘 指针数据
                dialDataBuilder.addSpinItem(dialItemBeanSecond);

                // The minute hand uses the same serial and layout entry as the hour hand, reading
                // its minute row coordinates instead.
                int minutePointerIndex = activity.pointerSerial;


                dialDataBuilder.mode = 1;
                DialDataBuilder.DialPointerBean secondPointerBean = dialDataBuilder.getPointerLayouts().get(minutePointerIndex);
                // 根据表盘尺寸生成指针图片
                int secondXX = secondPointerBean.minuteRowX;
                int secondYY = secondPointerBean.minuteRowY;
                int centerX0 = dialDataBuilder.width / 2;
                int centerY0 = dialDataBuilder.high / 2;
                // Same size-to-asset mapping as the hour hand, with minute hand file names.
                format = String.format("RoundDialItem/pointer_minute_hand_228_%s.png", indexStr);


                if (dialDataBuilder.width == 360 && dialDataBuilder.high == 360) {
                    format = String.format("RoundDialItem/pointer_minute_hand_%s.png", indexStr);
                } else if (dialDataBuilder.width == 240 && dialDataBuilder.high == 240) {
                    format = String.format("dialItem/pointer_minute_hand_%s.png", indexStr);
                } else if (dialDataBuilder.width == 172 && dialDataBuilder.high == 320) {
                    format = String.format("dialItem/pointer_minute_hand_%s_172_320.png", indexStr);
                } else if (dialDataBuilder.width == 240 && dialDataBuilder.high == 280) {
                    format = String.format("dialItem/pointer_minute_hand_%s.png", indexStr);
                } else if (dialDataBuilder.width == 240 && dialDataBuilder.high == 286) {
                    format = String.format("dialItem/pointer_minute_hand_%s.png", indexStr);
                } else if (dialDataBuilder.width == 410 && dialDataBuilder.high == 502) {
                    format = String.format("dialItem/pointer_minute_hand_410_502_%s.png", indexStr);
                } else if ((dialDataBuilder.width == 320 && dialDataBuilder.high == 386) || (dialDataBuilder.width == 320 && dialDataBuilder.high == 385)) {
                    format = String.format("dialItem/pointer_minute_hand_%s_320_385.png", indexStr);
                } else if (dialDataBuilder.width == 312 && dialDataBuilder.high == 312) {
                    format = String.format("RoundDialItem/pointer_minute_hand_312_%s.png", indexStr);
                } else if (dialDataBuilder.width == 466 && dialDataBuilder.high == 466) {
                    format = String.format("RoundDialItem/pointer_minute_hand_466_%s.png", indexStr);
                }


                int offset1 = dialDataBuilder.binData.length;
                Bitmap bitmap2 = BitmapFactory.decodeStream(AppApplciation.getAppContext().getAssets().open(format));
                int width3 = bitmap2.getWidth();
                int height3 = bitmap2.getHeight();
                byte[] bitmapBytesTime1 = dialDataBuilder.binData;
                byte[] valueBytes1;
                if (Intrinsics.areEqual(dialDataBuilder.platformCode, "100")) {
                    byte[] bytes = ByteUtils.bitmapToRgb565Swapped(bitmap2);
                    byte[] bytesRGB = ByteUtils.bitmapAlphaChannel(bitmap2);

                    valueBytes1 = new byte[bitmapBytesTime1.length + bytes.length + bytesRGB.length];

                    System.arraycopy(bitmapBytesTime1, 0, valueBytes1, 0, bitmapBytesTime1.length);
                    System.arraycopy(bytes, 0, valueBytes1, offset1, bytes.length);
                    System.arraycopy(bytesRGB, 0, valueBytes1, offset1 + bytes.length, bytesRGB.length);
                } else {
                    byte[] bytes = ByteUtils.bitmapToRgb565(bitmap2);

                    valueBytes1 = new byte[bitmapBytesTime1.length + bytes.length];

                    System.arraycopy(bitmapBytesTime1, 0, valueBytes1, 0, bitmapBytesTime1.length);
                    System.arraycopy(bytes, 0, valueBytes1, offset1, bytes.length);
                }

                dialDataBuilder.binData = valueBytes1;

                DialDataBuilder.DialItemBean dialItemBeanSeconda = new DialDataBuilder.DialItemBean(DialBuilder.DialItemType.ITEM_TYPE_ROT_MIN, offset1, secondXX, secondYY);
                dialItemBeanSeconda.width = width3;
                dialItemBeanSeconda.high = height3;

                dialItemBeanSeconda.spinCenterX = centerX0;
                dialItemBeanSeconda.spinCenterY = centerY0;
                //表盘 指针数据
                dialDataBuilder.addSpinItem(dialItemBeanSeconda);


                // A tint color of 0 is replaced by white and saved back on the design entity
                // before loadHandImages runs.
                if (activity.dialDesignEntity.dialPinterTintColor == 0) {
                    activity.dialDesignEntity.dialPinterTintColor = ContextCompat.getColor(AppApplciation.getAppContext(), com.just.agentweb.R.color.white);
                }

                dialDataBuilder.loadHandImages(activity.pointerSerial, activity.dialDesignEntity.dialPinterTintColor);
            }


            // With neither hands nor a time view a toast is shown and the method returns after the
            // build but before the command is queued or the file written.
            if (activity.pointerSerial == -1 && activity.timeView == null) {
                String message = AppApplciation.getAppContext().getResources().getString(R.string.custom_save_watchface_error);
                activity.showToast(message);
                return;
            }


            // 图像合并命令
            byte[] bytes = dialDataBuilder.binData;
            // length is the size of all image and font data; the item data appended next starts
            // here, and this value goes into header bytes 36 to 39.
            int length = bytes.length;
            byte[] data = new byte[bytes.length + dialDataBuilder.itemData.length];
            System.arraycopy(bytes, 0, data, 0, bytes.length);
            dialDataBuilder.binData = (data);

            byte[] bytes1 = dialDataBuilder.itemData;
            System.arraycopy(bytes1, 0, dialDataBuilder.binData, length, bytes1.length);

            byte[] src = dialDataBuilder.binData;
            // The checksum skips the first 64 bytes because the header is written there
            // afterwards, including the checksum itself at bytes 0 to 3.
            int start = 64;  // 起始位置
            int end = src.length;  // 结束位置
            byte[] imageBytes = new byte[end - start];
            System.arraycopy(src, start, imageBytes, 0, end - start);

            CRC32 crc32 = new CRC32();
            crc32.update(imageBytes, 0, imageBytes.length);
            // 获取CRC-32校验码
            long checksum = crc32.getValue();
            // Total size includes the header region and item data, and is written to header bytes
            // 8 to 11.
            int DialBitSize = dialDataBuilder.binData.length;
            int dialMode = dialDataBuilder.mode;


            int align = 4;
            int info_size = 64;
            // Rounds 64 up to a multiple of 4, which leaves it at 64: (64 + 3) / 4 * 4 = 64.
            int headBytesSize = ((info_size + (align - 1)) / align) * align;
            byte[] fileHeadBytes = new byte[headBytesSize];
            // Header bytes not set below keep 0xFF, e.g. bytes 50 to 63.
            for (int i = 0; i < headBytesSize; i++) {
                fileHeadBytes[i] = (byte) 0xFF;  // 填充0xFF
            }
            // The checksum's low 32 bits go to bytes 0 to 3, little-endian.
            byte[] bytes3 = ByteUtils.intToLeBytes((int) checksum);
            System.arraycopy(bytes3, 0, fileHeadBytes, 0, bytes3.length);
            fileHeadBytes[4] = 0x4A;
            fileHeadBytes[5] = 0x4B;
            fileHeadBytes[6] = 0x44;
            fileHeadBytes[7] = 0x5A;
            byte[] bytes4 = ByteUtils.intToLeBytes(DialBitSize);
            System.arraycopy(bytes4, 0, fileHeadBytes, 8, bytes4.length);
            fileHeadBytes[12] = 0x40;
            fileHeadBytes[13] = 0x00;
            fileHeadBytes[14] = 0x01;
            fileHeadBytes[15] = 0x00;

            // Dial width and height as 16-bit little-endian at bytes 16 to 19; a 410 x 502 dial
            // writes 9A 01 F6 01.
            int widthW = dialDataBuilder.width;
            fileHeadBytes[16] = (byte) (widthW & 0xff);
            fileHeadBytes[17] = (byte) ((widthW >> 8) & 0xff);
            int heightW = dialDataBuilder.high;
            fileHeadBytes[18] = (byte) (heightW & 0xff);
            fileHeadBytes[19] = (byte) ((heightW >> 8) & 0xff);/* screenWidth, screenHeight*/


            // The dial id is written starting at byte 20; the preview size is written afterwards
            // at bytes 24 to 27.
            byte[] bytes5 = ByteUtils.longToLeBytes(dialId);
            System.arraycopy(bytes5, 0, fileHeadBytes, 20, bytes5.length);
            int previewWkup = dialDataBuilder.bitmapWidth;
            fileHeadBytes[24] = (byte) (previewWkup & 0xff);
            fileHeadBytes[25] = (byte) ((previewWkup >> 8) & 0xff);
            int previewHkup = dialDataBuilder.bitmapHigh;
            fileHeadBytes[26] = (byte) (previewHkup & 0xff);
            fileHeadBytes[27] = (byte) ((previewHkup >> 8) & 0xff);/*previewWidth, previewHeight*/

            // Bytes 28 to 35 hold the builder's bitmapDataStart and bitmapDataLength, each 32-bit
            // little-endian.
            byte[] bytes16 = ByteUtils.intToLeBytes(dialDataBuilder.bitmapDataStart);
            System.arraycopy(bytes16, 0, fileHeadBytes, 28, bytes16.length);

            byte[] bytes8 = ByteUtils.intToLeBytes(dialDataBuilder.bitmapDataLength);

            System.arraycopy(bytes8, 0, fileHeadBytes, 32, bytes8.length);
            // 图片信息起始byte位置
            byte[] bytes6 = ByteUtils.intToLeBytes(length);
            System.arraycopy(bytes6, 0, fileHeadBytes, 36, bytes6.length);

            byte[] bytes7 = ByteUtils.intToLeBytes(dialDataBuilder.fontOffset);
            System.arraycopy(bytes7, 0, fileHeadBytes, 40, bytes7.length);
            // itemIndex fills bytes 44 and 45 as 16-bit little-endian, bytes 46 and 47 are zero,
            // and the mode fills 48 and 49.
            int seqA = dialDataBuilder.itemIndex;
            fileHeadBytes[44] = (byte) (seqA & 0xff);
            fileHeadBytes[45] = (byte) ((seqA >> 8) & 0xff);
            fileHeadBytes[46] = (byte) (0x00);
            fileHeadBytes[47] = (byte) (0x00);
            fileHeadBytes[48] = (byte) (dialMode & 0xff);
            fileHeadBytes[49] = (byte) ((dialMode >> 8) & 0xff);

            // The header overwrites binData bytes 0 to 63 in place; nothing is inserted, so every
            // recorded offset stays valid.
            System.arraycopy(fileHeadBytes, 0, dialDataBuilder.binData, 0, fileHeadBytes.length);

            AppLogger.log("自定义表盘数据: makefile fileHeadBytes " + fileHeadBytes.length + ", " + ByteUtils.bytesToHexSpaced(fileHeadBytes));
            byte[] datas = dialDataBuilder.binData;

            AppLogger.log("自定义表盘数据: dialId " + dialId);


            // 下载命令：表盘位置 + 数据长度
            CommandFactory commandFactory = CommandFactory.getInstance();
            // Command payload: two fixed bytes, the slot from dialPosition (low 8 bits only), and
            // the total file size as 32-bit little-endian.
            byte[] commandData = new byte[7];
            commandData[0] = 1;
            commandData[1] = 3;
            commandData[2] = (byte) activity.dialPosition;
            byte[] sizeBytes = ByteUtils.intToLeBytes(datas.length);
            System.arraycopy(sizeBytes, 0, commandData, 3, sizeBytes.length);
            byte[] byte1 = commandFactory.packFrame((byte) 22, (byte) 3, commandData);
            CommonHelpers.callbackWithInt(activity.dialPosition, "输出dialPosition==");
            // The command is queued before the file is written, so it is already queued even if
            // the write below fails.
            WatchManager.Companion.getInstance().enqueueCommand(byte1);


            InputStream is = new ByteArrayInputStream(datas);


            // Output path is DialDesign/<dialId>/dial.bin under AppPaths.filesDir, so each design
            // id has its own file that a later save overwrites.
            File file = new File(dialDir, "dial.bin");


            // 如果文件不存在，则创建
            if (!FileUtils.isFileExists(file.getAbsolutePath())) {

                FileUtils.createFile(dialDir, "dial.bin");

            }

            FileOutputStream fos = null;
            try {
                // Copies the in-memory bytes in 2048-byte chunks; read returns -1 at the end.
                byte[] buffer = new byte[2048];
                fos = new FileOutputStream(file);
                int len;
                while ((len = is.read(buffer)) > -1) {
                    fos.write(buffer, 0, len);
                }


            } catch (Exception e) {
                // Write errors are only logged; execution continues and pendingDialName is still
                // set.
                e.printStackTrace();
                Log.e("writeBytesToFile", "writeBytesToFile: " + e);
            } finally {
                // Closing is skipped if the stream never opened; an IOException from close goes to
                // the outer handler.
                if (fos != null) {
                    fos.close();
                }

            }

            AppLogger.log("自定义表盘文件生成: " + file.getAbsolutePath());


            // The file path is left on the activity in pendingDialName for use after this handler
            // returns.
            activity.pendingDialName = file.getAbsolutePath();
        } catch (IOException e) {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler.
            throw sneakyThrow(e);
        }

    }

    @Override
    public void onCancelClick() {
        // Cancel only closes the dialog; no id, file or command is produced.
        dialog.dismiss();
    }

    // 受检异常不经包装直接抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original checked exception is
        // thrown unchanged while callers need not declare it.
        throw (T) thrown;
    }
}
