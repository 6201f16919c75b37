/*
 * Draws a fixed four-point route on an AMap map twice: once as given, in green, and once after
 * KalmanFilter.smoothRoute, in a second colour, with one checkbox toggling each line. Everything
 * is built in onCreate in a set order: the MapView's own onCreate, then the map and listeners,
 * then the points, the raw line and the camera, and last the smoothed line. The other lifecycle
 * callbacks forward to the MapView so the map follows the activity's state.
 */
package com.tellatra.baoswatch.function.details.sportDetails;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import app.sport.details.KalmanFilter;
import app.util.AppLogger;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.tellatra.baoswatch.R;

import java.util.ArrayList;
import java.util.List;

public class mmmm extends AppCompatActivity implements AMap.OnMapLoadedListener, CompoundButton.OnCheckedChangeListener {

    public MapView mapView = null;
    public AMap aMap = null;
    public List<LatLng> pointList = new ArrayList<>();
    public CheckBox originCheckBox;
    public CheckBox kalmanCheckBox;
    /**
     * 原始折线
     */
    public Polyline originPolyline;
    /**
     * 经过算法优化的折线
     */
    public Polyline kalmanPolyline;
    /**
     * 卡尔曼滤波器
     */
    public KalmanFilter kalmanFilter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        mapView = (MapView) findViewById(R.id.map);
        //在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.setOnMapLoadedListener(this);
        //复选框
        originCheckBox = (CheckBox) findViewById(R.id.record_show_activity_origin_button);
        kalmanCheckBox = (CheckBox) findViewById(R.id.record_show_activity_kalman_button);
        // Both listeners are registered before either polyline exists, which is why
        // onCheckedChanged checks each polyline for null.
        originCheckBox.setOnCheckedChangeListener(this);
        kalmanCheckBox.setOnCheckedChangeListener(this);
        kalmanFilter = new KalmanFilter();
        // Number of smoothing passes of KalmanFilter.
        kalmanFilter.passes = 4;

        Double dl1 = 39.981167;
        Double dl2 = 116.345103;
        Double dl3 = 39.981265;
        Double dl4 = 116.347152;
        Double dl5 = 39.979387;
        Double dl6 = 116.347356;
        Double dl7 = 39.979313;
        Double dl8 = 116.348896;
        // Each raw coordinate is shifted by 0.0004 in both latitude and longitude before use, and
        // the four points form the route in list order.
        LatLng ll1 = new LatLng(dl1 + 0.0004, dl2 + 0.0004);
        LatLng ll2 = new LatLng(dl3 + 0.0004, dl4 + 0.0004);
        LatLng ll3 = new LatLng(dl5 + 0.0004, dl6 + 0.0004);
        LatLng ll4 = new LatLng(dl7 + 0.0004, dl8 + 0.0004);
        pointList.add(ll1);
        pointList.add(ll2);
        pointList.add(ll3);
        pointList.add(ll4);

        //绘制原始GPS折线
        if (pointList != null && pointList.size() > 0) {
            originPolyline = aMap.addPolyline(new PolylineOptions().addAll(pointList).color(Color.GREEN));
            //镜头范围包含所有点
            LatLngBounds.Builder builder = LatLngBounds.builder();
            if (pointList != null) {
                for (int i = 0; i < pointList.size(); i++) {
                    builder.include(pointList.get(i));
                }
            }
            // The bounds take in every point of the route, and 200 is the padding kept between
            // them and the map edge.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 200));
        }

        AppLogger.log("输出mOriginList==$mOriginList" + pointList);

        //优化GPS折线
        List<LatLng> optimalPointList = kalmanFilter.smoothRoute(pointList);


        kalmanPolyline = aMap.addPolyline(new PolylineOptions().addAll(optimalPointList).color(Color.parseColor("#FFC125")));
    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AppLogger.log("输出onSaveInstanceState");
        // Lets the MapView store its own state in the same bundle that a later onCreate hands back
        // to mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each box shows or hides only its own line, and a change from any other button is
        // ignored.
        switch (buttonView.getId()) {
            case R.id.record_show_activity_origin_button:
                if (originPolyline != null) {
                    originPolyline.setVisible(isChecked);
                }
                break;
            case R.id.record_show_activity_kalman_button:
                if (kalmanPolyline != null) {
                    kalmanPolyline.setVisible(isChecked);
                }
                break;
            default:
                break;
        }
    }
}
