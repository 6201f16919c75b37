/*
 * Shows the privacy consent screen of the welcome flow. initView reads the IS_FIRST preference and
 * forwards later launches to MainActivity. It then connects the disagree button to AppManager's
 * closeAll and the agree button to PrivacyAgreeListener. Last, it builds the policy text, turning
 * two inserted names into green, underlined spans handled by PrivacyPolicySpan and
 * UserAgreementSpan. The span offsets come from searching for those names after the text's
 * midpoint, so the text and the searched names must stay in step.
 */
package com.tellatra.baoswatch.function.welcome;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import app.res.ResourceIds;
import app.ble.AppManager;
import app.listeners.PrivacyAgreeListener;
import app.listeners.PrivacyPolicySpan;
import app.listeners.UserAgreementSpan;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.function.main.MainActivity;

import kotlin.text.StringsKt;

/**
 * 用户隐私政策
 */
public final class PrivacyPolicyActivity extends BaseActivity {

    public static final int ZERO = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {

        // IS_FIRST defaults to true, so with no stored value the screen stays up and waits for the
        // user's choice.
        boolean isFirst = PreferenceStore.instance.getBoolean("IS_FIRST", true);
        // On a later launch MainActivity is started and this activity is finished, so Back does
        // not return to it; the rest of initView still runs and builds the policy text.
        if (!isFirst){
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }

        // Both buttons are null-checked, so a layout without them still gets its policy text
        // below.
        TextView textView = findViewById(ResourceIds.bt_disagree);
        if (textView != null) {
            textView.setOnClickListener((View view) -> {
                AppManager.Companion.getInstance().closeAll();
            });
        }
        TextView btnAgree = findViewById(ResourceIds.bt_agree);
        if (btnAgree != null) {
            btnAgree.setOnClickListener(new PrivacyAgreeListener(this));
        }

        // The template's single %s placeholder is swapped for the two comma-separated names by a
        // literal replace; false turns ignoreCase off.
        String privacy = StringsKt.replace("\u6211\u4eec\u611f\u8c22\u60a8\u901a\u8fc7\u5bf9\u60a8\u5f88\u91cd\u8981\u7684\u4fe1\u606f\u4fe1\u4efb\u6211\u4eec\u3002\u6211\u4eec\u7684\u9690\u79c1\u653f\u7b56\u5b8c\u5168\u7b26\u5408\u6700\u65b0\u7684\u6cd5\u5f8b\u6cd5\u89c4\u3002\n\n\u6211\u4eec\u7684\u5e94\u7528\u7a0b\u5e8f\u5c06\u6536\u96c6\u7684\u4fe1\u606f\u5982\u4e0b\uff0c\u6211\u4eec\u91c7\u53d6\u4e00\u5207\u9884\u9632\u63aa\u65bd\uff0c\u4ee5\u786e\u4fdd\u5b83\u7684\u5b89\u5168\u3002\n\u6027\u522b\n\u51fa\u751f\u65e5\u671f\n\u8eab\u9ad8\n\u91cd\u91cf\n\u6b65\u9aa4\u6570\n\u7761\u7720\u65f6\u95f4\n\u5fc3\u7387 (\u5982\u9002\u7528)\n\u6536\u96c6\u5206\u6790\u6570\u636e\uff0c\u4f46\u4e0e\u60a8\u7684\u8eab\u4efd\u65e0\u5173\n\n\u8bf7\u9605\u8bfb %s \u7684\u8be6\u7ec6\u4fe1\u606f\uff0c\u5e76\u786e\u8ba4\u60a8\u7684\u534f\u8bae\u3002",
                "%s", "\u9690\u79c1\u653f\u7b56, \u7528\u6237\u534f\u8bae", false);

        TextView private2 = findViewById(ResourceIds.tv_pp);
        // LinkMovementMethod lets the spans set below receive taps; without it the text would only
        // be styled.
        private2.setMovementMethod(LinkMovementMethod.getInstance());
        TextView textView2 = private2;

        String privacyPolicy = "隐私政策";
        String userAgreement = "用户协议";
        SpannableString mSpannableString = new SpannableString(privacy);
        // search from the middle so the link lands on the inserted names, not the intro text
        int indexOf = StringsKt.indexOf(privacy, privacyPolicy, privacy.length()/2, false);
        // 4 is the character length of each searched name, so each span covers exactly one name; a
        // name of a different length needs its own count here.
        int listenCount = 4;

        PrivacyPolicySpan clickableSpan = new PrivacyPolicySpan(this);
        // The click, underline and color spans share one range, and setSpan rejects a negative
        // start, so each name must be found after the midpoint or indexOf's -1 stops initView with
        // an exception.
        mSpannableString.setSpan(clickableSpan , indexOf ,  listenCount+indexOf, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannableString.setSpan(new UnderlineSpan(), indexOf ,  listenCount+indexOf, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下划线
        mSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.icon_green_color)) ,indexOf ,  listenCount+indexOf, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );


        // Searched on its own from the same midpoint, so the order of the two names in the
        // inserted text does not matter.
        int indexOf1 = StringsKt.indexOf(privacy, userAgreement, privacy.length()/2, false);

        UserAgreementSpan clickableSpan2 = new UserAgreementSpan(this);
        mSpannableString.setSpan(clickableSpan2 , indexOf1 ,  listenCount+indexOf1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannableString.setSpan(new UnderlineSpan(), indexOf1 ,  listenCount+indexOf1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下划线
        mSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.icon_green_color)) ,indexOf1 ,  listenCount+indexOf1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );

        textView2.setText(mSpannableString);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View v) {
    }

}
