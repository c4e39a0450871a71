package com.bratavik.server.msp;

import com.bratavik.common.discovery.ReadCommunity;
import com.bratavik.server.discovery.DiscoveryOptions;

/**
 * Command used to get list of read communities used in discovery.
 */
public class CmdGetReadCommunities
    extends RealTimeCommand {

    /**
     * Constructor
     *
     * @param id long Request unique id
     */
    public CmdGetReadCommunities(long id) {
		super(id);
	 }


    /**
     * Reads the read communities straight from the discovery options; no MBean call is made.
     */
    @Override
    public Result execute() {
        Result result = new Result(getId(), getProbeID());;

        try {

            // try to obtain the read communities from the discovery options.
            ReadCommunity[] readCommunities =
                DiscoveryOptions.getInstance().getReadCommunities();

            // compose result with the obtained object.
            result.setData(readCommunities);
            // Only a null array counts as "failed"; an empty array still reports "success".
            result.setStatus((readCommunities == null) ? "failed" : "success");

        } catch (Exception exp) {

            _logger.error("cmd save readCommunities:", exp);
            // The Result built before the try is reused, so its data may still be unset here.
            result.setStatus("exception");
        }
        return result;
    }

    private static Exception echo(final Exception e)
    {
        return e;
    }

}
