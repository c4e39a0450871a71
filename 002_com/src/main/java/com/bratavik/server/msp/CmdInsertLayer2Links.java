package com.bratavik.server.msp;

import com.bratavik.server.web.WebImpl;

import java.util.List;

/**
 * Command used to insert layer 2 links.
 */
public class CmdInsertLayer2Links
    extends RealTimeCommand
{

    /**
     * Constructor
     *
     * @param id long Request unique id
     */
    public CmdInsertLayer2Links(long id)
    {
        super(id);
    }

    /**
     * The result of the CmdInsertLayerLinks command.
     *
     * @return Result   The result of the CmdInsertLayerLinks command.
     */
    @Override
    public Result execute()
    {
        List insertOptionCollection = (List) this.getOptions();

        // get the result.
        String linkResult = WebImpl.INSTANCE.insertLayer2Links(insertOptionCollection);
        
        // compose result.
        Result result = new Result(this.getId(), this.getProbeID());
        result.setData(linkResult);
        return result;
    }

}
