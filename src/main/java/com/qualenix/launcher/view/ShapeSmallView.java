/*
 * Animates a Shape as if it were being drawn by hand, one point per handler tick, onto an
 * offscreen bitmap sized to the view. showShape copies the shape and starts a tick; once the view
 * has a non-zero size, onLayoutChanged creates the bitmap, trims the copy to the padded area and
 * restarts the replay. Each tick in refreshView walks the linked chain of points and turns them
 * into down, move and up actions, which onTouchAction feeds into the same path-smoothing steps a
 * finger would use. Finished strokes are committed to the bitmap, and onDraw paints the bitmap
 * plus the stroke in progress; passes repeat until the optional show count is reached.
 */
package com.qualenix.launcher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qualenix.launcher.shape.Line;
import com.qualenix.launcher.shape.Point;
import com.qualenix.launcher.shape.Shape;
import com.dalranix.core.util.ViewUtils;

public class ShapeSmallView extends View {
    /**
     * Index of the line being replayed; -1 means no line has started yet, so the pre-increment in
     * refreshView lands on 0 for the first line.
     */
    private int lineIndex = -1;

    private Handler mUiHandler;
    // 刷新UI
    private static final int WHAT_FOR_REFRESH = 102;
    /**
     * Delay in milliseconds between ticks, so each point takes this long to appear; at 30 ms a
     * line of 10 points takes about 300 ms.
     */
    private int refreshInterval = 30;

    public void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    private int mPaintColor = Color.WHITE;
    private int mStrokeWidth = 8;

