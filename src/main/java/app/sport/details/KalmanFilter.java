/*
 * Cleans a route given as LatLng points in three stages. First it drops points lying 10 meters or
 * more off the segment from the last kept point to the next raw point. Next it smooths each
 * remaining point against its smoothed predecessor, using a gain-weighted blend. Last it drops
 * points within 0.3 meters of the same kind of segment. The public double fields are working state
 * for the smoothing step; they are overwritten on every call and carried from point to point
 * within it.
 */
package app.sport.details;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import app.helpers.CommonHelpers;

import java.util.ArrayList;
import java.util.List;

public class KalmanFilter {
    public double startLongitude; //开始经纬度
    public double endLongitude;
    public double startLatitude; //开始经纬度
    public double endLatitude;
    public double smoothedLongitude; //平滑之后的值
    public double smoothedLatitude;
    /**
     * Stride and velocity are seeded with fixed values when smoothing starts. Stride then stays
     * fixed, while velocity is updated after each pass and carried on to the next pass and point.
     */
    public double strideLongitude; //跨步
    public double strideLatitude;
    public double velocityLongitude; //速度
    public double velocityLatitude;
    public double lengthLongitude; //长度
    public double lengthLatitude;
    public double factorLongitude; //因子
    public double factorLatitude;
    /**
     * 平滑次数
     */
    public int passes = 3;

    /**
     * A null input, or any route left with two or fewer points, returns an empty list, because
     * smoothing needs more than two points.
     */
    public List<LatLng> smoothRoute(List<LatLng> list) {
        //删除明显偏离路径的点
        List<LatLng> detectedLatLongs = list;
        if (list == null) {
            detectedLatLongs = null;
        } else if (list.size() > 2) {
            ArrayList<LatLng> kept = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                LatLng lastPoint = getLastPoint(kept); //最后一个点
                // The first point is always kept, since kept starts empty, and the last is always
                // kept; the i == size - 1 test also stops list.get(i + 1) from reading past the
                // end.
                LatLng currentPoint = list.get(i);
                //偏离小于10米才加入数组
                if (lastPoint == null || i == list.size() - 1
                        || perpendicularDistance(currentPoint, lastPoint, list.get(i + 1)) < 10.0F) {
                    kept.add(currentPoint);
                }
            }
            detectedLatLongs = kept;
        }

        //平滑每个坐标点
        int passes = this.passes;
        ArrayList<LatLng> smoothed = new ArrayList<>();
        if (detectedLatLongs != null && detectedLatLongs.size() > 2) {
            this.strideLongitude = 0.001;
            this.strideLatitude = 0.001;
            this.velocityLongitude = 0.0005698402909980532;
            this.velocityLatitude = 0.0005698402909980532;

            LatLng previousPoint = detectedLatLongs.get(0);
            smoothed.add(previousPoint);

            for (int i = 1; i < detectedLatLongs.size(); i++) {
                LatLng currentPoint = detectedLatLongs.get(i);
                if (this.strideLongitude == 0.0 || this.strideLatitude == 0.0) {
                    this.strideLongitude = 0.001;
                    this.strideLatitude = 0.001;
                    this.velocityLongitude = 0.0005698402909980532;
                    this.velocityLatitude = 0.0005698402909980532;
                }

                LatLng smoothedPoint;
                // A null entry is skipped: nothing is added and the anchor stays the last smoothed
                // point.
                if (previousPoint != null && currentPoint != null) {
                    //限制重复次数在1到5之间
                    int repetition = 5;
                    // passes is clamped to 1..5, so 0 gives 1, 7 gives 5 and 3 stays 3.
                    if (passes < 1) {
                        repetition = 1;
                    } else if (passes <= 5) {
                        repetition = passes;
                    }
                    int pass = 0;
                    smoothedPoint = null;
                    // Each pass feeds its result back in as currentPoint, so the next pass blends
                    // the anchor with the already smoothed point rather than the raw one.
                    while (pass < repetition) {
                        this.startLongitude = previousPoint.longitude;
                        this.endLongitude = currentPoint.longitude;
                        this.lengthLongitude = Math.sqrt(velocityLongitude * velocityLongitude + strideLongitude * strideLongitude) + 0.0;
                        // With velocity 0 and stride 0.001, length is 0.001 and the factor is
                        // sqrt(1e-6 / 2e-6), about 0.707; while stride is nonzero the factor stays
                        // between 0 and 1.
                        this.factorLongitude = Math.sqrt(lengthLongitude * lengthLongitude
                                / (strideLongitude * strideLongitude + lengthLongitude * lengthLongitude)) + 0.0; //收敛系数
                        this.smoothedLongitude = CommonHelpers.lerpDouble(endLongitude, startLongitude, factorLongitude, startLongitude);
                        // In that example the new velocity is sqrt(0.293 * 1e-6), about 0.00054,
                        // which then seeds the next pass and the next point.
                        this.velocityLongitude = Math.sqrt((1.0 - factorLongitude) * lengthLongitude * lengthLongitude);

                        // Latitude repeats the same steps with its own fields, so the two axes are
                        // smoothed independently.
                        this.startLatitude = previousPoint.latitude;
                        this.endLatitude = currentPoint.latitude;
                        this.lengthLatitude = Math.sqrt(velocityLatitude * velocityLatitude + strideLatitude * strideLatitude) + 0.0;
                        this.factorLatitude = Math.sqrt(lengthLatitude * lengthLatitude
                                / (strideLatitude * strideLatitude + lengthLatitude * lengthLatitude)) + 0.0; //收敛系数
                        this.smoothedLatitude = CommonHelpers.lerpDouble(endLatitude, startLatitude, factorLatitude, startLatitude);
                        this.velocityLatitude = Math.sqrt((1.0 - factorLatitude) * lengthLatitude * lengthLatitude);

                        smoothedPoint = new LatLng(smoothedLatitude, smoothedLongitude);
                        pass++;
                        currentPoint = smoothedPoint;
                    }
                } else {
                    smoothedPoint = null;
                }
                if (smoothedPoint != null) {
                    smoothed.add(smoothedPoint);
                    previousPoint = smoothedPoint;
                }
            }
        }

