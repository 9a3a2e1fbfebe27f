/*
 * Holds one vertex of a Line: public x and y, the path length l, and the previous and next links
 * that chain the points in order.
 */
package com.qualenix.launcher.shape;

/**
 * A point of a Line: its coordinates, l the path length from the line's start, and its neighbours.
 * The links are transient, so Gson never walks the chain.
 */
public class Point {
    public int x;
    public int y;
    /**
     * l is package-private and not transient, so Gson writes it along with x and y.
     */
    double l;

    transient Point previous;
    transient Point next;
    /**
     * After Gson reads a Point, line, previous and next are null until code in this package sets
     * them.
     */
    private transient Line line;

    public Point(Line line, int x, int y) {
        this(line, 0, x, y);
    }

    public Point(Line line, double l, int x, int y) {
        this.line = line;
        this.l = l;
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public double getL() {
        return l;
    }

    public Point getNext() {
        return next;
    }

    public Line getLine() {
        return line;
    }
}
