/*
 * Draws a dial bitmap that turns to follow a finger dragged around the view and, when the
 * connected device type matches, sends throttled rotate-pointer commands to the watch. On each
 * move event onTouchEvent stores the touch point and its angle, then mDegree turns the offset from
 * the centre into a rotation, asks getSpeedTo for a direction and speed, applies the angle through
 * rotate and calls startSendComTimerTask. onDraw sets the centre that these steps use (viewCenter
 * and rectF), so the geometry only works after the first draw. scrollType is shared state, and its
 * earlier value feeds later direction decisions.
 */
package com.tellatra.baoswatch.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import app.res.Styleable;
import app.ble2.DeviceDataManager;
import app.ble2.WatchManager;
import app.util.AppLogger;
import app.util.PreferenceStore;
import app.util.RotationDirection;
import app.util.SizeKind;
import app.util.TimeUnit2;

import com.tellatra.baoswatch.R;

import kotlin.jvm.internal.Intrinsics;

public final class PointerView extends View {
    /**
     * Drag state stored as nullable boxes; endAgree, end_x and end_y are filled on every move
     * event, and getSpeedTo unboxes them.
     */
    private Float startAgree;
    private Float initAgree;
    private Float endAgree;
    private Float end_x;
    private Float end_y;
    private Float start_x;
    private Float start_y;
    private float viewHalfHeight;
    private float viewHalfWidth;
    private float mdegree;
    /**
     * Holds the absolute rotation of the bitmap; rotate rebuilds it from scratch each time, and
     * onDraw uses it to draw.
     */
    private final Matrix matrix;
    private Bitmap mbitmap;
    private final PointF mCurMove;
    private final PointF viewCenter;
    private RectF rectF;
    private VelocityTracker tracter;

    /**
     * Magnitude from getSpeedTo, negated by mDegree when the direction is counter-clockwise;
     * startSendComTimerTask only checks it is non-null and not NaN.
     */
    private Double speed;
    /**
     * 1 顺时针, 0 逆时针
     */
    private Integer scrollType;

    /**
     * setScale replaces the whole matrix, which drops the previous rotation, so each call sets an
     * absolute angle rather than adding to the last one.
     */
    public final void rotate(float degree) {
        this.matrix.setScale(1.f, 1.f);
        // The pivot is the bitmap's own centre, using integer halves: a 301 px wide bitmap pivots
        // at x = 150.
        this.matrix.postRotate((float)degree, (float)(mbitmap.getWidth() / 2), (float)(mbitmap.getHeight() / 2));
        AppLogger.log("输出degree==" + degree + "++" + scrollType);
        invalidate();
    }

    /**
     * Moves forward on every call that passes the 300 ms gap, even when no command ends up being
     * sent.
     */
    private long firstPreviousTime = 0;//上次发送指令的时间

    /**
     * Throttles sends to at most one per 300 ms; calls that arrive sooner do nothing, including
     * skipping the log.
     */
    public final void startSendComTimerTask() {
        // Starts at Minute and becomes Hour when the preference below reads true; a missing key
        // counts as true.
        TimeUnit2 timeGrade=TimeUnit2.Minute;

        SizeKind sizeKind = SizeKind.Big;
        long currentTime = System.currentTimeMillis();
        long duration = currentTime - firstPreviousTime;
        if (duration > 300) { // 差值大于300毫秒
            firstPreviousTime = currentTime;
            if (scrollType != null && scrollType == 1 && (speed != null && !Double.isNaN(speed))) {
                // A command goes out only for the "DEVICE_OPLAYER" device type; for any other type
                // the call just logs.
                if (Intrinsics.areEqual("DEVICE_OPLAYER", DeviceDataManager.Companion.getInstance().getDeviceInfo().getDeviceType())) {
                    if (PreferenceStore.instance.getBoolean("whether_is_clockwise_not", true)) {
                        timeGrade = TimeUnit2.Hour;
                    }
                     WatchManager.Companion.getInstance().rotatePointer(timeGrade,RotationDirection.Clockwise,sizeKind);
                }
            } else if (scrollType != null && scrollType == 0 && (speed != null && !Double.isNaN(speed))) {
                AppLogger.log("输出pointer=7==" + TimeUnit2.Hour + "++" + RotationDirection.Counterclockwise + "++" + sizeKind);
                if (Intrinsics.areEqual("DEVICE_OPLAYER", DeviceDataManager.Companion.getInstance().getDeviceInfo().getDeviceType())) {
                    if (PreferenceStore.instance.getBoolean("whether_is_clockwise_not", true)) {
                        timeGrade = TimeUnit2.Hour;
                    }
                     WatchManager.Companion.getInstance().rotatePointer(timeGrade,RotationDirection.Counterclockwise,sizeKind);
                }
            }

            Log.d("TAG", "rotate===+" + this.mdegree + ' ' + this.speed + " +" + this.scrollType + ' ' + (this.speed != null && !Double.isNaN(speed)) + ' ');
        }
    }

