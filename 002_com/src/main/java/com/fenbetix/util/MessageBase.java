package com.fenbetix.util;

import java.io.Serializable;
import java.util.Map;

/*
 * Base class for a message that is parsed by MessageParser into metadata,
 * using the field names supplied by the subclass.
 */
public abstract class MessageBase implements Serializable
{
	/**
	 * Set by every parse call; replaced even when parsing fails.
	 */
	protected ParseResult _data;

	public MessageBase(String message)
	{
		// Called from the constructor, so getFieldNames runs before subclass fields are
		// initialised and must not depend on them.
		parse(message);
	}

	public boolean parse(String message)
	{
		_data = MessageParser.parse(message, getFieldNames());
		// Returns whether parsing succeeded; getMetaData still returns the failed result.
		return _data.isSuccessful();
	}

	protected abstract String[] getFieldNames();

		/**
	     * Hook for subclasses to handle a field; does nothing by default.
	     *
	     * @param currentFieldIndex the index of the field
	     * @param context the context for the field
	     * @param fieldData the field data
	     */
	protected void handleField(int currentFieldIndex, MessageContext context, Map<String, Object> fieldData)
	{

	}

	public ParseResult getMetaData()
	{
		return _data;
	}

	public String toString(Map parameters)
	{
		return MessageParser.toString(_data, parameters);
	}
}
