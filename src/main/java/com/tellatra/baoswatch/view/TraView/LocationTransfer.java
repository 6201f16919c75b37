/*
 * Converts LatLng points to pixel offsets for drawing a track. makeScreenPoint uses the smallest
 * longitude and the largest latitude as the origin. It measures each point from that origin with
 * distanceLongLat and divides by a meters-per-pixel scale. The result goes into the reused point
 * list, and the input copy and the origin stay in the public fields.
 */
package com.tellatra.baoswatch.view.TraView;

import android.content.Context;
import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LocationTransfer {

    public Context context =null;
    public List<LatLng> PointList=new ArrayList<>();
    public ArrayList<Point>point=new ArrayList<>();
    public double minLongitude=0.0;
    public double maxLatitude=0.0;
    public LocationTransfer(){
    }
    public LocationTransfer(Context context){
        this.context =context;
    }
//近似距离，单位：米
     public static double distanceLongLat(double lon1,double lon2,double lat1,double lat2) {
        // Flat approximation: the longitude gap in radians is shortened by the cosine of the mean
        // latitude, both gaps are scaled by 6367000, and the hypotenuse is returned.
        double dx = Math.cos((lat1 + lat2) / 2 * Math.PI / 180) * ((lon1 - lon2) * Math.PI / 180 * 6367000) ;
        double dy = (lat1 - lat2) * 6367000 * Math.PI / 180 ;
        return Math.sqrt(dx * dx + dy * dy);
    }
    // 以最西、最北的点为原点，把经纬度换算成屏幕坐标
    public  ArrayList<Point> makeScreenPoint(List<LatLng> latLngList,int width,int height){
        double windowwidth=0.0;
        point.clear();
        PointList.clear();
         PointList.addAll(latLngList);
        if (PointList.size()>0){

            minLongitude=PointList.get(0).longitude;
            maxLatitude=PointList.get(0).latitude;

            for (int i=0;i<PointList.size();i++){
                minLongitude=Math.min(minLongitude,PointList.get(i).longitude);
                maxLatitude=Math.max(maxLatitude,PointList.get(i).latitude);
            }
            windowwidth= distanceLongLat(minLongitude, PointList.get(0).longitude,maxLatitude, PointList.get(0).latitude);
            for (int i=0;i<PointList.size();i++){
                windowwidth=Math.max(windowwidth,distanceLongLat(minLongitude, PointList.get(i).longitude,maxLatitude,PointList.get(i).latitude));
            }

            // Twice the farthest distance divided by the pixel diagonal gives meters per pixel;
            // 1000 m on a 300 by 400 view gives 2000 / 500 = 4.
            windowwidth = windowwidth*2;
            windowwidth = windowwidth/Math.sqrt(height*height+width*width);

            for (int i=0;i<PointList.size();i++ ){
                Point point1=new Point();
                // x is the gap measured along maxLatitude and y the gap along minLongitude, so
                // both are non-negative; if all points coincide the scale is 0, each 0/0 casts to
                // 0, and every point maps to (0,0).
                point1.x  = (int)(distanceLongLat(minLongitude, PointList.get(i).longitude,maxLatitude,maxLatitude) / windowwidth);
                point1.y  = (int)(distanceLongLat(minLongitude, minLongitude,maxLatitude,PointList.get(i).latitude) / windowwidth);
                point.add(point1);
            }
       }
        return point;
    }

}
