/*
 * Replays gestures in a ShapeSmallView inside a test activity and records each replayed point and
 * each finished replay through its listeners. setUp builds the view with one show per shape; show
 * attaches it at 200x200, and idle from LauncherActivityTest lets the replay run between checks.
 * The cases check that a shape given before the view is laid out still plays once it is, and that
 * a new shape cuts off the one in progress.
 */
package com.qualenix.launcher;

import android.app.Activity;
import android.view.ViewGroup;

import com.qualenix.launcher.shape.Line;
import com.qualenix.launcher.shape.Shape;
import com.qualenix.launcher.view.ShapeSmallView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.qualenix.launcher.LauncherActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The replay of the manager's rows and the teaching overlay, shown once (show count 1) as the
 * overlay does: each shape given is replayed from its own first point, once the view has a size.
 */
@RunWith(RobolectricTestRunner.class)
public class ShapeSmallViewTest {
    /**
     * Points reported by onMove, cleared in the middle of the second case so only the later replay
     * is checked.
     */
    private final List<int[]> moves = new ArrayList<int[]>();
    /**
     * Counts onDone calls; with show count 1 each finished shape adds one.
     */
    private int done;
    private Activity activity;
    private ShapeSmallView view;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainTestActivity.class).setup().get();
        view = new ShapeSmallView(activity);
        view.setPadding(0);
        view.setShowCount(1);
        view.setOnMoveListener(new ShapeSmallView.OnMoveListener() {
            @Override
            public void onMove(int x, int y) {
                moves.add(new int[]{x, y});
            }
        });
        view.setOnDoneListener(new ShapeSmallView.OnDoneListener() {
            @Override
            public void onDone(int count) {
                done++;
            }
        });
    }

    @Test
    public void shapeGivenBeforeLayoutPlaysOnceLaidOut() {
        // The view has no size yet, so the shape must wait until show lays it out.
        view.showShape(line(0, 200));
        idle(100);
        show();
        idle(2000);
        // done reaches 1 only if the replay ran after the layout.
        assertEquals(1, done);
    }

    @Test
    public void eachNewShapePlaysFromItsStartForItsOwnCount() {
        show();
        view.showShape(line(200, 0));
        idle(2000);
        assertEquals(1, done);

        view.showShape(line(200, 0));
        idle(150); // part way along the horizontal line
        moves.clear();
        // Given while the horizontal replay is under way; the horizontal one must not finish, so
        // done ends at 2, not 3.
        view.showShape(line(0, 200));
        idle(2000);
        assertEquals(2, done);
        assertFalse(moves.isEmpty());
        for (int[] move : moves) {
            // line(0, 200) has x 0 at every point, so any move with another x would come from the
            // cut-off horizontal line.
            assertEquals(0, move[0]); // on the vertical line only
        }
    }

    private void show() {
        // Attaching with 200x200 params matches the 200x200 area the shapes are drawn on.
        activity.setContentView(view, new ViewGroup.LayoutParams(200, 200));
        idle(20);
    }

    /** One straight line from (0,0) to (x,y), drawn on a 200x200 area. */
    private static Shape line(int x, int y) {
        Shape shape = new Shape(200, 200);
        Line line = new Line(0, 0);
        for (int i = 1; i <= 20; i++) {
            // Multiplying before dividing keeps each step exact: for x 200, the points are 10, 20,
            // up to 200, all 20 of them after the start at (0,0).
            line.addPoint(x * i / 20, y * i / 20);
        }
        shape.addLine(line);
        return shape;
    }
}
