/*
 * Loads the mail time pair list through the static GeneralTimeEmailDao.getMailTimePairList call,
 * without going through the MBean server, and returns it in a Result.
 */
package com.bratavik.server.msp;

import com.bratavik.server.trapreceiver.GeneralTimeEmailDao;

import java.util.List;

public class CmdGetGeneralMailTimePairList extends RealTimeCommand {
    public CmdGetGeneralMailTimePairList(long id) {
        super(id);
    }

    @Override
    public Result execute() {
        try {
            List generalPairs = GeneralTimeEmailDao.getMailTimePairList();

            Result rslt = new Result(getId(), getProbeID());

            // An empty list is "success"; only null means "failed".
            String status = generalPairs == null ? "failed" : "success";

            rslt.setData(generalPairs);
            rslt.setStatus(status);
            return rslt;
        } catch (Exception e) {
            _logger.error("CmdGetGeneralMailTimePariList", e);

            // A thrown error gives status "exception" and no data.
            Result rslt = new Result(getId(), getProbeID());
            rslt.setStatus("exception");
            return rslt;
        }
    }
}
