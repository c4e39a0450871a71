package com.bratavik.server.msp;

import com.bratavik.common.discovery.InsertOption;
import com.bratavik.server.discovery.InsertNodeResult;
import com.bratavik.server.web.WebImpl;

/**
 * Command used to insert a node.
 *
 * @see com.bratavik.common.discovery.InsertOption
 */
public class CmdInsertNode
    extends RealTimeCommand
{

    /**
     * Constructor
     *
     * @param id long Request unique id
     */
    public CmdInsertNode(long id)
    {
        super(id);
    }

    /**
     * The result of the CmdInsertNode command.
     *
     * @return Result   The result of the CmdInsertNode command.
     */
    @Override
    public Result execute()
    {
        // get the host to be inserted.
        String hostname = (String)((Object[])super.getOptions())[0];
        // get the InsertOption.
        InsertOption option = (InsertOption) ((Object[])super.getOptions())[1];
        // get the node.
        InsertNodeResult node = WebImpl.INSTANCE.insertNode(hostname, option);

        // compose result.
        Result result = new Result(this.getId(), this.getProbeID());
        result.setData(node);
        return result;
    }

}
