/*
 * Binds one workout record per row of a RecyclerView list, showing its duration, calories, pace or
 * speed, date, sport label and icon, and its GPS track when one exists. convert reads the
 * SportBean and formats the plain numbers first. It then queries the Realm GpsBean store by the
 * record's id to choose between a static sport icon and a TrajectoryView built from the track
 * points. A switch on the model number then picks the icon, label text and label colour, and
 * settles the isStrideVisible flag. bindSummary runs last and uses that flag to either show
 * distance with pace and calories, or put calories into the distance slot; it also reads the
 * CURR_UNIT preference to show miles. Every view lookup and write is null-guarded, so a null
 * helper still runs the queries and logging but touches no view.
 */
package com.tellatra.baoswatch.function.main.sport;

import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.ble.StatusCodes;
import app.ble2.QueryByGpsIndex;
import app.util.AppLogger;
import app.util.PreferenceStore;
import app.util.UnitUtils;
import app.helpers.CommonHelpers;
import app.common.MathUtils;
import app.util.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.GpsBean;
import com.tellatra.baoswatch.bean.SportBean;
import com.tellatra.baoswatch.view.TraView.TrajectoryView;
import com.tellatra.baoswatch.view.them.ThemeTextView;
import com.google.android.gms.maps.model.LatLng;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import kotlin.collections.ArraysKt;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields of its own beyond what the base adapter keeps. All per-row work happens in
 * convert, which the base adapter calls each time a row is bound, including when a holder is
 * reused for a different record.
 */
public final class SportAdapter extends BaseQuickAdapter<SportBean, BaseViewHolder> {

    /**
     * layoutResId must name a layout that holds the view ids convert and bindSummary look up.
     * Every looked-up view is null-checked before use, so a view the layout lacks is skipped
     * rather than written to.
     */
    public SportAdapter(int layoutResId, List<SportBean> data) {
        super(layoutResId, data);
    }

