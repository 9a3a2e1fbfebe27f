/*
 * Stores a gesture as a list of Line strokes in a drawing area of width by height, persisted
 * through Dto with the strokes kept as StoreLineList JSON in _list. save turns the live list into
 * that JSON; fromDB or getLineList turn it back into Lines, rebuilding each one from its
 * coordinates. trim shifts all strokes toward the top-left, scales them to a new size and
 * resamples them so that together they hold a given number of points.
 */
package com.qualenix.launcher.shape;

import com.google.gson.Gson;
import com.dalranix.core.ndb.Dto;
import com.dalranix.core.ndb.inject.Column;
import com.dalranix.core.ndb.inject.Table;
import com.dalranix.core.ndb.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(ver = 4)
public class Shape extends Dto implements Serializable {

    private transient static Gson gson = new Gson();
    @Column(id = 13)
    String _list;
    @Column(id = 10)
    String name;
    @Column(id = 11)
    int width;
    @Column(id = 12)
    int height;

    /**
     * The working strokes, kept out of the stored columns. After the no-argument constructor this
     * is null until fromDB or getLineList fills it, so addLine, trim and getPointList need it
     * loaded first.
     */
    private transient List<Line> list;

    public Shape() {
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Shape(int width, int height) {
        this.width = width;
        this.height = height;
        list = new ArrayList<Line>();
    }

    public long save(String name) {

        StoreLineList sll = StoreLineList.create(list);
        _list = gson.toJson(sll);
        this.name = name;
        return super.save();
    }

    /**
     * On first call parses _list as the StoreLineList JSON that save writes and caches the result.
     * An empty _list, or a parse error (which is printed), yields null.
     */
    public List<Line> getLineList() {
        List<Line> list = null;
        if (this.list == null) {
            if (!StringUtil.isEmpty(_list)) {
                try {
                    this.list = gson.fromJson(_list, StoreLineList.class).getLines();
                } catch (Exception e) {
                    // this.list stays null after a failure, so the next call tries the parse
                    // again.
                    e.printStackTrace();
                }
                list = this.list;
            }
        } else {
            list = this.list;
        }
        return list;
    }

    public void addLine(Line line) {
        list.add(line);
    }

    public void trim(int pointCount, int width, int height) {
        // Skips the work when the point count and size already match, e.g. for a shape already
        // trimmed with the same arguments.
        if (pointCount == getPointCount() && width == this.width
                && height == this.height)
            return;

        //找到最小与最大
        int minX = this.width, maxX = 0, minY = this.height, maxY = 0;
        for (Line line : list) {
            if (line.minX < minX)
                minX = line.minX;
            if (line.maxX > maxX)
                maxX = line.maxX;
            if (line.minY < minY)
                minY = line.minY;
            if (line.maxY > maxY)
                maxY = line.maxY;
        }


        //需要修边，平移到左上角对齐
        //修边,修边后最小x,y坐标为0,0
        for (Line line : list) {
            // Shifts every stroke by the smallest x and y found, so oldWidth and oldHeight below
            // measure the strokes' span.
            line.trim(minX, minY);
        }

        int oldWidth = maxX - minX;
        int oldHeight = maxY - minY;

        //需要扩展
        for (Line line : list) {
            // Every stroke gets the same arguments, so the strokes keep their placement relative
            // to each other.
            line.zoom(oldWidth, oldHeight, width, height);
        }
        this.width = width;
        this.height = height;

        //统计点总长度
        float totalLen = getTotalLen();
        Line lastLine = list.get(list.size() - 1);

        int linePointCountTotal = 0;
        List<Integer> linePointCountList = new ArrayList<Integer>();
        int extraPoints = 0;
        // Splits pointCount by each stroke's share of the summed length, and the last stroke takes
        // what is left so the total matches. With pointCount 80, totalLen 100 and two strokes of
        // length 99 and 1, the first gets (int)(99 / 100 * 80) = 79 and the last gets 80 - 79 = 1.
        for (Line line : list) {
            int linePointCount = 0;
            if (line == lastLine) {
                linePointCount = pointCount - linePointCountTotal;
            } else {
                linePointCount = (int) (line.getMaxLen() / totalLen * pointCount);
            }
            // Every line gets at least 2 points; extraPoints counts the points added to reach that.
            if (linePointCount < 2) {
                extraPoints += 2 - linePointCount;
                linePointCount = 2;
            }
            linePointCountTotal += linePointCount;

            linePointCountList.add(linePointCount);
        }

        // Takes extraPoints back from the line with the most. Continuing the example, 79 and 1
        // become 79 and 2 with extraPoints 1, and end as 78 and 2.
        if (extraPoints > 0) {
            //存在点少于2的情况; 找出最大的重新分配
            int index = 0, maxCount = 0;
            for (int i = 0; i < linePointCountList.size(); i++) {
                Integer count = linePointCountList.get(i);
                if (count > maxCount) {
                    index = i;
                    maxCount = count;
                }
            }
            // The line with the largest count pays for all extraPoints; on a tie the first such
            // line pays.
            linePointCountList.set(index, maxCount - extraPoints);
        }


        for (int i = 0; i < list.size(); i++) {
            list.get(i).count(linePointCountList.get(i));
        }

    }

    private int getPointCount() {
        int c = 0;
        for (Line line : list) {
            c += line.getPointCount();
        }
        return c;
    }

    public int getTotalLen() {
        int len = 0;
        for (Line line : list) {
            len += line.getMaxLen();
        }
        return len;
    }

    private boolean hasPoint(List<Line> list, int x, int y) {
        boolean has = false;
        for (Line line : list) {
            if (line.contains(x, y)) {
                has = true;
                break;
            }
        }
        return has;
    }

    public String getName() {
        return name;
    }

    public List<Point> getPointList() {
        List<Point> list = new ArrayList<Point>();
        for (Line line : this.list) {
            for (Point point : line.getPointList()) {
                list.add(point);
            }
        }
        return list;
    }

    /**
     * 从数据库中获取后，反序列化;
     */
    public void fromDB() {
        // Unlike getLineList, this always parses and replaces list; the gesture tutorial calls it
        // right after setData.
        StoreLineList storeLineList = gson.fromJson(_list, StoreLineList.class);
        list = storeLineList.getLines();
    }

    public Point getLineStartPoint(int i) {
        // Returns the first point of stroke i, or null when i is past the last stroke.
        return list.size() > i ? list.get(i).start : null;
    }

    public Shape copy() {
        // Copies name, size and deep copies of the strokes; _list is not copied, so the copy's
        // getLineList returns the copied list.
        Shape shape = new Shape();
        shape.name = name;
        shape.width = width;
        shape.height = height;
        List<Line> lines = new ArrayList<Line>();
        for (Line line : list) {
            lines.add(line.copy());
        }
        shape.list = lines;
        return shape;
    }

    public int getLineSize() {
        List<Line> lineList = getLineList();
        return lineList == null ? 0 : lineList.size();
    }

    public void setData(String data) {
        this._list = data;
    }

    public static class StoreLineList {
        private List<StoreLine> lines;

        private StoreLineList() {
            this.lines = new ArrayList<StoreLine>();
        }

        public static StoreLineList create(List<Line> list) {
            StoreLineList sll = new StoreLineList();
            for (Line line : list) {
                sll.lines.add(StoreLine.create(line));
            }
            return sll;
        }

        /**
         * A stored stroke with no points yields no Line, so the result can hold fewer strokes than
         * were stored.
         */
        public List<Line> getLines() {
            List<Line> ls = new ArrayList<Line>();
            for (StoreLine line : lines) {
                Line l = null;
                List<StorePoint> points = line.points;
                for (StorePoint point : points) {
                    if (l == null) {
                        l = new Line(point.x, point.y);
                    } else {
                        l.addPoint(point.x, point.y);
                    }
                }
                if (l != null) {
                    ls.add(l);
                }
            }
            return ls;
        }
    }

    public static class StoreLine {
        private int minX;
        private int maxX;
        private int minY;
        private int maxY;
        private int maxL;

        private List<StorePoint> points;

        private StoreLine() {
            this.points = new ArrayList<StorePoint>();
        }

        /**
         * The bounds are copied but maxL is always Integer.MAX_VALUE; getLines reads only each
         * point's x and y, so bounds and lengths are recomputed on load.
         */
        public static StoreLine create(Line line) {
            StoreLine l = new StoreLine();
            l.minX = line.minX;
            l.minY = line.minY;
            l.maxX = line.maxX;
            l.maxY = line.maxY;
            l.maxL = Integer.MAX_VALUE;
            List<Point> list = line.getPointList();
            for (Point point : list) {
                l.points.add(new StorePoint(point.l, point.x, point.y));
            }
            return l;
        }
    }

    public static class StorePoint {
        private double l;
        private int x;
        private int y;

        public StorePoint(double l, int x, int y) {
            this.l = l;
            this.x = x;
            this.y = y;
        }
    }

}
