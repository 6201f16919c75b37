/*
 * Shows the goal-setting intro step of the welcome flow. It sets the second-stage progress image
 * and gives the goals label the selected colour. It connects btn_skin_goal to GoalsClickListener
 * and the next image to GoalsBackListener, and both listeners receive this fragment. No picker or
 * goal value lives here; the separate goal screens in this package hold those.
 */
package com.tellatra.baoswatch.function.welcome.goal;

import android.widget.ImageView;

import app.welcome.goal.GoalsBackListener;
import app.welcome.goal.GoalsClickListener;
import app.res.ResourceIds;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.view.them.ThemeTextView;

/**
 * 目标设置
 */

public final class GoalsFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goals;
    }

    /**
     * Every lookup goes through getView(), so the view must already exist. A null view makes each
     * cast null, and the call then throws NullPointerException.
     */
    @Override
    public void initView() {
        ((ThemeTextView) (getView() == null ? null : getView().findViewById(ResourceIds.btn_skin_goal))).
                setOnClickListener(new GoalsClickListener(this));
        ((ImageView) (getView() == null ? null : getView().findViewById(ResourceIds.iv_next))).setOnClickListener(new GoalsBackListener(this));

        ((ImageView) (getView() == null ? null : getView().findViewById(ResourceIds.iv_progress))).setImageResource(R.mipmap.progress_2_select);
        ((ThemeTextView) (getView() == null ? null : getView().findViewById(ResourceIds.tv_welcome_goals))).setTextColor(getSelectedTextColor());
        ((ThemeTextView) (getView() == null ? null : getView().findViewById(ResourceIds.tv_welcome_personal))).setTextColor(getNormalTextColor());
        ((ThemeTextView) (getView() == null ? null : getView().findViewById(ResourceIds.tv_welcome_device))).setTextColor(getNormalTextColor());
    }

    @Override
    public void initData() {
    }

    @Override
    public void release() {
    }

    @Override
    public void initListener() {
    }

    public static final int position = 0;

}
