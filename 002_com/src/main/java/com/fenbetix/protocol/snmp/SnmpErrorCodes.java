/*
 * Integer error-status constants in two ranges: SNMP codes from 0 to 18, and AgentX codes from 256
 * to 268.
 */
package com.fenbetix.protocol.snmp;

/**
 * Error status codes of SNMP and AgentX.
 */
public interface SnmpErrorCodes {
	int NO_ERROR = 0;
	int GEN_ERR = 5;
	int NO_ACCESS = 6;
	int WRONG_TYPE = 7;
	int WRONG_LENGTH = 8;
	int WRONG_ENCODING = 9;
	int WRONG_VALUE = 10;
	int NO_CREATION = 11;
	int INCONSISTENT_VALUE = 12;
	int RESOURCE_UNAVAILABLE = 13;
	int COMMIT_FAILED = 14;
	int NOT_WRITABLE = 17;
	int INCONSISTENT_NAME = 18;

	/**
	 * NO_AGENTX_ERROR shares the value 0 with NO_ERROR, so a zero status means success in either
	 * range.
	 */
	int NO_AGENTX_ERROR = 0;
	int OPEN_FAILED = 256;
	int NOT_OPEN = 257;
	int INDEX_WRONG_TYPE = 258;
	int INDEX_ALREADY_ALLOCATED = 259;
	int INDEX_NONE_AVAILABLE = 260;
	int INDEX_NOT_ALLOCATED = 261;
	int UNSUPPORTED_CONTEXT = 262;
	int DUPLICATE_REGISTRATION = 263;
	int UNKNOWN_REGISTRATION = 264;
	int UNKNOWN_AGENT_CAPS = 265;
	int PARSE_ERROR = 266;
	int REQUEST_DENIED = 267;
	int PROCESSING_ERROR = 268;

}
