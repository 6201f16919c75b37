/*
 * A three-option segmented selector made of left, center and reight ThemeTextViews that are
 * inflated from view_select_bar. Tapping an option first reports its index (0, 1 or 2) to the
 * nested OnClickListener, if one is set, and then restyles all three options through showView. The
 * chosen option gets a green drawable and colorprimary text, and the other two get gray drawables
 * and colorblack text. Labels come either from string resource ids or from plain strings, and the
 * callers set them.
 */
package com.tellatra.baoswatch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.helpers.CommonHelpers;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.view.them.ThemeTextView;

import kotlin.jvm.internal.Intrinsics;

/**
 * 职责：选择器组件
 */
public final class SelectBar extends RelativeLayout {
    /**
     * colorGreen is resolved once, when the instance is built, from the application context; no
     * method in this class reads it.
     */
    public final int getColorGreen() {
        return this.colorGreen;
    }

    /**
     * Sets each option's label from a resource id through CommonHelpers, in the order left,
     * center, reight; options whose view is null are skipped.
     */
    public final void setText(int leftId, int centerId, int reightId) {
        ThemeTextView textView = this.left;
        if (textView != null) {
            CommonHelpers.setTextFromResource(AppApplciation.Companion, leftId, "getContext().resources.getString(id)", textView);
        }

        textView = this.center;
        if (textView != null) {
            CommonHelpers.setTextFromResource(AppApplciation.Companion, centerId, "getContext().resources.getString(id)", textView);
        }

        textView = this.reight;
        if (textView != null) {
            CommonHelpers.setTextFromResource(AppApplciation.Companion, reightId, "getContext().resources.getString(id)", textView);
        }

    }

    public final ThemeTextView getLeftView() {
        return this.left;
    }

    public final void setLeft(ThemeTextView left) {
        this.left = left;
    }

    public final ThemeTextView getCenter() {
        return this.center;
    }

    public final void setCenter(ThemeTextView center) {
        this.center = center;
    }

    public final ThemeTextView getReight() {
        return this.reight;
    }

    public final void setReight(ThemeTextView reight) {
        this.reight = reight;
    }

    public final int getColorprimary() {
        return this.colorprimary;
    }

    public final int getColorblack() {
        return this.colorblack;
    }

    @Nullable
    public final OnClickListener getOnClickListener() {
        return this.onClickListener;
    }

    /**
     * Stores the selector's own index listener, replacing any earlier one; null stops
     * notifications. Returns this so calls can be chained.
     */
    public final RelativeLayout setOnClickListener(@Nullable OnClickListener listener) {
        this.onClickListener = listener;
        return this;
    }

    /**
     * Stores the listener the same way as setOnClickListener but returns nothing.
     */
    public final void changeOnClickListener(@Nullable OnClickListener listener) {
        this.onClickListener = listener;
    }

    /**
     * The Kotlin Intrinsics checks throw before any label changes if any argument is null, so the
     * three labels are updated together or not at all.
     */
    public final void setText(String leftText, String centerText, String reightText) {
        Intrinsics.checkNotNullParameter(leftText, "leftText");
        Intrinsics.checkNotNullParameter(centerText, "centerText");
        Intrinsics.checkNotNullParameter(reightText, "reightText");
        TextView textView = this.left;
        if (textView != null) {
            textView.setText((CharSequence)leftText);
        }

        textView = this.center;
        if (textView != null) {
            textView.setText((CharSequence)centerText);
        }

        textView = this.reight;
        if (textView != null) {
            textView.setText((CharSequence)reightText);
        }

    }

