/*
 * A text view whose two-argument constructor, the one layout inflation calls, reads three
 * attributes from Styleable.ThemeTextView: a color resource id at index 0, a font index at 1 and a
 * size at 2. It applies the color, converts the size from dp to pixels and picks one of seven
 * asset typefaces. The other two constructors only set the defaults (font 0, the white date text
 * color) and style nothing. The textClor and textFonts fields record what was read, and their
 * setters change only those fields, not the view.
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

public final class ThemeTextView extends AppCompatTextView {
    /**
     * Holds a color resource id, not a color value; the constructor turns it into a color through
     * ContextCompat.getColor.
     */
    private int textClor;
    private int textFonts;

    /**
     * Sets the defaults only: reads no attributes and applies no color, size or typeface.
     */
    public ThemeTextView(Context context) {
        super(context);
        this.textFonts = 0;
        this.textClor = R.color.white_date_text_color;
    }

    @SuppressLint({"Recycle"})
    public ThemeTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.textFonts = 0;
        this.textClor = R.color.white_date_text_color;
        // All seven fonts are loaded before the attribute is read, so every one of these assets
        // must exist or createFromAsset fails and inflation fails with it.
        Typeface ARLRDBD = Typeface.createFromAsset(context.getAssets(), "fonts/ARLRDBD.ttf");
        Typeface Helvetica = Typeface.createFromAsset(context.getAssets(), "fonts/Helvetica.ttf");
        Typeface HelveticaBold = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaBold.ttf");
        Typeface HelveticaLT65Medium = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaLT65Medium.ttf");
        Typeface HelveticaNarrow = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNarrow.ttf");
        Typeface HelveticaNarrowBold = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNarrowBold.ttf");
        Typeface HelveticaNarrowBoldOblique = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNarrowBoldOblique.ttf");
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, Styleable.ThemeTextView);
        this.textFonts = obtainStyledAttributes.getInteger(1, 0);
        this.textClor = obtainStyledAttributes.getResourceId(0, R.color.white_date_text_color);
        // The size attribute is taken as a plain float in dp, defaulting to 20.
        float textSize = obtainStyledAttributes.getFloat(2, 20.0f);
        setTextColor(ContextCompat.getColor(getContext(), this.textClor));
        // Unit 0 is pixels, so the dp value is converted first; for example 20 dp at density 2.0
        // becomes 40 px.
        setTextSize(0, dp2px(context, textSize));
        // The font attribute is an index into the asset fonts loaded above
        int i = this.textFonts;
        // An index outside 0 to 6 matches no branch and keeps the inherited typeface.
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
     * Like the one-argument constructor, this only sets the defaults and ignores the attributes
     * and style it is given.
     */
    public ThemeTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.textFonts = 0;
        this.textClor = R.color.white_date_text_color;
    }

    public void _$_clearFindViewByIdCache() {
    }

    /**
     * Unit 1 is dp, so applyDimension multiplies f by the display density; 20 at density 3.0 gives
     * 60.
     */
    public final float dp2px(Context context, float f) {
        return TypedValue.applyDimension(1, f, context.getResources().getDisplayMetrics());
    }

    /**
     * Takes a color value, not a resource id, leaves textClor unchanged and returns this so calls
     * can be chained.
     */
    public final AppCompatTextView setTextColor2(int i) {
        setTextColor(i);
        return this;
    }

    public final int getTextClor() {
        return this.textClor;
    }

    /**
     * Stores the id only; the text color already shown stays as it is.
     */
    public final void setTextClor(int i) {
        this.textClor = i;
    }

    public final int getTextFonts() {
        return this.textFonts;
    }

    /**
     * Stores the index only; the typeface is chosen once, in the constructor.
     */
    public final void setTextFonts(int i) {
        this.textFonts = i;
    }

    public final void setText() {
    }
}
