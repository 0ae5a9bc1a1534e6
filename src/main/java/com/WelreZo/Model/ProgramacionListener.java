/*
 * Signals that schedule data loaded or failed, without carrying the data.
 */
package com.WelreZo.Model;

public interface ProgramacionListener {
	
	public void onProgramacionReady();
	public void onProgramacionError();
}
