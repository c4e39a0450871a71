/*
 * Pings the host in options[0] the number of times given by options[1] and returns the reply text
 * as the Result data. A null reply gives status "failed", and any exception gives "exception" with
 * no data.
 */
package com.bratavik.server.msp;

import com.fenbetix.app.mibbrowser.TraceRoutePanel;

public class CmdWebPing extends RealTimeCommand
{
	
	public CmdWebPing(long probeID)
	{
		super(probeID);
	}
	
	@Override
	public Result execute()
	{
		try
		{
			String ip = (String) ((Object[]) this.getOptions())[0];
			// Reading through Number accepts any boxed numeric type, for example an Integer or a
			// Long.
			int count = ((Number) ((Object[]) this.getOptions())[1]).intValue();
			Object reply = TraceRoutePanel.ping(ip, count);
			Result result = new Result(this.getId(), this.getProbeID());
			result.setData((String) reply);
			result.setStatus(reply == null ? "failed" : "success");
			return result;
		}
		catch (Exception e)
		{
			_logger.error("CmdWebPing", e);
			Result result = new Result(this.getId(), this.getProbeID());
			result.setStatus("exception");
			return result;
		}
	}
}
