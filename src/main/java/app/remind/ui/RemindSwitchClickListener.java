/*
 * Toggles a reminder row's on/off switch. It flips the shared boolean holder, swaps the switch
 * image and reports the new state, with the row's bean, to the adapter's switch listener.
 */
package app.remind.ui;

import android.view.View;
import android.widget.ImageView;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.RemindTextBean;
import com.tellatra.baoswatch.function.main.textRemind.TextRemindAdapter;

import kotlin.jvm.internal.Ref;

public final class RemindSwitchClickListener implements View.OnClickListener {
    /**
     * A mutable holder, so the flipped value lasts across clicks on the same row.
     */
    public final Ref.BooleanRef checked;
    public final TextRemindAdapter adapter;
    public final ImageView imageView;
    public final RemindTextBean bean;

    public RemindSwitchClickListener(Ref.BooleanRef checkedRef, TextRemindAdapter textRemindAdapter, ImageView imageView, RemindTextBean remindTextBean) {
        this.checked = checkedRef;
        this.adapter = textRemindAdapter;
        this.imageView = imageView;
        this.bean = remindTextBean;
    }

    @Override
    public final void onClick(View view) {
        // The flip happens inside the condition. A false value becomes true, shows
        // reminder_switch_selected, and then onSwitch receives true. The value flips even when no
        // listener is set.
        imageView.setImageResource((checked.element ^= true) ? R.mipmap.reminder_switch_selected : R.mipmap.reminder_switch_default);
        TextRemindAdapter.OnSwitchListener listener = adapter.switchListener;
        if (listener != null) {
            listener.onSwitch(checked.element, bean);
        }
    }
}
