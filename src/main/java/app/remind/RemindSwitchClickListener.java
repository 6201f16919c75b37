/*
 * Per-item on/off switch handler for the reminder list. On each click it flips a boolean box
 * captured at creation and updates the switch image. It then reports the new state and the bound
 * reminder to the adapter's switch listener.
 */
package app.remind;

import android.view.View;
import android.widget.ImageView;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.RemindBean;
import com.tellatra.baoswatch.function.main.remind.RemindAdapter;

public final class RemindSwitchClickListener implements View.OnClickListener {
    /**
     * The value is kept in a mutable box so the flipped state carries over between clicks on the
     * same row.
     */
    public final kotlin.jvm.internal.Ref.BooleanRef $checked;
    public final RemindAdapter this$0;
    public final ImageView $imageView;
    public final RemindBean $this_run;

    public RemindSwitchClickListener(kotlin.jvm.internal.Ref.BooleanRef $checked, RemindAdapter $receiver, ImageView $imageView, RemindBean $receiver2) {
        this.$checked = $checked;
        this.this$0 = $receiver;
        this.$imageView = $imageView;
        this.$this_run = $receiver2;
    }

    @Override
    public final void onClick(View v) {
        kotlin.jvm.internal.Ref.BooleanRef checked = this.$checked;
        RemindAdapter adapter = this.this$0;
        ImageView imageView = this.$imageView;
        RemindBean bean = this.$this_run;
        // toggle the switch state and show the matching image
        imageView.setImageResource((checked.element ^= true) ? R.mipmap.reminder_switch_selected : R.mipmap.reminder_switch_default);
        RemindAdapter.OnSwitchListener listener = adapter.switchListener;
        // The image changes even when no switch listener is set; only the callback is skipped.
        if (listener != null) {
            listener.onSwitch(checked.element, bean);
        }
    }
}
