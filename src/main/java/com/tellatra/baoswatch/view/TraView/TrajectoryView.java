/*
 * Custom view that draws a location track as connected line segments on a solid background.
 * setLocationList copies the coordinates and refresh invalidates the view. Each onDraw then
 * projects the points through LocationTransfer, using the width and height saved in onMeasure, and
 * joins consecutive points. Callers set the list before calling refresh, because setLocationList
 * does not trigger a redraw itself.
 */
package com.tellatra.baoswatch.view.TraView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import app.res.Styleable;

import com.tellatra.baoswatch.R;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class TrajectoryView extends View {
    private static final String TAG = "TrajectoryView";
    private List<LatLng>listLocationPoint=new ArrayList<>();
    private LocationTransfer mLocationTransfer;
    private int width;
    private int height;
    private int heightMode;
    private int lineColor;
    private int BackGroundColor;
    private int lineSize;
    public TrajectoryView(Context context) {
        super(context);
        // With null attrs no layout attributes are read, so the values in obtainStyledAttributes
        // come from their defaults.
        obtainStyledAttributes(null);
        mLocationTransfer=new LocationTransfer(context);
     }

    public TrajectoryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        obtainStyledAttributes(attrs);
        mLocationTransfer= new LocationTransfer(context);
       }

    private void obtainStyledAttributes(AttributeSet attrs) {
        // Colors are kept as resource ids and turned into colors with getColor in onDraw; the line
        // width defaults to 10, and the TypedArray is recycled once it has been read.
        TypedArray typedArray=getContext().obtainStyledAttributes(attrs, Styleable.TrajectoryView);
        lineColor=typedArray.getResourceId(1,R.color.colorAccent);
        BackGroundColor=typedArray.getResourceId(0,R.color.gray_light_color);
        lineSize=typedArray.getInt(2,10);
        typedArray.recycle();
    }

    public TrajectoryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        obtainStyledAttributes(attrs);
        mLocationTransfer=new LocationTransfer(context);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<Point> trajectoryPointList;
        // Points are recomputed on every draw; width and height stay 0 until onMeasure runs, and
        // with both at 0 every point lands at (0,0).
        trajectoryPointList =mLocationTransfer.makeScreenPoint(listLocationPoint,width,height);

        canvas.drawColor(this.getResources().getColor(BackGroundColor));
        if (trajectoryPointList.size()>0){


            Paint mPaint = new Paint();
            mPaint.setAntiAlias(true);  // 抗锯齿
            mPaint.setColor(this.getResources().getColor(lineColor));   // 画笔颜色
            mPaint.setStrokeWidth(lineSize);    // 画笔宽度

            for(int i=0; i<trajectoryPointList.size(); ++i){
                if(i+1<trajectoryPointList.size()){
                    // Each segment joins point i to point i+1, both shifted 20 px right and down
                    // as a margin; for the last point the segment's two ends coincide.
                    canvas.drawLine(trajectoryPointList.get(i).x+20,trajectoryPointList.get(i).y+20,
                            trajectoryPointList.get(i+1).x+20,trajectoryPointList.get(i+1).y+20,
                            mPaint);
                }else{
                    canvas.drawLine(trajectoryPointList.get(i).x+20 ,trajectoryPointList.get(i).y+20,
                            trajectoryPointList.get(i).x+20 ,trajectoryPointList.get(i).y+20,
                            mPaint);
                }
            }
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stores the spec sizes rather than the measured dimension; these sizes feed the
        // projection in onDraw.
        width= MeasureSpec.getSize(widthMeasureSpec);
        height= MeasureSpec.getSize(heightMeasureSpec);
        Log.d(TAG, "onMeasure:  width"+width+"  height"+height);
        heightMode= MeasureSpec.getMode(heightMeasureSpec);
    }
    public void refresh(){
        invalidate();
    }
    /**
     * Copies into the view's own list, so later changes to the caller's list do not alter the
     * track; returns this so refresh can be chained.
     */
    public TrajectoryView setLocationList(List<LatLng> locationPoint){
        listLocationPoint.clear();
        listLocationPoint.addAll(locationPoint);
       return this;
    }
}
