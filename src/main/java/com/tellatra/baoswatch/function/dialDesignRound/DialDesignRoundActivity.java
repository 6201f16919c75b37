/*
 * Loads the design list through DialItemLoader and edits the first design, or a new one when none
 * is stored. Every change from the pages is mirrored onto all picker entries, then the picker is
 * redrawn. Push progress arrives on the event bus: start resets the counters and starts pushTask,
 * and each progress event is counted while the task is not cancelled. The end event stops the
 * timer, closes the task and reports the result unless the push had been cancelled. The timer, the
 * task and the bus registration are released in onDestroy.
 */
package com.tellatra.baoswatch.function.dialDesignRound;

import android.graphics.Bitmap;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import app.bus.event.MessageEvent;
import app.dial.design.DialDesignEntity;
import app.dial.design.ElementItemDial;
import app.dial.design.ScaleItemDial;
import app.dial.listeners.DialDesignClickListener;
import app.dial.listeners.DialDesignContract;
import app.dial.listeners.DialDesignRoundScrollListener;
import app.dial.listeners.DialItemLoader;
import app.dial.listeners.DialItemProvider;
import app.dial.listeners.DialItemViewProvider;
import app.push.task.PushTask;
import app.util.ScheduledTimer;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.function.dialDesign.PagerAdapterMain;
import com.tellatra.baoswatch.view.CircleDialCustomView;
import com.tellatra.baoswatch.view.scrollPickerView.adapter.ScrollPickerAdapter;
import com.tellatra.baoswatch.view.scrollPickerView.view.ScrollPickerHorizontalView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * Designer of round custom dials, the round counterpart of DialDesignActivity: a picker of the
 * design with each element count above pages that edit it (0 main, 1 wallpaper, 2 scale,
 * 3 pointer, 4 number, 5 elements; a (0, page) pair on the bus switches page). The push button
 * (DialDesignClickListener) builds and sends dial.bin; DialPositionCallback fails the push when
 * the progress stops moving.
 */
public final class DialDesignRoundActivity extends BaseActivity implements DialDesignContract {
    public static final int FLAG = 0;

