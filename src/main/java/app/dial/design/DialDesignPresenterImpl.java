/*
 * Builds the dial design entities that the design screen shows. The constructor stores the view
 * and dial id and registers itself with the view. getItemData handles two cases. For a new dial
 * (id 0) it creates six fresh entities; for an existing dial it loads the saved custom dial for
 * the connected device's BLE address through Realm and turns it into an entity. Results are
 * appended to the shared entities list, which getEntities returns as it is.
 */
package app.dial.design;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.content.ContextCompat;

import app.ble2.DeviceDataManager;
import app.ble2.MacAddressQuery;
import app.util.AppLogger;
import app.util.FileUtils;
import app.util.ScreenshotUtils;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.bean.ZdDialCustomEntity;
import com.tellatra.baoswatch.function.dialDesign.DialDesignActivity;
import com.tellatra.baoswatch.view.DialCustomView;
import com.just.agentweb.R;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DialDesignPresenterImpl implements DialDesignPresenter {
    public final DialDesignView view;
    public final long dialId;
    /**
     * Only getItemData fills this list and nothing clears it, so every call appends to whatever
     * earlier calls added.
     */
    public final List<DialDesignEntity> entities;

    /**
     * mView must be a DialDesignActivity: after storing the fields, the constructor casts it to
     * register this presenter, and any other DialDesignView makes that cast throw.
     */
    public DialDesignPresenterImpl(
            final DialDesignView mView,
            final long dialId) {
        Intrinsics.checkNotNullParameter(mView, "mView");
        this.view = mView;
        this.dialId = dialId;
        this.entities = new ArrayList<>();
        ((DialDesignActivity) mView).setPresenter(this);
    }

    @Override
    public List<DialDesignEntity> getEntities() {
        return this.entities;
    }


    @Override
    public void onScanStarted() {
    }

    @Override
    public void onScanStopped() {
    }

    @Override
    public List<DialDesignEntity> getItemData() {
        boolean isNew = false;
        long dialIdNew = this.dialId;
        // Dial id 0 means a new design. A fresh id is made from the current time in seconds
        // shifted right by 4, so it changes every 16 seconds, with bit 31 set. For example, 1600
        // seconds gives 1600 >> 4 = 100, so the id is 0x80000064.
        if (this.dialId == 0L) {
            final long time = (System.currentTimeMillis() / (long) 1000);
            dialIdNew = 0x80000000L | (time >> 4);
            isNew = true;
        }

        DialDesignEntity dialEntity;
        // White from the color resources is the starting tint for pointers, numbers and elements
        // of new entities.
        final int color = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.white);
        final ZdDialCustomEntity zdDialCustomEntity = new ZdDialCustomEntity(0, null, null, 0, 0, null, null, 0, 0, null, 0, 0, 0, 0, null, false, 0, 131071, null);
        // dataId for new entities comes from the incrementaID of a default ZdDialCustomEntity, and
        // all six new entities share it.
        final long incrementaID = zdDialCustomEntity.incrementaID();
        if (isNew) {
            int i = 0;
            // Runs for i = 0 through 5 and stops once j exceeds 5, adding six distinct entities
            // whose pointer element counts are 0, 1, ..., 5.
            do {
                final int j = i + 1;
                // Mask 32764 keeps incrementaID and dialIdNew and defaults everything else, so the
                // lines below only override the count and colors.
                dialEntity = new DialDesignEntity(
                        incrementaID,
                        dialIdNew,
                        false,
                        null,
                        null,
                        null,
                        0,
                        0,
                        0,
                        0,
                        0,
                        0,
                        0,
                        0,
                        null,
                        32764);
                dialEntity.dialPointerElementCount = i;
                dialEntity.isPointer = true;
                dialEntity.bgBitmap = null;
                dialEntity.dialPinterTintColor = color;
                dialEntity.dialNumberTintColor = color;
                dialEntity.dialElementTintColor = color;
                this.entities.add(dialEntity);
                if (j > 5) {
                    break;
                }
                i = j;
            } while (true);
        } else {
            // An existing dial is looked up among the saved custom dials for this BLE address, and
            // the first one whose dial id matches is taken. With no match nothing is added and the
            // list comes back unchanged.
            final String address = DeviceDataManager.Companion.getInstance().getDeviceInfo().getBleAddress();
            final ZdDialCustomEntity def = new ZdDialCustomEntity(0, null, null, 0, 0, null, null, 0, 0, null, 0, 0, 0, 0, null, false, 0, 131071, null);
            final Iterable dialEntities = RealmExtensionsKt.query(def, new MacAddressQuery(address));
            AppLogger.log(Intrinsics.stringPlus("保存的壁纸信息：", dialEntities));
            ZdDialCustomEntity zdDialCustomEntity2 = null;
            final Iterator iterator = dialEntities.iterator();
            while (iterator.hasNext()) {
                final ZdDialCustomEntity candidate = (ZdDialCustomEntity) iterator.next();
                if (candidate.getDialId() == dialIdNew) {
                    zdDialCustomEntity2 = candidate;
                    break;
                }
            }
            if (zdDialCustomEntity2 != null) {
                final long incrementaID2 = zdDialCustomEntity2.getId();
                AppLogger.log(Intrinsics.stringPlus("背景地址：", zdDialCustomEntity2.getDialBgImg()));
                // The background is decoded only when the saved image path exists as a file;
                // otherwise the bitmap stays null.
                final Bitmap bitMap = FileUtils.isFileExists(zdDialCustomEntity2.getDialBgImg()) ? BitmapFactory.decodeFile(zdDialCustomEntity2.getDialBgImg()) : null;
                final DialDesignEntity dialDesignEntity = new DialDesignEntity(
                        incrementaID2, dialIdNew, false, null, null, null, 0, 0, 0,
                        0, 0, 0, 0, 0, null, 32764);
                dialDesignEntity.isPointer = zdDialCustomEntity2.isPointer();
                dialDesignEntity.bgBitmap = bitMap;
                // A pointer dial puts the saved element count in the pointer count and 3 in the
                // number count; a number dial does the reverse. dialNumberSerial takes the same
                // value as the number count.
                dialDesignEntity.dialPointerElementCount = zdDialCustomEntity2.isPointer() ? zdDialCustomEntity2.getDialElementsCount() : 3;
                dialDesignEntity.dialNumberElementCount = zdDialCustomEntity2.isPointer() ? 3 : zdDialCustomEntity2.getDialElementsCount();
                dialDesignEntity.dialNumberSerial = zdDialCustomEntity2.isPointer() ? 3 : zdDialCustomEntity2.getDialElementsCount();
                dialDesignEntity.dialScaleSerial = zdDialCustomEntity2.getDialScaleSerialImg();
                dialDesignEntity.dialPointerSerial = zdDialCustomEntity2.getDialPointerSerialImg();
                dialDesignEntity.dialPinterTintColor = zdDialCustomEntity2.getDialPointerSecondColor();
                dialDesignEntity.dialNumberTintColor = zdDialCustomEntity2.getDialNumberColor();
                dialDesignEntity.dialElementTintColor = zdDialCustomEntity2.getDialElementsTextColor();
                final ArrayList<ElementItemDial> mutableListOf = new ArrayList<>();
                // Each saved integer indexes the seven choices built below, in the order step,
                // heart rate, distance, calories, date, weather, electricity; saved [0, 4] selects
                // step and date. Out-of-range indices are skipped, and with none valid the entity
                // keeps its empty default list.
                final Iterator<Integer> iterator2 = zdDialCustomEntity2.getDialElements().iterator();
                while (iterator2.hasNext()) {
                    final int intValue = iterator2.next();
                    // A fresh list is built for each index, so marking one item selected never
                    // touches items from an earlier pass.
                    final List<ElementItemDial> elements = kotlin.collections.CollectionsKt.mutableListOf(new ElementItemDial(false, DialCustomView.Element.STEP, ScreenshotUtils.instance.getString(com.tellatra.baoswatch.R.string.welcome_setmysetp_title), 0,0,24), new ElementItemDial(false, DialCustomView.Element.HEART_RATE, ScreenshotUtils.instance.getString(com.tellatra.baoswatch.R.string.manage_hr), 0,0,24), new ElementItemDial(false, DialCustomView.Element.DISTANCE, ScreenshotUtils.instance.getString(com.tellatra.baoswatch.R.string.manage_distance), 0,0,24), new ElementItemDial(false, DialCustomView.Element.CALORIES, ScreenshotUtils.instance.getString(com.tellatra.baoswatch.R.string.sport_detail_calories), 0,0,24), new ElementItemDial(false, DialCustomView.Element.DATE, ScreenshotUtils.instance.getString(com.tellatra.baoswatch.R.string.sport_chart_time), 0,0,24), new ElementItemDial(false, DialCustomView.Element.WEATHER, ScreenshotUtils.instance.getString(com.tellatra.baoswatch.R.string.settings_weather), 0,0,24), new ElementItemDial(false, DialCustomView.Element.ELECTRICITY, ScreenshotUtils.instance.getString(com.tellatra.baoswatch.R.string.watchface_electric_quantity), 0,0,24));
                    final int lastIndex = elements.size() - 1;
                    if (intValue >= 0 && intValue <= lastIndex) {
                        final ElementItemDial elementItem = elements.get(intValue);
                        elementItem.selected = true;
                        mutableListOf.add(elementItem);
                        dialDesignEntity.setDialElementList(mutableListOf);
                    }
                }

                // i runs from 1 through 6, so the same entity object is added six times, and a
                // change made through one position shows at every position. The new-dial path, by
                // contrast, adds six separate objects.
                int i = 0;
                do {
                    i++;
                    this.entities.add(dialDesignEntity);
                } while (i <= 5);
            }
        }

        return this.entities;
    }
}
