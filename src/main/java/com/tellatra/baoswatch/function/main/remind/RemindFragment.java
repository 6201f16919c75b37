/*
 * Shows the list of reminders, lets the user switch each one on or off, delete it or go on to add
 * a new one, and keeps the phone's stored copy and the connected device in step. A presenter
 * fetches the reminders and hands them back through showReminds, which swaps the fragment's list
 * into the adapter and chooses between the list and the empty-state view. Adapter callbacks change
 * that same list, write the change to Realm, then pass it to the device manager if one is present.
 * The presenter is created lazily by several lifecycle methods and by the alarm-update event, so
 * any of them can run first.
 */
package com.tellatra.baoswatch.function.main.remind;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.clockface.task.DialRemindPresenter;
import app.remind.RemindCloseClickListener;
import app.remind.RemindCountClickListener;
import app.remind.RemindEditClickListener;
import app.remind.RemindItemClickListener;
import app.home.presenter.RemindListPresenter;
import app.home.presenter.RemindListView;
import app.base.callback.DeviceManager;
import app.ble2.ConnectionStateManager;
import app.ble2.RemindDeleteQuery;
import app.bus.event.MessageEvent;
import app.res.ResourceIds;
import app.util.AppLogger;
import app.util.DeviceUtils;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.bean.RemindBean;
import com.tellatra.baoswatch.view.them.ThemeTextView;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


import kotlin.collections.CollectionsKt;

public final class RemindFragment extends BaseFragment implements RemindListView {

    /**
     * Replaced by a new copy on each showReminds call; the adapter and both callbacks work on
     * whichever list this field holds at the time.
     */
    public List<RemindBean> reminds = new ArrayList<>();
    /**
     * Set once the presenter has delivered data, even if the view was gone by then.
     */
    public boolean loaded;
    /** Package name of this build; the pig build shows other hints and allows one reminder. */
    public final String appPackage = DeviceUtils.getAppPackageName(AppApplciation.getAppContext());
    /** True while the list is in edit mode (RemindEditClickListener). */
    public boolean isEditing;

