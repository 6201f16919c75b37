/*
 * Handles a tap on a dial background in the list. It returns the tapped image URL to the calling
 * screen as an activity result, then closes the picker.
 */
package app.dial.background;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.function.dialBg.DialBgActivity;
import com.tellatra.baoswatch.function.dialDesign.DialDesignActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DialBgItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final DialBgActivity activity;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        DialBgActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intent dialBgResultIntent = new Intent(activity, DialDesignActivity.class);
        List<String> urlList = activity.urlList;
        // urlList is a lateinit property, so null means it was never assigned. Reading it in that
        // state throws instead of returning null.
        if (urlList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("urlList");
            throw null;
        }
        // The adapter position indexes straight into urlList, so the adapter's rows must stay in
        // the same order as this list.
        dialBgResultIntent.putExtra("dial_design_bg", urlList.get(position));
        // The intent carries result data under result code 10; it is never started. The caller
        // reads "dial_design_bg" from it.
        activity.setResult(10, dialBgResultIntent);
        activity.finish();
    }

    public DialBgItemClickListener(DialBgActivity activity) {
        super();
        this.activity = activity;
    }
}
