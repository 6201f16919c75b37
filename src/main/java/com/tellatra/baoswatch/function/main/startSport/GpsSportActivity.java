/*
 * Keeps the whole workout state in public fields that the listener objects and consumers read and
 * write. The timer ticks drive elapsedSeconds. Location fixes add distance only while sportRunning
 * is set, and from each fix derive speed, pace and calories, stored as a GpsBean in the track. The
 * visibility of the resume button doubles as the paused flag, so button taps and watch commands
 * take the same onClick path. finishSport stops the timer and sensors and tells the watch. It then
 * saves the SportBean and its track points under a new id and opens the details screen.
 */
package com.tellatra.baoswatch.function.main.startSport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ble2.ConnectionStateManager;
import app.bus.event.MessageEvent;
import app.shake.ShakeCounter;
import app.shake.ShakeSensorListener;
import app.sport.listeners.EditDisplayClickListener;
import app.sport.listeners.GpsEditHideClickListener;
import app.sport.listeners.GpsPauseConsumer;
import app.sport.listeners.GpsSportSettingsClickListener;
import app.sport.listeners.GpsTimerConsumer;
import app.sport.listeners.GpsTtsInitListener;
import app.sport.listeners.RestartSportConsumer;
import app.sport.listeners.SportRecordQueryLambda;
import app.sport.listeners.StepChangedListener;
import app.util.AppLogger;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.bean.GpsBean;
import com.tellatra.baoswatch.bean.SportBean;
import com.tellatra.baoswatch.function.details.sportDetails.SportDetailsActivity;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.realm.Sort;
import kotlin.Unit;

/**
 * Sport recorded on the phone: a spoken 3-2-1 count-down, then a timer, GPS distance / speed /
 * pace, steps from the accelerometer and calories. Every second the live values go to an OPLAYER
 * watch (GpsTimerConsumer); at the chosen voice time a summary is spoken once, with the heart
 * rate the watch last measured. Start, pause, restart and end are also sent to the watch.
 * Finishing saves a SportBean (with its GPS track) and opens its details.
 */
public final class GpsSportActivity extends BaseActivity {
    /** Display slots of {@link #updateDisplayText}. */
    public static final int SLOT_DISTANCE = 1;
    public static final int SLOT_PACE = 2;
    public static final int SLOT_SPEED = 3;
    public static final int SLOT_CALORIES = 4;
    public static final int SLOT_STEPS = 9;

    /**
     * The sport type comes from the "model" intent extra, 0 when absent, and is saved as the
     * record's model.
     */
    public int sportModel;
    /**
     * Set only by startTimer and cleared by finishSport. onNewLocation uses it to stop counting
     * distance when it is false.
     */
    public boolean sportRunning;
    public long elapsedSeconds;
    public Disposable timerDisposable;
    public Disposable countdownDisposable;
    public TextToSpeech textToSpeech;
    /** Set once the live display has been handed to the watch; cleared on restart. */
    public boolean castAvailable;

    /**
     * Along with voiceTime and the voice flags, this is read by code outside this class. The flags
     * come from preferences, and the unit strings are localised words for the spoken summary.
     */
    public boolean voiceAnnounced;
    public long voiceTime;
    public String voicePrefix = "";
    public boolean voiceDistance;
    public boolean voiceDuration;
    public boolean voiceCalories;
    public boolean voiceHeartRate;
    public String distanceText = "0.00";
    public String distanceUnit = "";
    public String minuteUnit = "";
    public String calorieUnit = "";
    public String heartRateText = "--";

    /**
     * The running step count. It is copied into sportSteps at each GPS fix and saved as the
     * record's step total.
     */
    public int stepCount;
    public int sportSteps;
    /** km */
    public float sportDistance;
    /** kcal */
    public float sportCalories;
    /** seconds per km */
    public float sportPace;
    /** km/h */
    public float sportSpeed;

