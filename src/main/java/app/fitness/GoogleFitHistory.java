/*
 * Writes fitness readings from the app into the Google Fit History API under the last signed-in
 * Google account. authorize checks whether that account already holds the scopes for the step,
 * calorie, distance, heart-rate, weight and height data types. It then either launches a Google
 * sign-in intent for them or records GOOGLE_FIT_IS_OPEN in PreferenceStore. saveSteps and saveData
 * build a single-point DataSet and either insert it or send it in a DataUpdateRequest, choosing by
 * the IS_FIRST preference; saveData also needs GOOGLE_FIT_IS_OPEN to be true. One shared instance
 * is created lazily through Companion.getInstance and InstanceFactory.
 */
package app.fitness;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import app.util.AppLogger;
import app.util.PreferenceStore;
import gms.auth.signin.SignInClient;
import gms.auth.signin.SignInModeSwitch;
import gms.auth.signin.internal.SignInIntents;
import gms.fitness.FitHistoryClient;
import gms.fitness.FitnessApi;
import gms.fitness.FitnessOptionsBuilder;
import gms.fitness.SignInAccountOptions;

import com.tellatra.baoswatch.AppApplciation;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.zza;
import com.google.android.gms.fitness.request.DataUpdateRequest;

import app.helpers.CommonHelpers;
import app.codec.DateUtils;
import app.common.BitmapUtils;
import kotlin.LazyKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * 历史计步数据,写入google fit 用户数据
 */
public final class GoogleFitHistory {

