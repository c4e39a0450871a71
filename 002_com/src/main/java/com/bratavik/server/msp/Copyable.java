package com.bratavik.server.msp;

import java.io.Serializable;

/**
 * An implementor returns a Command for the probe id it is given.
 */
public interface Copyable extends Serializable
{
	
	Command copy(long probeID );
}
