/*
 * Reads six positional options (three strings, a Timestamp, a Double[] of ids and a Boolean flag),
 * passes them in that order to ListenerSql.updateTrapForClearsOrAcks, and returns the RmiResponse
 * as the Result data.
 */
package com.bratavik.server.msp;

import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.trapreceiver.ListenerSql;

import java.sql.Timestamp;

public class CmdUpdateTrapForClearsOrAcks extends RealTimeCommand
{
	
	public CmdUpdateTrapForClearsOrAcks(long probeID)
	{
		super(probeID);
	}
	
	@Override
	public Result execute()
	{
		try
		{
			Object response = ListenerSql.updateTrapForClearsOrAcks((String) ((Object[]) this.getOptions())[0], (String) ((Object[]) this.getOptions())[1], (String) ((Object[]) this.getOptions())[2],
					(Timestamp) ((Object[]) this.getOptions())[3], (java.lang.Double[]) ((Object[]) this.getOptions())[4], (Boolean) ((Object[]) this.getOptions())[5]);
			Result result = new Result(this.getId(), this.getProbeID());
			result.setData((RmiResponse) response);
			// Only an explicit Boolean.FALSE value marks the call as failed, so a null value or
			// any other value counts as success.
			if (Boolean.FALSE.equals(((RmiResponse) response).getValue()))
				result.setStatus("failed");
			else
				result.setStatus("success");
			return result;
		}
		catch (Exception e)
		{
			_logger.error("CmdUpdateTrapForClearsOrAcks", e);
			// The exception path returns a Result that has only a status and no data.
			Result result = new Result(this.getId(), this.getProbeID());
			result.setStatus("exception");
			return result;
		}
	}
}
