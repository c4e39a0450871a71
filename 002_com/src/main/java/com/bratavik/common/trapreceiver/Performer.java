/*
 * Callback type that carries out an AlarmAction; it extends Serializable so implementations can be
 * serialized.
 */
package com.bratavik.common.trapreceiver;

import java.io.Serializable;

public interface Performer extends Serializable {
   void perform(AlarmAction action);
}