    /**
     * Angle 0 means the touch is straight below the centre, -90 to the right, 90 to the left and
     * 180 above. For example, offset (200, 200) gives atan(1) = 45°, and the first branch sets
     * -45.
     */
    public final void mDegree(PointF cur) {
        Intrinsics.checkNotNullParameter(cur, "cur");
        float mMoveX = cur.x - this.viewCenter.x;
        float mMoveY = cur.y - this.viewCenter.y;
        AppLogger.log("输出scrollType" + "scrollType===" + mMoveX + "++￥" + mMoveY);
        // Touches inside the square of ±134 px around viewCenter return early, so the dial neither
        // turns nor sends anything there.
        if (!(mMoveX < 134.0F && mMoveX > -67 * 2 && mMoveY < 67 * 2 && mMoveY > -67 * 2)) {
            AppLogger.log("这不是内圈=" + mMoveX + "++￥" + mMoveY);
        } else {
            AppLogger.log("这是内圈=" + mMoveX + "++￥" + mMoveY);
            return;
        }

        // On the horizontal axis atan would divide by zero, so the angle is set directly; an
        // offset of (0, 0) would leave mdegree unchanged.
        if (mMoveY == 0.0F) {
            if (mMoveX > 0) {
                this.mdegree = -90.0f;
            } else if (mMoveX < 0) {
                this.mdegree = 90.0f;
            }
        } else {
            double atan = Math.atan(Math.abs(mMoveX / mMoveY));
            float agree = (float)(atan / 3.141592653589793 * (double)180);
            if (mMoveX >= 0 && mMoveY > 0) {
                this.mdegree = -agree;
            } else if (mMoveX > 0 && mMoveY < 0) {
                this.mdegree = agree - (float)180;
            } else if (mMoveX <= 0 && mMoveY < 0) {
                this.mdegree = (float)180 - agree;
            } else if (mMoveX < 0 && mMoveY > 0) {
                this.mdegree = agree;
            }
        }

        //放在这里取速度
        scrollType = getSpeedTo();
        AppLogger.log("输出" + "scrollType" + "scrollType" + this.mdegree);
        this.speed = scrollType != null && scrollType == 1 ? speed : Double.valueOf(-this.speed);

        rotate(this.mdegree);

        startSendComTimerTask();
    }

    /**
     * Returns the screen angle of a point around the centre of rectF in (-180, 180], with y
     * pointing down. For example, 100 px right and 100 px above gives -45, and 100 px left and 100
     * px below gives 135. Points on either axis line return 0.
     */
    private final float getAgree(Float x,Float y) {
        float degree;
        if (x < this.rectF.centerX() && y < this.rectF.centerY()) {
            float a = this.rectF.centerY() - y;
            float b = this.rectF.centerX() - x;
            // 第二象限
            degree = (float)Math.toDegrees(Math.atan((double)(a / b))) - (float)180;
        } else if (x > this.rectF.centerX() && y < this.rectF.centerY()) {
            float a = this.rectF.centerY() - y;
            float b = x - this.rectF.centerX();
            // 第一象限
            degree = -(float)Math.toDegrees(Math.atan((double)(a / b)));
        } else if (x < this.rectF.centerX() && y > this.rectF.centerY()) {
            float a = y - this.rectF.centerY();
            float b = this.rectF.centerX() - x;
            // 第三象限
            degree = (float)180 - (float)Math.toDegrees(Math.atan((double)(a / b)));
        } else if (x > this.rectF.centerX() && y > this.rectF.centerY()) {
            float a = y - this.rectF.centerY();
            float b = x - this.rectF.centerX();
            // 第四象限
            degree = (float)Math.toDegrees(Math.atan((double)(a / b)));
        } else {
            degree = 0.0F;
        }

        return degree;
    }

    /**
     * Uses the same angle scheme as getAgree, but for a velocity vector (x0, y0) measured from the
     * origin, so the result compares directly with endAgree. If either component is zero the
     * result is 0.
     */
    private final float getAgree2(Float x0,Float y0) {
        float agree;
        if (x0<0&&y0<0) {
            agree = (float) Math.toDegrees(Math.atan((double) (Math.abs(y0) / Math.abs(x0)))) - 180f;
        } else if (x0>0&&y0<0) {
            agree = -(float) Math.toDegrees(Math.atan((double)(Math.abs(y0) / Math.abs(x0))));
        }else if (x0<0&&y0>0){
            agree = 180f - (float) Math.toDegrees(Math.atan((double)(Math.abs(y0) / Math.abs(x0))));
        }else if (x0>0&&y0>0){
            agree = (float)Math.toDegrees(Math.atan((double)(Math.abs(y0) / Math.abs(x0))));
        }else{
            agree=0f;
        }
        return agree;
    }

