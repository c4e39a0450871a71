/*
 * Exports one monitor as a dom4j XML element through MonitorExportHelper and returns the element
 * as Result data. The monitor id is parsed from the string form of the first options element, so
 * 12 works, while 12a throws NumberFormatException and yields status exception.
 */
package com.bratavik.server.msp;

import com.bratavik.server.performance.MonitorExportHelper;

import org.dom4j.Element;

public class CmdExportMonitor extends RealTimeCommand {
	public CmdExportMonitor(long sessionID) {
        super(sessionID);
    }

    @Override
    public Result execute() {
        try {
			int mId = Integer.parseInt(((Object[]) getOptions())[0].toString());
			
			Element xml = MonitorExportHelper.INSTANCE.exportMonitorXML(mId);

			Result rs = new Result(getId(), getProbeID());
			rs.setData(xml);
			return rs;
        } catch (Exception e) {
        	_logger.error("CmdExportMonitor", e);
        	Result rs = new Result(getId(), getProbeID());
            rs.setStatus("exception");
            return rs;
        }
    }
}
