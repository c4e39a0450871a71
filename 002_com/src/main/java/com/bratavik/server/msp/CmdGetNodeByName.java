/*
 * Checks whether a host name given as the command options resolves to an address, and returns the
 * outcome as a Boolean in a Result. Resolution goes through InetAddress.getByName, so a true value
 * means only that the name resolved, not that the host answered.
 */
package com.bratavik.server.msp;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Command used to get nodes by host name.
 */
public class CmdGetNodeByName
    extends RealTimeCommand {

    /**
     * Constructor
     *
     * @param id long Request unique id
     */
    public CmdGetNodeByName(long id) {
		super(id);
	 }


    @Override
    public Result execute() {
        Result result = null;

        try {
            // Options must be a String; any other type throws ClassCastException and the outer
            // catch reports "exception".
            String host = (String)getOptions();

            boolean reachable = false;

            // try to resolve host name.
            try {
                InetAddress.getByName(host);
                reachable = true;
            } catch (UnknownHostException un) {
                // An unresolvable name is not an error here: it yields data false and status
                // "failed".
                reachable = false;
            }

            // create result
            result = new Result(getId(), getProbeID());
            result.setData(reachable);
            result.setStatus((reachable == false) ? "failed" : "success");

        } catch (Exception exp) {

            _logger.error("CmdGetNodeByName", exp);
            result = new Result(getId(), getProbeID());
            result.setStatus("exception");

        }
        return result;
    }

    private static UnknownHostException echo(final UnknownHostException e)
    {
        return e;
    }

}
