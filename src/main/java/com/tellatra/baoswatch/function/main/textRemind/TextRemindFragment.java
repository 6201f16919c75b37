/*
 * Shows the user's text reminders in a list and keeps three copies in step: the in-memory list,
 * the Realm store and the watch. A presenter is created lazily by whichever of initPresenter,
 * initData, onVisible or onGetEvent runs first. It loads the reminders and hands them back through
 * showRemindTexts, which swaps the list and switches between the list and the empty placeholder.
 * The delete and switch callbacks set up in initView write each change to Realm and then push it
 * to the watch. The event-bus subscription opened in initView is closed in onDetach.
 */
package com.tellatra.baoswatch.function.main.textRemind;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;
import app.ble2.ConnectionStateManager;
import app.ble2.WatchManager;
import app.bus.event.MessageEvent;
import app.remind.ui.AddRemindClickListener;
import app.remind.ui.BackClickListener;
import app.remind.ui.EditToggleClickListener;
import app.remind.ui.TextRemindItemClickListener;
import app.remind2.RemindTextPresenter;
import app.remind2.RemindTextPresenterImpl;
import app.remind2.RemindTextView;
import app.util.AppLogger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.bean.RemindTextBean;
import com.tellatra.baoswatch.view.them.ThemeTextView;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class TextRemindFragment extends BaseFragment implements RemindTextView {
    public static final int DEFAULT_INDEX = 0;
    public RemindTextPresenter mPresenter;
    public TextRemindAdapter remindAdapter;
    /**
     * Set to true the first time showRemindTexts delivers data and never reset in this class.
     */
    public boolean isLoaded;
    /** True while the list is in edit mode (EditToggleClickListener). */
    public boolean isEditing;
    /**
     * Replaced wholesale by showRemindTexts, so the delete and switch callbacks work on whichever
     * list the field holds when they fire.
     */
    public List<RemindTextBean> reminds = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_remind;
    }

    @Override
    public void initPresenter() {
        // The same null check appears in initData, onVisible and onGetEvent, so the first of them
        // to run creates and attaches the presenter and the others reuse it.
        if (mPresenter == null) {
            setMPresenter(new RemindTextPresenterImpl());
            getMPresenter().attachView(this);
        }
    }

    @Override
    public void initView() {
        registerEventBus(this);
        View view = getView();
        ((ThemeTextView) (view == null ? null : view.findViewById(ResourceIds.cd_add_remind)))
                .setText("+ " + getString(R.string.reminders_add));
        View view2 = getView();
        ((ThemeTextView) (view2 == null ? null : view2.findViewById(ResourceIds.tv_edit)))
                .setOnClickListener(new EditToggleClickListener(this));
        // Built from the current reminds field, so data that showRemindTexts stored before the
        // view was set up shows at once.
        remindAdapter = new TextRemindAdapter(R.layout.item_reminder, reminds);
        getRemindAdapter().openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        View view3 = getView();
        ((RecyclerView) (view3 == null ? null : view3.findViewById(ResourceIds.rv_remind)))
                .setLayoutManager(new LinearLayoutManager(getMContext()));
        getRemindAdapter().deleteListener = new TextRemindAdapter.OnDeleteListener() {
            @Override
            public void onDelete(RemindTextBean item) {
                // Order matters here: the list and screen update first, then the Realm row
                // matching the item is removed, and only then is the full alarm set resent so the
                // watch drops the deleted entry.
                reminds.remove(item);
                getRemindAdapter().notifyDataSetChanged();

                RealmExtensionsKt.delete(new RemindTextBean(), new RemindDeleteQuery(item));

                WatchManager.Companion.getInstance().sendTextAlarms();
                // When the last reminder is removed, the edit toggle is hidden and the empty
                // placeholder is shown; unlike showRemindTexts, this leaves the RecyclerView
                // visible.
                if (reminds.size() <= 0) {
                    View view = getView();
                    ((ThemeTextView) (view == null ? null : view.findViewById(ResourceIds.tv_edit)))
                            .setVisibility(View.GONE);
                    View view1 = getView();
                    (view1 != null ? view1.findViewById(ResourceIds.remind_null) : null).setVisibility(View.VISIBLE);
                }
            }
        };
        getRemindAdapter().switchListener = new TextRemindAdapter.OnSwitchListener() {
            @Override
            public void onSwitch(boolean open, RemindTextBean item) {
                // indexOf compares with equals, so an item no longer in the list gives -1 and is
                // ignored; otherwise the stored bean is updated, saved to Realm, and sent to the
                // watch on its own rather than resending the whole set.
                int index = reminds.indexOf(item);
                if (index != -1) {
                    RemindTextBean remindTextBean = reminds.get(index);
                    remindTextBean.setOpen(open);
                    AppLogger.log("remindAdapter -- OnOpenRemind  ");
                    RealmExtensionsKt.save(remindTextBean);

                    WatchManager.Companion.getInstance().saveRemindTexts(Collections.singletonList(remindTextBean));
                }
            }
        };
        View view4 = getView();
        ((RecyclerView) (view4 == null ? null : view4.findViewById(ResourceIds.rv_remind)))
                .setAdapter(getRemindAdapter());
        getRemindAdapter().setOnItemClickListener(new TextRemindItemClickListener(this));
        View view5 = getView();
        ((ThemeTextView) (view5 == null ? null : view5.findViewById(ResourceIds.cd_add_remind)))
                .setOnClickListener(new AddRemindClickListener(this));
        View view6 = getView();
        ((ImageView) (view6 == null ? null : view6.findViewById(ResourceIds.iv_back_firm)))
                .setOnClickListener(new BackClickListener(this));
        View view7 = getView();
        ((ImageView) (view7 == null ? null : view7.findViewById(ResourceIds.iv_back_firm)))
                .setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        if (mPresenter == null) {
            setMPresenter(new RemindTextPresenterImpl());
            getMPresenter().attachView(this);
        }
    }

    // Reloads the reminders when the alarm list has changed
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onGetEvent(MessageEvent event) {
        // Only alarm-update messages trigger a reload, and the presenter is created here too
        // because the event may arrive before any init method has run.
        if ("UPDATE_TYPE_ALARM".equals(event.messageType)) {
            if (mPresenter == null) {
                setMPresenter(new RemindTextPresenterImpl());
                getMPresenter().attachView(this);
            }
            getMPresenter().loadRemindTexts();
        }
    }

    /**
     * size is the current reminder count and number is the limit. With size 3 and number 6, the
     * add screen opens if the watch is connected, and a not-connected toast shows if it is not.
     * With size 6 and number 6, the hint toast shows with each "6" in its text replaced by the
     * limit.
     */
    public final void checkReminderCount(int size, int number) {
        AppLogger.log("size " + size + "   number  " + number);
        String message;
        if (size < number) {
            if (ConnectionStateManager.Companion.getInstance().isConnected()) {
                startActivity(new Intent(getActivity(), AddTextRemindActivity.class));
                return;
            }
            message = getString(R.string.device_state_not_conn);
        } else {
            message = getString(R.string.reminders_hint1).replace("6", String.valueOf(number));
        }
        showToast(message);
    }

    @Override
    public void showRemindTexts(List<? extends RemindTextBean> reminds) {
        // Copies the incoming list, so removals made by the delete callback never touch the
        // caller's list.
        this.reminds = new ArrayList<>(reminds);
        isLoaded = true;
        if (reminds.isEmpty()) {
            View view1 = getView();
            (view1 == null ? null : view1.findViewById(ResourceIds.remind_null)).setVisibility(View.VISIBLE);
            View view2 = getView();
            ((RecyclerView) (view2 == null ? null : view2.findViewById(ResourceIds.rv_remind)))
                    .setVisibility(View.GONE);
            View view3 = getView();
            ((ThemeTextView) (view3 == null ? null : view3.findViewById(ResourceIds.tv_edit)))
                    .setVisibility(View.GONE);
        } else {
            View view1 = getView();
            (view1 == null ? null : view1.findViewById(ResourceIds.remind_null)).setVisibility(View.GONE);
            View view2 = getView();
            ((RecyclerView) (view2 == null ? null : view2.findViewById(ResourceIds.rv_remind)))
                    .setVisibility(View.VISIBLE);
            View view3 = getView();
            ((ThemeTextView) (view3 == null ? null : view3.findViewById(ResourceIds.tv_edit)))
                    .setVisibility(View.VISIBLE);
        }
        // The adapter exists only after initView; until then the data waits in the field, and
        // initView builds the adapter from it.
        if (remindAdapter != null) {
            getRemindAdapter().setNewData(this.reminds);
        }
    }

    @Override
    public void onVisible() {
        AppLogger.log("viewResume  ");
        if (mPresenter == null) {
            setMPresenter(new RemindTextPresenterImpl());
            getMPresenter().attachView(this);
        }
        // Reminders are fetched only while the watch is connected; otherwise the current list
        // stays on screen and the reason is logged.
        if (mPresenter != null && ConnectionStateManager.Companion.getInstance().isConnected()) {
            getMPresenter().loadRemindTexts();
        } else {
            AppLogger.log(new StringBuilder("设备未连接或未初始化  ")
                    .append(mPresenter != null)
                    .append("   BleDeviceManager.instance.isConnected()  ")
                    .append(ConnectionStateManager.Companion.getInstance().isConnected())
                    .toString());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with registerEventBus in initView; clear runs only if a presenter was ever
        // created.
        unregisterEventBus(this);
        if (mPresenter != null) {
            getMPresenter().clear();
        }
    }

    /**
     * Throws UninitializedPropertyAccessException while mPresenter is null, so callers must come
     * after one of the lazy-creation guards; the throw null after it is never reached.
     */
    public final RemindTextPresenter getMPresenter() {
        RemindTextPresenter presenter = mPresenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
            throw null;
        }
        return presenter;
    }

    public final TextRemindAdapter getRemindAdapter() {
        TextRemindAdapter adapter = this.remindAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("remindAdapter");
            throw null;
        }
        return adapter;
    }

    public final void setMPresenter(RemindTextPresenter presenter) {
        mPresenter = presenter;
    }
}
