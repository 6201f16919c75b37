/*
 * Container that decides which dial fragment fills dial_fragment_container. initView shows
 * ClockFaceFragmentIC when the stored "oplayer_device_dial_version" is 1; otherwise it shows the
 * default ClockFaceFragment. Later MessageEvents can swap the child fragment, and event
 * registration runs from initView to onDestroyView.
 */
package com.tellatra.baoswatch.function.main.clockface;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.bus.event.MessageEvent;
import app.util.AppLogger;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseFragment;

import org.greenrobot.eventbus.ThreadMode;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.Subscribe;

public final class DialContainerFragment extends BaseFragment {
    /**
     * Default child. initView replaces it when the stored version is 1.
     */
    public Fragment currentFragment = new ClockFaceFragment();

    /**
     * Sticky delivery hands over the last sticky MessageEvent on registration; the main thread is
     * needed for the fragment transactions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public final void onGetEvent(MessageEvent event) {
        Object messageType = event.messageType;
        // On each refresh event the version is read again and a new fragment replaces the current
        // one, even if it is the same kind.
        if (Intrinsics.areEqual(messageType, "dial_main_fragment_refresh")) {
            FragmentTransaction transaction;
            BaseFragment fragment;
            if (PreferenceStore.instance.getInt("oplayer_device_dial_version", 0) == 1) {
                transaction = getChildFragmentManager().beginTransaction();
                fragment = new ClockFaceFragmentIC();
            } else {
                transaction = getChildFragmentManager().beginTransaction();
                fragment = new ClockFaceFragment();
            }
            transaction.replace(R.id.dial_fragment_container, fragment);
            // Allowing state loss keeps an event that arrives after the state is saved from
            // throwing IllegalStateException.
            transaction.commitAllowingStateLoss();
            AppLogger.log("DIAL_MAIN_FRAGMENT_REFRESH 收到更新通知！！！");
        } else if (Intrinsics.areEqual(messageType, "DIAL_KCT_SUPPORT")) {
            AppLogger.log("DIAL_OPLAYER_SUPPORT 收到更新通知！！！");
            if (PreferenceStore.instance.getInt("oplayer_device_dial_version", 0) != 1) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.dial_fragment_container, new ClockFaceFragment());
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dial_container;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onFirstVisible() {
    }

    @Override
    public void initView() {
        // Paired with unregisterEventBus in onDestroyView, so events are handled only while the
        // view exists.
        registerEventBus(this);

        if (PreferenceStore.instance.getInt("oplayer_device_dial_version", 0) == 1) {
            currentFragment = new ClockFaceFragmentIC();
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.dial_fragment_container, currentFragment);
        transaction.commit();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus(this);
    }

}
