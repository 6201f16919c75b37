/*
 * Static helpers shared by the app's screens, BLE and firmware-update code: they build strings,
 * send log lines to AppLogger, android Log, a BleManager or the valbelia Log, add equality filters
 * to Realm queries, load resources and assets behind Kotlin null checks, set up bar charts and
 * fitness data sets, and post events on an EventBus. The class has no fields, so no state is held
 * between calls. Many methods change an object the caller passes in (a builder, query, view, map
 * or bus), and the caller decides the order of those changes. The Intrinsics checks throw when a
 * value is null and put the msg text into the exception message.
 */
package app.helpers;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ble2.DeviceDataManager;
import app.bus.event.DialPageEvent;
import app.bus.event.MessageEvent;
import app.dfu.lorvevel.internal.exception.DfuWriteException;

import app.util.AppLogger;
import app.common.BitmapUtils;
import app.util.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import no.nordicsemi.android.ble.BleManager;
import app.dfu.lorvevel.DfuLogSink;
import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.bean.GpsBean;
import com.tellatra.baoswatch.bean.RemindBean;
import com.tellatra.baoswatch.bean.SportBean;
import com.tellatra.baoswatch.function.main.todayCircle.HomeFragment;
import com.tellatra.baoswatch.view.them.ThemeTextView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Device;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.zza;
import com.valbelia.bluetooth.pkt.FunDo.BasePacket;
import com.valbelia.command.FrameBuilder;
import com.valbelia.command.L2Frame;
import app.dfu.lorvevel.DfuProgressInfo;

import io.realm.RealmQuery;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

/**
 * Every member is a public static method that works on its arguments. The class has no fields, so
 * calls can come from any thread as long as the objects passed in allow it.
 */
public class CommonHelpers {

    // Build a string from a string and an int, using the given initial capacity
    public static String buildIntStringInt(int capacity, String a, int mid) {
        // The capacity only reserves buffer space and does not change the result, so ("id", 7)
        // gives "id7" at any capacity. A negative capacity throws NegativeArraySizeException.
        return new StringBuilder(capacity).append(a).append(mid).toString();
    }

    // Chain query to filter by ble address
    public static void filterByBleAddress(DeviceDataManager.Companion companion, RealmQuery q, String fieldName) {
        // Adds one equality condition to q in place, so any conditions chained on q later are
        // combined with this BLE address filter.
        q.equalTo(fieldName, companion.getInstance().getDeviceInfo().getBleAddress());
    }

    // Set field value on DataPoint and insert into DataSet
    public static void setFieldValueAndInsert(DataPoint dp, Field field, float value, DataSet ds, DataPoint toInsert) {
        // The float is written into dp, but toInsert is the point added to ds; the two are
        // separate arguments.
        dp.getValue(field).setFloat(value);
        ds.add(toInsert);
    }

    // Get string resource and check that it is not null
    public static String getStringResourceChecked(AppApplciation.Companion companion, int resId, String message) {
        String str = companion.getAppContext().getResources().getString(resId);
        // Throws when the resource lookup gives null, with message naming the expression.
        Intrinsics.checkNotNullExpressionValue(str, message);
        return str;
    }

    public static String getBleAddress(DeviceDataManager.Companion companion) {
        // Reads the address through the companion's current device info and does no null check
        // along the way.
        return companion.getInstance().getDeviceInfo().getBleAddress();
    }

    // Log IOException with printStackTrace
    public static void logIoException(IOException e) {
        // The stack trace goes to standard error first, then only the exception's toString reaches
        // AppLogger.error.
        e.printStackTrace();
        AppLogger.error(e.toString());
    }

    // Append class name to the builder
    public static String appendClassName(Class cls, StringBuilder sb) {
        // Returns everything in the builder, not just the class name, and the builder keeps the
        // appended name.
        sb.append(cls.getName());
        return sb.toString();
    }

    // Log a string concatenated with an int
    public static void logDebugWithNumber(String prefix, int number) {
        AppLogger.debug(prefix + number);
    }

