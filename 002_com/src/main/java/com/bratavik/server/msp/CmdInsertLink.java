package com.bratavik.server.msp;

import com.bratavik.server.web.InsertLinkOption;
import com.bratavik.server.web.WebImpl;

/**
 * Command used to insert a link.
 */
public class CmdInsertLink
    extends RealTimeCommand
{

    /**
     * Constructor
     *
     * @param id long Request unique id
     */
    public CmdInsertLink(long id)
    {
        super(id);
    }

    /**
     * The result of the CmdInsertLinks command.
     *
     * @return Result   The result of the CmdInsertLinks command.
     */
    @Override
    public Result execute()
    {
        // get the InsertLinkOption.
        InsertLinkOption option = (InsertLinkOption)super.getOptions();

        // get the result.
        String linkResult = WebImpl.INSTANCE.insertLink(option);

        // compose result.
        Result result = new Result(this.getId(), this.getProbeID());
        result.setData(linkResult);
        return result;
    }

}
