package com.bratavik.mainframe.util.validation;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.beans.Model;
import com.jgoodies.validation.Validatable;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.DefaultValidationResultModel;
import com.jgoodies.validation.ValidationResultModel;

/**
 * Presentation model that revalidates through the given Validatable whenever the bean or its
 * properties change, publishing each result on its own result model.
 */
public class ComponentModel extends PresentationModel {

	private final ValidationResultModel _validationResultModel = new DefaultValidationResultModel();
	private Validatable _capable;

	public ComponentModel(Model model, Validatable capable) {
		super(model);
		_capable = capable;
		// Listeners are registered before the first validation, so no change made after
		// construction is missed.
		registerValidationListeners();
		// Validates once at construction so the result model holds a result before the first
		// change event arrives.
		updateValidationResult();
	}

	/**
	 * Returns the ValidationResultModel for this component
	 * 
	 * @return the validation result model
	 */
	public ValidationResultModel getValidationResultModel() {
		return _validationResultModel;
	}

	/**
	 * Registers a ValidationUpdateHandler listener on the bean properties
	 * and on the bean channel of this model
	 */
	private void registerValidationListeners() {
		ValidationUpdateHandler updateHandler = new ValidationUpdateHandler(this);
		// Register changes on the bean to trigger validation
		addBeanPropertyChangeListener(updateHandler);
		// Register changes on the bean channel to trigger validation
		getBeanChannel().addValueChangeListener(updateHandler);
	}

	/**
	 * Validates the component and sets the result
	 */
	final void updateValidationResult() {
		// A null capable makes this throw, so the constructor fails when given one.
		ValidationResult validationResult = _capable.validate();
		_validationResultModel.setResult(validationResult);
	}

}
