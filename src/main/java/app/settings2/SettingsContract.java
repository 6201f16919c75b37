/*
 * Presenter contract for the settings screen: it adds to ResultListener a method that builds the
 * setting rows for an activity.
 */
package app.settings2;

import android.app.Activity;

import app.callback3.ResultListener;

import com.tellatra.baoswatch.bean.SettingItem;

import java.util.List;

/**
 * Implemented by SettingsPresenter.
 */
public interface SettingsContract extends ResultListener<SettingsView> {

    public List<SettingItem> getSettingItems(Activity mContext);


}
