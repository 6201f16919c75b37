package app.remind.ui;

import android.view.View;

import com.tellatra.baoswatch.bean.RemindTextBean;
import com.tellatra.baoswatch.function.main.textRemind.TextRemindAdapter;

/**
 * Forwards a click on a row's delete button, with its bean, to the adapter's delete listener.
 */
public final class RemindItemClickListener implements View.OnClickListener {
    public final TextRemindAdapter adapter;
    public final RemindTextBean bean;

    public RemindItemClickListener(TextRemindAdapter textRemindAdapter, RemindTextBean remindTextBean) {
        this.adapter = textRemindAdapter;
        this.bean = remindTextBean;
    }

    @Override
    public final void onClick(View view) {
        // The listener is read at click time, so one set after binding is still used. With none
        // set, the click is ignored.
        TextRemindAdapter.OnDeleteListener listener = adapter.deleteListener;
        if (listener != null) {
            listener.onDelete(bean);
        }
    }
}
