/*
 * Custom view that draws a ring gauge: a background arc, a gradient progress arc, the numeric
 * value, a unit, a hint and an optional icon. The constructor reads attributes, builds paints and
 * animates to the initial value. onSizeChanged derives the radius, center, arc bounds, text
 * baselines, icon rect and gradient shader. setValue animates mPercent; each frame updates mValue
 * and invalidates, and onDraw paints from those fields. Only onSizeChanged fills the geometry
 * fields, so nothing is placed until the first layout.
 */
package com.tellatra.baoswatch.view.circleprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import app.res.Styleable;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.view.circleprogress.utils.MiscUtil;

public class CircleProgress extends View {

    private static final String TAG = CircleProgress.class.getSimpleName();
    /**
     * The icon is drawn only when this is true and the bitmap decoded.
     */
    private boolean isDrawIcon;
    // 圆心坐标
    private Point mCenterPoint;
    // 画hint的画笔
    private TextPaint mHintPaint;
    // 画数值的画笔
    private TextPaint mValuePaint;
    // 画单位的画笔
    private TextPaint mUnitPaint;
    // 画圆环的画笔
    private Paint mArcPaint;
    // 画bitmp的画笔
    private Paint mBitPaint;
    // 画圆环背景的画笔
    private Paint mBgArcPaint;
    // 圆环扫过的角度
    private float mSweepAngle;
    // 当前值所占的百分比
    private float mPercent;
    // 大弧、进度弧和提示文字的半径
    private float mRadius;
    // 圆环的矩形区域
    private RectF mRectF;
    // 动画时长
    private long mAnimTime;
    // 当前值
    private float mValue;
    // 提示文字
    private CharSequence mHint;
    // 最大值
    private float mMaxValue;
    // 大圆弧的角度
    private float mStartAngle;
    // 是否抗锯齿
    private boolean antiAlias;
    //小圆点的Bitmap
    private Bitmap mBitmap;
    //小圆点的矩形
    private Rect mDestRect;
    //数值精度
    private int mPrecision;
    //精度格式
    private String mPrecisionFormat;
    /**
     * The offsets here are text baselines in pixels, set in onSizeChanged.
     */
    private float mValueSize, mValueOffset;
    private float mHintSize, mHintOffset;
    private float mTextOffsetPercentInRadius;
    /**
     * When false the numeric value is not drawn; the hint and unit are unaffected.
     */
    private boolean visibilityTextValue;
    private float mArcWidth,mUnitSize, mUnitOffset;

    /**
     * The wider of mArcWidth and this width sets how far the ring is inset from the view edges.
     */
    private float mBgArcWidth;
    // 渐变颜色
    private int[] mGradientColors = new int[] {Color.GREEN, Color.YELLOW, Color.RED};
    // 颜色渐变
    private SweepGradient mSweepGradient;
    /**
     * 中间的小圆点
     */
    private int icon;
    /**
     * 圆弧两边的弧度
     */
    private boolean drawRoundAngle;
    // 各个文字和圆环背景的颜色值
    private int mHintColor, mValueColor, mUnitColor,mBgArcColor;
    // 圆环的默认大小
    private int mDefaultSize;
    /**
     * A null unit hides the unit text; a null mHint hides the hint in the same way.
     */
    private CharSequence mUnit;
    private Context mContext;
    // 动画
    private ValueAnimator mAnimator;

    /**
     * Sole constructor; all setup happens in init.
     */
    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * 设置小圆点的位置
     *
     * @param radius 进度圆弧的半径
     */
    private void calculateIconPaint(float radius) {
        // Example: center (200,200), radius 150, a 40x40 bitmap and value text 30 high leave 185
        // px of room, so the height stays 40 and the rect is (180,105)-(220,145), centered half a
        // radius above the center.
        float bitmapWidth = mBitmap.getWidth();
        float bitmapHeight = mBitmap.getHeight();
        float baselineOffsetFromY = getBaselineOffsetFromY(mValuePaint);
        // 如果小圆点的高度大于可用高度，则设置成可用高度
        if ((mCenterPoint.y - baselineOffsetFromY) < bitmapHeight) {
            bitmapHeight = (mCenterPoint.y - baselineOffsetFromY);
        }
        float top = mCenterPoint.y - radius / 2 - bitmapHeight / 2;
        int centerX = mCenterPoint.x;
        bitmapWidth = bitmapWidth / 2;
        mDestRect = new Rect((int) (centerX - bitmapWidth),
                (int) top,
                (int) (centerX + bitmapWidth),
                (int) (top + bitmapHeight));
    }