    /**
     * 1 顺时针, 0 逆时针
     */
    private final int getSpeedTo() {
        // The velocity read here comes from the computeCurrentVelocity call of the previous move
        // event, because onTouchEvent adds the new movement only after mDegree returns.
        Float vx0 = tracter == null ? null : tracter.getXVelocity();
        Float vy0 = tracter == null ? null : tracter.getYVelocity();

        double abs = abs(vx0);
        double abs2 = abs(vy0);
        Log.d("TAG", "getSpeedTo: " + abs + " " + abs2);
        // When both velocity components are 0, 0/0 is NaN and makes speed NaN, so
        // startSendComTimerTask sends nothing for that move.
        double g = Math.toDegrees(Math.atan(Math.abs(vy0 / vx0)));

        // The full velocity magnitude times the absolute cosine of g − 90 + |endAgree|.
        speed = Math.abs(Math.cos(g-90+Math.abs(this.endAgree)) * Math.sqrt(Math.pow(abs, 2) + Math.pow(abs2, 2)));

        float areaDegree = getAgree2(vx0, vy0);

        Log.d("TAG", "getSpeedToareaDegree: " + areaDegree +"++" +vx0+"++" +vy0);
        AppLogger.log("角度：" + areaDegree + "    "+this.endAgree);
        // Picks the direction from the quadrant of the finger (end_x, end_y) around rectF's
        // centre. A motion angle greater than endAgree means clockwise; in the upper and
        // lower-left regions, unless the stated sign condition holds, the result repeats that test
        // only if scrollType was already 1, and otherwise gives 0.
        if(end_x<=rectF.centerX()&&end_y<=rectF.centerY()){
            Log.d("TAG", "getSpeedTo==A: "+areaDegree +" "+this.endAgree);
            return (this.endAgree<0&&areaDegree<0)?areaDegree>endAgree?1:0:scrollType!=null&&scrollType==1?areaDegree>endAgree?1:0:0;
        }else if(end_x> rectF.centerX() &&end_y<=rectF.centerY()){
            Log.d("TAG", "getSpeedTo==B: "+areaDegree +" "+this.endAgree);

            return (this.endAgree<0&&areaDegree<0)? areaDegree > endAgree?1:0 :scrollType!=null&&scrollType==1? (areaDegree > endAgree)?1:0 :0;
        }else if(end_x<=rectF.centerX()&&end_y>rectF.centerY()){
            Log.d("TAG", "getSpeedTo==C: "+areaDegree +" "+this.endAgree);

            // Here an angle between endAgree and 90, or between -180 and endAgree − 180, also
            // counts as clockwise.
            return (this.endAgree>0&&areaDegree>0)?(endAgree <= areaDegree && areaDegree <= 90)|| -180 <= areaDegree && areaDegree <= (endAgree + -180) || areaDegree>endAgree?1:0:scrollType!=null&&scrollType==1? (endAgree <= areaDegree && areaDegree <= 90)|| -180 <= areaDegree && areaDegree <= (endAgree + -180) || areaDegree>endAgree?1:0:
                    scrollType!=null&&scrollType==1? (endAgree <= areaDegree && areaDegree <= 90)|| -180 <= areaDegree && areaDegree <= (endAgree + -180)?1:0:0;
        } else if (end_x > rectF.centerX() && end_y > rectF.centerY()){
            Log.d("TAG", "getSpeedTo==D: "+areaDegree +" "+this.endAgree);
            // Example: endAgree 45 with velocity (-10, 10) gives areaDegree 135 > 45, so the
            // result is clockwise.
            return areaDegree>endAgree?1:0;
        } else {
            // An end point that fits none of the four regions counts as clockwise.
            return 1;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Masks off the pointer index; 0 is down, 1 is up and 2 is move. Other actions fall
        // through, and every event is consumed so the view keeps receiving the gesture.
        switch(event.getAction() & 255) {
            case 0:
                // One tracker is reused across gestures by clearing it, and it is created only
                // when none is held.
                if (tracter != null) {
                    tracter.clear();
                } else {
                    tracter = VelocityTracker.obtain();
                }
                break;
            case 1:
                if (tracter == null) {
                    return true;
                }
                // Releases the tracker at the end of the gesture; the next down obtains a new one.
                tracter.recycle();
                tracter = null;
                break;
            case 2:
                end_x = event.getX();
                end_y = event.getY();
                // endAgree must be set before mDegree, because getSpeedTo reads it.
                endAgree = getAgree(end_x, end_y);
                mCurMove.set(event.getX(), event.getY());
                this.mDegree(mCurMove);
                if (tracter != null) {
                    tracter.addMovement(event);
                }

                if (tracter != null) {
                    // Velocity is measured in pixels per 50 ms and capped at 50 in either
                    // direction.
                    tracter.computeCurrentVelocity(50, 50.0F);
                }
                break;
        }

        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        if (mbitmap == null) {
            return;
        }
        canvas.drawBitmap(mbitmap, matrix, null);
        // viewCenter comes from the canvas size, while rectF's centre comes from the view bounds;
        // the two centres match when the canvas matches the view.
        viewHalfWidth = (float) (canvas.getWidth() / 2);
        viewHalfHeight = (float) (canvas.getHeight() / 2);
        // The quadrant centre comes from the view's own bounds, in the same local coordinates as
        // the touch events. rectF stays null until the first draw.
        rectF = new RectF((float) 0, (float) 0, (float) getWidth(), (float) getHeight());
        viewCenter.set(viewHalfWidth, viewHalfHeight);
    }

    /**
     * Unboxes a velocity component and fails on null instead of returning a value.
     */
    private static float abs(Float value) {
        Intrinsics.checkNotNull(value);
        return Math.abs(value);
    }

    public PointerView(Context context, AttributeSet attr) {
        super(context, attr);
        matrix = new Matrix();
        mCurMove = new PointF();
        viewCenter = new PointF();
        // The first move before any direction decision is treated as clockwise, and the carry-over
        // branches in getSpeedTo start from this.
        scrollType = 1;

        TypedArray a = this.getContext().obtainStyledAttributes(attr, Styleable.pointer_view);
        Intrinsics.checkNotNullExpressionValue(a, "getContext().obtainStyledAttributes(attr, R.styleable.pointer_view)");
        Resources res = this.getResources();
        // The dial image is decoded once here; if decoding yields null, onDraw draws nothing.
        this.mbitmap = BitmapFactory.decodeResource(res, R.mipmap.align_disk_small);
        a.recycle();
    }

    public final Float getEndAgree$app_baos_watchRelease() {
        return endAgree;
    }

    public final Float getEnd_x$app_baos_watchRelease() {
        return end_x;
    }

    public final Float getEnd_y$app_baos_watchRelease() {
        return end_y;
    }

    public final Float getInitAgree$app_baos_watchRelease() {
        return initAgree;
    }

    public final Matrix getMatrix$app_baos_watchRelease() {
        return matrix;
    }

    public final float getMdegree() {
        return mdegree;
    }

    public final RectF getRectF$app_baos_watchRelease() {
        return rectF;
    }

    public final Integer getScrollType$app_baos_watchRelease() {
        return scrollType;
    }

    public final Double getSpeed$app_baos_watchRelease() {
        return speed;
    }

    public final Float getStartAgree$app_baos_watchRelease() {
        return startAgree;
    }

    public final Float getStart_x$app_baos_watchRelease() {
        return start_x;
    }

    public final Float getStart_y$app_baos_watchRelease() {
        return start_y;
    }

    public final VelocityTracker getTracter$app_baos_watchRelease() {
        return tracter;
    }

    public final void setEndAgree$app_baos_watchRelease(Float endAgree) {
        this.endAgree = endAgree;
    }

    public final void setEnd_x$app_baos_watchRelease(Float end_x) {
        this.end_x = end_x;
    }

    public final void setEnd_y$app_baos_watchRelease(Float end_y) {
        this.end_y = end_y;
    }

    public final void setInitAgree$app_baos_watchRelease(Float initAgree) {
        this.initAgree = initAgree;
    }

    /**
     * Only stores the value; the drawn angle does not change until rotate runs again.
     */
    public final void setMdegree(float mdegree) {
        this.mdegree = mdegree;
    }

    /**
     * Replaces the centre used by getAgree and getSpeedTo until the next onDraw overwrites it.
     */
    public final void setRectF$app_baos_watchRelease(RectF rectF) {
        this.rectF = rectF;
    }

    /**
     * Affects both the next command direction and the carry-over cases in getSpeedTo.
     */
    public final void setScrollType$app_baos_watchRelease(Integer scrollType) {
        this.scrollType = scrollType;
    }

    public final void setSpeed$app_baos_watchRelease(Double speed) {
        this.speed = speed;
    }

    public final void setStartAgree$app_baos_watchRelease(Float startAgree) {
        this.startAgree = startAgree;
    }

    public final void setStart_x$app_baos_watchRelease(Float start_x) {
        this.start_x = start_x;
    }

    public final void setStart_y$app_baos_watchRelease(Float start_y) {
        this.start_y = start_y;
    }

    /**
     * Any tracker set here is recycled by onTouchEvent at the next up event.
     */
    public final void setTracter$app_baos_watchRelease(VelocityTracker tracter) {
        this.tracter = tracter;
    }
}