    @Override
    public void initView() {

        // Paired with unregisterEventBus in onDetach so onGetEvent stops firing once the fragment
        // leaves.
        registerEventBus(this);
        // initView expects the fragment's view to be inflated already; every lookup here fetches
        // getView() again and casts the result straight away.
        View root = getView();
        ((ImageView) (root == null ? null : root.findViewById(ResourceIds.iv_back_firm))).setOnClickListener(new RemindCloseClickListener(this));
        root = getView();
        ((ThemeTextView) (root == null ? null : root.findViewById(ResourceIds.cd_add_remind))).setText("+ " + getResources().getString(R.string.reminders_add));
        root = getView();
        (root == null ? null : root.findViewById(ResourceIds.tv_edit)).setOnClickListener(new RemindEditClickListener(this));
        // The adapter must exist before any getRemindAdapter() call below, since that getter
        // throws while the field is null.
        remindAdapter = new RemindAdapter(R.layout.item_reminder, reminds);
        getRemindAdapter().openLoadAnimation(1);
        root = getView();
        ((RecyclerView) (root == null ? null : root.findViewById(ResourceIds.rv_remind))).setLayoutManager(new LinearLayoutManager(getMContext()));
        // A delete runs in this order: drop the item from the in-memory list, redraw, remove it
        // from Realm, then tell the device if a device manager exists. With no manager, only the
        // local copy is removed.
        getRemindAdapter().deleteListener = new RemindAdapter.OnDeleteListener() {
            @Override
            public void onDelete(RemindBean item) {

                Intrinsics.checkParameterIsNotNull(item, "item");
                reminds.remove(item);
                getRemindAdapter().notifyDataSetChanged();
                ConnectionStateManager bleDeviceManager = ConnectionStateManager.Companion.getInstance();
                Objects.requireNonNull(bleDeviceManager);
                // Removes the stored copy of the reminder before telling the device
                RealmExtensionsKt.delete(new RemindBean(), new RemindDeleteQuery(item));
                DeviceManager deviceManager = bleDeviceManager.currentManager;
                if (deviceManager != null) {
                    deviceManager.deleteRemind(item);
                }
                // Once the last reminder is deleted, the edit button is hidden and the empty-state
                // view is shown, as showReminds does for an empty list.
                if (reminds.size() <= 0) {
                    View root = getView();
                    (root == null ? null : root.findViewById(ResourceIds.tv_edit)).setVisibility(View.GONE);
                    root = getView();
                    (root == null ? null : root.findViewById(ResourceIds.remind_null)).setVisibility(View.VISIBLE);
                }

            }
        };
        // A toggle finds the item by equality in the current list, sets its open flag, saves it,
        // and sends only that one reminder to the device as a one-element list.
        getRemindAdapter().switchListener = new RemindAdapter.OnSwitchListener() {
            @Override
            public void onSwitch(boolean open, RemindBean item) {


                Intrinsics.checkParameterIsNotNull(item, "item");
                int index = reminds.indexOf(item);
                // An item that is no longer in the list, for example after a reload replaced it,
                // is ignored rather than saved.
                if (index == -1) return;
                RemindBean remindBean = reminds.get(index);
                remindBean.setOpen(open);
                AppLogger.log("remindAdapter -- OnOpenRemind  ");
                RealmExtensionsKt.save(remindBean);
                ConnectionStateManager bleDeviceManager = ConnectionStateManager.Companion.getInstance();
                List list = kotlin.collections.CollectionsKt.listOf(remindBean);
                Objects.requireNonNull(bleDeviceManager);
                DeviceManager deviceManager = bleDeviceManager.currentManager;
                if (deviceManager != null) {
                    deviceManager.setReminds(list);
                }
            }
        };
        // Set after both listeners are in place so the first bound rows already use them.
        root = getView();
        ((RecyclerView) (root == null ? null : root.findViewById(ResourceIds.rv_remind))).setAdapter(getRemindAdapter());
        getRemindAdapter().setOnItemClickListener(new RemindItemClickListener(this));
        root = getView();
        (root == null ? null : root.findViewById(ResourceIds.cd_add_remind)).setOnClickListener(new RemindCountClickListener(this));
        // This build shows a different set of empty-state hints
        if (Intrinsics.areEqual("com.tellatra.pigLollipop", appPackage)) {

            root = getView();
            (root == null ? null : root.findViewById(ResourceIds.remind_null)).findViewById(ResourceIds.tv_reminders_str2).setVisibility(View.VISIBLE);
            root = getView();
            (root == null ? null : root.findViewById(ResourceIds.remind_null)).findViewById(ResourceIds.img_reminders_ico2).setVisibility(View.VISIBLE);
            root = getView();
            (root == null ? null : root.findViewById(ResourceIds.remind_null)).findViewById(ResourceIds.img_reminders_ico1).setVisibility(View.GONE);
            root = getView();
            (root == null ? null : root.findViewById(ResourceIds.remind_null)).findViewById(ResourceIds.tv_reminders_str1).setVisibility(View.GONE);
            root = getView();
            (root == null ? null : root.findViewById(ResourceIds.remind_null)).findViewById(ResourceIds.img_reminders_ico3).setVisibility(View.GONE);
            root = getView();
            (root == null ? null : root.findViewById(ResourceIds.remind_null)).findViewById(ResourceIds.tv_reminders_str3).setVisibility(View.GONE);

        }

    }

