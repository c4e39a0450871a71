/*
 * Callback interface for delivering a Message together with caller-supplied callback data.
 */
package com.fenbetix.protocol;

import java.util.EventListener;

public interface MessageListener extends EventListener {

	void handleMsg(Object callbackData, Message msg);

}
