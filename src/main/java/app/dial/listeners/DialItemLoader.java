/*
 * Builds the list of dial design entities for the round dial design screen and keeps them in one
 * shared list. The constructor stores the consumer and the requested dial id, then registers
 * itself with the activity, so the consumer must be a DialDesignRoundActivity. When the dial id is
 * 0, getItemData fills the list with five default pointer entities. Otherwise dialTypeObjectType
 * converts the saved record that matches the id for the connected device into one entity and adds
 * it five times. getDialItems and getItemData return the same list object, and this class only
 * ever appends to it.
 */
package app.dial.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.content.ContextCompat;

import app.dial.design.DialDesignEntity;
import app.dial.design.ElementItemDial;
import app.ble2.DeviceDataManager;
import app.ble2.MacAddressQuery;
import app.util.AppLogger;
import app.util.FileUtils;
import app.util.ScreenshotUtils;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.ZdDialCustomEntity;
import com.tellatra.baoswatch.function.dialDesignRound.DialDesignRoundActivity;
import com.tellatra.baoswatch.view.DialCustomView;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

public final class DialItemLoader implements DialItemProvider {

    /**
     * Consumer handed in by the caller; the constructor also casts it to DialDesignRoundActivity.
     */
    public final DialDesignContract view;
    /**
     * Shared result list; getItemData and dialTypeObjectType add to it, and both getters return it
     * directly.
     */
    public final List<DialDesignEntity> items;
    /**
     * Requested dial id; 0 means no saved dial, so getItemData generates a new id and adds default
     * entities.
     */
    public final long dialId;

    /**
     * Throws if the consumer is null, and the cast below throws ClassCastException unless the
     * consumer is a DialDesignRoundActivity.
     */
    public DialItemLoader(DialDesignContract dialDesignContract, long dialId) {
        Intrinsics.checkNotNullParameter(dialDesignContract, "mView");
        this.view = dialDesignContract;
        this.dialId = dialId;
        this.items = new ArrayList<>();
        ((DialDesignRoundActivity) dialDesignContract).attachPresenter(this);
    }


    /**
     * The scan callbacks need no action in this provider.
     */
    @Override
    public void onScanStarted() {
    }

    @Override
    public void onScanStopped() {
    }

    public void release() {

    }

    /**
     * Returns the live list, so it stays empty until getItemData has run.
     */
    @Override
    public List<DialDesignEntity> getDialItems() {
        return this.items;
    }