    /**
     * Passed to Shape.trim together with the padded size; because the trim runs once per
     * showShape, a change here takes effect from the next showShape.
     */
    private int pointCount = 30;

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }

    /**
     * Used when the bitmap is created and on every erase between passes; super is not called, so
     * the view's own background is unchanged.
     */
    public void setBackgroundColor(int backgroundColor) {
        this.mBackgroundColor = backgroundColor;
    }

    private int mBackgroundColor = Color.TRANSPARENT;

    /**
     * Updates both the stored values and the live paint, so the change applies to the stroke in
     * progress and to all later commits.
     */
    public void setPaint(int paintColor, int strokeWidth) {
        this.mPaintColor = paintColor;
        this.mStrokeWidth = strokeWidth;
        mPaint.setColor(paintColor);
        mPaint.setStrokeWidth(strokeWidth);
    }


    /**
     * 绘图的笔
     */
    private Paint mPaint;
    /**
     * Minimum pixel step on either axis before a move extends the path; smaller moves are dropped
     * and do not reach the move listener.
     */
    private static final float TOUCH_TOLERANCE = 4;
    /**
     * Last accepted point of the stroke in progress; it is the curve control point in touch_move
     * and the end of the closing lineTo.
     */
    private float mX, mY;

    private Path mPath;
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private Paint mBitmapPaint;
    private Shape mShape;

    public ShapeSmallView(Context c) {
        this(c, null);
    }

    public ShapeSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPath = new Path();
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);

        mPaint = new Paint();
        // 抗锯齿
        mPaint.setAntiAlias(true);
        // 防抖
        mPaint.setDither(true);
        mPaint.setColor(mPaintColor);
        // 设置绘制类型
        mPaint.setStyle(Paint.Style.STROKE);
        // 设置画笔转弯的连接风格
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mStrokeWidth);

        // The no-argument Handler binds to the looper of the constructing thread, normally the UI
        // thread, and each WHAT_FOR_REFRESH message is one animation tick.
        mUiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == WHAT_FOR_REFRESH) {
                    // Drops any other queued tick, so a second chain started by showShape or
                    // onLayoutChanged cannot run alongside this one and double the speed.
                    mUiHandler.removeMessages(WHAT_FOR_REFRESH);
                    refreshView();

                    // 继续下一次刷新
                    if (isShown() && !mStopShowShape) {
                        // Reschedules only while shown and while the show count isn't used up;
                        // otherwise the loop ends until showShape or the next layout of a new
                        // shape posts a new tick.
                        mUiHandler.sendEmptyMessageDelayed(WHAT_FOR_REFRESH,
                                refreshInterval);
                    }
                }
            }
        };

    }

    public interface OnMoveListener {
        public void onMove(int x, int y);
    }

    public interface OnDoneListener {
        /**
         * Receives currentShowCount + 1 after each full pass; with a show count set this is the
         * number of finished passes, otherwise it is always 0.
         */
        public void onDone(int count);
    }

    private OnMoveListener mOnMoveListener;
    private OnDoneListener mOnDoneListener;

    public void setOnMoveListener(OnMoveListener onMoveListener) {
        this.mOnMoveListener = onMoveListener;
    }

    public void setOnDoneListener(OnDoneListener onDoneListener) {
        this.mOnDoneListener = onDoneListener;
    }

    /**
     * -1 repeats the replay forever; any other value is the number of passes before the tick loop
     * stops.
     */
    private int mShowCount = -1;
    /**
     * Number of completed passes minus one; showShape resets it to -1.
     */
    private int currentShowCount = -1;
    private boolean mStopShowShape = false;

    public void setShowCount(int showCount) {
        this.mShowCount = showCount;
    }

    /**
     * Point used by the previous tick; null makes the next tick start the line after lineIndex
     * afresh.
     */
    private Point last;

    /**
     * Offset added to every replayed point and removed from both sides when trimming, which keeps
     * strokes clear of the view edges.
     */
    private int mPadding = ViewUtils.getDipPx(getResources(), 6.0F);

    public void setPadding(int padding) {
        this.mPadding = padding;
    }

    /**
     * Advances the replay by one point: with no previous point, or when the previous point ended
     * its line, it takes the next line's start as ACTION_DOWN; when the point after last is the
     * final one of its line it uses ACTION_UP, otherwise ACTION_MOVE. For a line A, B, C the ticks
     * give DOWN A, MOVE B and UP C, and the next tick, finding no point after C, starts the next
     * line.
     */
    private void refreshView() {
        if (mShape == null) {
            return;
        }
        Point point = null;
        Shape shape = mShape;
        int action = MotionEvent.ACTION_DOWN;
        int x, y;
        if (last != null) {
            point = last.getNext();
            if (point == null || point.getNext() == null) {
                Line line = last.getLine();
                if (line.getPointList().size() < 8 && last.getL() < 8) {
                    this.drawAPointWhenActionUp(last);
                }
                action = MotionEvent.ACTION_UP;
            } else {
                action = MotionEvent.ACTION_MOVE;
            }
        }
        if (point == null) {
            point = shape.getLineStartPoint(++lineIndex);
            action = MotionEvent.ACTION_DOWN;
        }
        if (point == null) {// 结束了，开始下一段画图
            lineIndex = 0;// 重新开始
            // Wipes the finished pass so the next pass draws on a clean bitmap.
            mBitmap.eraseColor(mBackgroundColor);
            action = MotionEvent.ACTION_DOWN;
            point = shape.getLineStartPoint(0);
            // With mShowCount 3, the passes end with currentShowCount at 0, 1 and then 2; 2 >= 2
            // sets the stop flag, so the handler stops rescheduling after the third pass.
            if (mShowCount != -1) {
                currentShowCount++;
                if (currentShowCount >= mShowCount - 1) {
                    mStopShowShape = true;
                }
            }
            if (mOnDoneListener != null) {
                mOnDoneListener.onDone(currentShowCount + 1);
            }
        }
        if (point != null) {
            last = point;
            // Shape coordinates are relative to the trimmed area, so the padding shifts them into
            // the view.
            x = point.getX() + mPadding;
            y = point.getY() + mPadding;
            onTouchAction(x, y, action); // 处理事件
        }

    }

    private void drawAPointWhenActionUp(Point last) {
        // TODO 如果线太短，则用点来代替
    }

    /**
     * Recycles any earlier bitmap before allocating a new full-size one, and the new canvas wraps
     * it so touch_up commits strokes into it.
     */
    private void createCanvasBitmap(int w, int h) {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        mBitmap = Bitmap.createBitmap(w, h, Config.ARGB_8888);
        mBitmap.eraseColor(mBackgroundColor);
        mCanvas = new Canvas(mBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            return;
        }
        if (mBitmap != null) {
            // Committed strokes come from the bitmap, and the stroke in progress is drawn live on
            // top; nothing is drawn before the first bitmap exists.
            canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
            canvas.drawPath(mPath, mPaint);
        }
    }

    /**
     * Begins a new stroke path at the point and discards any uncommitted path.
     */
    private void touch_start(int x, int y) {
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    private void touch_move(int x, int y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // Curves toward the midpoint with the previous point as the control point; moving from
            // (10,10) to (20,14) gives quadTo(10,10,15,12), which smooths the corners between
            // samples.
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;

            if (mOnMoveListener != null) {
                mOnMoveListener.onMove(x, y);
            }
        }
    }

    private void touch_up() {
        mPath.lineTo(mX, mY);
        // commit the path to our offscreen
        mCanvas.drawPath(mPath, mPaint);
        // kill this so we don't double draw
        mPath.reset();
    }

    /**
     * Maps the synthetic action to a stroke step and requests a redraw; any other action value is
     * ignored.
     */
    private void onTouchAction(int x, int y, int action) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touch_start(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touch_move(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touch_up();
                invalidate();
                break;
        }
    }

    private int width;
    private int height;

    /**
     * Stores the measured size so that a shape passed before layout gets its bitmap and trim here.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();

        onLayoutChanged();
    }

    /**
     * The trim runs on the copy() result, not the argument. Resetting hasRefreshUI lets the bitmap
     * and trim be redone once for this shape, and the new shape gets the full show count.
     */
    public void showShape(Shape shape) {
        hasRefreshUI = false;
        currentShowCount = -1;
        mStopShowShape = false;
        mShape = shape.copy();
        refreshUI();
    }

    /**
     * The removeMessages and send pair replaces any pending tick, including one onLayoutChanged
     * may have just queued, with a single immediate tick.
     */
    private void refreshUI() {
        onLayoutChanged();

        mUiHandler.removeMessages(WHAT_FOR_REFRESH);
        mUiHandler.sendEmptyMessage(WHAT_FOR_REFRESH);
    }

    /**
     * Set once the current copy has a bitmap and has been trimmed, so later layouts do not trim
     * the same copy again.
     */
    private boolean hasRefreshUI = false;

    private void onLayoutChanged() {
        // Runs once per showShape, only when a non-zero size is known, so layout and showShape may
        // come in either order. A 100x80 view with padding 6 trims to 88x68. The replay then
        // starts at the first point of the trimmed shape, with a tick of its own.
        if (mShape != null && width > 0 && height > 0 && !hasRefreshUI) {
            hasRefreshUI = true;
            createCanvasBitmap(width, height);
            mShape.trim(pointCount, width - mPadding * 2, height - mPadding * 2);
            last = null;
            lineIndex = -1;
            mUiHandler.sendEmptyMessage(WHAT_FOR_REFRESH);
        }
    }

    /**
     * Frees the bitmap's pixel memory if it is still live; the isRecycled check makes a repeated
     * call do nothing.
     */
    public void recycleBitmap() {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
    }

}
