/*
 * Scores a drawn shape against every cached gesture and returns the best ten, highest first. Each
 * score pairs the two shapes' points by index and turns each distance into 0 to 100. It then
 * scales the point scores by the ratio of the line counts and averages them.
 */
package com.qualenix.launcher.action;

import com.qualenix.launcher.dto.GestureActionItem;
import com.qualenix.launcher.shape.CacheShape;
import com.qualenix.launcher.shape.Point;
import com.qualenix.launcher.shape.Shape;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShapeUtil {

	/**
	 * Each item's getShape may read its shape from the database on first use. An empty cache
	 * yields an empty list.
	 */
	public static List<SimilarShape> similar(Shape shape1) {
		Collection<GestureActionItem> shapeCollection = CacheShape.getList();  // 放到内存中的手势集合

		List<SimilarShape> dbShapeList = new ArrayList<SimilarShape>();
		for (GestureActionItem item : shapeCollection) {
			Shape s = item.getShape();
			int val = similar(shape1, s);

			dbShapeList.add(new SimilarShape(item, val));
		}
		Collections.sort(dbShapeList, mSimilarShapeComparator);

		return getPrefixList(dbShapeList, 10);
	}

	/**
	 * A list no longer than prefixCount is returned as is; otherwise a new list holds its first
	 * prefixCount entries.
	 */
	private static List<SimilarShape> getPrefixList(List<SimilarShape> dbShapeList, int prefixCount) {
		List<SimilarShape> newList;
		if (dbShapeList.size() > prefixCount) {
			newList = new ArrayList<SimilarShape>();
			int i = 0;
			for (SimilarShape similarShape : dbShapeList) {
				if (i >= prefixCount) {
					return newList;
				} else {
					newList.add(similarShape);
				}
				i++;
			}
		} else {
			newList = dbShapeList;
		}
		return newList;
	}

	private static final Comparator<SimilarShape> mSimilarShapeComparator = new Comparator<SimilarShape>() {
		@Override
		public int compare(SimilarShape a, SimilarShape b) {
			// Higher scores sort first. Equal scores keep cache order because Collections.sort is
			// stable.
			return a.similar > b.similar ? -1 : a.similar < b.similar ? 1 : 0;
		}
	};

	/**
	 * s2 needs at least as many points as s1. With width 300, max is 195: a distance of 39 scores
	 * (195 - 39) / 195 * 100 = 80, and any distance of 195 or more scores 0.
	 */
	public static int similar(Shape s1, Shape s2) {
		// check width equals
		if (s1.getWidth() != s2.getWidth()) {
			throw new RuntimeException("width not equals");
		}
		if (s1.getHeight() != s2.getHeight()) {
			throw new RuntimeException("height not equals");
		}

		List<Point> ps1 = s1.getPointList();
		List<Point> ps2 = s2.getPointList();

		// calc ps1 and ps2 points' similar degree
		List<Integer> scores = new ArrayList<Integer>();
		int max = (int) (s1.getWidth() * 0.65f); // 错误地点之间最大差值为 0.65 (65%),

		for (int i = 0; i < ps1.size(); i++) {
			Point a = ps1.get(i);
			Point b = ps2.get(i);

			int ax_bx = a.x - b.x;
			int ay_by = a.y - b.y;
			double ds = Math.sqrt(ax_bx * ax_bx + ay_by * ay_by);
			ds = ds > max ? max : ds;
			int score = (int) ((max - ds) / max * 100);

			scores.add(score); // 当2点足够近的话,则为100%
		}

		// Differing line counts scale each score by smaller over larger. For example, 2 lines
		// against 4 turns 80 into 40, and 0 lines against any other count zeroes every score.
		float lineCount1 = s1.getLineList().size();
		float lineCount2 = s2.getLineList().size();
		if (lineCount1 != lineCount2) {
			float lineRatio;
			if (lineCount1 > lineCount2) {
				lineRatio = lineCount2 / lineCount1;
			} else {
				lineRatio = lineCount1 / lineCount2;
			}

			if (lineRatio < 1) {
				List<Integer> list = new ArrayList<Integer>();
				for (Integer score : scores) {
					list.add((int) ((score * lineRatio)));
				}

				scores.clear();
				scores.addAll(list);
			}
		}

		return average(scores);
	}

	/**
	 * Integer division truncates, and a shape with no points divides by zero.
	 */
	private static int average(List<Integer> scores) {
		int total = 0;
		for (Integer score : scores) {
			total += score;
		}
		return total / scores.size();
	}

}
