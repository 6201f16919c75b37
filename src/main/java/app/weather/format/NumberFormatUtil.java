/*
 * Rounds a float to a DecimalFormat pattern by formatting it and parsing the text back.
 */
package app.weather.format;

import app.helpers.CommonHelpers;
import app.util.AppLogger;

import java.text.DecimalFormat;

import kotlin.jvm.internal.Intrinsics;

public final class NumberFormatUtil {
    public static final float formatFloat(float value,String pattern){
        Intrinsics.checkNotNullParameter(pattern, "pattern");
        float result = value;
        DecimalFormat df = new DecimalFormat(pattern);
        df.getDecimalFormatSymbols();
        // Float.parseFloat needs '.' as decimal point; e.g. pattern "0.0" turns 3.14159 into "3.1"
        // and then 3.1f.
        CommonHelpers.setDecimalSeparator('.', df);
        try {
            result = Float.parseFloat((String)df.format((double)value));
        } catch (Exception e) {
            AppLogger.log("数字格式化异常 " + String.valueOf(e));
        }

        return result;
    }
}
