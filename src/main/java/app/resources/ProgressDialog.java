/*
 * Builds the dialog's view tree in code: a padded dark vertical panel holding a 0..100 horizontal
 * bar and a white centred label. The constructor reads the Builder's color and cancelable flag
 * once, so changing the Builder later does not affect a dialog already made. After construction,
 * updateProgress drives both views; since it touches views and may show the dialog, it belongs on
 * the UI thread.
 */
package app.resources;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Modal progress dialog for dial pushes: a horizontal bar in the builder's color and a text
 * under it. {@link #updateProgress} shows the dialog if it is not showing yet.
 */
public class ProgressDialog extends Dialog {

    /** Options of the dialog; {@link #color} tints the bar. */
    public static class Builder {
        public final Context context;
        public int color = Color.WHITE;
        /**
         * Defaults to false, so unless set the back key does not dismiss the dialog.
         */
        public boolean cancelable;

        public Builder(Context context) {
            this.context = context;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }

    public final ProgressBar progressBar;
    public final TextView textView;

    public ProgressDialog(Context context, Builder builder) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // 24 dp converted to pixels; at density 2.0 this gives 48 px on each side.
        int padding = (int) (24 * density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(padding, padding, padding, padding);
        // ARGB color: alpha 0xE6 (230 of 255) leaves the dark grey panel slightly see-through.
        content.setBackgroundColor(0xE6222222);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setProgressTintList(ColorStateList.valueOf(builder.color));
        // The bar gets a fixed width of 220 dp (440 px at density 2.0) so it does not shrink to
        // the text's width.
        content.addView(progressBar, new LinearLayout.LayoutParams((int) (220 * density), ViewGroup.LayoutParams.WRAP_CONTENT));

        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = (int) (12 * density);
        content.addView(textView, textParams);

        setContentView(content);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(false);
        // A transparent window background lets only the panel's own color show around the content.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Shows progress 0..100 with the given text; with indeterminate set the bar only shows
     * activity.
     */
    public void updateProgress(int progress, String text, boolean indeterminate) {
        progressBar.setIndeterminate(indeterminate);
        // Clamped to the bar's max of 100 set at construction: 150 becomes 100 and -5 becomes 0.
        progressBar.setProgress(Math.max(0, Math.min(100, progress)));
        textView.setText(text);
        if (!isShowing()) {
            show();
        }
    }
}
