package com.ixrivio.speakerapp;

/**
 * Set while a set-up screen is linking a speaker to the network, cleared when it closes.
 */
public class LinkState {
	/**
	 * Static, so it is shared by the whole process and starts as false again after a restart.
	 */
	public static boolean isLinking = false;
}
