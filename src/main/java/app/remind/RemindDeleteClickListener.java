/*
 * Per-item delete click handler for the reminder list. It holds the adapter and the bound
 * reminder, and it forwards that reminder to the adapter's delete listener.
 */
package app.remind;

import android.view.View;

import com.tellatra.baoswatch.bean.RemindBean;
import com.tellatra.baoswatch.function.main.remind.RemindAdapter;

public final class RemindDeleteClickListener implements View.OnClickListener {
    public final RemindAdapter this$0;
    public final RemindBean $this_run;

    public RemindDeleteClickListener(RemindAdapter $receiver, RemindBean $receiver2) {
        this.this$0 = $receiver;
        this.$this_run = $receiver2;
    }

    @Override
    public final void onClick(View v) {
        RemindAdapter adapter = this.this$0;
        RemindBean bean = this.$this_run;
        RemindAdapter.OnDeleteListener listener = adapter.deleteListener;
        // When no delete listener is registered, the click does nothing.
        if (listener != null) {
            listener.onDelete(bean);
        }
    }
}
