/*
 * Toolbar action that toggles a GraphPane's updating and then sets the pane's update rate to the
 * inverse of the toggle button's getState().
 */
package com.fenbetix.app.mibbrowser;

import com.belvario.ToolBarToggleButton;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

		class ToggleUpdateAction extends AbstractAction {
			final ToolBarToggleButton		button;
			final GraphPane	owner;
			ToggleUpdateAction(GraphPane	owner, final ToolBarToggleButton button) {
				super();
				this.owner = owner;
				this.button = button;
			}



			public void actionPerformed(ActionEvent evt) {
				owner.toggleUpdate();
				owner._update.setRate(!button.getState());
			}
		} // ToggleUpdateAction
