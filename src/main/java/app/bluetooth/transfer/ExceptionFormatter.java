/*
 * Holds shared text-formatting helpers; the one method turns a throwable and its whole cause chain
 * into a single line of text, and gives an empty string for null.
 */
package app.bluetooth.transfer;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ExceptionFormatter {
    public static final int OK = 0;

    private static final Charset UTF8 = StandardCharsets.UTF_8;
    private static final SimpleDateFormat SF_yMd = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private static final SimpleDateFormat SF_Hm = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    private static final SimpleDateFormat SF_yMdHms = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    /** 把异常信息(包括其递归的cause)描述成文字 */
    public static String describeException(Throwable ex) {
        if (ex == null) return "";

        StringBuilder sb = new StringBuilder(ex.toString());
        // Walks getCause() until it returns null, so an IOException("a") caused by an
        // EOFException("b") gives "java.io.IOException: a Caused by: java.io.EOFException: b".
        for (Throwable t=ex.getCause(); t!=null; t=t.getCause()) {
            sb.append(" Caused by: ").append(t.toString());
        }
        return sb.toString();
    }
}
