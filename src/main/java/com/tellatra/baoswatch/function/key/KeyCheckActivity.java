/*
 * Screen for checking a key. Setup sets the title and sends check clicks to KeyCheckClickListener.
 * The reset button writes an empty string to the stored "TEST_KEY_VALUE" but leaves the text
 * already in the field. On open, the field is refilled from that stored value.
 */
package com.tellatra.baoswatch.function.key;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.res.ResourceIds;
import key.ui.KeyCheckClickListener;
import app.util.DateUtils;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;

public final class KeyCheckActivity extends BaseActivity {
    public static final int DEFAULT_INDEX;
    /**
     * Set once, when the activity is constructed, in seconds.
     */
    public long startTime = DateUtils.currentTimeSeconds();

    static {
        DEFAULT_INDEX = 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_key_check;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        String title = getString(R.string.key_test_check);
        setTitleBar(title, true);

        ((Button) findViewById(ResourceIds.btn_check)).setOnClickListener(new KeyCheckClickListener(this));
        ((Button) findViewById(ResourceIds.btn_reset)).setOnClickListener(view ->
                PreferenceStore.instance.write("TEST_KEY_VALUE", ""));
        String savedKey = PreferenceStore.instance.getString("TEST_KEY_VALUE", "");
        // An empty stored value counts as nothing saved, so et_key keeps its layout text.
        if (savedKey.length() > 0) {
            ((EditText) findViewById(ResourceIds.et_key)).setText(savedKey);
        }
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View v) {
    }
}