    public static float scaleAndOffset(float delta, float base, float scale, float offset) {
        // Example: delta 12, base 10, scale 3, offset 5 gives (12-10)*3+5 = 11.
        return (delta - base) * scale + offset;
    }

    public static void logVerboseWithNumber(String prefix, int number) {
        AppLogger.log(prefix + number);
    }

    // String concatenation with int
    public static String concatStringInt(String prefix, int value) {
        return prefix + value;
    }

    public static void logToHandler(String prefix, int number, BleManager handler, int priority) {
        // priority is passed through unchanged as the BleManager log level.
        handler.log(priority, prefix + number);
    }

    public static String concatStringIntString(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    public static void logDebugMessage(String prefix, int number, String tag) {
        Log.d(tag, prefix + number);
    }

    public static int putMapAndSum(int value, HashMap map, String key, int a, int b) {
        // The value is boxed and stored under key, replacing any earlier entry for that key; the
        // return value ignores the map, and a+b wraps on int overflow.
        map.put(key, value);
        return a + b;
    }

    public static String concatFourParts(String a, int b, String c, int d) {
        return a + b + c + d;
    }

    public static String concatFiveParts(String a, int b, String c, int d, String e) {
        return a + b + c + d + e;
    }

    public static void logErrorMessage(String prefix, int number, String tag) {
        Log.e(tag, prefix + number);
    }

    public static String concatStringLong(String prefix, long value) {
        return prefix + value;
    }

    public static void logFlaggedMessage(String prefix, int number, boolean flag) {
        // The message is built and logged only when flag is true.
        if (flag) AppLogger.log(prefix + number);
    }

    public static String concatStringUri(String prefix, Uri uri) {
        return prefix + uri;
    }

    public static void logInfoUuid(String prefix, UUID uuid) {
        AppLogger.info(prefix + uuid);
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        // The fragment's toString supplies the middle part.
        return prefix + fragment + suffix;
    }

    public static void logDebugUuid(String prefix, UUID uuid) {
        AppLogger.debug(prefix + uuid);
    }

    public static String concatObject(String prefix, Object obj) {
        return prefix + obj;
    }

    public static void logVerboseUuid(String prefix, UUID uuid) {
        AppLogger.log(prefix + uuid);
    }

    public static String concatWithStringBuffer(String a, String b) {
        // The StringBuffer is local to the call, so it is only used to join a then b.
        return new StringBuffer().append(a).append(b).toString();
    }

    public static void postMessageEvent(String tag, EventBus eventBus) {
        eventBus.post(new MessageEvent(tag));
    }

    public static String concatTwo(String a, String b) {
        return a + b;
    }

    public static void logDebugBoolean(String prefix, boolean value) {
        AppLogger.debug(prefix + value);
    }

    public static float applyThemeAndReadCalories(AppApplciation.Companion companion, int colorRes, ThemeTextView view, LinearLayout layout, int visibility, SportBean sport) {
        // The color is resolved against the application context taken from the companion, not the
        // view's own context.
        view.setTextColor(ContextCompat.getColor(companion.getAppContext(), colorRes));
        layout.setVisibility(visibility);
        // The calories come back only after the text color and layout visibility have been set.
        return sport.getCalories();
    }

    public static void logBoolInfo(String prefix, boolean value, String tag) {
        Log.d(tag, prefix + value);
    }

    public static String concatThree(String s1, String s2, String s3) {
        return s1 + s2 + s3;
    }

    public static void appendCharStringChar(StringBuilder sb, char prefix, Context act, int resId, char suffix) {
        sb.append(prefix);
        // getString throws Resources.NotFoundException for an unknown id, leaving sb with only the
        // prefix appended.
        sb.append(act.getString(resId));
        sb.append(suffix);
    }

    public static String concatFour(String s1, String s2, String s3, String s4) {
        return s1 + s2 + s3 + s4;
    }

    public static void logInfoBuilder(StringBuilder sb, int n) {
        // sb keeps n after the call, so logging from the same builder again repeats the earlier
        // text.
        sb.append(n);
        AppLogger.info(sb.toString());
    }

    public static String concatFive(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    public static int hashCodeScaled(String s, int base, int multiplier) {
        // Example: "a".hashCode() is 97, so base 3 and multiplier 2 give (97+3)*2 = 200; large
        // values wrap on int overflow.
        return (s.hashCode() + base) * multiplier;
    }

    public static String appendTwoReturn(StringBuffer sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        // Returns the whole buffer content, including text appended before this call.
        return sb.toString();
    }

    public static void logDebugBuilder(StringBuilder sb, int n) {
        sb.append(n);
        AppLogger.debug(sb.toString());
    }

    public static String appendIntCharReturn(StringBuilder sb, int n, char c) {
        sb.append(n);
        // c is appended as a character, not as its numeric code: n 5 and '%' add "5%".
        sb.append(c);
        return sb.toString();
    }

    public static void appendStringCharString(StringBuilder sb, String a, char c, String b) {
        sb.append(a);
        sb.append(c);
        sb.append(b);
    }

    public static String appendIntStringReturn(StringBuilder sb, int n, String s) {
        sb.append(n);
        sb.append(s);
        return sb.toString();
    }

    public static void setViewTextFromBuilder(StringBuilder sb, String s, ThemeTextView view) {
        sb.append(s);
        // The view shows the whole builder content, including earlier text, not just s.
        view.setText(sb.toString());
    }

    public static String appendTwoStringsReturn(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static void appendThreeStrings(StringBuilder sb, String a, String b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
    }

    public static String appendThreeStringsReturn(StringBuilder sb, String a, String b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    public static void appendFourStrings(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }

    public static String appendFourStringsReturn(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb.toString();
    }

    public static void logThrowableToBuilder(Throwable t, StringBuilder sb, String tag) {
        // The full stack trace text is appended after whatever sb already holds, and the total is
        // logged at warning level through the valbelia Log.
        sb.append(Log.getStackTraceString(t));
        com.valbelia.bluetooth.utils.Log.w(tag, sb.toString());
    }

    public static double lerpDouble(double t, double a, double b, double c) {
        // Example: t 5, a 1, b 2, c 3 gives (5-1)*2+3 = 11.
        return (t - a) * b + c;
    }

    public static String formatAndCheck(Object[] args, int argCount, String fmt, String msg) {
        // Only the first argCount entries of args are used. A larger argCount pads the copy with nulls,
        // and a negative one throws NegativeArraySizeException.
        String result = String.format(fmt, Arrays.copyOf(args, argCount));
        // Throws with msg in the message if format produced null.
        Intrinsics.checkNotNullExpressionValue(result, msg);
        return result;
    }

    public static void filterByDateStart(Date date, RealmQuery q, String field) {
        // Compares the field against the day of month of the given date.
        q.equalTo(field, DateUtils.getDayOfMonth(date));
    }

    public static double getLatitudeChecked(GpsBean gb) {
        Double d = gb.getLat();
        // getLat gives a boxed Double, so this check throws NullPointerException on a missing
        // latitude before the unboxing on the next line.
        Intrinsics.checkNotNull(d);
        return d;
    }

    public static int ratioPlusOffset(int value, int a, int b, int c) {
        // The multiply comes before the integer divide, which truncates: 7*3/2+1 = 21/2+1 = 11. A
        // b of 0 throws ArithmeticException, and value*a can overflow.
        return value * a / b + c;
    }

    public static void filterByDateEnd(Date date, RealmQuery q, String field) {
        // Compares the field against the month (1-12) of the given date.
        q.equalTo(field, DateUtils.getMonth(date));
    }

    public static Bitmap loadAssetBitmap(AppApplciation.Companion companion, String assetName, String msg) throws IOException {
        // try-with-resources closes the stream even when decoding throws; open throws IOException
        // for an asset name that does not exist.
        try (InputStream is = companion.getAppContext().getAssets().open(assetName)) {
            // Both the null check and decoding happen before the stream is closed. decodeStream
            // returns null when the asset is not a decodable image.
            Intrinsics.checkNotNullExpressionValue(is, msg);
            return BitmapFactory.decodeStream(is);
        }
    }

    public static StringBuffer newStringBufferOf(String s) {
        return new StringBuffer().append(s);
    }

    public static void filterByDateInstant(Date date, RealmQuery q, String field) {
        // Compares the field against the year of the given date.
        q.equalTo(field, DateUtils.getYear(date));
    }

    public static void logUuidAppended(UUID uuid, StringBuilder sb) {
        sb.append(uuid.toString());
        AppLogger.log(sb.toString());
    }

    public static StringBuilder newBuilderWithChar(char c) {
        // c is appended as a character, so the builder starts with that one char.
        return new StringBuilder().append(c);
    }

    public static void appendUuidInfo(UUID uuid, StringBuilder sb) {
        sb.append(uuid.toString());
        AppLogger.info(sb.toString());
    }

    public static void appendUuidFlagged(UUID uuid, StringBuilder sb, boolean flag) {
        sb.append(uuid.toString());
        // The UUID is appended to sb even when flag is false; only the logging depends on flag.
        if (flag) AppLogger.log(sb.toString());
    }

    public static StringBuilder newBuilderWithString(String s) {
        return new StringBuilder().append(s);
    }

    public static void callbackWithBool(boolean flag, String prefix) {
        boolean result = flag;
        // stringPlus joins prefix with the boxed boolean, giving for example "ready: true" for
        // prefix "ready: ".
        AppLogger.log(Intrinsics.stringPlus(prefix, result));
    }

    public static StringBuilder newBuilderStringIntString(String a, int value, String c) {
        return new StringBuilder().append(a).append(value).append(c);
    }

    public static boolean fileExists(String path) {
        // Also true when the path names a directory, not only a regular file.
        return new File(path).exists();
    }

    public static StringBuilder newBuilderFiveParts(String a, int b, String c, int d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    public static boolean substringEquals(String s, int start, int end, String msg, String other) {
        // Throws StringIndexOutOfBoundsException when start or end lies outside s or start exceeds
        // end.
        String sub = s.substring(start, end);
        Intrinsics.checkNotNullExpressionValue(sub, msg);
        // areEqual tolerates null: a null other gives false. Example: ("abcdef", 0, 3, msg, "abc")
        // is true.
        return Intrinsics.areEqual(sub, other);
    }

    public static StringBuilder newBuilderStringLongString(String a, long value, String c) {
        return new StringBuilder().append(a).append(value).append(c);
    }

    public static byte[] encodeCommand(byte cmd, byte sub, byte[] payload) {
        // A new L2Frame is created for every call, so no encoder state is shared between commands.
        return new L2Frame().encode(cmd, sub, payload);
    }

    public static StringBuilder newBuilderTwoStrings(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    public static byte[] buildPacket(AtomicInteger counter, byte[] header, byte[] frame) {
        // getAndIncrement gives the frame the current counter value and advances it in one atomic
        // step, so concurrent callers get distinct values: 7 is used and the counter becomes 8.
        // The built header frame comes first, then the raw frame bytes.
        return com.valbelia.command.Utils.concat(FrameBuilder.buildFrame(counter.getAndIncrement(), header), frame);
    }

    public static StringBuilder newBuilderThreeStrings(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static StringBuilder newBuilderFiveStrings(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    public static Matrix createScaleMatrix(float sx, float sy) {
        Matrix matrix = new Matrix();
        // postScale on a fresh identity matrix gives a pure scale about the origin.
        matrix.postScale(sx, sy);
        return matrix;
    }

    public static Throwable toNoClassDefError(ClassNotFoundException e) {
        // initCause returns Throwable, hence the return type; the caller has to throw the result.
        return new NoClassDefFoundError().initCause(e);
    }

    public static Drawable getDrawableChecked(AppApplciation.Companion companion, String s, int resId, String msg) {
        Context ctx = companion.getAppContext();
        // The context is checked as if it were a parameter named s; a null context throws before
        // any drawable lookup.
        Intrinsics.checkNotNullParameter(ctx, s);
        Drawable d = ContextCompat.getDrawable(ctx, resId);
        // ContextCompat.getDrawable can return null, so a missing drawable throws here and never
        // reaches the caller.
        Intrinsics.checkNotNull(d);
        Intrinsics.checkNotNullExpressionValue(d, msg);
        return d;
    }

    public static int copyBytesBounded(int totalLen, int offset, int maxNbyte, byte[] src, int srcOffset, byte[] dest, int destOffset) {
        int required = totalLen - offset;
        // Copies at most maxNbyte bytes of what is left: totalLen 100, offset 80, max 16 gives 16,
        // while offset 90 gives 10. An offset past totalLen makes nbyte negative, and arraycopy
        // then throws.
        int nbyte = Math.min(maxNbyte, required);
        System.arraycopy(src, srcOffset, dest, destOffset, nbyte);
        // The count is returned so the caller can move offset forward by the amount actually
        // copied.
        return nbyte;
    }

    /**
     * Posts the pair (first, second) on the bus; the dial designers use (0, page) to switch their
     * pages.
     */
    public static void postIntPair(int first, int second, org.greenrobot.eventbus.EventBus bus) {
        // The ints are boxed into a kotlin.Pair, so the event reaches subscribers that take a
        // Pair.
        bus.post(new kotlin.Pair<>(first, second));
    }

    public static DfuWriteException logAndCreateDfuException(DfuLogSink service, int level, String message, String cmd, int errCode) {
        // The log broadcast goes out first, and the exception is only returned; the caller must
        // throw it.
        service.sendLogBroadcast(level, message);
        return new DfuWriteException(cmd, errCode);
    }

    public static DecimalFormat newDecimalFormat(String s, String replacement, String pattern) {
        // s is checked as a parameter named by replacement. An invalid pattern makes DecimalFormat
        // throw IllegalArgumentException.
        Intrinsics.checkNotNullParameter(s, replacement);
        return new DecimalFormat(pattern);
    }

    public static XAxis configureChartAxis(BarChart chart, int maxValues, boolean pinchZoom, boolean drawGridBackground, String msg) {
        chart.setMaxVisibleValueCount(maxValues);
        chart.setPinchZoom(pinchZoom);
        chart.setDrawGridBackground(drawGridBackground);
        XAxis xAxis = chart.getXAxis();
        // The chart is configured before the x axis is fetched, and the axis is returned so the
        // caller can set it up further.
        Intrinsics.checkNotNullExpressionValue(xAxis, msg);
        return xAxis;
    }

    public static ArrayList setValuesAndList(com.github.mikephil.charting.data.BarDataSet barDataSet, int[] values, com.github.mikephil.charting.data.BarDataSet set2) {
        // Colors go on barDataSet, while the new list holds only set2.
        barDataSet.setColors(values);
        ArrayList list = new ArrayList<>();
        list.add(set2);
        return list;
    }

    public static YAxis configureLeftAxis(BarChart chart, String msg, int value) {
        YAxis axis = chart.getAxisLeft();
        Intrinsics.checkNotNullExpressionValue(axis, msg);
        axis.setLabelCount(value);
        return axis;
    }

    public static EventBus putExtraAndLaunch(Intent extraIntent, String pref, int value, HomeFragment fragment, Intent launchIntent) {
        // The extra is put on extraIntent, but launchIntent is the one started. The two are used
        // separately.
        extraIntent.putExtra(pref, value);
        fragment.startActivity(launchIntent);
        // The default bus is returned after the activity start has been requested.
        return EventBus.getDefault();
    }

    public static com.github.mikephil.charting.data.BarData createDataSetWithWidth(ArrayList list, float textSize) {
        com.github.mikephil.charting.data.BarData dataSet = new com.github.mikephil.charting.data.BarData(list);
        // The text size applies to the values of every data set in list.
        dataSet.setValueTextSize(textSize);
        return dataSet;
    }

    public static void setDecimalSeparator(char sep, DecimalFormat fmt) {
        // A fresh DecimalFormatSymbols uses the default locale, and setting it replaces all of
        // fmt's symbols, so only the decimal separator comes from sep: ',' makes 1.5 print as
        // "1,5".
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator(sep);
        fmt.setDecimalFormatSymbols(symbols);
    }

    public static DataSet createDataSetFromSource(boolean a, String msg1, boolean b, String msg2, DataType dataType, int type, Device device, zza streamId, String streamName) {
        // The two argument checks run in order, a then b, before any DataSource is built.
        BitmapUtils.checkArgument(a, msg1);
        BitmapUtils.checkArgument(b, msg2);
        DataSource dataSource = new DataSource(dataType, type, device, streamId, streamName);
        return DataSet.create(dataSource);
    }

    public static void postDialPageEvent(int first, int second, EventBus eventBus) {
        eventBus.post(new DialPageEvent(first, second));
    }

    public static BasePacket.PacketBuilder createCommandBuilder(int type) {
        // Only the type is set; the caller adds the rest of the packet to the returned builder.
        BasePacket.PacketBuilder builder = new BasePacket.PacketBuilder().setType(type);
        return builder;
    }

    public static void callbackWithInt(int result, String prefix) {
        AppLogger.log(Intrinsics.stringPlus(prefix, result));
    }

    public static void logInfoTimestamp(long timestamp, String prefix, String tag) {
        long ts = timestamp;
        // The timestamp is rendered by DateUtils.format and appended to prefix under the tag.
        Log.i(tag, Intrinsics.stringPlus(prefix, DateUtils.format(ts)));
    }

    public static double getLongitudeChecked(GpsBean gb) {
        Double d = gb.getLon();
        // getLon gives a boxed Double, so a missing longitude throws here before unboxing.
        Intrinsics.checkNotNull(d);
        return d;
    }

    public static void setTextFromResource(AppApplciation.Companion companion, int resId, String msg, ThemeTextView view) {
        String str = companion.getAppContext().getResources().getString(resId);
        Intrinsics.checkNotNullExpressionValue(str, msg);
        view.setText(str);
    }

    public static int updateProgressInfo(int curBlocks, int totalBlocks, DfuProgressInfo dpi, int percent, int total) {
        // Progress is set to the difference: curBlocks 30 and totalBlocks 10 give 20. The returned
        // percent+total does not depend on dpi.
        dpi.setProgress(curBlocks - totalBlocks);
        return percent + total;
    }

    public static void setReminderType(RemindBean rb, int type) {
        // A null bean throws NullPointerException before setType is called.
        Intrinsics.checkNotNull(rb);
        rb.setType(type);
    }

    public static Object getAdapterItemChecked(BaseQuickAdapter adapter, int index, String msg) {
        // get throws IndexOutOfBoundsException for a bad index, and requireNonNull throws
        // NullPointerException with msg for a null item.
        Object item = adapter.getData().get(index);
        Objects.requireNonNull(item, msg);
        return item;
    }

    public static void appendStringResources(Context act, int resId1, StringBuilder sb, char sep, int resId2) {
        // Strings "A" and "B" with ':' append "A:B" to sb.
        sb.append(act.getString(resId1));
        sb.append(sep);
        sb.append(act.getString(resId2));
    }

    /** Posts a MessageEvent of the given type on the bus (the screens listen for these names). */
    public static void setListenerWithTag(String messageType, org.greenrobot.eventbus.EventBus bus) {
        bus.post(new MessageEvent(messageType));
    }

    /** Logs the message followed by the value under the tag. */
    public static void logBooleanWithTag(String message, boolean value, String tag) {
        Log.d(tag, message + value);
    }
}