    /**
     * 画圆弧
     *
     * @param canvas 画布
     */
    private void drawArc(Canvas canvas) {
        // 保存之前的画布状态
        canvas.save();
        // 进度弧长
        float currentAngle = mSweepAngle * mPercent;
        // 大弧度旋转角
        float rotateAngle = mStartAngle;
        // Rotating by mStartAngle makes angle 0 the start of the gauge and turns the sweep
        // gradient with it; for example, sweep 360 at 25% draws progress over 90 degrees and the
        // background over the remaining 270.
        canvas.rotate(rotateAngle, mCenterPoint.x, mCenterPoint.y);
        // 画进度
        canvas.drawArc(mRectF, currentAngle, mSweepAngle - currentAngle, false, mBgArcPaint);
        canvas.drawArc(mRectF, 2, currentAngle, false, mArcPaint);
        // 绘制完成，恢复画布状态
        canvas.restore();
    }

    /**
     * 画小圆点
     *
     * @param canvas 画布
     */
    private void drawBitmap(Canvas canvas) {
        // BitmapFactory returns null when the resource cannot be decoded, hence the null check.
        if (mBitmap != null && isDrawIcon) {
            canvas.drawBitmap(mBitmap, null, mDestRect, mBitPaint);
        }

    }

    /**
     * 画文字
     *
     * @param canvas 画布
     */
    private void drawText(Canvas canvas) {
        if(visibilityTextValue) {
            // 数值的文本
            String valueText = String.format(mPrecisionFormat, mValue);
            // The format comes from MiscUtil.getPrecisionFormat and is rebuilt by setPrecision; it
            // decides how mValue is printed.
            canvas.drawText(valueText, mCenterPoint.x, mValueOffset, mValuePaint);
        }
        // 画提示信息
        if (mHint != null) {
            canvas.drawText(mHint.toString(), mCenterPoint.x, mHintOffset, mHintPaint);
        }

        // 画单位
        if (mUnit != null) {
            canvas.drawText(mUnit.toString(), mCenterPoint.x, mUnitOffset, mUnitPaint);
        }

    }

    private float getBaselineOffsetFromY(Paint paint) {
        // Half the measured text height; added to the center y, it keeps the value text vertically
        // centered.
        return MiscUtil.measureTextHeight(paint) / 2f;
    }

