/*
 * Holds one stroke as a doubly linked chain of Points from start to end, where each point's l is
 * the path length walked from the start. It also keeps the stroke's bounding box and its length
 * maxL. addPoint extends the chain and keeps these in step. trim, zoom and count rework the chain
 * in place, and Shape calls them in that order to fit strokes to a new size and resample them to a
 * set number of points.
 */
package com.qualenix.launcher.shape;

import com.dalranix.core.ExApplication;
import com.dalranix.core.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class Line {
    int minX;
    int maxX;
    int minY;
    int maxY;
    /**
     * Largest l reached through addPoint; trim, zoom and count leave it unchanged.
     */
    double maxL;

    Point start;
    Point end;

    public Line(int startX, int startY) {

        this.minX = startX;
        this.maxX = startX;
        this.minY = startY;
        this.maxY = startY;
        this.maxL = 0;

        start = new Point(this, startX, startY);
        end = start;
    }

    /**
     * Appends after end and sets the new point's l to the previous l plus the straight-line step,
     * e.g. from (0,0) at l 0 to (3,4) gives l 5.
     */
    public void addPoint(int x, int y) {
        Point point = new Point(this, x, y);
        Point last = end;
        point.previous = last;
        end.next = point;
        end = point;
        point.l = last.l + distance(last, point);

        if (point.x < minX)
            minX = point.x;
        if (point.x > maxX)
            maxX = point.x;

        if (point.y < minY)
            minY = point.y;
        if (point.y > maxY)
            maxY = point.y;

        if (point.l > maxL)
            maxL = point.l;
    }

    public int getMinX() {
        return minX;
    }

    public int getMinY() {
        return minY;
    }

    public int getMaxX() {
        return maxX;
    }

    public int getMaxY() {
        return maxY;
    }

    // 将所有点平移 (-x, -y)
    public void trim(int x, int y) {
        // maxL and every l stay as they are, since a shift does not change distances.
        if (x == 0 && y == 0)
            return;

        if (x != 0) {
            minX -= x;
            maxX -= x;
        }
        if (y != 0) {
            minY -= y;
            maxY -= y;

        }
        Point p = start;
        while (p != null) {
            p.x -= x;
            p.y -= y;
            p = p.next;
        }
    }

    public boolean contains(int x, int y) {
        Point point = start;
        boolean has = false;
        while (point != null) {
            if (point.x == x && point.y == y) {
                has = true;
                break;
            }
            point = point.next;
        }
        return has;
    }

    //按数量分段
    public void count(int count) {


        // Resamples the stroke into count points spaced maxL/count apart from l 0, then swaps in
        // the new chain; the point at maxL itself is never sampled. With maxL 100 and count 4 the
        // samples lie at l 0, 25, 50 and 75.
        double step = maxL / count;

        Point pStart = null;
        Point pEnd = null;
        for (int i = 0; i < count; i++) {
            double pLen = i * step;
            Point point = getPoint(pLen);
            if (point == null)
                continue;

            if (pStart == null) {
                pEnd = point;
                pStart = pEnd;
            } else {
                point.previous = pEnd;
                pEnd.next = point;
                pEnd = pEnd.next;
            }
        }
        start = pStart;
        end = pEnd;
    }

    /**
     * Returns a new point at path length pLen, or null past the end. pLen 0 matches start exactly,
     * so interpolation never reads start's null previous. Between points,
     * previous.l <= pLen < point.l, so the divisor is never 0.
     */
    private Point getPoint(double pLen) {

        Point point = start;
        while (point != null) {

            // The first point beyond pLen: interpolate on the segment from its predecessor. From
            // (0,0) at l 0 to (10,0) at l 10, pLen 5 gives ratio 0.5 and dx (int)(5 - 0.5) = 4, so
            // x is 4.
            if (point.l > pLen) {
                Point previous = point.previous;

                //所在区间比例
                double ratio = (pLen - previous.l) / (point.l - previous.l);

                int dx = (int) ((point.x - previous.x) * (ratio) - 0.5);
                int dy = (int) ((point.y - previous.y) * (ratio) - 0.5);

                return new Point(this, pLen, previous.x + dx, previous.y + dy);
            } else if (point.l == pLen) {
                return new Point(this, point.l, point.x, point.y);
            }
            point = point.next;
        }

        return null;
    }

    public static double distance(Point a, Point b) {
        int x = a.x - b.x;
        int y = a.y - b.y;
        return Math.sqrt(x * x + y * y);
    }

    /**
     * Rescales each coordinate by desWidth/originWidth or desHeight/originHeight and recomputes
     * the bounds from the moved points. An axis whose original extent is not above 25dp is left
     * unscaled. E.g. x 150 going from 300 to 200 becomes (int)(100 - 0.5) = 99.
     */
    public void zoom(int originWidth, int originHeight, int desWidth, int desHeight) {
        Point p = start;
        minX = Integer.MAX_VALUE;
        minY = Integer.MAX_VALUE;
        maxX = 0;
        maxY = 0;

        int _25dp = ViewUtils.getDipPx(ExApplication.get().getResources(), 25);
        while (p != null) {
            if (originWidth > _25dp)
                p.x = (int) (p.x / (float) originWidth * desWidth - 0.5);
            if (originHeight > _25dp)
                p.y = (int) (p.y / (float) originHeight * desHeight - 0.5);
            if (p.x < minX)
                minX = p.x;
            if (p.x > maxX)
                maxX = p.x;
            if (p.y < minY)
                minY = p.y;
            if (p.y > maxY)
                maxY = p.y;
            p = p.next;
        }
    }

    public List<Point> getPointList() {
        List<Point> list = new ArrayList<Point>();
        Point p = start;
        while (p != null) {
            list.add(p);
            p = p.next;
        }
        return list;
    }

    public int getMaxLen() {
        return (int) maxL;
    }

    /**
     * Rebuilds a separate chain through addPoint, so l, maxL and the bounds are recomputed from
     * the coordinates.
     */
    public Line copy() {
        Line line = new Line(start.x, start.y);
        Point p = start.next;
        while (p != null) {
            line.addPoint(p.x, p.y);
            p = p.next;
        }
        return line;
    }

    public int getPointCount() {
        int count = 0;
        Point p = start;
        while (p != null) {
            count++;
            p = p.next;
        }
        return count;
    }
}
