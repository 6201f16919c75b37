/*
 * A toolbar title text view that, in its two-argument constructor, reads a color resource id, a
 * font index and a dp size from Styleable.ToolbarTextView at indexes 0, 1 and 2. The size is
 * converted to pixels and the index chooses one of seven asset typefaces. Without attributes the
 * color defaults to the toolbar title color, the font to 0 and the size to 20 dp. The one- and
 * three-argument constructors set those defaults in the fields but apply none of them to the view.
 */
package com.tellatra.baoswatch.view.them;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.res.Styleable;

import com.tellatra.baoswatch.R;

public final class ToolbarTextView extends AppCompatTextView {
    /**
     * A color resource id, resolved to a color value only once, in the attribute constructor.
     */
    private int textClor;
    private int textFonts;

    /**
     * Fields get defaults here, but the view keeps its inherited color, size and typeface.
     */
    public ToolbarTextView(Context context) {
        super(context);
        this.textFonts = 0;
        this.textClor = R.color.toolbarTextTitle;
    }

    @SuppressLint({"Recycle"})
    public ToolbarTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.textFonts = 0;
        this.textClor = R.color.toolbarTextTitle;
        // All seven assets are opened on every inflation, so a missing file makes createFromAsset
        // fail before any attribute is read.
        Typeface ARLRDBD = Typeface.createFromAsset(context.getAssets(), "fonts/ARLRDBD.ttf");
        Typeface Helvetica = Typeface.createFromAsset(context.getAssets(), "fonts/Helvetica.ttf");
        Typeface HelveticaBold = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaBold.ttf");
        Typeface HelveticaLT65Medium = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaLT65Medium.ttf");
        Typeface HelveticaNarrow = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNarrow.ttf");
        Typeface HelveticaNarrowBold = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNarrowBold.ttf");
        Typeface HelveticaNarrowBoldOblique = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNarrowBoldOblique.ttf");
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, Styleable.ToolbarTextView);
        this.textFonts = obtainStyledAttributes.getInteger(1, 0);
        this.textClor = obtainStyledAttributes.getResourceId(0, R.color.toolbarTextTitle);
        // Read as a float in dp; when absent it is 20.
        float textSize = obtainStyledAttributes.getFloat(2, 20.0f);
        setTextColor(ContextCompat.getColor(getContext(), this.textClor));
        // setTextSize gets unit 0, pixels, so the dp value is scaled by dp2px first; 20 dp at
        // density 1.5 gives 30 px.
        setTextSize(0, dp2px(context, textSize));
        // The font attribute is an index into the asset fonts loaded above
        int i = this.textFonts;
        // Values other than 0 to 6 set no typeface, leaving the default one.
        if (i == 0) {
            setTypeface(ARLRDBD);
        } else if (i == 1) {
            setTypeface(Helvetica);
        } else if (i == 2) {
            setTypeface(HelveticaBold);
        } else if (i == 3) {
            setTypeface(HelveticaLT65Medium);
        } else if (i == 4) {
            setTypeface(HelveticaNarrow);
        } else if (i == 5) {
            setTypeface(HelveticaNarrowBold);
        } else if (i == 6) {
            setTypeface(HelveticaNarrowBoldOblique);
        }
    }

    /**
     * The style and attributes go only to the superclass; the fields keep their defaults.
     */
    public ToolbarTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.textFonts = 0;
        this.textClor = R.color.toolbarTextTitle;
    }

    public void _$_clearFindViewByIdCache() {
    }

    /**
     * Multiplies f by the screen density, because unit 1 means dp; e.g. 16 at density 2.0 gives
     * 32.
     */
    public final float dp2px(Context context, float f) {
        return TypedValue.applyDimension(1, f, context.getResources().getDisplayMetrics());
    }

    /**
     * Sets a color value directly, bypassing textClor, and returns this for chaining.
     */
    public final AppCompatTextView setTextColor2(int i) {
        setTextColor(i);
        return this;
    }

    public final int getTextClor() {
        return this.textClor;
    }

    /**
     * Changing the id later does not recolor the view.
     */
    public final void setTextClor(int i) {
        this.textClor = i;
    }

    public final int getTextFonts() {
        return this.textFonts;
    }

    /**
     * Changing the index later does not change the typeface.
     */
    public final void setTextFonts(int i) {
        this.textFonts = i;
    }

    public final void setText() {
    }
}
