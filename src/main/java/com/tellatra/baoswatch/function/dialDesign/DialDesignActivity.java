/*
 * Runs the custom-dial designer screen. initView loads the designs from the presenter, fills the
 * picker and six editor pages, and the push button's listener later calls onDialFileCreated. That
 * method stores the current design in Realm, resets the progress counters and shows the loading
 * dialog. EventBus MessageEvents then count progress and end the push with a toast. The wallpaper,
 * element and colour setters write into dialDesignEntity and every presenter entity, so the picker
 * previews follow the edited design.
 */
package com.tellatra.baoswatch.function.dialDesign;

import android.graphics.Bitmap;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import app.ble2.DeviceDataManager;
import app.bus.event.MessageEvent;
import app.dial.design.DialDesignEntity;
import app.dial.design.DialDesignItemProvider;
import app.dial.design.DialDesignPresenter;
import app.dial.design.DialDesignPresenterImpl;
import app.dial.design.DialDesignScrollListener;
import app.dial.design.DialDesignView;
import app.dial.design.DialExportListener;
import app.dial.design.ElementItemDial;
import app.dial.design.ScaleItemDial;
import app.resources.LoadingDialog;
import app.util.AppLogger;
import app.util.ScheduledTimer;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.bean.ZdDialCustomEntity;
import com.tellatra.baoswatch.bean.ZdDialInfo;
import com.tellatra.baoswatch.view.DialCustomView;
import com.tellatra.baoswatch.view.scrollPickerView.adapter.ScrollPickerAdapter;
import com.tellatra.baoswatch.view.scrollPickerView.view.ScrollPickerHorizontalView;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.RealmList;
import kotlin.Pair;

/**
 * Designer of square custom dials. The picker at the top shows the design with each possible
 * element count; the pages below edit it (0 main, 1 wallpaper, 2 scale, 3 pointer, 4 number,
 * 5 elements; a (0, page) pair on the bus switches page). The push button builds dial.bin
 * (DialExportListener), saves the design and sends the file; a watchdog (DialStateChecker) fails
 * the push when no progress arrives.
 */
public final class DialDesignActivity extends BaseActivity implements DialDesignView {
    public static final int FLAG = 0;
    /** Element numbers stored with a design, in the order the presenter reads them back. */
    private static final List<DialCustomView.Element> STORED_ELEMENTS = Arrays.asList(
            DialCustomView.Element.STEP, DialCustomView.Element.HEART_RATE, DialCustomView.Element.DISTANCE,
            DialCustomView.Element.CALORIES, DialCustomView.Element.DATE, DialCustomView.Element.WEATHER,
            DialCustomView.Element.ELECTRICITY);