    /**
     * Applies the selected look for one index. For example, index 1 gives the left view
     * shape_button_left_gray, the center view shape_button_line_green with colorprimary text, and
     * the reight view shape_button_reight_gray with colorblack text. Each of the three branches
     * sets every view's background and text color, so no earlier selection's look is left behind.
     */
    private final void showView(int index) {
        AppCompatTextView backgroundView;
        ThemeTextView rightView;
        switch(index) {
            case 0:
                backgroundView = this.left;
                if (backgroundView != null) {
                    backgroundView.setBackgroundResource(R.drawable.shape_button_left_green);
                }

                ThemeTextView colorView = this.left;
                if (colorView != null) {
                    colorView.setTextColor2(this.colorprimary);
                }

                backgroundView = this.center;
                if (backgroundView != null) {
                    backgroundView.setBackgroundResource(R.drawable.shape_button_line_gray);
                }

                colorView = this.center;
                if (colorView != null) {
                    colorView.setTextColor2(this.colorblack);
                }

                backgroundView = this.reight;
                if (backgroundView != null) {
                    backgroundView.setBackgroundResource(R.drawable.shape_button_reight_gray);
                }

                rightView = this.reight;
                if (rightView != null) {
                    rightView.setTextColor2(this.colorblack);
                }

                return;
             case 1:
                backgroundView = this.left;
                if (backgroundView != null) {
                    backgroundView.setBackgroundResource(R.drawable.shape_button_left_gray);
                }

                colorView = this.left;
                if (colorView != null) {
                    colorView.setTextColor2(this.colorblack);
                }

                backgroundView = this.center;
                if (backgroundView != null) {
                    backgroundView.setBackgroundResource(R.drawable.shape_button_line_green);
                }

                colorView = this.center;
                if (colorView != null) {
                    colorView.setTextColor2(this.colorprimary);
                }

                backgroundView = this.reight;
                if (backgroundView != null) {
                    backgroundView.setBackgroundResource(R.drawable.shape_button_reight_gray);
                }

                rightView = this.reight;
                if (rightView != null) {
                    rightView.setTextColor2(this.colorblack);
                }

                return;
            case 2:
                backgroundView = this.left;
                if (backgroundView != null) {
                    backgroundView.setBackgroundResource(R.drawable.shape_button_left_gray);
                }

                colorView = this.left;
                if (colorView != null) {
                    colorView.setTextColor2(this.colorblack);
                }

                backgroundView = this.center;
                if (backgroundView != null) {
                    backgroundView.setBackgroundResource(R.drawable.shape_button_line_gray);
                }

                colorView = this.center;
                if (colorView != null) {
                    colorView.setTextColor2(this.colorblack);
                }

                backgroundView = this.reight;
                if (backgroundView != null) {
                    backgroundView.setBackgroundResource(R.drawable.shape_button_reight_green);
                }

                rightView = this.reight;
                if (rightView != null) {
                    rightView.setTextColor2(this.colorprimary);
                }

                return;
             // Any index other than 0, 1 or 2 leaves all styling unchanged.
             default:
                return;
        }
    }


    public void _$_clearFindViewByIdCache() {

    }

    /**
     * This constructor inflates nothing, so left, center and reight stay null until the setters
     * assign them; that is why every method null-checks the views.
     */
    public SelectBar(Context context) {
        super(context);
        Intrinsics.checkNotNull(context);
    }

    /**
     * attributeSet must be non-null, or checkNotNullParameter throws. This is the path used when
     * the bar is built from a layout file.
     */
    public SelectBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(attributeSet, "attributeSet");
        Intrinsics.checkNotNull(context);
        View self = (View)this;
        // The layout is inflated with this bar as its root, so its children are attached here and
        // the returned view is searched for the three options.
        View view = inflate(context, R.layout.view_select_bar, self instanceof ViewGroup ? (ViewGroup)self : null);

        // The casts require tv_left, tv_center and tv_right in view_select_bar to be
        // ThemeTextViews; any other view type throws ClassCastException here.
        this.left = (ThemeTextView)view.findViewById(R.id.tv_left);
        this.center = (ThemeTextView)view.findViewById(R.id.tv_center);
        this.reight = (ThemeTextView)view.findViewById(R.id.tv_right);
        TextView textView = this.left;
        if (textView != null) {
            // The listener is called before showView, so during the callback the old selection is
            // still drawn. A repeated tap on the already selected option notifies the listener
            // again.
            textView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                public final void onClick(View it) {
                    SelectBar.OnClickListener listener = SelectBar.this.getOnClickListener();
                    if (listener != null) {
                        listener.onClick(0);
                    }

                    SelectBar.this.showView(0);

                }
            }));
        }

        textView = this.center;
        if (textView != null) {
            textView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                public final void onClick(View it) {
                    SelectBar.OnClickListener listener = SelectBar.this.getOnClickListener();
                    if (listener != null) {
                        listener.onClick(1);
                    }

                    SelectBar.this.showView(1);

                }
            }));
        }

        textView = this.reight;
        if (textView != null) {
            textView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                public final void onClick(View it) {
                    SelectBar.OnClickListener listener = SelectBar.this.getOnClickListener();
                    if (listener != null) {
                        listener.onClick(2);
                    }

                    SelectBar.this.showView(2);

                }
            }));
        }

    }

    /**
     * Java runs field initializers after the super constructor and before the rest of each
     * constructor body, so these colors are ready before any click handler can run. They come from
     * the application context, not the context passed to the constructor.
     */
    private final int colorGreen = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.icon_green_color);
    private ThemeTextView left;
    private ThemeTextView center;
    private ThemeTextView reight;
    private final int colorprimary = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.colorPrimary);
    private final int colorblack = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.white_date_text_color);
    @Nullable
    private SelectBar.OnClickListener onClickListener;

    /**
     * Receives 0 for left, 1 for center and 2 for reight. Inside SelectBar the simple name
     * OnClickListener means this nested type, not View.OnClickListener.
     */
    public interface OnClickListener {
        void onClick(int index);
    }
}
