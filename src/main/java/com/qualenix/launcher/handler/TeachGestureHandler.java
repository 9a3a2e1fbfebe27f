/*
 * Runs a gesture tutorial from a ViewStub. On inflation it configures a ShapeSmallView and an
 * ImageView, and one second later it loads a stroke shape from the "e.gesture" asset and shows it.
 * While the view draws, each onMove callback moves the image by changing its FrameLayout margins.
 * When drawing finishes with a show count of 1, the stub is hidden and the optional listener is
 * told.
 */
package com.qualenix.launcher.handler;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qualenix.launcher.shape.Shape;
import com.qualenix.launcher.view.ShapeSmallView;
import com.dalranix.core.util.RUtils;
import com.dalranix.core.util.ViewUtils;
import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;

public class TeachGestureHandler {
    public static void handle(ViewStub teachGestureStub) {
        // Same as the two-argument form with no hide callback; that form checks for null before
        // calling it.
        handle(teachGestureStub, null);
    }

    public static void handle(final ViewStub teachGestureStub, final OnHideListener onHideListener) {
        teachGestureStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                final ShapeSmallView v = (ShapeSmallView) inflated.findViewById(RUtils.getRID("teach_ssl_view"));
                final ImageView iv = (ImageView) inflated.findViewById(RUtils.getRID("iv_fp"));
                final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iv.getLayoutParams();

                // 25dp in pixels, used both as the view's padding and as the offset that puts the
                // image's top-left corner 25dp up and left of each drawn point.
                final int _25dp = ViewUtils.getDipPx(stub.getContext().getResources(), 25);

                v.setPaint(Color.WHITE, 20);
                v.setRefreshInterval(2);
                v.setPointCount(80);
                v.setShowCount(1);
                v.setPadding(_25dp);

                //设置画图回调
                v.setOnMoveListener(new ShapeSmallView.OnMoveListener() {
                    @Override
                    public void onMove(int x, int y) {

                        params.leftMargin = x - _25dp;
                        params.topMargin = y - _25dp;
                        iv.setLayoutParams(params);
                    }
                });

                //设置画图结束回调
                v.setOnDoneListener(new ShapeSmallView.OnDoneListener() {
                    @Override
                    public void onDone(int showCount) {
                        // Only a count equal to the 1 passed to setShowCount ends the tutorial;
                        // any other count leaves the overlay up.
                        if (showCount != 1)
                            return;

                        teachGestureStub.setVisibility(View.GONE);
                        if (onHideListener != null)
                            onHideListener.onHide();
                    }
                });

                //1秒后显示
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.showShape(getTeachShape(teachGestureStub));
                        iv.setVisibility(View.VISIBLE);
                    }
                }, 1000);

            }

            // Builds a 300x300 Shape whose lines come from the asset text: setData stores the JSON
            // and fromDB parses it, replacing the empty line list the constructor made. An
            // IOException is rethrown unchecked, and closeQuietly closes the stream, or ignores
            // null, on either path.
            private Shape getTeachShape(ViewStub stub) {
                Shape shape = new Shape(300, 300);
                InputStream is = null;
                String data;
                try {
                    is = stub.getContext().getAssets().open("e.gesture");
                    data = IOUtils.toString(is);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                } finally {
                    IOUtils.closeQuietly(is);
                }

                shape.setData(data);
                shape.fromDB();
                return shape;
            }
        });

        teachGestureStub.setVisibility(View.VISIBLE);
    }

    public interface OnHideListener {
        void onHide();
    }
}