    /**
     * Fills one row from item in a fixed order: device badge, duration, calories, pace or speed,
     * date, icon versus track, sport label, then bindSummary. A null item leaves the row
     * untouched. A null helper makes every view null, so only the Realm queries, the preference
     * read and logging still run.
     */
    @Override
    public void convert(BaseViewHolder helper, SportBean item) {

        if (item != null) {
            // The badge is shown only for deviceType 2; every other value hides it with GONE. Both
            // states are set explicitly so a reused holder never keeps the badge from an earlier
            // row.
            ImageView ivDevice = helper == null ? null : helper.getView(R.id.iv_sport_device);
            if (item.getDeviceType() == 2) {
                if (ivDevice != null) {
                    ivDevice.setVisibility(View.VISIBLE);
                }
            } else {
                if (ivDevice != null) {
                    ivDevice.setVisibility(View.GONE);
                }
            }
            if (helper != null) {
                // The sport time is narrowed with an int cast before DateUtils formats it, so the
                // formatter only sees the cast value.
                helper.setText(R.id.tv_sport_time, DateUtils.formatDuration((int) item.getSportTime()));
            }
            if (helper != null) {
                // The decimal separator is forced to '.' after the format is built, so the text
                // reads the same in every locale. With the "0.00" pattern, calories of 12.5 show
                // as "12.50" rather than a locale form such as "12,50".
                DecimalFormat format = CommonHelpers.newDecimalFormat("0.00", "formart", "0.00");
                DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                symbols.setDecimalSeparator('.');
                format.setDecimalFormatSymbols(symbols);
                helper.setText(R.id.tv_sport_kcal, format.format(Float.valueOf(item.getCalories())));
            }

            // Models found in StatusCodes.statusCodeList get pace text from UnitUtils. Every other
            // model gets a speed number written into the same tv_sport_pace view.
            if (ArraysKt.contains(StatusCodes.statusCodeList, item.getModel())) {

                // formatPace is called only when both distance and time are above zero. A zero or
                // negative value in either logs that the average pace is empty and writes the
                // fixed 00'00" text instead.
                if (item.getDistance() > 0 && item.getSportTime() > 0) {
                    String pace = UnitUtils.formatPace(item.getDistance(), item.getSportTime());
                    if (helper != null) {
                        helper.setText(R.id.tv_sport_pace, pace);
                    }
                } else {
                    AppLogger.log("平均配速为空");
                    if (helper != null) {
                        helper.setText(R.id.tv_sport_pace, "00\'00\"");
                    }
                }

            } else {
                // m/s converted to km/h
                double speed = MathUtils.divide(item.getDistance() * 1000, item.getSportTime()) * 3.6;
                // Worked example: a distance of 5 and a time of 1800 give 5000 / 1800 ≈ 2.78, and
                // times 3.6 that is 10.0, shown as "10.00". For the result to be km/h, getDistance
                // is read as kilometres and getSportTime as seconds. The speed is computed even
                // when helper is null, but it is only written under this guard.
                if (helper != null) {
                    DecimalFormat format = CommonHelpers.newDecimalFormat("0.00", "formart", "0.00");
                    DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                    symbols.setDecimalSeparator('.');
                    format.setDecimalFormatSymbols(symbols);
                    // The double speed is narrowed to float before formatting, and it goes into
                    // the pace view with no unit text added here.
                    helper.setText(R.id.tv_sport_pace, format.format(Float.valueOf((float) speed)));
                }
            }
            if (helper != null) {
                // The "MM-dd HH:mm" pattern shows month, day and 24-hour time only, with no year.
                helper.setText(R.id.tv_sport_date, DateUtils.formatWithPattern(item.getDate(), "MM-dd HH:mm"));
            }

            // Views are looked up once here, then used by the switch and passed to bindSummary.
            // Each one is null when helper is null, and every use below checks for that.
            ThemeTextView tv_sport_model = helper == null ? null : helper.getView(R.id.tv_sport_model);
            ThemeTextView tv_sport_distance = helper == null ? null : helper.getView(R.id.tv_sport_distance);
            ThemeTextView tv_str_km = helper == null ? null : helper.getView(R.id.tv_str_km);
            ThemeTextView tv_sport_pace = helper == null ? null : helper.getView(R.id.tv_sport_pace);
            ThemeTextView tv_sport_kcal = helper == null ? null : helper.getView(R.id.tv_sport_kcal);
            // tv_location holds a TrajectoryView, not text. Exactly one of it and iv_sport_icon is
            // made visible in the branch below.
            TrajectoryView locationview = helper == null ? null : helper.getView(R.id.tv_location);
            ImageView imageView = helper == null ? null : helper.getView(R.id.iv_sport_icon);

            int sportId = item.getId();
            GpsBean gpsBean = new GpsBean();
            // Reads every GpsBean stored under this record's id through QueryByGpsIndex. It runs
            // on every bind, whether or not helper is null.
            List<GpsBean> gpsresult = RealmExtensionsKt.query(gpsBean, new QueryByGpsIndex(sportId));
            // With no track points, the static sport icon is shown and the track view is hidden
            // with GONE. Both views are set in each branch, so a reused holder cannot show a stale
            // icon or a stale track.
            if (gpsresult.isEmpty()) {
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                }
                if (locationview != null) {
                    locationview.setVisibility(View.GONE);
                }
            } else {
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }
                if (locationview != null) {
                    locationview.setVisibility(View.VISIBLE);
                }
                // Each stored point becomes a LatLng, and the list keeps the order the query
                // returned. Latitude is read directly, while longitude is taken through
                // CommonHelpers.getLongitudeChecked.
                ArrayList<LatLng> gpsSportList = new ArrayList<>();
                for (GpsBean gpsBean1 : gpsresult) {
                    double lat = gpsBean1.getLat();
                    double lon = CommonHelpers.getLongitudeChecked(gpsBean1);
                    LatLng locationList = new LatLng(lat, lon);
                    gpsSportList.add(locationList);


                }
                if (locationview != null) {
                    locationview.setLocationList(gpsSportList);
                }

            }

