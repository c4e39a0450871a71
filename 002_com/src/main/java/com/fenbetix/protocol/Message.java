package com.fenbetix.protocol;

/**
 * A message that a session or listener hands to its MessageListeners; getType tells its kind.
 */
public interface Message {

	int getType();
}
