package com.fenbetix.management;

/**
 * State of a service or session: an index into STATES.
 */
public interface ServiceState {
	String[] STATES = {"Starting", "Running", "Stopping", "Stopped"};

	int getState();

	String getStateString();
}
