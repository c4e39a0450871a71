/*
 * Base for validators that keep the bean Model they check; subclasses implement validate, which
 * ComponentModel calls to produce each result.
 */
package com.bratavik.mainframe.util.validation;

import com.jgoodies.binding.beans.Model;
import com.jgoodies.validation.Validatable;
import com.jgoodies.validation.ValidationResult;

public abstract class ValidationCapableAdaptor implements Validatable {

	protected final Model _model;

	public ValidationCapableAdaptor(Model model) {
		_model = model;
	}

	@Override
	public abstract ValidationResult validate();
}
