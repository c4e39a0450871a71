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

	public void marshall(DataOutputStream paramDataOutputStream)
	throws IOException{
		try{
			super.marshall(paramDataOutputStream);
			paramDataOutputStream.writeByte(this.trapdStarted ? 0 : 1);
			paramDataOutputStream.flush();
		}catch(IOException localIOException){
			throw rethrow(localIOException);
		}
	}

	public byte getType(){
		return 4;
	}

	public String toString(){
		return "1byte";
	}

	private static IOException rethrow(IOException paramIOException){
		return paramIOException;
	}
}