    public DialItemProvider dialItemProvider;
    /** The design being edited. */
    public DialDesignEntity dialDesignEntity;
    public MainFragment mainFragment;
    public final List<Fragment> fragments = new ArrayList<>();
    public LinearLayoutManager dialLayoutManager;
    public ScrollPickerAdapter<DialDesignEntity> scrollPickerAdapter;
    public int selectedPosition;
    public int elementIndex;
    /** Preview in the picker's selected slot; the one that is exported. */
    public CircleDialCustomView currentRoundView;
    /** Push progress events seen so far, and the count at the watchdog's previous check. */
    public int currentPosition;
    public int lastPosition;
    public final ScheduledTimer scheduledTimer = new ScheduledTimer();
    public final PushTask pushTask = new PushTask();
    public long dialId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_round_dial_design;
    }

    @Override
    public void initView() {
        setTitleBar(getString(R.string.watchface_mydesign), true);
        dialId = getIntent().getLongExtra("dial_id", 0L);
        // The result is not kept. The provider must arrive through accept during this call,
        // because the next line reads it.
        new DialItemLoader(this, dialId);
        List<DialDesignEntity> entities = getDialItemProvider().getItemData();
        // With no stored designs, a blank entity is edited.
        dialDesignEntity = entities.isEmpty() ? new DialDesignEntity() : entities.get(0);

        ScrollPickerHorizontalView picker = findViewById(R.id.scroll_picker_round_dial_design);
        // Kept for getDialLayoutManager. The picker must already have a LinearLayoutManager, or
        // this cast throws.
        dialLayoutManager = (LinearLayoutManager) picker.getLayoutManager();
        scrollPickerAdapter = new ScrollPickerAdapter<>(this, new DialItemViewProvider(), entities, 3);
        scrollPickerAdapter.setOnScrollListener(new DialDesignRoundScrollListener(this));
        picker.setAdapter(scrollPickerAdapter);

        mainFragment = new MainFragment(this);
        // This page order fixes the indices used by the (0, page) bus events.
        fragments.add(mainFragment);
        fragments.add(new WallpaperFragment(this));
        fragments.add(new ScaleFragment(this));
        fragments.add(new PointerFragment(this));
        fragments.add(new NumberFragment(this));
        fragments.add(new ElementSelectFragment(this));
        ViewPager pager = findViewById(R.id.vp_round_dial_design);
        // A limit equal to the six pages keeps every edit page alive, so none is rebuilt when the
        // user moves between them.
        pager.setOffscreenPageLimit(fragments.size());
        pager.setAdapter(new PagerAdapterMain(getSupportFragmentManager(), fragments));
    }

    @Override
    public void initListener() {
        findViewById(R.id.bt_round_dial_design_push).setOnClickListener(new DialDesignClickListener(this));
    }

    @Override
    public void initData() {
        // Registered here and removed in onDestroy; page and push events are received only in
        // between.
        registerEventBus(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the watchdog timer and the push task before the screen goes, so neither keeps
        // running after it is gone.
        scheduledTimer.cancel();
        pushTask.cancel();
        unregisterEventBus(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageEvent(Pair<Integer, Integer> event) {
        // Pairs with any other first value are ignored here. For example, (0, 3) shows the pointer
        // page.
        if (event.getFirst() == 0) {
            ((ViewPager) findViewById(R.id.vp_round_dial_design)).setCurrentItem(event.getSecond());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if ("DIAL_SEND_START".equals(event.messageType)) {
            // Both counters start at zero for each push, so the watchdog compares the progress of
            // this push only.
            currentPosition = 0;
            lastPosition = 0;
            pushTask.start();
        } else if ("DIAL_SEND_PROGRESS".equals(event.messageType)) {
            // Progress events after a cancel are not counted.
            if (!pushTask.isCancelled()) {
                currentPosition++;
            }
        } else if ("DIAL_SEND_END".equals(event.messageType)) {
            scheduledTimer.cancel();
            // Read before finish() so the outcome rests on the state the push ended in.
            boolean wasCancelled = pushTask.isCancelled();
            pushTask.finish();
            if (wasCancelled) {
                return;
            }
            // Anything but Boolean TRUE, including null, is reported as a failure. Success closes
            // the designer.
            if (Boolean.TRUE.equals(event.message)) {
                showToast(getString(R.string.watchface_update_success));
                finish();
            } else {
                showError(getString(R.string.watchpusherror));
            }
        }
    }

    /** New wallpaper for the design and every picker preview. */
    public final void setDialBackground(Bitmap bitmap) {
        // The edited design and each picker entry get the same bitmap, so the previews show the
        // same wallpaper.
        dialDesignEntity.bgBitmap = bitmap;
        for (DialDesignEntity entity : getDialItemProvider().getDialItems()) {
            entity.bgBitmap = bitmap;
        }
        refreshPicker();
    }

    /** Element text color picked on the main page. */
    public final void setScaleItem(ScaleItemDial colorItem) {
        dialDesignEntity.dialElementTintColor = colorItem.tintColor;
        for (DialDesignEntity entity : getDialItemProvider().getDialItems()) {
            entity.dialElementTintColor = colorItem.tintColor;
        }
        refreshPicker();
    }

    /** Elements picked on the main or element page. */
    public final void setSelectedElements(List<ElementItemDial> elements) {
        // Each entity gets its own copy of the list, so a later change to one list does not reach
        // the others; the element objects themselves are shared.
        dialDesignEntity.setDialElementList(new ArrayList<>(elements));
        for (DialDesignEntity entity : getDialItemProvider().getDialItems()) {
            entity.setDialElementList(new ArrayList<>(elements));
        }
        refreshPicker();
    }

    private void refreshPicker() {
        // Guards calls that come before initView has made the adapter.
        if (scrollPickerAdapter != null) {
            scrollPickerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Failures are shown as a toast.
     */
    public final void showError(String message) {
        showToast(message);
    }

    @Override
    public void accept(DialItemProvider provider) {
        attachPresenter(provider);
    }

    public final void attachPresenter(DialItemProvider provider) {
        this.dialItemProvider = provider;
    }

    public final DialItemProvider getDialItemProvider() {
        return dialItemProvider;
    }

    public final LinearLayoutManager getDialLayoutManager() {
        return dialLayoutManager;
    }

    @Override
    public void onClick(View v) {
    }
}
