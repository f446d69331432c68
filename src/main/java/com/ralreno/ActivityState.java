/*
 * Receives the host activity's pause and resume events through act_pause and act_resume.
 */
package com.ralreno;

public interface ActivityState {
	public void act_pause();
	public void act_resume();
}