    /**
     * Maps each SLOT_ key to its value view at index 0 and its unit view at index 1. The keys are
     * not contiguous (1 to 4 and 9), hence the SparseArray.
     */
    private final SparseArray<TextView[]> displaySlots = new SparseArray<>();
    private final List<GpsBean> track = new ArrayList<>();
    private Location lastLocation;
    private LocationManager locationManager;
    private SensorManager sensorManager;
    private ShakeSensorListener stepSensorListener;
    /**
     * Used when the user's stored weight is zero or less.
     */
    private float weightKg = 60f;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onNewLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_gps_sport;
    }

    @Override
    public void initView() {
        sportModel = getIntent().getIntExtra("model", 0);
        // When the preference is unset, voiceTime falls back to 2400 and every voice flag to true.
        voiceTime = PreferenceStore.instance.getInt("VOICE_TIME", 2400);
        voiceDistance = PreferenceStore.instance.getBoolean("IS_SHOW_DISTANCE", true);
        voiceDuration = PreferenceStore.instance.getBoolean("IS_SHOW_TIME", true);
        voiceHeartRate = PreferenceStore.instance.getBoolean("IS_SHOW_HEART", true);
        voiceCalories = PreferenceStore.instance.getBoolean("IS_SHOW_CALORIES", true);
        voicePrefix = getString(R.string.gpssport_go);
        distanceUnit = getString(R.string.kmdistanceunit);
        minuteUnit = getString(R.string.minute);
        calorieUnit = getString(R.string.caloriesunit);

        displaySlots.put(SLOT_DISTANCE, new TextView[]{findViewById(R.id.ttv_sport_distance), findViewById(R.id.ttv_sport_distance_unit)});
        displaySlots.put(SLOT_PACE, new TextView[]{findViewById(R.id.ttv_sport_pace), findViewById(R.id.ttv_sport_pace_unit)});
        displaySlots.put(SLOT_SPEED, new TextView[]{findViewById(R.id.ttv_sport_speed), findViewById(R.id.ttv_sport_speed_unit)});
        displaySlots.put(SLOT_CALORIES, new TextView[]{findViewById(R.id.ttv_sport_calories), findViewById(R.id.ttv_sport_calories_unit)});
        displaySlots.put(SLOT_STEPS, new TextView[]{findViewById(R.id.ttv_sport_steps), findViewById(R.id.ttv_sport_steps_unit)});

        ((RelativeLayout) findViewById(R.id.rl_count_down)).setVisibility(View.VISIBLE);
        ((RelativeLayout) findViewById(R.id.rl_sport_detail)).setVisibility(View.GONE);
        // The resume and stop buttons stay hidden until the first pause.
        findViewById(R.id.iv_sport_resume).setVisibility(View.GONE);
        findViewById(R.id.btn_stop).setVisibility(View.GONE);

        // The count-down starts once speech is ready (GpsTtsInitListener).
        textToSpeech = new TextToSpeech(this, new GpsTtsInitListener(this));
        // The language is set right after construction, while the engine may still be starting.
        // GpsTtsInitListener is what starts the count-down.
        textToSpeech.setLanguage(Locale.getDefault());
    }

    @Override
    public void initListener() {
        findViewById(R.id.iv_sport_settings).setOnClickListener(new GpsSportSettingsClickListener(this));
        findViewById(R.id.iv_edit_display).setOnClickListener(new EditDisplayClickListener(this));
        findViewById(R.id.iv_edit_display_close).setOnClickListener(new GpsEditHideClickListener(this));
        findViewById(R.id.iv_pause).setOnClickListener(this);
        findViewById(R.id.iv_sport_resume).setOnClickListener(this);
        findViewById(R.id.btn_stop).setOnClickListener(this);
        registerEventBus(this);
    }

    /**
     * The heart rate the watch measures (UPDATE_TYPE_HR), spoken in the summary; and the wearer
     * pausing, continuing or ending the workout on the watch (SPORT_CURR_MODEL), as the buttons do.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if ("UPDATE_TYPE_HR".equals(event.messageType)) {
            heartRateText = String.valueOf(event.message);
        } else if ("SPORT_CURR_MODEL".equals(event.messageType)) {
            // The resume button is visible only between a pause and the next restart, so its
            // visibility is the paused state.
            boolean paused = findViewById(R.id.iv_sport_resume).getVisibility() == View.VISIBLE;
            if ("pause sport".equals(event.message) && sportRunning) {
                // performClick sends the watch's command through onClick, so the buttons and the
                // consumers update exactly as for a tap.
                findViewById(R.id.iv_pause).performClick();
            } else if ("restart sport".equals(event.message) && paused) {
                findViewById(R.id.iv_sport_resume).performClick();
            } else if ("end sport".equals(event.message) && elapsedSeconds > 0) {
                finishSport();
            }
        }
    }

    @Override
    public void initData() {
        float weight = app.ble2.DeviceDataManager.Companion.getInstance().getUserInfo().getWeight();
        // A weight of zero or less keeps the 60 kg default.
        if (weight > 0) {
            weightKg = weight;
        }
        // GPS and step listeners start here, before the count-down. Fixes that arrive before the
        // timer runs are dropped by onNewLocation.
        startSensors();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_pause) {
            // The pause consumer runs first. The buttons then change so that the resume button
            // becomes visible, which marks the paused state.
            new GpsPauseConsumer(this).accept(Unit.INSTANCE);
            v.setVisibility(View.GONE);
            findViewById(R.id.iv_sport_resume).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_stop).setVisibility(View.VISIBLE);
        } else if (id == R.id.iv_sport_resume) {
            new RestartSportConsumer(this).accept(Unit.INSTANCE);
            v.setVisibility(View.GONE);
            findViewById(R.id.btn_stop).setVisibility(View.GONE);
            findViewById(R.id.iv_pause).setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_stop) {
            finishSport();
        }
    }

    /** Starts (or continues) the one-second timer from the current elapsed time. */
    public final void startTimer() {
        // Any earlier interval is disposed first, so two timers never tick at once.
        stopTimer();
        // Only a workout at zero seconds sends the start command. Continuing after a pause does
        // not send it again.
        if (elapsedSeconds == 0) {
            // A new workout: the watch shows it (controlSport 0 start, 1 end, 2 pause, 3 continue).
            ConnectionStateManager.Companion.getInstance().controlSport(0);
        }
        sportRunning = true;
        castAvailable = true;
        // The tick index is ignored. Each tick emits elapsedSeconds + 1 read at that moment, so
        // after a pause the count goes on from the stored time instead of restarting at zero.
        timerDisposable = Flowable.interval(1L, 1L, TimeUnit.SECONDS)
                .map(tick -> elapsedSeconds + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GpsTimerConsumer(this));
    }

    public final void stopTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        // The field is cleared even when already disposed, so a null check elsewhere means no
        // timer is running.
        timerDisposable = null;
    }

    /** Continues after a pause. */
    public final void resumeSport() {
        startTimer();
    }

    /** Queues the text after anything being spoken, when voice output is on. */
    public final void speak(String text) {
        // Voice output is on unless the "IS_VOICE_OPEN" preference has been set to false.
        if (textToSpeech != null && PreferenceStore.instance.getBoolean("IS_VOICE_OPEN", true)) {
            // QUEUE_ADD lets announcements play in turn without cutting each other off. The text
            // also serves as the utterance id.
            textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, text);
        }
    }

    /** Shows value and unit in the given display slot (see the SLOT_ constants). */
    public final void updateDisplayText(String value, String unit, int slot) {
        TextView[] views = displaySlots.get(slot);
        // Unknown slot numbers are ignored.
        if (views == null) {
            return;
        }
        if (views[0] != null) {
            views[0].setText(value);
        }
        if (views[1] != null) {
            views[1].setText(unit);
        }
    }

    @SuppressLint("MissingPermission")
    private void startSensors() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            try {
                // Fixes are requested at most once per second and only after a move of 2 m or
                // more.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 2f, locationListener);
            } catch (SecurityException | IllegalArgumentException e) {
                AppLogger.log("GpsSport: no GPS updates: " + e);
            }
        }
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometer != null) {
                // Accelerometer samples pass through ShakeSensorListener to ShakeCounter, and then
                // to StepChangedListener on this activity.
                ShakeCounter counter = new ShakeCounter();
                counter.listener = new StepChangedListener(this);
                stepSensorListener = new ShakeSensorListener();
                stepSensorListener.listener = counter;
                sensorManager.registerListener(stepSensorListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    private void stopSensors() {
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        if (sensorManager != null && stepSensorListener != null) {
            sensorManager.unregisterListener(stepSensorListener);
        }
    }

    private void onNewLocation(Location location) {
        if (!sportRunning) {
            // Forgetting the last fix while paused means the straight line from the pause position
            // to the first fix after continuing is never added to the distance.
            lastLocation = null;
            return;
        }
        if (lastLocation != null) {
            // distanceTo gives metres, and dividing by 1000 keeps sportDistance in km.
            sportDistance += lastLocation.distanceTo(location) / 1000f;
        }
        lastLocation = location;
        sportSteps = stepCount;
        // The GPS speed in m/s times 3.6 gives km/h, so 2.5 m/s shows 9.0. Without a GPS speed the
        // average is used: 2 km in 600 s gives 2 / (600 / 3600) = 12 km/h.
        sportSpeed = location.hasSpeed() ? location.getSpeed() * 3.6f : (elapsedSeconds > 0 ? sportDistance / (elapsedSeconds / 3600f) : 0f);
        // Pace is the average in seconds per km, computed only after 0.01 km (10 m). Example: 600
        // s over 2 km is 300 s/km, shown as 5'00".
        sportPace = sportDistance > 0.01f ? elapsedSeconds / sportDistance : 0f;
        // kcal = weight (kg) x distance (km) x 1.036, the usual running estimate
        sportCalories = weightKg * sportDistance * 1.036f;
        distanceText = String.format(Locale.US, "%.2f", sportDistance);
        // Each fix keeps its distance in whole metres and its pace in whole seconds per km. The
        // link to the record is added in finishSport.
        track.add(new GpsBean(null, new Date(), location.getLongitude(), location.getLatitude(),
                (int) location.getAltitude(), (int) (sportDistance * 1000), (int) sportPace));

        updateDisplayText(distanceText, distanceUnit, SLOT_DISTANCE);
        updateDisplayText(String.format(Locale.US, "%d'%02d\"", (int) sportPace / 60, (int) sportPace % 60), "", SLOT_PACE);
        updateDisplayText(String.format(Locale.US, "%.1f", sportSpeed), "km/h", SLOT_SPEED);
        updateDisplayText(String.format(Locale.US, "%.0f", sportCalories), calorieUnit, SLOT_CALORIES);
    }

    /** Stops everything, saves the record and its track, and opens the record's details. */
    private void finishSport() {
        // Cleared first, so fixes still arriving are not counted.
        sportRunning = false;
        stopTimer();
        stopSensors();
        ConnectionStateManager.Companion.getInstance().controlSport(1);
        Date now = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // The new id is one more than the highest stored id, or 1 when there are no records yet.
        SportBean last = firstOrNull(RealmExtensionsKt.querySorted(new SportBean(), "id", Sort.DESCENDING));
        SportBean bean = new SportBean();
        bean.setId(last == null ? 1 : last.getId() + 1);
        bean.setMacAddress("");
        // The start time is derived by going back elapsedSeconds from now.
        bean.setDate(new Date(now.getTime() - elapsedSeconds * 1000L));
        bean.setModel(sportModel);
        bean.setTime(now.getTime());
        bean.setSportTime(elapsedSeconds);
        bean.setStep(stepCount);
        bean.setCalories(sportCalories);
        bean.setDistance(sportDistance);
        bean.setAvgPace((int) sportPace);
        // As the watch's records carry them (s/km): maxPace the fastest, minPace the slowest of the
        // paces measured at the fixes (0 before the first 10 m).
        for (GpsBean point : track) {
            if (point.getPace() > 0) {
                bean.setMaxPace(bean.getMaxPace() < 0 ? point.getPace() : Math.min(bean.getMaxPace(), point.getPace()));
                bean.setMinPace(Math.max(bean.getMinPace(), point.getPace()));
            }
        }
        bean.setYear(year);
        bean.setMonth(month);
        bean.setDay(day);
        bean.setWeek(calendar.get(Calendar.WEEK_OF_YEAR));
        RealmExtensionsKt.save(bean);
        for (GpsBean point : track) {
            // The points can be linked only after the record's id has been set, which is why they
            // are saved after the record.
            point.setGpsIndex(bean.getId());
        }
        // Nothing is written for a workout with no GPS fix.
        if (!track.isEmpty()) {
            RealmExtensionsKt.saveAll(track);
        }

        // The record is read back by today's date through the query lambda. Its id goes to the
        // details screen, and the sticky event carries it.
        SportBean saved = firstOrNull(RealmExtensionsKt.query(new SportBean(), new SportRecordQueryLambda(this, year, month, day)));
        if (saved != null) {
            EventBus.getDefault().postSticky(new MessageEvent("SPORT_DATE", saved));
            Intent intent = new Intent(this, SportDetailsActivity.class);
            intent.putExtra("sport_date_id", saved.getId());
            startActivity(intent);
        }
        // The activity closes whether or not a record was found.
        finish();
    }

    private static SportBean firstOrNull(List<SportBean> list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    @Override
    protected void onDestroy() {
        unregisterEventBus(this);
        stopTimer();
        stopSensors();
        // A count-down still running when the screen closes is disposed here, since stopTimer only
        // covers the interval timer.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        if (textToSpeech != null) {
            // stop ends any speech in progress, and shutdown releases the engine.
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        super.onDestroy();
    }
}
