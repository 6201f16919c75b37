package com.tellatra.baoswatch.function.language;

import android.view.View;
import android.widget.ImageView;

import app.util.PreferenceStore;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellatra.baoswatch.R;

import java.util.List;

/**
 * Each item is a LanguageTable entry: index 0 is the label shown, indexes 1 and 2 are the language
 * and country codes compared with the stored choice.
 */
public final class LanguageAdapter extends BaseQuickAdapter<String[], BaseViewHolder> {

    public LanguageAdapter(int layoutResId, List<String[]> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, String[] item) {
        if (helper != null) {
            helper.setText(R.id.tv_language, item == null ? null : item[0]);
        }
        ImageView ivOk;
        if (helper == null) {
            ivOk = null;
        } else {
            ivOk = (ImageView) helper.getView(R.id.iv_ok);
        }
        // A null item yields the string "null", which only matches if that is the stored value.
        String lang = String.valueOf(item != null ? item[1] + "_" + item[2] : null);
        // The check mark shows only on the row whose code equals the stored "APP_LANGUAGE" value
        // (language_country, as LanguageItemClickListener stores it), so at most one row is marked.
        if (PreferenceStore.instance.getString("APP_LANGUAGE", "auto").equals(lang)) {
            if (ivOk != null) {
                ivOk.setVisibility(View.VISIBLE);
            }
        } else if (ivOk != null) {
            ivOk.setVisibility(View.GONE);
        }
    }
}