    public DialDesignPresenter presenter;
    /** The design being edited. */
    public DialDesignEntity dialDesignEntity;
    public MainFragment mainFragment;
    public final List<Fragment> fragments = new ArrayList<>();
    public LinearLayoutManager linearLayoutManager;
    public ScrollPickerAdapter<DialDesignEntity> scrollPickerAdapter;
    public int scrollPosition;
    public int elementIndex;
    /** Preview of the design in the picker's selected slot; the one that is exported. */
    public DialCustomView currentView;
    /** Push progress events seen so far, and the count at the watchdog's previous check. */
    public int currentCount;
    public int lastCount;
    /**
     * Cancelled when a push ends and when the activity is destroyed.
     */
    public final ScheduledTimer timer = new ScheduledTimer();
    public LoadingDialog loadingDialog;
    /** Screen type of the connected watch (0 square); decides the battery artwork. */
    public int dialMode;
    /**
     * Taken from the intent's "dial_id" extra, or 0 when absent, and passed to the presenter.
     */
    public long dialId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dial_design;
    }

    @Override
    public void initView() {
        setTitleBar(getString(R.string.watchface_mydesign), true);
        dialId = getIntent().getLongExtra("dial_id", 0L);
        ZdDialInfo dialInfo = RealmExtensionsKt.queryFirst(new ZdDialInfo());
        // Only the first stored ZdDialInfo is consulted. When there is none, the screen type falls
        // back to 0.
        dialMode = dialInfo == null ? 0 : dialInfo.getScreenType();
        loadingDialog = new LoadingDialog(this, getString(R.string.push_watchface_pop_message));

        // The new object is not kept here. getPresenter() on the next line relies on the presenter
        // having handed itself back through accept() during construction.
        new DialDesignPresenterImpl(this, dialId);
        List<DialDesignEntity> entities = getPresenter().getItemData();
        // With an empty design list, a fresh DialDesignEntity is edited while the picker shows no
        // items.
        dialDesignEntity = entities.isEmpty() ? new DialDesignEntity() : entities.get(0);

        ScrollPickerHorizontalView picker = findViewById(R.id.scroll_picker_dial_design);
        linearLayoutManager = (LinearLayoutManager) picker.getLayoutManager();
        scrollPickerAdapter = new ScrollPickerAdapter<>(this, new DialDesignItemProvider(), entities, 3);
        scrollPickerAdapter.setOnScrollListener(new DialDesignScrollListener(this));
        picker.setAdapter(scrollPickerAdapter);

        mainFragment = new MainFragment(this);
        fragments.add(mainFragment);
        fragments.add(new WallpaperFragment(this));
        fragments.add(new ScaleFragment(this));
        fragments.add(new PointerFragment(this));
        fragments.add(new NumberFragment(this));
        fragments.add(new ElementSelectFragment(this));
        ViewPager pager = findViewById(R.id.vp_dial_design);
        // Keeps all six pages alive, so a page keeps its state when the user pages away and back.
        pager.setOffscreenPageLimit(fragments.size());
        pager.setAdapter(new PagerAdapterMain(getSupportFragmentManager(), fragments));
    }

    @Override
    public void initListener() {
        findViewById(R.id.bt_dial_design_push).setOnClickListener(new DialExportListener(this));
    }

    @Override
    public void initData() {
        // Events posted before this registration are not received; onDestroy balances it with
        // unregisterEventBus.
        registerEventBus(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the watchdog before the dialog and the bus are torn down.
        timer.cancel();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        unregisterEventBus(this);
        super.onDestroy();
    }

    /** Page switch requested by a fragment: (0, page). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageEvent(Pair<Integer, Integer> event) {
        // Events whose first value is not 0 are ignored. The second value is the page index, so
        // (0, 5) opens the element page.
        if (event.getFirst() == 0) {
            ((ViewPager) findViewById(R.id.vp_dial_design)).setCurrentItem(event.getSecond());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if ("DIAL_SEND_PROGRESS".equals(event.messageType)) {
            // Each progress event only increments currentCount, which onDialFileCreated reset to 0
            // for this push.
            currentCount++;
        } else if ("DIAL_SEND_END".equals(event.messageType)) {
            timer.cancel();
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // The push counts as successful only when message is Boolean TRUE; any other value,
            // including null, shows the error toast.
            if (Boolean.TRUE.equals(event.message)) {
                showToast(getString(R.string.watchface_update_success));
                finish();
            } else {
                showErrorMessage(getString(R.string.watchpusherror));
            }
        }
    }

    /** dial.bin has been written: the design is saved for later editing and the push starts. */
    public final void onDialFileCreated(long dialId) {
        DialDesignEntity design = dialDesignEntity;
        String mac = DeviceDataManager.Companion.getInstance().getDeviceInfo().getBleAddress();
        ZdDialCustomEntity saved = new ZdDialCustomEntity();
        // A design saved for the first time takes a new id from incrementaID() and keeps it in
        // dataId, so later saves of the same design reuse that id.
        if (design.dataId == 0L) {
            design.dataId = saved.incrementaID();
        }
        saved.setId(design.dataId);
        saved.setMacAddress(mac);
        saved.setDialId(dialId);
        // The screen type is always stored as 0, whatever dialMode holds.
        saved.setScreenType(0);
        saved.setPointer(design.isPointer);
        saved.setDialPreViewImg(design.dialPreviewBitmap);
        // Only the element count of the active mode is stored: the pointer count for pointer
        // designs, otherwise the number count.
        saved.setDialElementsCount(design.isPointer ? design.dialPointerElementCount : design.dialNumberElementCount);
        saved.setDialElementsTextColor(design.dialElementTintColor);
        saved.setDialScaleSerialImg(design.dialScaleSerial);
        saved.setDialPointerSerialImg(design.dialPointerSerial);
        saved.setDialPointerSecondColor(design.dialPinterTintColor);
        saved.setDialNumberColor(design.dialNumberTintColor);
        RealmList<Integer> elements = new RealmList<>();
        if (design.dialElementList != null) {
            for (ElementItemDial item : design.dialElementList) {
                int stored = STORED_ELEMENTS.indexOf(item.elementType);
                if (stored >= 0) {
                    elements.add(stored);
                }
            }
        }
        saved.setDialElements(elements);
        RealmExtensionsKt.save(saved);
        AppLogger.log("saved dial design " + saved);

        // The counters are zeroed for the new push before the dialog appears, and the dialog is
        // shown only if it is not already visible.
        currentCount = 0;
        lastCount = 0;
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /** New wallpaper for the design and every picker preview. */
    public final void setWallpaper(Bitmap bitmap) {
        // The same Bitmap reference is given to every entity, so all previews draw one shared
        // object.
        dialDesignEntity.bgBitmap = bitmap;
        for (DialDesignEntity entity : getPresenter().getEntities()) {
            entity.bgBitmap = bitmap;
        }
        if (scrollPickerAdapter != null) {
            scrollPickerAdapter.notifyDataSetChanged();
        }
    }

    /** The elements chosen on the main or element page become the design's elements. */
    public final void updateDialElements(List<ElementItemDial> elements) {
        // Every entity receives the same list instance, so a later change to that list shows in
        // all of them.
        dialDesignEntity.dialElementList = elements;
        for (DialDesignEntity entity : getPresenter().getEntities()) {
            entity.dialElementList = elements;
        }
        if (currentView != null) {
            currentView.setDialElementList(toStates(elements));
        }
        if (scrollPickerAdapter != null) {
            scrollPickerAdapter.notifyDataSetChanged();
        }
    }

    /** A colour picked for the elements applies to the design and every picker preview. */
    public final void onElementColorSelected(ScaleItemDial item) {
        dialDesignEntity.dialElementTintColor = item.tintColor;
        for (DialDesignEntity entity : getPresenter().getEntities()) {
            entity.dialElementTintColor = item.tintColor;
        }
        if (currentView != null) {
            currentView.setDialElementColor(item.tintColor);
        }
        if (scrollPickerAdapter != null) {
            scrollPickerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a fresh state for each element, with both flags false, zero values and the
     * POINTER_BOTTOM location. Positions the preview had before are not carried over.
     */
    private static List<DialCustomView.DialElementState> toStates(List<ElementItemDial> elements) {
        List<DialCustomView.DialElementState> states = new ArrayList<>();
        for (ElementItemDial item : elements) {
            states.add(new DialCustomView.DialElementState(item.elementType, false, false, 0, 0,
                    DialCustomView.ElementLocation.POINTER_BOTTOM, 0, 0, 0));
        }
        return states;
    }

    public final void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    public void accept(DialDesignPresenter presenter) {
        setPresenter(presenter);
    }

    public final void setPresenter(DialDesignPresenter presenter) {
        this.presenter = presenter;
    }

    public final DialDesignPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onClick(View v) {
    }
}