    /**
     * Runs on the main thread. Only events whose type is "UPDATE_TYPE_ALARM" reload the list,
     * creating and attaching a presenter first if none exists yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onGetEvent(MessageEvent event) {

        Intrinsics.checkParameterIsNotNull(event, "event");
        if (Intrinsics.areEqual(event.messageType, "UPDATE_TYPE_ALARM")) {
            if (mPresenter == null) {
                setMPresenter(new DialRemindPresenter());
                mPresenter.attachView(this);
            }
            mPresenter.loadReminds();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_remind;
    }

    @Override
    public void initData() {

        // Same lazy setup as in onFirstVisible and onGetEvent; whichever runs first creates the
        // presenter and the others keep it.
        if (mPresenter == null) {
            setMPresenter(new DialRemindPresenter());
            mPresenter.attachView(this);
        }

    }

    @Override
    public void onFirstVisible() {
        AppLogger.debug("lazyLoadData");
        if (mPresenter == null) {
            setMPresenter(new DialRemindPresenter());
            mPresenter.attachView(this);
        }
    }

    @Override
    public void showReminds(List<? extends RemindBean> reminds) {

        // Callback from the presenter. The incoming list is copied so that later deletes and
        // toggles change only the fragment's own list.
        Intrinsics.checkParameterIsNotNull(reminds, "reminds");
        this.reminds = CollectionsKt.toMutableList(reminds);
        loaded = true;
        // If the view is already gone, the data is kept but nothing is drawn.
        if (getView() == null) return;
        View root;
        // An empty result shows the empty-state view and hides both the list and the edit button.
        // Otherwise the reverse holds.
        if (reminds.isEmpty()) {
            root = getView();
            (root == null ? null : root.findViewById(ResourceIds.remind_null)).setVisibility(View.VISIBLE);
            root = getView();
            ((RecyclerView) (root == null ? null : root.findViewById(ResourceIds.rv_remind))).setVisibility(View.GONE);
            root = getView();
            (root == null ? null : root.findViewById(ResourceIds.tv_edit)).setVisibility(View.GONE);
        } else {
            root = getView();
            (root == null ? null : root.findViewById(ResourceIds.remind_null)).setVisibility(View.GONE);
            root = getView();
            ((RecyclerView) (root == null ? null : root.findViewById(ResourceIds.rv_remind))).setVisibility(View.VISIBLE);
            root = getView();
            (root == null ? null : root.findViewById(ResourceIds.tv_edit)).setVisibility(View.VISIBLE);
        }
        // Skipped when initView has not yet built the adapter; initView will then bind whatever
        // list this field holds.
        if (remindAdapter != null) getRemindAdapter().setNewData(this.reminds);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Also clears the presenter, but the field keeps the reference, so a later onVisible
        // reuses it rather than making a new one.
        unregisterEventBus(this);
        if (this.mPresenter != null) {
            this.mPresenter.clear();
        }

    }

    @Override
    public void onVisible() {
        AppLogger.log("viewResume  ");
        // Makes sure a presenter exists before it is asked to load.
        if (this.mPresenter == null) {
            onFirstVisible();
        }
        // Reminders are reloaded only while a device is connected. Otherwise the reason is logged
        // and the list on screen stays as it was.
        if (this.mPresenter != null && ConnectionStateManager.Companion.getInstance().isConnected()) {
            this.mPresenter.loadReminds();
        } else {
            AppLogger.log("设备未连接或未初始化  " + (this.mPresenter != null) + "   BleDeviceManager.instance.isConnected()  " + ConnectionStateManager.Companion.getInstance().isConnected());
        }

    }

    /**
     * Throws Kotlin's UninitializedPropertyAccessException instead of returning null.
     */
    public final RemindListPresenter getMPresenter() {
        RemindListPresenter presenter = mPresenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
            throw null;
        }
        return presenter;
    }

    public final RemindAdapter getRemindAdapter() {
        RemindAdapter adapter = remindAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("remindAdapter");
            throw null;
        }
        return adapter;
    }

    public final void setMPresenter(RemindListPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Decides whether another reminder may be added: size is the current count and number is the
     * limit. For example, with size 3 and number 5 and a device connected, the add screen opens;
     * with no device, a not-connected toast appears. With size 5 and number 5, the limit hint is
     * shown instead.
     */
    public final void checkRemindCapacity(int size, int number) {

        AppLogger.log("size " + size + "   number  " + number);
        String message;
        if (size < number) {
            if (ConnectionStateManager.Companion.getInstance().isConnected()) {
                startActivity(new Intent(getActivity(), AddRemindActivity.class));
                return;
            }
            message = getResources().getString(R.string.device_state_not_conn);
            Intrinsics.checkExpressionValueIsNotNull(message, "resources.getString(R.st…g.device_state_not_conn)");
        } else {
            message = getResources().getString(R.string.reminders_hint1);
            Intrinsics.checkExpressionValueIsNotNull(message, "resources.getString(R.string.reminders_hint1)");
            // Puts the actual limit in place of the default one in the hint text
            message = kotlin.text.StringsKt.replace(message, "6", String.valueOf(number), false);
        }
        showToast(message);
    }

    /**
     * Set in initView; read through getRemindAdapter() where it must already exist.
     */
    public RemindAdapter remindAdapter;
    public RemindListPresenter mPresenter;

    public static final int INITIAL_INDEX = 0;
}
