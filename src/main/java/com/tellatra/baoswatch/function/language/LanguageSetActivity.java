/*
 * Language picker screen. The separate "auto" row shows its check mark only when the stored
 * "APP_LANGUAGE" is "auto", which is also the default when nothing is stored. The languages in
 * LanguageTable.LANGUAGES fill a RecyclerView through LanguageAdapter, which marks the row
 * matching the stored code. Clicks on the auto row go to LanguageSetClickListener and clicks on
 * list rows go to LanguageItemClickListener; both are given this activity.
 */
package com.tellatra.baoswatch.function.language;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;
import app.ble.LanguageTable;
import app.language.LanguageItemClickListener;
import app.language.LanguageSetClickListener;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

public final class LanguageSetActivity extends BaseActivity {
    public static final int DEFAULT_INDEX;
    public LanguageAdapter languageAdapter;

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * Throws until initView has assigned languageAdapter, so any caller, such as the click
     * listeners, must run after initView.
     */
    public final LanguageAdapter getLanguageAdapter() {
        LanguageAdapter adapter = this.languageAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("languageAdapter");
            throw null;
        }
        return adapter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_language_set;
    }

    @Override
    public void initView() {
        String language = PreferenceStore.instance.getString("APP_LANGUAGE", "auto");
        ImageView ivOk;
        int visibility;
        // The auto row is checked only for the exact string "auto", so every stored
        // language_country code hides it.
        if (Intrinsics.areEqual(language, "auto")) {
            ivOk = (ImageView) this.findViewById(ResourceIds.iv_ok);
            visibility = View.VISIBLE;
        } else {
            ivOk = (ImageView) this.findViewById(ResourceIds.iv_ok);
            visibility = View.GONE;
        }
        ivOk.setVisibility(visibility);

        ((RelativeLayout) this.findViewById(ResourceIds.rl_auto)).setOnClickListener(new LanguageSetClickListener(this));
        // The adapter must be assigned before the getLanguageAdapter calls below, or they would
        // throw.
        languageAdapter = new LanguageAdapter(R.layout.item_language, LanguageTable.LANGUAGES);
        getLanguageAdapter().openLoadAnimation(4);
        getLanguageAdapter().setOnItemClickListener(new LanguageItemClickListener(this));
        // The same RecyclerView is looked up twice: once for a vertical LinearLayoutManager and
        // once for the adapter.
        int rvLanguage = ResourceIds.rv_language;
        ((RecyclerView) this.findViewById(rvLanguage)).setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) this.findViewById(rvLanguage)).setAdapter(getLanguageAdapter());
        String setLanguage = getString(R.string.setting_language);
        setTitleBar(setLanguage, true);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View v) {
    }
}
