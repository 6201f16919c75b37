package com.tellatra.baoswatch.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.tellatra.baoswatch.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's fragments. The view is inflated from getLayoutId(); once it exists the hooks
 * run in this order: initParams, initPresenter, initView, initData, initListener. As a page of a
 * ViewPager (or as a plain fragment) it tracks visibility: the first time its view becomes visible
 * onFirstVisible runs, then onVisible on every show or resume and onInvisible on every hide or
 * pause. release runs when the view is destroyed.
 */
public abstract class BaseFragment extends Fragment {
    private Context mContext;
    private boolean viewCreated;
    private boolean visible;
    private boolean firstVisibleDone;

    public abstract int getLayoutId();

    /** Reads the arguments; runs first. */
    public void initParams() {
    }

    public void initPresenter() {
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    /** Runs once per view, the first time the page is shown: the place for loading its data. */
    public void onFirstVisible() {
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    public void release() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initParams();
        initPresenter();
        initView();
        initData();
        initListener();
        viewCreated = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !isHidden()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (viewCreated && isResumed()) {
            dispatchVisible(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (viewCreated && isResumed()) {
            dispatchVisible(!hidden);
        }
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        visible = false;
        firstVisibleDone = false;
        release();
        super.onDestroyView();
    }

    private void dispatchVisible(boolean nowVisible) {
        if (nowVisible == visible) {
            return;
        }
        visible = nowVisible;
        if (nowVisible) {
            if (!firstVisibleDone) {
                firstVisibleDone = true;
                onFirstVisible();
            }
            onVisible();
        } else {
            onInvisible();
        }
    }

    /** The context this fragment is attached to (its host activity). */
    public Context getMContext() {
        return mContext != null ? mContext : getActivity();
    }

    public void openActivity(Class<?> target) {
        startActivity(new Intent(getMContext(), target));
    }

    public void registerEventBus(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregisterEventBus(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public void showToast(String message) {
        Toast.makeText(getMContext(), message, Toast.LENGTH_SHORT).show();
    }

    /** The host's status tip (see BaseActivity.showTip); a toast when the host has none. */
    public void showTip(String text, boolean loading, int iconRes, boolean autoDismiss) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showTip(text, loading, iconRes, autoDismiss);
        } else if (activity != null) {
            showToast(text);
        }
    }

    /** Puts the title into the fragment's toolbar title view. */
    public void setTitleBar(String title) {
        View root = getView();
        View titleView = root == null ? null : root.findViewById(R.id.toolbar_title);
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(title);
        }
    }

    /** Moves the host's ViewPager (the set-up wizard) one page on. */
    public void nextStep() {
        ViewPager pager = hostPager();
        if (pager != null) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
    }

    /** Moves the host's ViewPager one page back. */
    public void previousStep() {
        ViewPager pager = hostPager();
        if (pager != null && pager.getCurrentItem() > 0) {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        }
    }

    private ViewPager hostPager() {
        View view = getView();
        for (Object parent = view == null ? null : view.getParent(); parent != null; parent = ((View) parent).getParent()) {
            if (parent instanceof ViewPager) {
                return (ViewPager) parent;
            }
            if (!(parent instanceof View)) {
                break;
            }
        }
        return null;
    }

    /** Colour of the current step's tab text. */
    public int getSelectedTextColor() {
        return ContextCompat.getColor(getMContext(), R.color.white_date_text_color);
    }

    /** Colour of the other tabs' text. */
    public int getNormalTextColor() {
        return ContextCompat.getColor(getMContext(), R.color.gray_date_text_color);
    }

    /** Colour of the selected wheel row. */
    public int getThemeColor() {
        return ContextCompat.getColor(getMContext(), R.color.toolbarIconColor);
    }
}
