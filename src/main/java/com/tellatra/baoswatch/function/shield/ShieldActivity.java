/*
 * Shows a warning screen whose message names a company and links to its URL, both read from the
 * launching intent, and whose OK button ends the app. initView does all of the work, on the layout
 * returned by getLayoutId; the other overrides are empty.
 */
package com.tellatra.baoswatch.function.shield;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import app.main.core.function.shield.CompanyUrlClickListener;
import app.main.core.function.shield.UrlClickSpan;
import app.util.AppLogger;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.view.them.ThemeTextView;

import kotlin.text.StringsKt;

public final class ShieldActivity extends BaseActivity {
    @Override
    public void initView() {
        setTitleBar(getString(R.string.shield_warning), false);

        String CompanyName = getIntent().getStringExtra("CompanyName");
        // The extra arrives reversed, so reversing it again gives the shown name: "emca" becomes
        // "acme". A null extra stays null.
        if (null != CompanyName)
            CompanyName = new StringBuilder(CompanyName).reverse().toString();
        String CompanyUrl = getIntent().getStringExtra("CompanyUrl");
        AppLogger.log("initView  CompanyName " + CompanyName + "  CompanyUrl  " + CompanyUrl);

        // The link is built only when both the name and the URL are non-empty, but the OK button
        // below is wired either way.
        if (!(CompanyName == null || CompanyName.length() == 0) && !(CompanyUrl == null || CompanyUrl.length() == 0)) {

            String tip = String.format(getString(R.string.shield_tip), CompanyName);

            ThemeTextView tvTip = findViewById(R.id.tv_message);
            // This is a case-sensitive search from index 0, so the first occurrence is marked: for
            // the tip "Visit Acme now" and the name "Acme", start is 6 and end is 10.
            int start = StringsKt.indexOf(tip, CompanyName, 0, false);
            int end = start + CompanyName.length();
            AppLogger.log("tip " + tip + "   url  " + CompanyName + "  start " + start + "  end  " + end);

            // All three spans cover the same range, so the name is clickable, underlined and blue;
            // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge outside that range.
            SpannableString spannableString = new SpannableString(tip);
            //设置点击事件
            spannableString.setSpan(new UrlClickSpan(this, CompanyUrl), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.BLUE),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTip.setText(spannableString);
            // A tap anywhere on the message, not only on the name, reaches a listener built with
            // the same URL.
            findViewById(R.id.tv_message).setOnClickListener(new CompanyUrlClickListener(this,CompanyUrl));
        }

        // Confirming terminates the whole app process
        findViewById(R.id.btn_ok).setOnClickListener(v -> {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shield;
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