        //删除同一直线上的点
        if (smoothed.size() > 2) {
            // A point is kept only if it lies more than 0.3 meters off the segment from the last
            // kept point to the next smoothed point, so near-straight runs shrink to their ends.
            ArrayList<LatLng> inOutPoints = new ArrayList<>();
            for (int i = 0; i < smoothed.size(); i++) {
                LatLng lastPoint = getLastPoint(inOutPoints);
                LatLng currentPoint = smoothed.get(i);
                //偏离超过0.3 保留该点
                if (lastPoint == null || i == smoothed.size() - 1
                        || perpendicularDistance(currentPoint, lastPoint, smoothed.get(i + 1)) > 0.3F) {
                    inOutPoints.add(currentPoint);
                }
            }
            smoothed = inOutPoints;
        }
        return smoothed;
    }

    /**
     * Distance in meters from a point to the segment between two other points.
     */
    public static double perpendicularDistance(LatLng a, LatLng b, LatLng c) {
        double x = a.longitude;
        double x1 = b.longitude;
        double y = a.latitude;
        double y1 = b.latitude;
        double x2 = c.longitude;
        double d1 = x2 - x1;
        double y2 = c.latitude;
        double c1 = y2 - y1;
        // param projects a onto the line from b to c in raw degree coordinates. With (longitude,
        // latitude) b (0,0), c (2,0) and a (1,1), param is 0.5 and the foot is (1,0).
        double param = ((y - y1) * c1 + (x - x1) * d1) / (c1 * c1 + d1 * d1);
        // Below 0 the nearest point is b. If b equals c the denominator is zero and param is NaN
        // or infinite, and the second test also falls back to b. Above 1 the nearest point is c.
        if (!(param < 0.0) && (x1 != x2 || y1 != y2)) {
            if (param > 1.0) {
                y1 = y2;
                x1 = x2;
            } else {
                x1 += d1 * param;
                y1 += param * c1;
            }
        }
        // Only the foot point is found in plain degree space; the distance itself comes from
        // AMapUtils.calculateLineDistance.
        return AMapUtils.calculateLineDistance(a, new LatLng(y1, x1));
    }

    /**
     * Returns null for an empty list, which both filters treat as a reason to keep the current
     * point.
     */
    public static LatLng getLastPoint(List<LatLng> detectedLatLongs) {
        if (detectedLatLongs.size() == 0) {
            return null;
        }
        return detectedLatLongs.get(detectedLatLongs.size() - 1);
    }
}
