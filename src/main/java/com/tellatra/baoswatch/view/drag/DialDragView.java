/*
 * A TextView the user drags inside its parent; on release it snaps to one of four fixed spots and
 * reports a direction code to the listener. Drag clamping and snapping use the view size cached in
 * onMeasure and the parent size cached in onDraw, so both must run before touches are handled.
 */
package com.tellatra.baoswatch.view.drag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class DialDragView extends TextView {

  /**
   * Touch point at ACTION_DOWN, in the view's own coordinates; later move deltas are measured from
   * it.
   */
  private float downX;
  private float downY;
  private int width;
  private int height;
  private int screenWidth;
  private int screenHeight;
  private Context context;

  /**
   * Set once a move passes the 10-pixel threshold, and cleared on each new press.
   */
  private boolean isDrag = false;

  public DialDragView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    this.context = context;
  }

  public int getStatusBarHeight() {
    // Looks up the platform's status_bar_height dimension by name and converts it to pixels.
    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
    return getResources().getDimensionPixelSize(resourceId);
  }

  private OnTimeTextDirectionListener listener = null;

  /**
   * Picks a snap spot from the view's top-left corner (x, y), moves the view there and returns its
   * code: 0 top, 1 right, 2 bottom, 3 left. Each half is split by diagonals built from screenWidth
   * only.
   */
  public int getTimeTextDirection(float x, float y) {
    int left;
    int top;
    int direction = 0;

    // Example: with screenWidth 400, x 100 and y 150, x is under 200 and 150 lies between 100 and
    // 300, so the view goes to the left spot and the code is 3.
    if (x < screenWidth / 2) {
      //左侧
      if (y < x) {
        //左上
        left = (screenWidth / 2) - (width / 2);
        top = (screenHeight / 4) - (height / 2);
        layout(left, top, left + width, top + height);
        direction = 0;
      } else if (y >= x && y <= screenWidth - x) {
        //左中
        left = (screenWidth / 4) - (width / 2);
        top = (screenHeight / 2) - (height / 2);
        layout(left, top, left + width, top + height);
        direction = 3;
      } else {
        //左下
        left = (screenWidth / 2) - (width / 2);
        top = (screenHeight / 4 * 3) - (height / 2);
        layout(left, top, left + width, top + height);
        direction = 2;
      }
    } else {
      //右侧
      if (y < screenWidth - x) {
        //右上
        left = (screenWidth / 2) - (width / 2);
        top = (screenHeight / 4) - (height / 2);
        layout(left, top, left + width, top + height);
        direction = 0;
      } else if (y >= screenWidth - x && y <= x) {
        //右中
        left = (screenWidth / 4 * 3) - (width / 2);
        top = (screenHeight / 2) - (height / 2);
        layout(left, top, left + width, top + height);
        direction = 1;
      } else {
        //右下
        left = (screenWidth / 2) - (width / 2);
        top = (screenHeight / 4 * 3) - (height / 2);
        layout(left, top, left + width, top + height);
        direction = 2;
      }
    }
    return direction;
  }

  public boolean isDrag() {
    return isDrag;
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Bounds come from the parent, so the view is clamped to its container rather than to the
    // physical screen.
    ViewGroup viewGroup = (ViewGroup) getParent();
    if (viewGroup != null) {
      screenWidth = viewGroup.getWidth();
      screenHeight = viewGroup.getHeight();
    }
    Log.e("TAG", "onDraw: screenWidth = " + screenWidth);
    Log.e("TAG", "onDraw: screenHeight = " + screenHeight);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    width = getMeasuredWidth();
    height = getMeasuredHeight();
    Log.e("TAG", "onMeasure: width = " + width);
    Log.e("TAG", "onMeasure: height = " + height);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    super.onTouchEvent(event);
    if (isEnabled()) {
      int action = event.getAction();
      switch (action) {
        case MotionEvent.ACTION_DOWN: {
          isDrag = false;
          downX = event.getX();
          downY = event.getY();
          return true;
        }
        case MotionEvent.ACTION_MOVE: {
          float moveX = event.getX() - downX;
          float moveY = event.getY() - downY;
          // Moves of 10 pixels or less on both axes are ignored, so a plain tap is not treated as
          // a drag.
          if (Math.abs(moveX) > 10 || Math.abs((moveY)) > 10) {
            isDrag = true;
            // downX and downY are view-local and the view follows the finger, so the delta is the
            // offset from the view's current position.
            int left = (int) (getLeft() + moveX);
            int right = left + width;
            int top = (int) (getTop() + moveY);
            int bottom = top + height;
            // Clamping shifts the whole rectangle back inside the parent, so width and height are
            // kept.
            if (left < 0) {
              left = 0;
              right = left + width;
            } else if (right > screenWidth) {
              right = screenWidth;
              left = right - width;
            }
            if (top < 0) {
              top = 0;
              bottom = top + height;
            } else if (bottom > screenHeight) {
              bottom = screenHeight;
              top = bottom - height;
            }
            layout(left, top, right, bottom);
          }
          return true;
        }
        case MotionEvent.ACTION_UP: {
          float moveX = event.getX() - downX;
          float moveY = event.getY() - downY;
          // Repeats the clamp to get the final corner, which only feeds the snap decision;
          // getTimeTextDirection does the actual layout.
          int left = (int) (getLeft() + moveX);
          int right = left + width;
          int top = (int) (getTop() + moveY);
          int bottom = top + height;
          if (left < 0) {
            left = 0;
          } else if (right > screenWidth) {
            left = screenWidth - width;
          }
          if (top < 0) {
            top = 0;
          } else if (bottom > screenHeight) {
            top = screenHeight - height;
          }
          int direction = getTimeTextDirection(left, top);
          if (listener != null) {
            listener.onChange(direction);
          }
          break;
        }
        // Cancel skips snapping; both cancel and up then clear the pressed state.
        case MotionEvent.ACTION_CANCEL:
          break;
        default:
          return true;
      }
      setPressed(false);
      return true;
    }
    return false;
  }

  /**
   * Puts the view at the top spot, the same as code 0; the sizes are zero until measure and draw
   * have run.
   */
  public void setLayout() {
    int left = (screenWidth / 2) - (width / 2);
    int top = (screenHeight / 4) - (height / 2);
    layout(left, top, left + width, top + height);
  }

  public void setTimeTextDirectionListener(OnTimeTextDirectionListener listener) {
    this.listener = listener;
  }

  public interface OnTimeTextDirectionListener {
    void onChange(int direction);
  }
}
