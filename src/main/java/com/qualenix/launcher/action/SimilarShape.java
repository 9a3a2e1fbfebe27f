/*
 * Pairs a gesture item with its ShapeUtil score, an average of per-point scores from 0 to 100.
 */
package com.qualenix.launcher.action;

import com.qualenix.launcher.dto.GestureActionItem;

public class SimilarShape {
    public GestureActionItem item;
    public int similar;

    public SimilarShape(GestureActionItem item, int similar) {
        this.item = item;
        this.similar = similar;
    }

    public GestureActionItem getItem() {
        return item;
    }
}