    /**
     * Holder of getInstance, built through the marker constructor, which ignores its argument and
     * does nothing else.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Kotlin lazy delegate behind Companion.getInstance: the first call runs InstanceFactory under
     * a lock (SYNCHRONIZED mode), so concurrent first callers all get the same object, and every
     * later call returns that cached instance.
     */
    public static final Lazy<GoogleFitHistory> instance$delegate =
            LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, InstanceFactory.INSTANCE);

    /**
     * Serves both as the log tag and as the prefix of every data source stream name built below,
     * so changing it also changes the stream name written to Fit.
     */
    public final String Tag = "GoogleFitHistory";

    /**
     * Used by InstanceFactory to build the shared instance; the marker argument is ignored, so
     * null is passed.
     */
    public GoogleFitHistory(DefaultConstructorMarker marker) {
    }

    /**
     * Compares the scopes of the data types below with those granted to the last signed-in
     * account. On a full match it only sets GOOGLE_FIT_IS_OPEN; otherwise it starts a sign-in flow
     * from the given activity with request code 1. The sign-in path never writes the flag here, so
     * it keeps its previous value until it is written elsewhere or authorize runs again once
     * access is granted.
     */
    public final void authorize(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Stays null unless the last signed-in account has a non-empty email, in which case the
        // sign-in options name that account.
        Account account = null;
        FitnessOptionsBuilder builder = new FitnessOptionsBuilder(null);
        // To add multiple data types, call addDataType again
        // with a different DataType.
        builder.addDataType(DataType.TYPE_STEP_COUNT_DELTA, 1);
        // Steps, calories and distance are listed as both raw delta and aggregate types, while
        // heart rate, weight and height are listed only as raw types; each call adds its scopes to
        // builder.scopes.
        builder.addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, 1);
        builder.addDataType(DataType.TYPE_CALORIES_EXPENDED, 1);
        builder.addDataType(DataType.AGGREGATE_CALORIES_EXPENDED, 1);
        builder.addDataType(DataType.TYPE_DISTANCE_DELTA, 1);
        builder.addDataType(DataType.AGGREGATE_DISTANCE_DELTA, 1);
        builder.addDataType(DataType.TYPE_HEART_RATE_BPM, 1);
        builder.addDataType(DataType.TYPE_WEIGHT, 1);
        builder.addDataType(DataType.TYPE_HEIGHT, 1);
        // Scopes gathered from the addDataType calls; the same collection feeds both the
        // permission check and the sign-in request below.
        Set scopes = builder.scopes;
        GoogleSignInAccount lastAccount = BitmapUtils.getLastSignedInAccount(AppApplciation.Companion.getAppContext());
        // Converted to an array so the scopes can be put into a set and compared against the
        // account's granted scopes.
        Scope[] requiredScopes = BitmapUtils.toScopeArray(new ArrayList<>(scopes));
        boolean hasPermissions;
        // With no signed-in account there are no granted scopes to check, so the sign-in branch is
        // always taken.
        if (lastAccount == null) {
            hasPermissions = false;
        } else {
            HashSet requested = new HashSet<>();
            // Putting the requested scopes in a set makes a scope shared by several data types
            // count only once.
            Collections.addAll(requested, requiredScopes);
            Set granted = lastAccount.getGrantedScopes();
            // Every requested scope must be among the granted ones; a single missing scope, e.g.
            // the height one while all others are granted, sends the user through sign-in again.
            hasPermissions = new HashSet<>(granted).containsAll(requested);
        }
        if (!hasPermissions) {
            AppLogger.debug(Tag,
                    CommonHelpers.newBuilderWithString("hasPermissions ").append((Object) activity.getPackageName()).append(" code  1")
                    .toString());
            // Same account as above, read again; only its email is used, to name the account in
            // the sign-in options.
            GoogleSignInAccount signedInAccount = BitmapUtils.getLastSignedInAccount(AppApplciation.Companion.getAppContext());
            BitmapUtils.checkNotNull(activity, "Please provide a non-null Activity");
            Scope[] requestScopes = BitmapUtils.toScopeArray(new ArrayList<>(scopes));
            BitmapUtils.checkNotNull(activity, "Please provide a non-null Activity");
            BitmapUtils.checkNotNull(requestScopes, "Please provide at least one scope");
            HashSet scopeSet = new HashSet<>();
            HashMap extensions = new HashMap<>();
            // The HashSet drops duplicates, so adding the first scope before adding them all gives
            // the same set; an empty array leaves it empty.
            if (requestScopes.length > 0) {
                scopeSet.add(requestScopes[0]);
                scopeSet.addAll(Arrays.asList(requestScopes));
            }
            // Only an account with a non-empty email is passed on, as an Android Account of type
            // com.google; otherwise account stays null.
            if (signedInAccount != null && !TextUtils.isEmpty(signedInAccount.getEmail())) {
                String email = signedInAccount.getEmail();
                Objects.requireNonNull(email, "null reference");
                BitmapUtils.checkNotEmpty(email);
                account = new Account(email, "com.google");
            }
            // When scope e is in the requested set, scope d is removed from it, so the two are not
            // requested together.
            if (scopeSet.contains(GoogleSignInOptions.e)) {
                Scope excludedScope = GoogleSignInOptions.d;
                if (scopeSet.contains(excludedScope)) {
                    scopeSet.remove(excludedScope);
                }
            }
            // The list follows the HashSet's iteration order, which is not fixed.
            ArrayList scopeList = new ArrayList<>(scopeSet);
            // Options carry the scope list and the optional account, with the three boolean flags
            // false and the extension map empty.
            GoogleSignInOptions options = new GoogleSignInOptions(3, scopeList, account, false, false, false, null, null,
                    extensions, null);
            // The client keeps the activity context and these options; both are read back below to
            // build the intent.
            SignInClient client = new SignInClient(activity, options);
            Context context = client.context;
            Intent intent;
            // Pick the sign-in intent that matches the available sign-in implementation
            switch (SignInModeSwitch.modes[client.signInMode() - 1]) {
                // Case 1 gives the fallback sign-in intent, marked with the APPAUTH_SIGN_IN
                // action.
                case 1:
                    {
                        GoogleSignInOptions signInOptions = (GoogleSignInOptions) client.options;
                        SignInIntents.LOGGER.log("getFallbackSignInIntent()");
                        intent = SignInIntents.create(context, signInOptions);
                        intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                        break;
                    }
                // Case 2 gives the plain sign-in intent with no action overridden.
                case 2:
                    intent = SignInIntents.create(context, (GoogleSignInOptions) client.options);
                    break;
                // Any other table value gives the no-implementation intent, marked with the
                // NO_IMPL action.
                default:
                    {
                        GoogleSignInOptions signInOptions = (GoogleSignInOptions) client.options;
                        SignInIntents.LOGGER.log("getNoImplementationSignInIntent()");
                        intent = SignInIntents.create(context, signInOptions);
                        intent.setAction("com.google.android.gms.auth.NO_IMPL");
                        break;
                    }
            }
            // Request code 1 identifies this sign-in when its result returns to the activity; the
            // method returns right after starting it.
            activity.startActivityForResult(intent, 1);
        } else {
            AppLogger.debug(Tag, "已经获取授权");
            // Marks Fit as usable; saveData does nothing while this flag is false, and it reads
            // the flag with a default of false.
            PreferenceStore.instance.write("GOOGLE_FIT_IS_OPEN", true);
        }
    }


    /**
     * Builds the insert DataSet for steps: one point holding i steps over the hour that ends now,
     * e.g. a call at 10:15 gives 09:15 to 10:15. Unlike createStepUpdateSet it never looks at a
     * date.
     */
    public final DataSet createStepDataSet(int i) {
        AppLogger.debug(Tag, "Creating a new data insert request.");
        // The end time is read first and the same Calendar is then rolled back, so both ends come
        // from one clock reading.
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date());
        long timeInMillis = instance.getTimeInMillis();
        // Stepping back one hour gives the start of the
        // interval.
        instance.add(Calendar.HOUR_OF_DAY, -1);
        long timeInMillis2 = instance.getTimeInMillis();
        // The source's app comes from the calling package; only when that package is the Play
        // services one is the shared zza.a reused instead of a new one built from the name.
        String packageName = AppApplciation.Companion.getAppContext().getPackageName();
        zza defaultApp = zza.a;
        zza defaultSource = "com.google.android.gms".equals(packageName) ? defaultApp : new zza(packageName);
        DataType dataType = DataType.TYPE_STEP_COUNT_DELTA;
        // Yields "GoogleFitHistory - step count" as the stream name.
        String streamName = Intrinsics.stringPlus(Tag, " - step count");
        BitmapUtils.checkArgument(streamName != null, "Must specify a valid stream name");
        BitmapUtils.checkState(dataType != null, "Must set data type");
        BitmapUtils.checkState(true, "Must set data source type");
        // The set is tied to this one source, so it takes only step-count-delta points from it.
        DataSet set = DataSet.create(new DataSource(dataType, 0, null, defaultSource, streamName));
        DataPoint point = set.createDataPoint();
        point.setTimeInterval(timeInMillis2, timeInMillis, TimeUnit.MILLISECONDS);
        // i is stored as given; no range check is made, so zero or negative counts pass through.
        point.getValue(Field.FIELD_STEPS).setInt(i);
        set.add(point);
        Intrinsics.checkNotNullExpressionValue(set, "dataSet");
        return set;
    }

    /**
     * value: 0 calories, 1 distance, 2 heart rate, 3 height, 4 weight.
     * On the first sync the data is inserted, afterwards it is updated.
     */
    public final void saveData(int value, float i, Date date) {
        // IS_FIRST picks the path. The insert path ignores date and uses the hour ending now. The
        // update path uses a 50-minute window and a DataUpdateRequest. Both require
        // GOOGLE_FIT_IS_OPEN, and a value outside 0 to 4 leaves set null, so nothing is sent.
        AppLogger.debug(Tag, "insertOrUpdateData  " + value + "  " + i + " " + date);
        // Stays null when value matches no case; both send steps test for that before building a
        // request.
        DataSet set = null;
        PreferenceStore preferences = PreferenceStore.instance;
        // IS_FIRST defaults to true, so unless it has been written as false every call takes the
        // insert path.
        if (preferences.getBoolean("IS_FIRST", true)) {
            if (preferences.getBoolean("GOOGLE_FIT_IS_OPEN", false)) {
                switch (value) {
                    // Calories: i is written unchanged to FIELD_CALORIES, e.g. 120.5 stays 120.5,
                    // over the hour ending now.
                    case 0:
                        AppLogger.debug(Tag, "Creating a new data update request.");
                        Calendar instance = Calendar.getInstance();
                        instance.setTime(new Date());
                        long timeInMillis = instance.getTimeInMillis();
                        instance.add(Calendar.HOUR_OF_DAY, -1);
                        long timeInMillis2 = instance.getTimeInMillis();
                        String packageName = AppApplciation.Companion.getAppContext().getPackageName();
                        zza defaultApp = zza.a;
                        zza defaultSource = "com.google.android.gms".equals(packageName) ? defaultApp : new zza(packageName);
                        DataType dataType = DataType.TYPE_CALORIES_EXPENDED;
                        String streamName = Intrinsics.stringPlus(Tag, " - step count");
                        BitmapUtils.checkArgument(streamName != null, "Must specify a valid stream name");
                        // The helper receives the guard conditions and messages together with the
                        // data type, source and stream name used to build the data source.
                        set = CommonHelpers.createDataSetFromSource(dataType != null, "Must set data type", true,
                                "Must set data source type", dataType, 0, null, defaultSource, streamName);
                        DataPoint point = set.createDataPoint();
                        point.setTimeInterval(timeInMillis2, timeInMillis, TimeUnit.MILLISECONDS);
                        CommonHelpers.setFieldValueAndInsert(point, Field.FIELD_CALORIES, i, set, point);
                        Intrinsics.checkNotNullExpressionValue(set, "dataSet");
                        break;
                    case 1:
                        AppLogger.debug(Tag, "Creating a new data update request.");
                        Calendar instance2 = Calendar.getInstance();
                        instance2.setTime(new Date());
                        long timeInMillis3 = instance2.getTimeInMillis();
                        instance2.add(Calendar.HOUR_OF_DAY, -1);
                        long timeInMillis4 = instance2.getTimeInMillis();
                        String packageName2 = AppApplciation.Companion.getAppContext().getPackageName();
                        zza defaultApp2 = zza.a;
                        zza defaultSource2 = "com.google.android.gms".equals(packageName2) ? defaultApp2 : new zza(packageName2);
                        DataType dataType2 = DataType.TYPE_DISTANCE_DELTA;
                        String streamName2 = Intrinsics.stringPlus(Tag, " - step count");
                        BitmapUtils.checkArgument(streamName2 != null, "Must specify a valid stream name");
                        set = CommonHelpers.createDataSetFromSource(dataType2 != null, "Must set data type", true,
                                "Must set data source type", dataType2, 0, null, defaultSource2, streamName2);
                        DataPoint point2 = set.createDataPoint();
                        point2.setTimeInterval(timeInMillis4, timeInMillis3, TimeUnit.MILLISECONDS);
                        // Distance is multiplied by 1000 before it is stored, e.g. 1.2 becomes
                        // 1200.
                        CommonHelpers.setFieldValueAndInsert(point2, Field.FIELD_DISTANCE, i * 1000, set, point2);
                        Intrinsics.checkNotNullExpressionValue(set, "dataSet");
                        break;
                    case 2:
                        AppLogger.debug(Tag, "Creating a new data update request.");
                        Calendar instance3 = Calendar.getInstance();
                        instance3.setTime(new Date());
                        long timeInMillis5 = instance3.getTimeInMillis();
                        instance3.add(Calendar.HOUR_OF_DAY, -1);
                        long timeInMillis6 = instance3.getTimeInMillis();
                        String packageName3 = AppApplciation.Companion.getAppContext().getPackageName();
                        zza defaultApp3 = zza.a;
                        zza defaultSource3 = "com.google.android.gms".equals(packageName3) ? defaultApp3 : new zza(packageName3);
                        DataType dataType3 = DataType.TYPE_HEART_RATE_BPM;
                        String streamName3 = Intrinsics.stringPlus(Tag, " - step count");
                        BitmapUtils.checkArgument(streamName3 != null, "Must specify a valid stream name");
                        set = CommonHelpers.createDataSetFromSource(dataType3 != null, "Must set data type", true,
                                "Must set data source type", dataType3, 0, null, defaultSource3, streamName3);
                        DataPoint point3 = set.createDataPoint();
                        point3.setTimeInterval(timeInMillis6, timeInMillis5, TimeUnit.MILLISECONDS);
                        // Heart rate is stored in FIELD_BPM unchanged.
                        CommonHelpers.setFieldValueAndInsert(point3, Field.FIELD_BPM, i, set, point3);
                        Intrinsics.checkNotNullExpressionValue(set, "dataSet");
                        break;
                    case 3:
                        AppLogger.debug(Tag, "Creating a new data update request.");
                        Calendar instance4 = Calendar.getInstance();
                        instance4.setTime(new Date());
                        long timeInMillis7 = instance4.getTimeInMillis();
                        instance4.add(Calendar.HOUR_OF_DAY, -1);
                        long timeInMillis8 = instance4.getTimeInMillis();
                        String packageName4 = AppApplciation.Companion.getAppContext().getPackageName();
                        zza defaultApp4 = zza.a;
                        zza defaultSource4 = "com.google.android.gms".equals(packageName4) ? defaultApp4 : new zza(packageName4);
                        DataType dataType4 = DataType.TYPE_HEIGHT;
                        String streamName4 = Intrinsics.stringPlus(Tag, " - step count");
                        BitmapUtils.checkArgument(streamName4 != null, "Must specify a valid stream name");
                        set = CommonHelpers.createDataSetFromSource(dataType4 != null, "Must set data type", true,
                                "Must set data source type", dataType4, 0, null, defaultSource4, streamName4);
                        DataPoint point4 = set.createDataPoint();
                        point4.setTimeInterval(timeInMillis8, timeInMillis7, TimeUnit.MILLISECONDS);
                        // Height is divided by 100, e.g. 175 becomes 1.75, the metre value Fit's
                        // height field holds; the point is added to the set directly here instead
                        // of through the helper.
                        point4.getValue(Field.FIELD_HEIGHT).setFloat(i / 100f);
                        set.add(point4);
                        Intrinsics.checkNotNullExpressionValue(set, "dataSet");
                        break;
                    case 4:
                        // Weight: i goes to FIELD_WEIGHT unchanged over the hour ending now.
                        AppLogger.debug(Tag, "Creating a new data insert request.");
                        Calendar instance5 = Calendar.getInstance();
                        instance5.setTime(new Date());
                        long timeInMillis9 = instance5.getTimeInMillis();
                        instance5.add(Calendar.HOUR_OF_DAY, -1);
                        long timeInMillis10 = instance5.getTimeInMillis();
                        String packageName5 = AppApplciation.Companion.getAppContext().getPackageName();
                        zza defaultApp5 = zza.a;
                        zza defaultSource5 = "com.google.android.gms".equals(packageName5) ? defaultApp5 : new zza(packageName5);
                        DataType dataType5 = DataType.TYPE_WEIGHT;
                        String streamName5 = Intrinsics.stringPlus(Tag, " - step count");
                        BitmapUtils.checkArgument(streamName5 != null, "Must specify a valid stream name");
                        set = CommonHelpers.createDataSetFromSource(dataType5 != null, "Must set data type", true,
                                "Must set data source type", dataType5, 0, null, defaultSource5, streamName5);
                        DataPoint point5 = set.createDataPoint();
                        point5.setTimeInterval(timeInMillis10, timeInMillis9, TimeUnit.MILLISECONDS);
                        CommonHelpers.setFieldValueAndInsert(point5, Field.FIELD_WEIGHT, i, set, point5);
                        Intrinsics.checkNotNullExpressionValue(set, "dataSet");
                        break;
                }
                // Logged before the null check, so the message appears even when value matched no
                // case and nothing is sent.
                Log.i(Tag, "Inserting the dataset in the History API.");
                if (set != null) {
                    Context context = AppApplciation.Companion.getAppContext();
                    // Read at send time; the insert is made under this account.
                    GoogleSignInAccount account = BitmapUtils.getLastSignedInAccount(AppApplciation.Companion.getAppContext());
                    // Skips silently if no account is signed in, like the update path.
                    if (account == null) return;
                    int apiCode = FitnessApi.apiCode;
                    // Completion is delivered to DatasetInsertLogger; nothing reaches the caller,
                    // and no request interval is set on this path.
                    new FitHistoryClient(context, new SignInAccountOptions(context, account)).insert(set)
                            .addOnCompleteListener(new DatasetInsertLogger(this));
                }
            }
        } else {
            // Update path: the same flag check as the insert path, so with the flag false nothing
            // happens.
            if (preferences.getBoolean("GOOGLE_FIT_IS_OPEN", false)) {
                DataUpdateRequest request;
                // Filled from the set's point below and used as the request's interval.
                long startTime = 0;
                long endTime = 0;
                switch (value) {
                    case 0:
                        AppLogger.debug(Tag, "卡路里: " + i);
                        AppLogger.debug(Tag, "Creating a new data update request.");
                        Calendar instance6 = Calendar.getInstance();
                        // Only calories, distance and heart rate honour date: for an earlier day
                        // the window ends at date's own time, for today it ends now.
                        if (DateUtils.dayKey(date) == DateUtils.dayKey(new Date())) {
                            Log.d(Tag, "updateCalorieData:  判断是否是当天 ");
                            instance6.setTime(new Date());
                        } else {
                            Log.d(Tag, "updateCalorieData:  不是当天就是历史计步数据 ");
                            instance6.setTime(date);
                        }
                        // Adding 0 minutes leaves the end time unchanged. The
                        // next step gives a 50-minute window, e.g. 14:30 back to 13:40.
                        instance6.add(Calendar.MINUTE, 0);
                        long calorieEndTime = instance6.getTimeInMillis();
                        instance6.add(Calendar.MINUTE, -50);
                        long calorieStartTime = instance6.getTimeInMillis();
                        // Both ends of the window are logged before the set is built.
                        CommonHelpers.logInfoTimestamp(calorieStartTime, "updateFitnessData: ", Tag);
                        CommonHelpers.logInfoTimestamp(calorieEndTime, "updateFitnessData: ", Tag);
                        String calorieAppPkgname = AppApplciation.Companion.getAppContext().getPackageName();
                        zza calorieAppDS = zza.a;
                        zza calorieDefaultSource = "com.google.android.gms".equals(calorieAppPkgname) ? zza.a : new zza(calorieAppPkgname);
                        DataType calorieDataType = DataType.TYPE_CALORIES_EXPENDED;
                        String calorieStream = Intrinsics.stringPlus(Tag, " - step count");
                        BitmapUtils.checkArgument(calorieStream != null, "Must specify a valid stream name");
                        DataSet calorieSet = CommonHelpers.createDataSetFromSource(calorieDataType != null, "Must set data type", true,
                                "Must set data source type", calorieDataType, 0, null, calorieDefaultSource, calorieStream);
                        DataPoint person = calorieSet.createDataPoint();
                        person.setTimeInterval(calorieStartTime, calorieEndTime, TimeUnit.MILLISECONDS);
                        CommonHelpers.setFieldValueAndInsert(person, Field.FIELD_CALORIES, i, calorieSet, person);

                        Intrinsics.checkNotNullExpressionValue(calorieSet, "dataSet");
                        // Each case leaves its set in set, which the shared send step below reads.
                        set = calorieSet;
                        break;

                    case 1:
                        AppLogger.debug(Tag, "距离: " + i);
                        AppLogger.debug(Tag, "Creating a new data update request.");
                        Calendar instance7 = Calendar.getInstance();
                        if (DateUtils.dayKey(date) == DateUtils.dayKey(new Date())) {
                            instance7.setTime(new Date());
                        } else {
                            instance7.setTime(date);
                        }
                        instance7.add(Calendar.MINUTE, 0);
                        long distanceEndTime = instance7.getTimeInMillis();
                        instance7.add(Calendar.MINUTE, -50);
                        long distanceStartTime = instance7.getTimeInMillis();
                        CommonHelpers.logInfoTimestamp(distanceStartTime, "updateFitnessData: ", Tag);
                        CommonHelpers.logInfoTimestamp(distanceEndTime, "updateFitnessData: ", Tag);
                        String distanceAppPkgname = AppApplciation.Companion.getAppContext().getPackageName();
                        zza distanceAppDS = zza.a;
                        zza distanceDefaultSource = "com.google.android.gms".equals(distanceAppPkgname) ? zza.a : new zza(distanceAppPkgname);
                        DataType distanceDataType = DataType.TYPE_DISTANCE_DELTA;
                        String distanceStream = Intrinsics.stringPlus(Tag, " - step count");
                        BitmapUtils.checkArgument(distanceStream != null, "Must specify a valid stream name");
                        DataSet distanceSet = CommonHelpers.createDataSetFromSource(distanceDataType != null, "Must set data type", true,
                                "Must set data source type", distanceDataType, 0, null, distanceDefaultSource, distanceStream);
                        DataPoint distancePerson = distanceSet.createDataPoint();
                        distancePerson.setTimeInterval(distanceStartTime, distanceEndTime, TimeUnit.MILLISECONDS);
                        // The value is logged before conversion, in the same unit the caller
                        // passed.
                        Log.d(Tag, Intrinsics.stringPlus("updateDistanceData:  distance  ", i));
                        // Input distance is in km and Fit takes metres, so it is multiplied by 1000,
                        // e.g. 2.5 becomes 2500, as on the insert path.
                        distancePerson.getValue(Field.FIELD_DISTANCE).setFloat(i * 1000);
                        distanceSet.add(distancePerson);

                        Intrinsics.checkNotNullExpressionValue(distanceSet, "dataSet");
                        set = distanceSet;
                        break;
                    case 2:
                        AppLogger.debug(Tag, "心率: " + i);
                        AppLogger.debug(Tag, "Creating a new data update request.");
                        Calendar instance8 = Calendar.getInstance();
                        if (DateUtils.dayKey(date) == DateUtils.dayKey(new Date())) {
                            instance8.setTime(new Date());
                        } else {
                            instance8.setTime(date);
                        }
                        instance8.add(Calendar.MINUTE, 0);
                        long heartRateEndTime = instance8.getTimeInMillis();
                        instance8.add(Calendar.MINUTE, -50);
                        long heartRateStartTime = instance8.getTimeInMillis();
                        CommonHelpers.logInfoTimestamp(heartRateStartTime, "updateFitnessData: ", Tag);
                        CommonHelpers.logInfoTimestamp(heartRateEndTime, "updateFitnessData: ", Tag);
                        String heartRateAppPkgname = AppApplciation.Companion.getAppContext().getPackageName();
                        zza heartRateAppDS = zza.a;
                        zza heartRateDefaultSource = "com.google.android.gms".equals(heartRateAppPkgname) ? zza.a : new zza(heartRateAppPkgname);
                        DataType heartRateDataType = DataType.TYPE_HEART_RATE_BPM;
                        String heartRateStream = Intrinsics.stringPlus(Tag, " - step count");
                        BitmapUtils.checkArgument(heartRateStream != null, "Must specify a valid stream name");
                        DataSet heartRateSet = CommonHelpers.createDataSetFromSource(heartRateDataType != null, "Must set data type", true,
                                "Must set data source type", heartRateDataType, 0, null, heartRateDefaultSource, heartRateStream);
                        DataPoint heartRatePerson = heartRateSet.createDataPoint();
                        heartRatePerson.setTimeInterval(heartRateStartTime, heartRateEndTime, TimeUnit.MILLISECONDS);
                        // As on the insert path, bpm is stored as given.
                        CommonHelpers.setFieldValueAndInsert(heartRatePerson, Field.FIELD_BPM, i, heartRateSet, heartRatePerson);

                        Intrinsics.checkNotNullExpressionValue(heartRateSet, "dataSet");
                        set = heartRateSet;
                        break;
                    case 3:
                        AppLogger.debug(Tag, "身高: " + i);
                        AppLogger.debug(Tag, "Creating a new data update request.");
                        // Height and weight ignore date and always use the 50 minutes ending now,
                        // e.g. a call at 09:05 gives 08:15 to 09:05.
                        Calendar instance9 = Calendar.getInstance();
                        instance9.setTime(new Date());
                        instance9.add(Calendar.MINUTE, 0);
                        long userBodyEndTime = instance9.getTimeInMillis();
                        instance9.add(Calendar.MINUTE, -50);
                        long userBodyStartTime = instance9.getTimeInMillis();
                        CommonHelpers.logInfoTimestamp(userBodyStartTime, "updateFitnessData: ", Tag);
                        CommonHelpers.logInfoTimestamp(userBodyEndTime, "updateFitnessData: ", Tag);
                        String userBodyAppPkgname = AppApplciation.Companion.getAppContext().getPackageName();
                        zza userBodyAppDS = zza.a;
                        zza userBodyDefaultSource = "com.google.android.gms".equals(userBodyAppPkgname) ? zza.a : new zza(userBodyAppPkgname);
                        DataType userBodyDataType = DataType.TYPE_HEIGHT;
                        String userBodyStream = Intrinsics.stringPlus(Tag, " - step count");
                        BitmapUtils.checkArgument(userBodyStream != null, "Must specify a valid stream name");
                        DataSet userBodySet = CommonHelpers.createDataSetFromSource(userBodyDataType != null, "Must set data type", true,
                                "Must set data source type", userBodyDataType, 0, null, userBodyDefaultSource, userBodyStream);
                        DataPoint userBodyPerson = userBodySet.createDataPoint();
                        userBodyPerson.setTimeInterval(userBodyStartTime, userBodyEndTime, TimeUnit.MILLISECONDS);
                        // Same divide-by-100 as on the insert path, e.g. 180 becomes 1.8.
                        userBodyPerson.getValue(Field.FIELD_HEIGHT).setFloat(i / 100f);
                        userBodySet.add(userBodyPerson);

                        Intrinsics.checkNotNullExpressionValue(userBodySet, "dataSet");
                        set = userBodySet;
                        break;
                    case 4:
                        AppLogger.debug(Tag, "体重: " + i);
                        AppLogger.debug(Tag, "Creating a new data update request.");
                        // Weight, like height, is placed at the current time regardless of date.
                        Calendar instance10 = Calendar.getInstance();
                        instance10.setTime(new Date());
                        instance10.add(Calendar.MINUTE, 0);
                        long userEndTime = instance10.getTimeInMillis();
                        instance10.add(Calendar.MINUTE, -50);
                        long userStartTime = instance10.getTimeInMillis();
                        CommonHelpers.logInfoTimestamp(userStartTime, "updateFitnessData: ", Tag);
                        CommonHelpers.logInfoTimestamp(userEndTime, "updateFitnessData: ", Tag);
                        String userAppPkgname = AppApplciation.Companion.getAppContext().getPackageName();
                        zza userZza = zza.a;
                        zza userDefaultSource = "com.google.android.gms".equals(userAppPkgname) ? zza.a : new zza(userAppPkgname);
                        DataType userDataType = DataType.TYPE_WEIGHT;
                        String userStream = Intrinsics.stringPlus(Tag, " - step count");
                        BitmapUtils.checkArgument(userStream != null, "Must specify a valid stream name");
                        DataSet userSet = CommonHelpers.createDataSetFromSource(userDataType != null, "Must set data type", true,
                                "Must set data source type", userDataType, 0, null, userDefaultSource, userStream);
                        DataPoint userPerson = userSet.createDataPoint();
                        userPerson.setTimeInterval(userStartTime, userEndTime, TimeUnit.MILLISECONDS);
                        CommonHelpers.setFieldValueAndInsert(userPerson, Field.FIELD_WEIGHT, i, userSet, userPerson);
                        Intrinsics.checkNotNullExpressionValue(userSet, "dataSet");
                        set = userSet;
                        break;
                }
                if (set != null) {
                    // The set holds exactly one point, so the loop leaves startTime and endTime
                    // equal to that point's bounds; with no points both would stay 0.
                    for (DataPoint dataPoint : set.getDataPoints()) {
                        startTime = dataPoint.getStartTime(TimeUnit.MILLISECONDS);
                        endTime = dataPoint.getEndTime(TimeUnit.MILLISECONDS);
                    }
                    Log.i(Tag, "Updating the dataset in the History API.");
                    // The request interval equals the point's own interval, so the update covers
                    // only that 50-minute window.
                    DataUpdateRequest.Builder builder = new DataUpdateRequest.Builder();
                    BitmapUtils.checkNotNull(set, "Must set the data set");
                    builder.setDataSet(set);
                    builder.setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);
                    request = builder.build();
                    // Without a signed-in account the update is skipped without a log message,
                    // after the request has already been built.
                    GoogleSignInAccount account = BitmapUtils.getLastSignedInAccount(AppApplciation.Companion.getAppContext());
                    if (account != null) {
                        Context context = AppApplciation.Companion.getAppContext();
                        int apiCode = FitnessApi.apiCode;
                        // Completion is delivered to DatasetUpdateLogger rather than to the
                        // caller.
                        new FitHistoryClient(context, new SignInAccountOptions(context, account)).update(request)
                                .addOnCompleteListener(new DatasetUpdateLogger(this));
                    }
                }
            }

        }
    }

    /**
     * Inserts the step count on the first sync, otherwise updates the entry for the given day.
     */
    public final void saveSteps(int steps, Date date) {
        // A null date throws here before anything else. Unlike saveData, neither path checks
        // GOOGLE_FIT_IS_OPEN, and any exception raised while building or sending is caught and
        // logged instead of propagating.
        Intrinsics.checkNotNullParameter(date, "time");
        AppLogger.debug(Tag, "insertOrUpdateStep  " + steps + " " + date);
        DataUpdateRequest request = null;
        // Same IS_FIRST switch as saveData, defaulting to insert.
        if (PreferenceStore.instance.getBoolean("IS_FIRST", true)) {
            try {
                DataSet createStepDataSet = createStepDataSet(steps);
                AppLogger.debug(Tag, "Inserting the dataset in the History API.");
                Context context = AppApplciation.Companion.getAppContext();
                GoogleSignInAccount lastSignedInAccount = BitmapUtils.getLastSignedInAccount(AppApplciation.Companion.getAppContext());
                // With no signed-in account this check throws, and the catch below logs the error;
                // the update path instead skips quietly.
                Intrinsics.checkNotNull(lastSignedInAccount);
                int apiCode = FitnessApi.apiCode;
                // The insert outcome is delivered to DatasetInsertCallback.
                new FitHistoryClient(context, new SignInAccountOptions(context, lastSignedInAccount)).insert(createStepDataSet)
                        .addOnCompleteListener(new DatasetInsertCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.error(Intrinsics.stringPlus("google fit insertStepData error ", e));
            }
        } else {
            AppLogger.debug(Tag, Intrinsics.stringPlus("步数: ", steps));
            try {
                // The point spans the 50 minutes ending now when date is today, or ending at date
                // for an earlier day.
                DataSet createStepUpdateSet = createStepUpdateSet(steps, date);
                long startTime = 0;
                long endTime = 0;
                // One point, so these finish as its start and end.
                for (DataPoint dataPoint : createStepUpdateSet.getDataPoints()) {
                    startTime = dataPoint.getStartTime(TimeUnit.MILLISECONDS);
                    endTime = dataPoint.getEndTime(TimeUnit.MILLISECONDS);
                }
                Log.i(Tag, "Updating the dataset in the History API.");
                DataUpdateRequest.Builder builder = new DataUpdateRequest.Builder();
                BitmapUtils.checkNotNull(createStepUpdateSet, "Must set the data set");
                builder.setDataSet(createStepUpdateSet);
                // The request's interval matches the point exactly, so only that window is
                // updated.
                builder.setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);
                request = builder.build();
                GoogleSignInAccount account = BitmapUtils.getLastSignedInAccount(AppApplciation.Companion.getAppContext());
                // With no signed-in account the update is skipped without a log message.
                if (account != null) {
                    Context context = AppApplciation.Companion.getAppContext();
                    int apiCode = FitnessApi.apiCode;
                    new FitHistoryClient(context, new SignInAccountOptions(context, account)).update(request)
                            .addOnCompleteListener(new DatasetUpdateCallback(this));
                }
            } catch (Exception e) {
                // Catches failures raised while building the set or request or when calling the
                // client; failures of the asynchronous update itself reach the listener, not this
                // block.
                e.printStackTrace();
                AppLogger.error(Intrinsics.stringPlus("google fit updateStepData error ", e));
            }
        }
    }

    /**
     * Builds the update DataSet for steps: one point of i steps over 50 minutes, ending now if
     * date is today by dayKey, else ending at date's time, e.g. yesterday at 21:00 gives 20:10 to
     * 21:00.
     */
    public final DataSet createStepUpdateSet(int i, Date date) {
        AppLogger.debug(Tag, "Creating a new data update request.");
        Calendar instance = Calendar.getInstance();
        if (DateUtils.dayKey(date) == DateUtils.dayKey(new Date())) {
            instance.setTime(new Date());
        } else {
            instance.setTime(date);
        }
        instance.add(Calendar.MINUTE, 0);
        long timeInMillis = instance.getTimeInMillis();
        // Moving back 50 minutes gives the start; Calendar carries across midnight, e.g. an end of
        // 00:20 gives a start of 23:30 on the previous day.
        instance.add(Calendar.MINUTE, -50);
        long timeInMillis2 = instance.getTimeInMillis();
        // Start is logged first, then end.
        AppLogger.debug(Tag, Intrinsics.stringPlus("updateFitnessData:  ", timeInMillis2));
        AppLogger.debug(Tag, Intrinsics.stringPlus("updateFitnessData: ", timeInMillis));
        String packageName = AppApplciation.Companion.getAppContext().getPackageName();
        zza defaultApp = zza.a;
        zza defaultSource = "com.google.android.gms".equals(packageName) ? defaultApp : new zza(packageName);
        DataType dataType = DataType.TYPE_STEP_COUNT_DELTA;
        String streamName = Intrinsics.stringPlus(Tag, " - step count");
        BitmapUtils.checkArgument(streamName != null, "Must specify a valid stream name");
        BitmapUtils.checkState(dataType != null, "Must set data type");
        BitmapUtils.checkState(true, "Must set data source type");
        // Same source settings as createStepDataSet, so inserts and updates of steps go to the
        // same stream name.
        DataSet set = DataSet.create(new DataSource(dataType, 0, null, defaultSource, streamName));
        DataPoint point = set.createDataPoint();
        point.setTimeInterval(timeInMillis2, timeInMillis, TimeUnit.MILLISECONDS);
        point.getValue(Field.FIELD_STEPS).setInt(i);
        set.add(point);

        Intrinsics.checkNotNullExpressionValue(set, "dataSet");
        return set;
    }

    /**
     * Public constructor that creates a separate instance, not the shared one returned by
     * getInstance.
     */
    public GoogleFitHistory() {
    }

    /**
     * Static holder for getInstance, in the shape of a Kotlin companion object.
     */
    public static final class Companion {
        /**
         * Property metadata for the delegated Instance property, filled once in the static block
         * below.
         */
        public static final KProperty<Object>[] $$delegatedProperties;

        static {
            KProperty[] properties = new KProperty[1];
            // Names the Instance getter and its JVM signature so Kotlin reflection can describe
            // the property.
            PropertyReference1Impl reference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "Instance",
                    "getInstance()Lcom/tellatra/baoswatch/function/googleFit/GoogleFitHistory;");
            Reflection.property1(reference);
            properties[0] = reference;
            $$delegatedProperties = properties;
        }

        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Returns the shared instance, creating it through InstanceFactory on the first call only.
         */
        public final GoogleFitHistory getInstance() {
            return GoogleFitHistory.instance$delegate.getValue();
        }

        /**
         * No-argument constructor; the static Companion field is built with the marker constructor
         * instead.
         */
        public Companion() {
        }
    }
}
