/*
 * Listener type with a single valueChanged callback that takes a ListInteractionEvent.
 */
package com.belvario;

import java.util.EventListener;

public interface ValueChangedListener extends EventListener {
	public void valueChanged(ListInteractionEvent e);
}