    /**
     * 初始化相关信息
     *
     * @param context 上下文
     * @param attrs   属性集
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        mDefaultSize = MiscUtil.dipToPx(context, 200);
        mAnimator = new ValueAnimator();
        mRectF = new RectF();
        mCenterPoint = new Point();
        // Attributes must be read before the paints are built from them; setValue then animates
        // from 0 to the initial value, for example 30 of 100 reaches 0.3 over mAnimTime.
        initAttrs(attrs);
        initPaint();
        setValue(mValue);
    }

    /**
     * 初始化属性值
     * @param attrs 属性集
     */
    private void initAttrs(AttributeSet attrs) {
        // Attributes are read by index into the Styleable array; the defaults include max 100,
        // start angle 270, sweep 360 and a 1000 ms animation.
        TypedArray ta = mContext.obtainStyledAttributes(attrs, Styleable.CircleProgressBar);
        antiAlias = ta.getBoolean(1, true);
        //提示文字
        mHint = ta.getString(8);
        mHintColor = ta.getColor(9, Color.BLACK);
        mHintSize = ta.getDimension(10, 15);
        //画当前刻度值
        mValue = ta.getFloat(20, 0);
        mMaxValue = ta.getFloat(12, 100);
        mPrecision = ta.getInt(13, 0);
        mPrecisionFormat = MiscUtil.getPrecisionFormat(mPrecision);
        mValueColor = ta.getColor(21, Color.BLACK);
        mValueSize = ta.getDimension(22, 15);

        //画单位
        mUnit = ta.getString(17);
        mUnitColor = ta.getColor(18, Color.BLACK);
        mUnitSize = ta.getDimension(19, 30);
        //画大圆弧
        mArcWidth = ta.getDimension(3, 15);
        mStartAngle = ta.getFloat(14, 270);
        mSweepAngle = ta.getFloat(15, 360);
        mBgArcColor = ta.getColor(4, Color.WHITE);
        mBgArcWidth = ta.getDimension(5, 15);

        // 提示文字的偏移量（百分比表示，相对于半径的偏移量）
        mTextOffsetPercentInRadius = ta.getFloat(16, 0.33f);
        //动画时长
        mAnimTime = ta.getInt(0, 1000);
        //是否画小圆点
        isDrawIcon = ta.getBoolean(6, false);
        //中间的小圆点
        icon = ta.getResourceId(11, R.mipmap.ic_launcher);
        //是否画圆弧两边的弧度
        drawRoundAngle = ta.getBoolean(7, true);
        //显示进度值数字
        visibilityTextValue = ta.getBoolean(23,true);

        final int rId = ta.getResourceId(2, 0);
        if (rId != 0) {
            try {
                // SweepGradient needs at least two colors, so an empty result is replaced by the
                // resource read as a color, and a single entry is doubled.
                int[] ar = getResources().getIntArray(rId);
                if (ar.length == 0) {
                    int color = getResources().getColor(rId);
                    mGradientColors = new int[2];
                    mGradientColors[0] = color;
                    mGradientColors[1] = color;
                } else if (ar.length == 1) {
                    mGradientColors = new int[2];
                    mGradientColors[0] = ar[0];
                    mGradientColors[1] = ar[0];
                } else {
                    mGradientColors = ar;
                }
            } catch (Resources.NotFoundException e) {
                // A missing resource is rethrown with a fixed message, so construction fails.
                throw new Resources.NotFoundException("the give resource not found.");
            }
        }
        ta.recycle();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {

        // 实例化hint的画笔
        mHintPaint = new TextPaint();
        mHintPaint.setAntiAlias(antiAlias);
        mHintPaint.setTextSize(mHintSize);
        mHintPaint.setColor(mHintColor);
        // Center alignment lets drawText use the center x for every label.
        mHintPaint.setTextAlign(Paint.Align.CENTER);
        // 实例化数值画笔
        mValuePaint = new TextPaint();
        mValuePaint.setAntiAlias(antiAlias);
        mValuePaint.setTextSize(mValueSize);
        mValuePaint.setColor(mValueColor);
        mValuePaint.setTypeface(Typeface.DEFAULT_BOLD);
        mValuePaint.setTextAlign(Paint.Align.CENTER);

        // 实例化unit的画笔
        mUnitPaint = new TextPaint();
        mUnitPaint.setAntiAlias(antiAlias);
        mUnitPaint.setTextSize(mUnitSize);
        mUnitPaint.setColor(mUnitColor);
        mUnitPaint.setTextAlign(Paint.Align.CENTER);



        // 实例化圆环画笔
        mArcPaint = new Paint();
        mArcPaint.setAntiAlias(antiAlias);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(mArcWidth);
        // Both round and square caps project half the stroke width past each arc end.
        mArcPaint.setStrokeCap(drawRoundAngle ? Paint.Cap.ROUND : Paint.Cap.SQUARE);

        // 实例化圆环背景画笔
        mBgArcPaint = new Paint();
        mBgArcPaint.setAntiAlias(antiAlias);
        mBgArcPaint.setColor(mBgArcColor);
        mBgArcPaint.setStyle(Paint.Style.STROKE);
        mBgArcPaint.setStrokeWidth(mBgArcWidth);
        mBgArcPaint.setStrokeCap(drawRoundAngle ? Paint.Cap.ROUND : Paint.Cap.SQUARE);

        // 实例化小圆点的画笔
        mBitPaint = new Paint();
        mBitPaint.setAntiAlias(antiAlias);
        // Decoded once here; the icon id defaults to the launcher mipmap.
        mBitmap = BitmapFactory.decodeResource(mContext.getResources(), icon);
    }

    /**
     * 执行动画
     *
     * @param start    起始百分比
     * @param end      结束百分比
     * @param animTime 动画时间
     */
    private void startAnimator(float start, float end, long animTime) {
        // Cancelling first keeps an old animator from writing mPercent after the new one starts.
        mAnimator.cancel();
        mAnimator = ValueAnimator.ofFloat(start, end);
        mAnimator.setDuration(animTime);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取当前进度占总进度的百分比
                mPercent = (float) animation.getAnimatedValue();
                // The displayed value follows the animated fraction; a value and max of 0 give
                // 0/0, which is NaN and is shown as 0.
                mValue = (mPercent * mMaxValue);
                if (Float.isNaN(mValue)) {
                    mValue = 0;
                }

                invalidate();
            }
        });
        mAnimator.start();
    }

    /**
     * 外部获取设定的动画时间
     *
     * @return 动画时间
     */
    public long getAnimTime() {
        return mAnimTime;
    }

    /**
     * 设置动画时间（外部设定）
     *
     * @param animTime 动画时间
     */
    public void setAnimTime(long animTime) {
        // Takes effect with the next setValue; a running animation keeps its duration.
        this.mAnimTime = animTime;
    }

    /**
     * 获取开始的渐变颜色
     *
     * @return 渐变颜色数组
     */
    public int[] getGradientColors() {
        return mGradientColors;
    }

    /**
     * 设置圆弧的渐变颜色
     *
     * @param mGradientColors 渐变颜色数组
     */
    public void setGradientColors(int[] mGradientColors) {
        // The array needs at least two colors for SweepGradient; the shader is rebuilt at once but
        // only shows on the next draw.
        this.mGradientColors = mGradientColors;
        updateArcPaint();
    }

    /**
     * 更新进度的画笔
     */
    private void updateArcPaint() {

        // The gradient is centered on mCenterPoint, so it must be rebuilt after the center moves,
        // as onSizeChanged does.
        mSweepGradient = new SweepGradient(mCenterPoint.x, mCenterPoint.y, mGradientColors, null);
        mArcPaint.setShader(mSweepGradient);
    }

    /**
     * 获取提示文字
     *
     * @return 提示文字
     */
    public CharSequence getHint() {
        return mHint;
    }

    /**
     * 设置提示文字
     *
     * @param hint 提示文字
     */
    public void setHint(CharSequence hint) {
        // No redraw here; the new hint appears on the next draw.
        this.mHint = hint;
    }

    /**
     * 获取最大值
     *
     * @return 最大值
     */
    public float getMaxValue() {
        return mMaxValue;
    }

    /**
     * 设置最大值
     *
     * @param maxValue 最大值
     */
    public void setMaxValue(float maxValue) {
        // mPercent is not rescaled, so the displayed value changes only when a later animation
        // runs.
        this.mMaxValue = maxValue;
    }

    /**
     * 获取当前值
     *
     * @return 当前值
     */
    public float getValue() {
        return mValue;
    }

    /**
     * 动画形式设置当前值
     *
     * @param value 当前值
     */
    public void setValue(float value) {
        // A value above the max raises the max, which caps the fraction at 1: with max 100,
        // setValue(150) sets max 150, animates to 1.0 and shows 150. The animation starts from the
        // current mPercent, so the arc moves on from where it is.
        if (value > this.mMaxValue) {
            mMaxValue = value;
        }
        startAnimator(mPercent, value / mMaxValue, mAnimTime);
    }

    /**
     * 是否抗锯齿
     *
     * @return 是否抗锯齿
     */
    public boolean isAntiAlias() {
        return antiAlias;
    }

    /**
     * 获取精度
     *
     * @return 精度
     */
    public int getPrecision() {
        return mPrecision;
    }

    /**
     * 设置精度
     *
     * @param precision 精度
     */
    public void setPrecision(int precision) {
        this.mPrecision = precision;
        // The format string is rebuilt so drawText prints with the new precision.
        this.mPrecisionFormat = MiscUtil.getPrecisionFormat(precision);
    }

    /**
     * 获取单位
     *
     * @return 单位
     */
    public CharSequence getUnit() {
        return mUnit;
    }

    /**
     * 设置单位，不设置就不显示
     *
     * @param unit 单位
     */
    public void setUnit(CharSequence unit) {
        this.mUnit = unit;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn in this order, so where they overlap the arc covers the text and the icon covers
        // both.
        drawText(canvas);
        drawArc(canvas);
        drawBitmap(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // MiscUtil.measure resolves each spec against the 200 dp default set in init.
        int width = MiscUtil.measure(widthMeasureSpec, mDefaultSize);
        int height = MiscUtil.measure(heightMeasureSpec, mDefaultSize);
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final float arcWidth = Math.max(mArcWidth, mBgArcWidth);
        // Integer math: a 600x600 view with no padding and 15 px arcs gives radius (600-30)/2 =
        // 285 and center (300,300); the rect spans 7.5 to 592.5, so a 15 px stroke centered on it
        // reaches exactly 0 and 600.
        mRadius = Math.min(w - getPaddingLeft() - getPaddingRight() - 2 * (int) arcWidth, h - getPaddingTop() - getPaddingBottom() - 2 * (int) arcWidth) / 2;
        mCenterPoint.x = w / 2;
        mCenterPoint.y = h / 2;

        mRectF.left = mCenterPoint.x - mRadius - arcWidth / 2;
        mRectF.top = mCenterPoint.y - mRadius - arcWidth / 2;
        mRectF.right = mCenterPoint.x + mRadius + arcWidth / 2;
        mRectF.bottom = mCenterPoint.y + mRadius + arcWidth / 2;

        mValueOffset = mCenterPoint.y + getBaselineOffsetFromY(mValuePaint);
        // 45*7/5f is 63 and 45*4/5f is 36. With center y 300, radius 285, a value text height of
        // 40 and unit and hint heights of 20, the value baseline is 320, the unit baseline is
        // 320+285-63-20 = 522, and the hint baseline is 522-36-20 = 466.
        mUnitOffset = mValueOffset + mRadius - 45 * 7/5f - getBaselineOffsetFromY(mUnitPaint) * 2;
        mHintOffset = mUnitOffset - 45 * 4/5f - getBaselineOffsetFromY(mHintPaint) * 2;

        // Both depend on the center and radius just set, so they must follow those assignments.
        calculateIconPaint(mRadius);
        updateArcPaint();
    }

    /**
     * 重置
     */
    public void reset() {
        // Animates back to 0 over a fixed 1000 ms instead of mAnimTime.
        startAnimator(mPercent, 0, 1000L);
    }
}
