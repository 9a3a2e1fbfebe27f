/*
 * Base type for actions; its default execute does nothing.
 */
package com.qualenix.launcher.action;

public abstract class Action {

	public void execute() { }

}
