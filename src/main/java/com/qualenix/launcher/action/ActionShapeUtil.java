/*
 * Maps a shape id to an Action; it returns null for every id.
 */
package com.qualenix.launcher.action;

public class ActionShapeUtil {

	public static Action findByShapeId(Integer shapeId) {
		return null;
	}

}
