/*
 * Builds its layout in code: a vertical, centred panel with a spinner above a message line. The
 * dialog cannot be dismissed by the back key or by an outside tap, so callers must call dismiss.
 * setMessage can change the text while the dialog is shown.
 */
package app.resources;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Modal "working" dialog: a spinner and an optional message; not cancelable by the user. */
public class LoadingDialog extends Dialog {
    public final TextView messageView;

    public LoadingDialog(Context context) {
        this(context, null);
    }

    public LoadingDialog(Context context, CharSequence message) {
        super(context);
        // The padding is 20 dp converted to pixels, for example 40 px at density 2.0.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        // Alpha E6 (230 of 255) makes the dark grey panel about 90 % opaque.
        content.setBackgroundColor(0xE6222222);
        content.addView(new ProgressBar(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Must run after messageView is assigned, since setMessage dereferences it; a null or
        // empty message starts hidden.
        setMessage(message);
        content.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // A transparent window background leaves only the dark panel visible, without the default
        // dialog frame.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        // GONE rather than INVISIBLE, so an empty message takes no space and the spinner stays
        // centred.
        messageView.setVisibility(message == null || message.length() == 0 ? TextView.GONE : TextView.VISIBLE);
    }
}