    /**
     * Fills and returns the shared list; a saved dial id with no matching record adds nothing, so
     * the result may be empty.
     */
    @Override
    public List<DialDesignEntity> getItemData() {
        long id;
        Bitmap dialBitmap;
        long requestedId = this.dialId;
        // Only an id of exactly 0 selects the default branch; any other value is looked up among
        // the saved records.
        boolean isRandom = requestedId == 0;
        if (isRandom) {
            // 未指定ID时按当前时间生成，并置最高位
            requestedId = (System.currentTimeMillis() / 1000) >> 4 | 0x80000000L;
        }
        // Shadows the field, so the generated id is used from here on when the requested id was 0.
        // For example, 1,700,000,000 seconds shifted right by 4 gives 106,250,000, and OR with
        // 0x80000000 gives 2,253,733,648, which can never be 0.
        long dialId = requestedId;
        AppLogger.log(Intrinsics.stringPlus("随机生成的ID：", Long.valueOf(dialId)));
        //随机使用默认数据
        int color = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.dial_design_no);
        //创建一个新的表盘界面id
        long incrementaID = new ZdDialCustomEntity(0, null, null,
                0, 0, null, null,
                0, 0, null, 0,
                0, 0, 0, null,
                false, 0, 131071, null).incrementaID();
        // Default dial: one entity per slot with dialPointerElementCount 0 to 4, all pointer style in the
        // default color.
        if (isRandom) {
            /***添加默认的数据源*/
            int i = 0;
            do {
                // All five entities share the id from incrementaID and the same dial id; only the
                // slot count set below differs between them.
                DialDesignEntity dialEntity = new DialDesignEntity(incrementaID,
                        dialId, false, null, null,
                        null, 0, 0, 0,
                        0, 0, 0,
                        0, 0,
                        null, 32764);
                dialEntity.dialPointerElementCount = i;
                dialEntity.isPointer = true;
                // A null background makes the view provider skip setDialBg for these items.
                dialEntity.bgBitmap = null;
                // The same resource color is used for the pointer, number and element tints.
                dialEntity.dialPinterTintColor = color;
                dialEntity.dialNumberTintColor = color;
                dialEntity.dialElementTintColor = color;
                this.items.add(dialEntity);
                i++;
            } while (i <= 4);
        } else {
            // Saved dials are filtered by the BLE address of the current device, so a dial saved
            // for another device is not found.
            DeviceDataManager deviceDataManager = DeviceDataManager.Companion.getInstance();
            String bleAddress = deviceDataManager.getDeviceInfo().getBleAddress();
            //查询结果
            Iterable savedDials = RealmExtensionsKt.query(
                    new ZdDialCustomEntity(0, null, null,
                            0, 0, null, null,
                            0, 0, null,
                            0, 0, 0, 0,
                            null, false, 0, 131071, null), new MacAddressQuery(bleAddress));
            AppLogger.log(Intrinsics.stringPlus("保存的壁纸信息：", savedDials));
            // Linear search for the first saved record whose dial id equals the requested one;
            // found stays null when none match.
            Iterator it = savedDials.iterator();
            Object found;
            while (true) {
                if (!it.hasNext()) {
                    found = null;
                    break;
                }
                found = it.next();
                if (((ZdDialCustomEntity) found).getDialId() == dialId) {
                    break;
                }
            }
            ZdDialCustomEntity zdDialCustomEntity = (ZdDialCustomEntity) found;
            // Without a match nothing is added, and the list is returned as it was.
            if (zdDialCustomEntity!=null){
                // The entity takes the saved record's primary id, not the id from incrementaID.
                id = zdDialCustomEntity.getId();
                //先创建item
                DialDesignEntity dialEntity = new DialDesignEntity(id,
                        dialId, false, null, null,
                        null, 0, 0, 0,
                        0, 0, 0,
                        0, 0,
                        null, 32764);
                AppLogger.log(Intrinsics.stringPlus("背景地址：", zdDialCustomEntity.getDialBgImg()));
                //背景图片
                String dialBgImg = zdDialCustomEntity.getDialBgImg();
                // The file is decoded only when the stored path exists; otherwise, or if decoding
                // fails, bgBitmap is null and the view keeps its background.
                if(FileUtils.isFileExists(dialBgImg)){
                    dialBitmap  = BitmapFactory.decodeFile(dialBgImg);
                }else{
                    dialBitmap = null;
                }
                //是否指针
                dialEntity.isPointer = zdDialCustomEntity.isPointer();
                dialEntity.bgBitmap = dialBitmap;
                // Pointer dials use the saved element count and number dials get a fixed 3 here,
                // while dialTypeObjectType does the reverse for the number count.
                dialEntity.dialPointerElementCount = zdDialCustomEntity.isPointer() ? zdDialCustomEntity.getDialElementsCount() : 3;
                dialTypeObjectType(dialEntity, zdDialCustomEntity);
            }
        }
        // This is the same list object that getDialItems returns.
        return this.items;
    }

    /**
     * Copies the remaining saved settings into the entity and turns the saved element indices into
     * selected ElementItemDial objects. It then adds the entity to the shared list.
     */
    private final void dialTypeObjectType(DialDesignEntity dialDesignEntity,
                                       ZdDialCustomEntity zdDialCustomEntity) {
        // Number dials take the saved element count, and pointer dials get 3.
        dialDesignEntity.dialNumberElementCount = zdDialCustomEntity.isPointer() ? 3 : zdDialCustomEntity.getDialElementsCount();
        dialDesignEntity.dialNumberElementCount = zdDialCustomEntity.isPointer() ? 3 : zdDialCustomEntity.getDialElementsCount();

        dialDesignEntity.dialScaleSerial = zdDialCustomEntity.getDialScaleSerialImg();
        dialDesignEntity.dialPointerSerial = zdDialCustomEntity.getDialPointerSerialImg();

        // The pointer tint comes from the saved second-hand color field.
        dialDesignEntity.dialPinterTintColor = zdDialCustomEntity.getDialPointerSecondColor();
        dialDesignEntity.dialNumberTintColor = zdDialCustomEntity.getDialNumberColor();
        dialDesignEntity.dialElementTintColor = zdDialCustomEntity.getDialElementsTextColor();

        List<ElementItemDial> dataList = new ArrayList<>();
        // Each saved index picks one of seven options by position: 0 STEP, 1 HEART_RATE, 2
        // DISTANCE, 3 CALORIES, 4 DATE, 5 WEATHER, 6 ELECTRICITY. The option list is rebuilt for
        // every index, so each selected item is a fresh object.
        for (Integer index : zdDialCustomEntity.getDialElements()) {
            List<ElementItemDial> listOf = CollectionsKt.mutableListOf(new ElementItemDial[]{new ElementItemDial(false,
                    DialCustomView.Element.STEP,
                    ScreenshotUtils.instance.getString(R.string.welcome_setmysetp_title),0,0,24), new ElementItemDial(false,
                    DialCustomView.Element.HEART_RATE,
                    ScreenshotUtils.instance.getString(R.string.manage_hr),0,0,24), new ElementItemDial(false,
                    DialCustomView.Element.DISTANCE,
                    ScreenshotUtils.instance.getString(R.string.manage_distance),0,0,24), new ElementItemDial(false,
                    DialCustomView.Element.CALORIES,
                    ScreenshotUtils.instance.getString(R.string.sport_detail_calories),0,0,24), new ElementItemDial(false,
                    DialCustomView.Element.DATE,
                    ScreenshotUtils.instance.getString(R.string.sport_chart_time),0,0,24), new ElementItemDial(false,
                    DialCustomView.Element.WEATHER,
                    ScreenshotUtils.instance.getString(R.string.settings_weather),0,0,24), new ElementItemDial(false,
                    DialCustomView.Element.ELECTRICITY,
                    ScreenshotUtils.instance.getString(R.string.watchface_electric_quantity),0,0,24)});
            // Indices outside 0 to 6 are skipped; for example, saved indices 1, 4 and 9 give
            // HEART_RATE and then DATE only.
            if (index >= 0 && index <= listOf.size() - 1) {
                ElementItemDial elementItemDial = listOf.get(index);
                elementItemDial.selected = true;
                dataList.add(elementItemDial);
                // Set after every valid index with the same list object; if no index is valid, the
                // entity keeps the element list its constructor gave it.
                dialDesignEntity.setDialElementList(dataList);
            }
        }
        // 同一表盘对象填满5个位置
        int i = 0;
        do {
            i++;
            // Adds the same instance each time, so a change to one slot shows in all five; i runs
            // from 1 to 5, giving five adds.
            items.add(dialDesignEntity);
        } while (i <= 4);
    }

}
