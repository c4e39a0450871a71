/*
 * Reports the trap receiver state as type 4, with one status byte after the header: 0 when
 * started, 1 when not. The stream is flushed at once so the byte leaves without waiting for other
 * writes.
 */
package com.fenbetix.message;

import java.io.DataOutputStream;
import java.io.IOException;

class TrapdStatusMessage extends TrapdMessage {
	final ClientHandler handler;
	final boolean trapdStarted;

	TrapdStatusMessage(ClientHandler handler, boolean started){
		this.handler = handler;
		trapdStarted = started;
	}

	public void marshall(DataOutputStream out)
	throws IOException{
		try{
			super.marshall(out);
			out.writeByte(this.trapdStarted ? 0 : 1);
			out.flush();
		}catch(IOException e){
			throw rethrow(e);
		}
	}

	public byte getType(){
		return 4;
	}

	public String toString(){
		return "1byte";
	}

	private static IOException rethrow(IOException e){
		return e;
	}
}