            // Starts true. The switch clears it for models 1 to 5, and for model 6 only when it
            // has GPS points. Every other model, including unknown ones, leaves it true, so
            // bindSummary hides pace and kcal and shows calories in the distance slot.
            boolean isStrideVisible = true;
            // Each case sets the same three things: icon resource, label text from a string
            // resource, and label colour. Colour resources are shared across sports; for example,
            // colorSportWalk is used by models 1, 8, 12 and 14. Cases are not in numeric order,
            // and 24, 25 and 26 have no case, so they go to default.
            switch (item.getModel()) {
                case 1:
                    if (imageView != null) {
                        imageView.setImageResource(R.mipmap.sport_history_walking_big);
                    }
                    if (tv_sport_model != null) {
                        CommonHelpers.setTextFromResource(AppApplciation.Companion, R.string.sport_type_walk, "getContext().resources.getString(id)", tv_sport_model);
                    }
                    if (tv_sport_model != null) {
                        tv_sport_model.setTextColor(ContextCompat.getColor(AppApplciation.Companion.getAppContext(), R.color.colorSportWalk));
                    }
                    isStrideVisible = false;
                    break;
                case 2:
                    if (imageView != null) {
                        imageView.setImageResource(R.mipmap.sport_history_running_big);
                    }

                    if (tv_sport_model != null) {
                        CommonHelpers.setTextFromResource(AppApplciation.Companion, R.string.sport_type_run, "getContext().resources.getString(id)", tv_sport_model);
                    }
                    if (tv_sport_model != null) {
                        tv_sport_model.setTextColor(ContextCompat.getColor(AppApplciation.Companion.getAppContext(), R.color.colorSportRun));
                    }
                    isStrideVisible = false;
                    break;
                case 3:
                    if (imageView != null) {
                        imageView.setImageResource(R.mipmap.sport_history_run_indoor_big);
                    }

                    if (tv_sport_model != null) {
                        CommonHelpers.setTextFromResource(AppApplciation.Companion, R.string.sport_type_runindoor, "getContext().resources.getString(id)", tv_sport_model);
                    }

                    if (tv_sport_model != null) {
                        tv_sport_model.setTextColor(ContextCompat.getColor(AppApplciation.Companion.getAppContext(), R.color.colorSportRunInDoor));
                    }
                    isStrideVisible = false;
                    break;
                case 4:
                    if (imageView != null) {
                        imageView.setImageResource(R.mipmap.sport_history_hiking_big);
                    }
                    if (tv_sport_model != null) {
                        CommonHelpers.setTextFromResource(AppApplciation.Companion, R.string.sport_type_hiking, "getContext().resources.getString(id)", tv_sport_model);
                    }
                    if (tv_sport_model != null) {
                        tv_sport_model.setTextColor(ContextCompat.getColor(AppApplciation.Companion.getAppContext(), R.color.colorSportHiking));
                    }
                    isStrideVisible = false;

                    break;
                // Model 6 shows distance, pace and kcal like models 1 to 5 only when the GpsBean
                // query for its id finds points. Without points it keeps the flag true and shows
                // calories in the distance slot.
                case 6:
                    if (imageView != null) {
                        imageView.setImageResource(R.mipmap.sport_history_cycling_big);
                    }
                    if (tv_sport_model != null) {
                        CommonHelpers.setTextFromResource(AppApplciation.Companion, R.string.sport_type_cycing, "getContext().resources.getString(id)", tv_sport_model);
                    }
                    if (tv_sport_model != null) {
                        tv_sport_model.setTextColor(ContextCompat.getColor(AppApplciation.Companion.getAppContext(), R.color.colorSportCyc));
                    }
                    if (!RealmExtensionsKt.query(new GpsBean(), new QueryByGpsIndex(item.getId())).isEmpty()) {
                        isStrideVisible = false;
                    }

                    break;
                case 7:
                    if (imageView != null) {
                        // Swimming leaves isStrideVisible true, so its row shows calories in place
                        // of distance, and pace and kcal are hidden.
                        imageView.setImageResource(R.mipmap.sport_history_swimming_big);
                    }
                    if (tv_sport_model != null) {
                        CommonHelpers.setTextFromResource(AppApplciation.Companion, R.string.sport_type_swim, "getContext().resources.getString(id)", tv_sport_model);
                    }
                    if (tv_sport_model != null) {
                        tv_sport_model.setTextColor(ContextCompat.getColor(AppApplciation.Companion.getAppContext(), R.color.colorSportSwim));
                    }
                    break;
                // Model 5 reuses the running icon and colorSportRun from model 2, with its own
                // label string.
                case 5:
                    if (imageView != null) {
                        imageView.setImageResource(R.mipmap.sport_history_running_big);
                    }

                    if (tv_sport_model != null) {
                        CommonHelpers.setTextFromResource(AppApplciation.Companion, R.string.sport_type_cross_run, "getContext().resources.getString(id)", tv_sport_model);
                    }
                    if (tv_sport_model != null) {
                        tv_sport_model.setTextColor(ContextCompat.getColor(AppApplciation.Companion.getAppContext(), R.color.colorSportRun));
                    }
                    isStrideVisible = false;
                    break;
                // From model 8 onward no case changes isStrideVisible, so all these sports end
                // with the calories-only summary.
                case 8:
                    if (imageView != null) {
                        imageView.setImageResource(R.mipmap.sport_history_badminton);
                    }
                    if (tv_sport_model != null) {
                        CommonHelpers.setTextFromResource(AppApplciation.Companion, R.string.sport_type_badminton, "getContext().resources.getString(id)", tv_sport_model);
                    }

                    if (tv_sport_model != null) {
                        tv_sport_model.setTextColor(ContextCompat.getColor(AppApplciation.Companion.getAppContext(), R.color.colorSportWalk));
                    }
                    break;
                case 9:
                    if (imageView != null) {
                        imageView.setImageResource(R.mipmap.sport_history_baseball);
                    }
                    if (tv_sport_model != null) {
                        CommonHelpers.setTextFromResource(AppApplciation.Companion, R.string.sport_type_baseball, "getContext().resources.getString(id)", tv_sport_model);
                    }

                    if (tv_sport_model != null) {
                        tv_sport_model.setTextColor(ContextCompat.getColor(AppApplciation.Companion.getAppContext(), R.color.colorSportHiking));
                    }
                    break;
                case 10:
                    if (imageView != null) {
                        imageView.setImageResource(R.mipmap.sport_history_basketball);
                    }

                    if (tv_sport_model != null) {
                        CommonHelpers.setTextFromResource(AppApplciation.Companion, R.string.sport_type_basketball, "getContext().resources.getString(id)", tv_sport_model);
                    }
                    if (tv_sport_model != null) {
                        tv_sport_model.setTextColor(ContextCompat.getColor(AppApplciation.Companion.getAppContext(), R.color.colorSportRunInDoor));
                    }
                    break;
                case 11:
                    if (imageView != null) {
                        imageView.setImageResource(R.mipmap.sport_history_football);
                    }

                    if (tv_sport_model != null) {
                        CommonHelpers.setTextFromResource(AppApplciation.Companion, R.string.sport_type_football, "getContext().resources.getString(id)", tv_sport_model);
                    }
                    if (tv_sport_model != null) {
                        tv_sport_model.setTextColor(ContextCompat.getColor(AppApplciation.Companion.getAppContext(), R.color.colorSportHiking));
                    }

                    break;
                case 12:
                    if (imageView != null) {
                        imageView.setImageResource(R.mipmap.sport_history_skipping);
                    }

                    if (tv_sport_model != null) {
                        CommonHelpers.setTextFromResource(AppApplciation.Companion, R.string.sport_type_skipping, "getContext().resources.getString(id)", tv_sport_model);
                    }
                    if (tv_sport_model != null) {
                        tv_sport_model.setTextColor(ContextCompat.getColor(AppApplciation.Companion.getAppContext(), R.color.colorSportWalk));
                    }

                    break;
                case 13:
                    if (imageView != null) {
                        imageView.setImageResource(R.mipmap.sport_history_tabletennis);
                    }


                    if (tv_sport_model != null) {
                        CommonHelpers.setTextFromResource(AppApplciation.Companion, R.string.sport_type_tabletennis, "getContext().resources.getString(id)", tv_sport_model);
                    }
                    if (tv_sport_model != null) {
                        tv_sport_model.setTextColor(ContextCompat.getColor(AppApplciation.Companion.getAppContext(), R.color.colorSportSwim));
                    }
                    break;
                case 14:
                    if (imageView != null) {
                        imageView.setImageResource(R.mipmap.sport_history_volleyball);
                    }
                    if (tv_sport_model != null) {
                        CommonHelpers.setTextFromResource(AppApplciation.Companion, R.string.sport_type_volleyball, "getContext().resources.getString(id)", tv_sport_model);
                    }

                    if (tv_sport_model != null) {
                        tv_sport_model.setTextColor(ContextCompat.getColor(AppApplciation.Companion.getAppContext(), R.color.colorSportWalk));
                    }
                    break;
                case 15:
                    if (imageView != null) {
                        imageView.setImageResource(R.mipmap.sport_history_yoga);
                    }
                    if (tv_sport_model != null) {
                        CommonHelpers.setTextFromResource(AppApplciation.Companion, R.string.sport_type_yoga, "getContext().resources.getString(id)", tv_sport_model);
                    }
                    if (tv_sport_model != null) {
                        tv_sport_model.setTextColor(ContextCompat.getColor(AppApplciation.Companion.getAppContext(), R.color.colorSportSwim));
                    }
                    break;
                case 16:
                    if (imageView != null) {
                        imageView.setImageResource(R.mipmap.sport_history_tennis);
                    }
                    if (tv_sport_model != null) {
                        CommonHelpers.setTextFromResource(AppApplciation.Companion, R.string.sport_type_tennis, "getContext().resources.getString(id)", tv_sport_model);
                    }
                    if (tv_sport_model != null) {
                        tv_sport_model.setTextColor(ContextCompat.getColor(AppApplciation.Companion.getAppContext(), R.color.colorSportRunInDoor));
                    }
                    break;
                case 17:
                    if (imageView != null) {
                        imageView.setImageResource(R.mipmap.sport_history_rower);
                    }
                    if (tv_sport_model != null) {
                        CommonHelpers.setTextFromResource(AppApplciation.Companion, R.string.sport_type_rower, "getContext().resources.getString(id)", tv_sport_model);
                    }
                    if (tv_sport_model != null) {
                        tv_sport_model.setTextColor(ContextCompat.getColor(AppApplciation.Companion.getAppContext(), R.color.colorSportSwim));
                    }
                    break;
                case 18:
                    if (imageView != null) {
                        imageView.setImageResource(R.mipmap.sport_history_elliptical);
                    }
                    if (tv_sport_model != null) {
                        CommonHelpers.setTextFromResource(AppApplciation.Companion, R.string.sport_type_elliptical, "getContext().resources.getString(id)", tv_sport_model);
                    }
                    if (tv_sport_model != null) {
                        tv_sport_model.setTextColor(ContextCompat.getColor(AppApplciation.Companion.getAppContext(), R.color.colorSportSwim));
                    }
                    break;
                case 19:
                    if (imageView != null) {
                        imageView.setImageResource(R.mipmap.sport_history_stair_climber);
                    }
                    if (tv_sport_model != null) {
                        CommonHelpers.setTextFromResource(AppApplciation.Companion, R.string.sport_type_stairClimber, "getContext().resources.getString(id)", tv_sport_model);
                    }
                    if (tv_sport_model != null) {
                        tv_sport_model.setTextColor(ContextCompat.getColor(AppApplciation.Companion.getAppContext(), R.color.colorSportRunInDoor));
                    }
                    break;
                case 20:
                    if (imageView != null) {
                        imageView.setImageResource(R.mipmap.sport_history_workout);
                    }
                    if (tv_sport_model != null) {
                        CommonHelpers.setTextFromResource(AppApplciation.Companion, R.string.sport_type_workout, "getContext().resources.getString(id)", tv_sport_model);
                    }
                    if (tv_sport_model != null) {
                        tv_sport_model.setTextColor(ContextCompat.getColor(AppApplciation.Companion.getAppContext(), R.color.colorSportRunInDoor));
                    }
                    break;
                case 21:
                    if (imageView != null) {
                        imageView.setImageResource(R.mipmap.sport_history_golf);
                    }
                    if (tv_sport_model != null) {
                        CommonHelpers.setTextFromResource(AppApplciation.Companion, R.string.sport_type_golf, "getContext().resources.getString(id)", tv_sport_model);
                    }
                    if (tv_sport_model != null) {
                        tv_sport_model.setTextColor(ContextCompat.getColor(AppApplciation.Companion.getAppContext(), R.color.colorSportHiking));
                    }
                    break;
                case 22:
                    if (imageView != null) {
                        imageView.setImageResource(R.mipmap.sport_history_gym);
                    }
                    if (tv_sport_model != null) {
                        CommonHelpers.setTextFromResource(AppApplciation.Companion, R.string.sport_type_gym, "getContext().resources.getString(id)", tv_sport_model);
                    }
                    if (tv_sport_model != null) {
                        tv_sport_model.setTextColor(ContextCompat.getColor(AppApplciation.Companion.getAppContext(), R.color.colorSportRun));
                    }
                    break;
//            29	Aerobic exercises	有氧训练
                case 29:
                    if (imageView != null) {
                        imageView.setImageResource(R.mipmap.sport_history_aerobic_exercises);
                    }
                    if (tv_sport_model != null) {
                        CommonHelpers.setTextFromResource(AppApplciation.Companion, R.string.sport_type_aerobic_exercises, "getContext().resources.getString(id)", tv_sport_model);
                    }
                    if (tv_sport_model != null) {
                        tv_sport_model.setTextColor(ContextCompat.getColor(AppApplciation.Companion.getAppContext(), R.color.colorSportHiking));
                    }
                    break;
                case 30:
                    if (imageView != null) {
                        imageView.setImageResource(R.mipmap.sport_history_boxing);
                    }
                    if (tv_sport_model != null) {
                        CommonHelpers.setTextFromResource(AppApplciation.Companion, R.string.sport_type_boxing, "getContext().resources.getString(id)", tv_sport_model);
                    }
                    if (tv_sport_model != null) {
                        tv_sport_model.setTextColor(ContextCompat.getColor(AppApplciation.Companion.getAppContext(), R.color.colorSportRunInDoor));
                    }
                    break;
//            23	Cricket	板球
                case 23:
                    if (imageView != null) {
                        imageView.setImageResource(R.mipmap.sport_history_cricket);
                    }
                    if (tv_sport_model != null) {
                        CommonHelpers.setTextFromResource(AppApplciation.Companion, R.string.sport_type_cricket, "getContext().resources.getString(id)", tv_sport_model);
                    }
                    if (tv_sport_model != null) {
                        tv_sport_model.setTextColor(ContextCompat.getColor(AppApplciation.Companion.getAppContext(), R.color.colorSportRun));
                    }
                    break;
//            27	Spinning	动感单车
                case 27:
                    if (imageView != null) {
                        imageView.setImageResource(R.mipmap.sport_history_spinning);
                    }
                    if (tv_sport_model != null) {
                        CommonHelpers.setTextFromResource(AppApplciation.Companion, R.string.sport_type_spinning, "getContext().resources.getString(id)", tv_sport_model);
                    }
                    if (tv_sport_model != null) {
                        tv_sport_model.setTextColor(ContextCompat.getColor(AppApplciation.Companion.getAppContext(), R.color.colorSportSwim));
                    }
                    break;
//            28	Pilates	普拉提
                case 28:
                    if (imageView != null) {
                        imageView.setImageResource(R.mipmap.sport_history_pilates);
                    }
                    if (tv_sport_model != null) {
                        CommonHelpers.setTextFromResource(AppApplciation.Companion, R.string.sport_type_pilates, "getContext().resources.getString(id)", tv_sport_model);
                    }
                    if (tv_sport_model != null) {
                        tv_sport_model.setTextColor(ContextCompat.getColor(AppApplciation.Companion.getAppContext(), R.color.colorSportSwim));
                    }
                    break;
//            31	Skating	快速滑行
                case 31:
                    if (imageView != null) {
                        imageView.setImageResource(R.mipmap.sport_history_skating);
                    }
                    if (tv_sport_model != null) {
                        CommonHelpers.setTextFromResource(AppApplciation.Companion, R.string.sport_type_skating, "getContext().resources.getString(id)", tv_sport_model);
                    }
                    if (tv_sport_model != null) {
                        tv_sport_model.setTextColor(ContextCompat.getColor(AppApplciation.Companion.getAppContext(), R.color.colorSportSwim));
                    }
                    break;
                // Any model without a case lands here, including 0, negative values, 24 to 26 and
                // anything above 31.
                default:
                    AppLogger.log("未知运动  " + item.getModel());
                    // An unknown model clears the label and icon and still reaches bindSummary, so
                    // a recycled holder shows no values from the row bound there before.
                    if (imageView != null) {
                        imageView.setImageDrawable(null);
                    }
                    if (tv_sport_model != null) {
                        tv_sport_model.setText("");
                    }
                    break;
            }

