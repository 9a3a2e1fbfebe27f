/*
 * Records finger strokes as Lines in a Shape while drawing them as smoothed paths on an offscreen
 * bitmap. onTouchEvent buffers the start of each gesture in list: if the finger leaves a 20-pixel
 * radius, the buffer is replayed through touch_start and touch_move and drawing continues live; if
 * it lifts inside the radius, the gesture is reported as a click and no line is recorded. After
 * each finished stroke a handler waits 800 ms and, if no new touch has begun, hands the shape to
 * the input listener. A size change, clearShape or showShape replaces both the shape and the
 * bitmap.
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
import android.widget.RemoteViews;

import com.qualenix.launcher.shape.Line;
import com.qualenix.launcher.shape.Point;
import com.qualenix.launcher.shape.Shape;

import java.util.ArrayList;
import java.util.List;

@RemoteViews.RemoteView
public class TouchView extends View {

    /**
     * Line being recorded for the current stroke; null between strokes.
     */
    private Line mLine;

    /**
     * While true, touches are consumed without drawing, buffering or callbacks.
     */
    private boolean mBlockDraw = false;

    /**
     * Buffered start of a gesture; while it is non-empty the gesture is still undecided between a
     * tap and a stroke.
     */
    private List<PushPoint> list = new ArrayList<PushPoint>();

    /**
     * action is the MotionEvent action: ACTION_DOWN, ACTION_MOVE or ACTION_UP.
     */
    class PushPoint {
        int action, x, y;

        public PushPoint(int action, int x, int y) {
            this.action = action;
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Set by any touch and cleared only when a drawn stroke ends, so a touch within the 800 ms
     * wait suppresses the pending callback.
     */
    private boolean markTouchEvent = false;
    /**
     * Handles message 1212, sent 800 ms after a stroke ends, and calls onInput only if no touch
     * has begun since and the shape holds at least one line.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            if (!markTouchEvent) {
                if (mShape.getLineSize() > 0) {
                    if (mOnInputShapeListener != null) {
                        mOnInputShapeListener.onInput(TouchView.this, mShape);
                    }
                }
            }
        }
    };

    public void setOnClickListener(TouchView.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    private OnClickListener mOnClickListener;

    /**
     * 输入shape的回调
     */
    public interface OnInputShapeListener {
        public void onInput(TouchView touchView, Shape shape);
    }

    public interface OnClickListener {
        public void onClick(View v, MotionEvent event);
    }

    public void setOnInputShapeListener(OnInputShapeListener onInputShapeListener) {
        this.mOnInputShapeListener = onInputShapeListener;
    }

    private OnInputShapeListener mOnInputShapeListener;

    public void blockDraw() {
        this.mBlockDraw = true;
    }

    public void unBlockDraw() {
        this.mBlockDraw = false;
    }

    /**
     * 绘图的笔
     */
    private Paint mPaint;

    private static final float TOUCH_TOLERANCE = 4;
    /**
     * Last accepted point; because these are ints, midpoints in touch_move round down, so
     * (10+21)/2 gives 15.
     */
    private int mX, mY;

    private Path mPath;
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private Paint mBitmapPaint;
    private Shape mShape;

    public TouchView(Context c) {
        this(c, null);
    }

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPath = new Path();
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);

        mPaint = new Paint();
        // 抗锯齿
        mPaint.setAntiAlias(true);
        // 防抖
        mPaint.setDither(true);
        mPaint.setColor(Color.WHITE);
        // 设置绘制类型
        mPaint.setStyle(Paint.Style.STROKE);
        // 设置画笔转弯的连接风格
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(25);
    }

    /**
     * Affects the stroke in progress and later commits; lines already committed to the bitmap keep
     * their old paint.
     */
    public void setPaint(int color, int width) {
        mPaint.setColor(color);
        mPaint.setStrokeWidth(width);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A bitmap needs a size: with none the view keeps its shape and bitmap until it has one.
        if (w > 0 && h > 0)
            refreshUI(w, h);
    }

    /**
     * Every change to a non-zero size replaces mShape with a new Shape(w, h), dropping drawn
     * lines. This is skipped in the layout editor.
     */
    private void refreshUI(int w, int h) {
        if (isInEditMode()) {
            return;
        }
        mShape = new Shape(w, h);
        // The old bitmap is recycled before the new one replaces it, so only one is held.
        recycleBitmap();
        mBitmap = Bitmap.createBitmap(w, h, Config.ARGB_8888);
        mBitmap.eraseColor(Color.TRANSPARENT);
        mCanvas = new Canvas(mBitmap);
    }

    private void recycleBitmap() {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
    }

    /**
     * Frees the bitmap; onDraw uses it, so the view must not be drawn again until a size change
     * creates a new one.
     */
    public void destroy() {
        recycleBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            super.onDraw(canvas);
            return;
        }
        canvas.drawColor(Color.TRANSPARENT);
        // Committed strokes come from the bitmap, then the live path of the stroke in progress is
        // drawn on top.
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        canvas.drawPath(mPath, mPaint);
    }

    private void touch_start(int x, int y) {
        // Starts recording at the touch-down point; touch_move and touch_up both need this line to
        // exist.
        mLine = new Line(x, y);
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    private void touch_move(int x, int y) {
        // Every sample is recorded, including those below TOUCH_TOLERANCE; only the drawn path
        // skips them.
        mLine.addPoint(x, y);
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            mPath.quadTo(mX, mY, (mX + x) / 2, (mY + y) / 2);
            mX = x;
            mY = y;
        }
    }

    private void touch_up() {
        mPath.lineTo(mX, mY);
        // Hands the finished line to the shape before its pixels are committed.
        mShape.addLine(mLine);
        mLine = null;
        // commit the path to our offscreen
        mCanvas.drawPath(mPath, mPaint);
        // kill this so we don't double draw
        mPath.reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBlockDraw) {
            return true;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        markTouchEvent = true;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts buffered, and nothing is drawn until it proves to be a
                // stroke.
                list.clear();
                list.add(new PushPoint(MotionEvent.ACTION_DOWN, x, y));
                break;
            case MotionEvent.ACTION_MOVE:
                // An empty buffer means the gesture was already judged a stroke, so moves draw
                // directly.
                if (list.isEmpty()) {
                    touch_move(x, y);
                    invalidate();
                } else {
                    PushPoint first = list.get(0);
                    PushPoint push = new PushPoint(MotionEvent.ACTION_MOVE, x, y);
                    list.add(push);
                    double distance = distance(first, push);
                    // Once the finger is more than 20 px from the down point, as in (100,100) to
                    // (113,117) at about 21.4 px, the buffered points are replayed as a stroke
                    // start and the buffer is emptied; (112,116), at exactly 20 px, stays
                    // buffered.
                    if (distance > 20) {
                        moveListLine(list);
                        list.clear();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // An empty buffer means a stroke was drawn: it is committed and the 800 ms wait
                // restarts, so only the last stroke's timer survives.
                if (list.isEmpty()) {
                    touch_up();
                    invalidate();

                    markTouchEvent = false;
                    handler.removeMessages(1212);
                    handler.sendEmptyMessageDelayed(1212, 800);
                } else {
                    PushPoint first = list.get(0);
                    PushPoint push = new PushPoint(MotionEvent.ACTION_UP, x, y);
                    list.add(push);
                    double distance = distance(first, push);
                    // Lifting within 21 px of the down point counts as a tap; the buffered DOWN is
                    // dropped in every case, so no line is added and markTouchEvent stays set.
                    if (distance < 21) {// 点击操作
                        if (mOnClickListener != null) {
                            mOnClickListener.onClick(this, event);
                        }
                    }
                    list.clear();
                }
                break;
        }
        return true;
    }

    /**
     * Replays in buffered order; from onTouchEvent only ACTION_DOWN and ACTION_MOVE are present.
     */
    private void moveListLine(List<PushPoint> list) {
        for (PushPoint push : list) {
            switch (push.action) {
                case MotionEvent.ACTION_DOWN:
                    touch_start(push.x, push.y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    touch_up();
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touch_move(push.x, push.y);
                    invalidate();
                    break;
            }
        }
    }

    /**
     * Euclidean distance between two buffered points; for (0,0) and (3,4) it returns 5.0.
     */
    public static double distance(PushPoint p1, PushPoint p2) {
        int dx = p1.x - p2.x;
        int dy = p1.y - p2.y;
        return Math.sqrt(dx * dx + dy * dy);
    }

    public Shape getShape() {
        return mShape;
    }

    /**
     * Rebuilds an empty shape and bitmap at the current size; it does nothing before the first
     * size change.
     */
    public void clearShape() {
        if (mShape != null) {
            refreshUI(mShape.getWidth(), mShape.getHeight());
            invalidate();
        }
    }

    /**
     * Shows the given shape's points as black 2x2 dots without recording them, since refreshUI
     * leaves mShape as a new empty Shape, so getShape does not return these lines. Bitmap.setPixel
     * throws for out-of-range coordinates, so a failed neighbour write skips the rest of that
     * point's neighbours.
     */
    public void showShape(Shape shape) {
        refreshUI(shape.getWidth(), shape.getHeight());
        List<Line> lineList = shape.getLineList();
        for (Line line : lineList) {
            List<Point> pointList = line.getPointList();
            for (Point p : pointList) {
                mBitmap.setPixel(p.getX(), p.getY(), Color.BLACK);
                // 增大点的范围
                try {
                    mBitmap.setPixel(p.getX() + 1, p.getY(), Color.BLACK);
                    mBitmap.setPixel(p.getX(), p.getY() + 1, Color.BLACK);
                    mBitmap.setPixel(p.getX() + 1, p.getY() + 1, Color.BLACK);
                } catch (Exception e) {
                }
            }
        }
        invalidate();
    }

}
