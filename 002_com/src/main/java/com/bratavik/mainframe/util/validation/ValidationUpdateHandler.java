/*
 * Listener that ignores the event's contents and reruns the owning ComponentModel's validation, so
 * every bean property change or bean swap triggers a full revalidation.
 */
package com.bratavik.mainframe.util.validation;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ValidationUpdateHandler implements PropertyChangeListener {
	final ComponentModel componentModel;

	ValidationUpdateHandler(ComponentModel componentModel) {
		this.componentModel = componentModel;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		componentModel.updateValidationResult();
	}
}
