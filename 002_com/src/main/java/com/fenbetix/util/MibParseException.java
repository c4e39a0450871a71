package com.fenbetix.util;

/**
 * A MIB file that could not be parsed: the message, the line (-1 when not known), the module
 * being parsed, the imported module that failed, and an error code (2 for a syntax error).
 */
public class MibParseException extends Exception
{
	private final int _line;
	private String _mibModuleName;
	private String _importMibModuleName;
	private int _errorCode;

	public MibParseException(String message, int line)
	{
		super(message);
		_line = line;
	}

	public String getMibModuleName()
	{
		return _mibModuleName;
	}

	public void setMibModuleName(String mibModuleName)
	{
		_mibModuleName = mibModuleName;
	}

	public void setImportMibModuleName(String importMibModuleName)
	{
		_importMibModuleName = importMibModuleName;
	}

	public void setErrorCode(int errorCode)
	{
		_errorCode = errorCode;
	}
}
