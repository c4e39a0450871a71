/*
 * Object whose toString supplies the "Switch Port View" label.
 */
package com.fenbetix.app.mibbrowser;

class SwitchPortViewLabel {
	@Override
	public String toString() {
		return "Switch Port View"; //NOI18N
	}
}
