/*
 * Grid screen listing the device's dials. initView creates the presenter, takes its item list,
 * picks the item layout from the first stored ZdDialInfo's screen type, and wires the adapter and
 * click listeners. initData and onResume ask the presenter to sync from the network. The presenter
 * answers through showLocalDials and showPrefabDials, which copy preview paths onto matching items
 * by id and refresh the adapter. The shared dialList is replaced on every resume, and the timer is
 * cancelled in onDestroy.
 */
package com.tellatra.baoswatch.function.main.clockface;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;
import app.dial.DialListPresenter;
import app.dial.DialListPresenterImpl;
import app.dial.DialListView2;
import app.dial.DialSelectItem;
import app.clockface.DialEditClickListener;
import app.clockface.DialListItemClickListener;
import app.util.AppLogger;
import app.util.DeviceUtils;
import app.util.ScheduledTimer;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.bean.LocalDialBean;
import com.tellatra.baoswatch.bean.PrefabDialBean;
import com.tellatra.baoswatch.bean.ZdDialInfo;
import com.tellatra.baoswatch.function.details.DialSelectAdapter;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ClockFaceFragmentIC extends BaseFragment implements DialListView2 {
    public static final int DEFAULT_INDEX;

    /**
     * Assigned only in initView; getPresenter throws before that.
     */
    public DialListPresenter mPresenter;

    /**
     * Shared with the click listeners and changed in place by showLocalDials and showPrefabDials;
     * onResume swaps in a new list and rebuilds the listeners with it.
     */
    public List<DialSelectItem> dialList;

    @SuppressLint("Range")
    public DialSelectAdapter dialAdapter;

    /**
     * One timer per fragment instance, cancelled in onDestroy.
     */
    public final ScheduledTimer subscriber;

    static {
        DEFAULT_INDEX = 0;
    }

    public ClockFaceFragmentIC() {
        subscriber = new ScheduledTimer();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dial_select;
    }

    @Override
    public void initView() {
        DialListPresenterImpl dp = new DialListPresenterImpl(this);
        mPresenter = dp;

        String title = getString(R.string.main_clock_face);
        setTitleBar(title);
        List<DialSelectItem> items = getPresenter().getDialItems();
        dialList = items;
        if (items != null) {
            Iterator<DialSelectItem> iterator = items.iterator();

            while (iterator.hasNext()) {
                DialSelectItem item = iterator.next();
                if (item.selected) {

                }
            }
        }

        List<DialSelectItem> realItems = dialList;
        // Throws NullPointerException if the presenter returned no list, so the adapter never gets
        // null data here.
        Intrinsics.checkNotNull(realItems);
        // queryFirst gives the first stored ZdDialInfo or null. When none is stored, a fresh
        // instance supplies the screen type.
        ZdDialInfo dialInfo = RealmExtensionsKt.queryFirst(new ZdDialInfo());
        if (dialInfo == null) {
            dialInfo = new ZdDialInfo();
            dialInfo.setId(dialInfo.incrementaID());
        }
        // Screen type 0 picks item_dial_select; any other value picks item_dial_select_cir.
        int screenType = dialInfo.getScreenType() == 0 ? R.layout.item_dial_select : R.layout.item_dial_select_cir;
        dialAdapter = new DialSelectAdapter(screenType, realItems);
        dialAdapter.openLoadAnimation(1);
        View rootView = getView();
        // Requires the fragment's view to exist. With no view this yields null and the next call
        // fails.
        RecyclerView dialRecycler = (RecyclerView) (rootView == null ? null : rootView.findViewById(ResourceIds.rv_dial_select));
        // Two columns, built with the application context rather than the activity.
        dialRecycler.setLayoutManager(new GridLayoutManager(AppApplciation.getAppContext(), 2));

        if (dialAdapter != null) {
            dialAdapter.setOnItemChildClickListener(new DialEditClickListener(realItems, this));
        }
        if (dialAdapter != null) {
            dialAdapter.setOnItemClickListener(new DialListItemClickListener(realItems, this));
        }
        if (dialAdapter != null) {
            dialAdapter.setHasStableIds(true);
        }
        View adapterRootView = getView();
        ((RecyclerView) (adapterRootView == null ? null : adapterRootView.findViewById(ResourceIds.rv_dial_select))).setAdapter(dialAdapter);
        View animatorRootView = getView();
        RecyclerView.ItemAnimator itemAnimator = ((RecyclerView) (animatorRootView == null ? null
                : animatorRootView.findViewById(ResourceIds.rv_dial_select))).getItemAnimator();
        if (itemAnimator != null) {
            // A zero change duration means the setNewData refreshes below swap row contents
            // without animating the change.
            itemAnimator.setChangeDuration(0L);
        }

    }

    @Override
    public void initData() {
        // init runs before the first network sync.
        getPresenter().init();
        getPresenter().syncDialNet();
    }

    @Override
    public void initListener() {
    }

    /**
     * Reloads items each time the fragment returns; the listeners are given the new list too.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list and rebinds both listeners, so a click position indexes the same list
        // the adapter shows.
        List<DialSelectItem> items = getPresenter().getDialItems();
        dialList = items;
        if (dialAdapter != null) {
            dialAdapter.setNewData(items);
            dialAdapter.setOnItemChildClickListener(new DialEditClickListener(items, this));
            dialAdapter.setOnItemClickListener(new DialListItemClickListener(items, this));
        }

        // Syncs again on every resume, so the show callbacks can run many times.
        getPresenter().syncDialNet();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Stops the timer created in the constructor.
        subscriber.cancel();

    }

    @Override
    public void showLocalDials(List<? extends LocalDialBean> localList) {
        AppLogger.log("showMassiveDialData: " + localList);

        // A null list is ignored and the adapter is not refreshed.
        if (localList != null) {
            List<DialSelectItem> items = dialList;
            if (items != null) {
                Iterator<DialSelectItem> itemIterator = items.iterator();

                while (itemIterator.hasNext()) {
                    DialSelectItem item = itemIterator.next();
                    // Only items of dialType 1 are compared with local dials; all other items keep
                    // their preview path.
                    if (item.dialType == 1) {
                        Iterator<? extends LocalDialBean> localIterator = localList.iterator();

                        while (localIterator.hasNext()) {
                            LocalDialBean localDial = localIterator.next();
                            // Massive dial ids are stored with the 0x80000000 flag set
                            if (item.dialId != -1L && Intrinsics.areEqual(String.valueOf(item.dialId | 0x80000000L), localDial.getId())) {
                                AppLogger.log(new StringBuilder("海量表盘ID对比 ").append(item.dialId).append(" ---> ")
                                        .append((Object) localDial.getId()).toString());
                                // Each match overwrites the path, so when several beans match, the
                                // last one in localList wins.
                                item.dialPreviewPath = localDial.getDialPreviewPath();
                                AppLogger.log("海量表盘ID对比匹配 地址：" + localDial.getDialPreviewPath());
                            }
                        }
                    }
                }
            }

            if (dialAdapter != null) {
                // The adapter is refreshed whenever the list is non-null, even when nothing
                // matched.
                dialAdapter.setNewData(dialList);
            }
        }

    }

    @Override
    public void showPrefabDials(List<? extends PrefabDialBean> prefabList) {
        AppLogger.log("showDialData: " + prefabList);

        if (prefabList != null) {
            List<DialSelectItem> items = dialList;
            if (items != null) {
                Iterator<DialSelectItem> itemIterator = items.iterator();

                while (itemIterator.hasNext()) {
                    DialSelectItem item = itemIterator.next();
                    Iterator<? extends PrefabDialBean> prefabIterator = prefabList.iterator();

                    while (prefabIterator.hasNext()) {
                        PrefabDialBean prefabDial = prefabIterator.next();
                        // Unlike local dials, every item type is compared, on the plain id: dialId
                        // 12 matches "12". The last matching bean sets the path.
                        if (item.dialId != -1L && Intrinsics.areEqual(String.valueOf(item.dialId), prefabDial.getId())) {
                            item.dialPreviewPath = prefabDial.getDialPreviewPath();
                        }
                    }
                }
            }

            if (dialAdapter != null) {
                dialAdapter.setNewData(dialList);
            }
        }
    }

    @Override
    public void onFirstVisible() {
    }

    /**
     * Throws until initView has created the presenter, so initData and onResume depend on initView
     * running first.
     */
    public final DialListPresenter getPresenter() {
        DialListPresenter presenter = this.mPresenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
            throw null;
        }

        return presenter;
    }

    /**
     * Ignores the given presenter; the fragment keeps the one it created in initView.
     */
    @Override
    public void setPresenter(DialListPresenter p) {
    }
}
