/*
 * Action subclass whose execute only calls the empty base version.
 */
package com.qualenix.launcher.action;

public class ActionOpenApp extends Action {

	private String packageName;

	@Override
	public void execute() {
		super.execute();
	}

}