            // Must come after the switch, because the switch settles isStrideVisible. It is also
            // the only place that sets pace and kcal visibility, which convert never sets itself.
            bindSummary(tv_sport_pace, tv_sport_kcal, helper, item, tv_str_km, isStrideVisible);
        }
    }

    // When isStrideVisible is set, pace and kcal are hidden and the calories take the distance slot.
    public static final void bindSummary(final ThemeTextView tv_sport_pace, final ThemeTextView tv_sport_kcal,
                                    final BaseViewHolder helper, SportBean item, ThemeTextView tv_str_km, boolean isStrideVisible) {

        // INVISIBLE rather than GONE keeps the hidden views' space in the layout, so these rows
        // keep the same arrangement as rows that show pace and kcal.
        if (isStrideVisible) {
            if (tv_sport_pace != null) {
                // The pace text written earlier in convert stays in the view but is not seen.
                tv_sport_pace.setVisibility(View.INVISIBLE);
            }
            if (tv_sport_kcal != null) {
                tv_sport_kcal.setVisibility(View.INVISIBLE);
            }
            if (helper != null) {
                DecimalFormat format = CommonHelpers.newDecimalFormat("0.00", "formart", "0.00");
                DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                symbols.setDecimalSeparator('.');
                format.setDecimalFormatSymbols(symbols);
                // Calories use the same '.'-separated "0.00" format as tv_sport_kcal. The value is
                // not unit-converted, and CURR_UNIT is not read on this branch.
                helper.setText(R.id.tv_sport_distance, format.format(Float.valueOf(item.getCalories())));
            }
            if (tv_str_km != null) {
                // The unit label switches to the calories unit string. The else branch sets it
                // back to a distance unit, so a reused holder gets the right label either way.
                CommonHelpers.setTextFromResource(AppApplciation.Companion, R.string.caloriesunit, "getContext().resources.getString(id)", tv_str_km);
            }
        } else {
            // VISIBLE must be set explicitly here, since a holder reused from a calories-only row
            // would otherwise keep pace and kcal INVISIBLE.
            if (tv_sport_pace != null) {
                tv_sport_pace.setVisibility(View.VISIBLE);
            }
            if (tv_sport_kcal != null) {
                tv_sport_kcal.setVisibility(View.VISIBLE);
            }
            // Distance starts as kilometres, labelled with the kmdistanceunit string.
            float km = item.getDistance();
            String kmunit = CommonHelpers.getStringResourceChecked(AppApplciation.Companion, R.string.kmdistanceunit, "getContext().resources.getString(id)");

            // CURR_UNIT defaults to 0 when unset. Only 1 switches to miles; any other value keeps
            // kilometres.
            int unit = PreferenceStore.instance.getInt("CURR_UNIT", 0);
            if (unit == 1) {
                // kilometres to miles
                km = km * 0.6213712F;
                // Worked example: 10 km times 0.6213712 gives 6.213712, shown as "6.21" with the
                // imperial unit label.
                kmunit = CommonHelpers.getStringResourceChecked(AppApplciation.Companion, R.string.imdistanceunit, "getContext().resources.getString(id)");

            }
            if (helper != null) {
                DecimalFormat format = CommonHelpers.newDecimalFormat("0.00", "formart", "0.00");
                DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                symbols.setDecimalSeparator('.');
                format.setDecimalFormatSymbols(symbols);
                // km may hold miles at this point. It is formatted like the other numbers, with
                // "0.00" and a '.' separator.
                helper.setText(R.id.tv_sport_distance, format.format(Float.valueOf(km)));
            }

            // Writes whichever unit string matches the converted value, keeping the number and its
            // label in step.
            if (tv_str_km != null) {
                tv_str_km.setText(kmunit);
            }
        }
    }
}
