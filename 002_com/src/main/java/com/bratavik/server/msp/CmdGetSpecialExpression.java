/*
 * Fetches a special IExpression by name from the expression MBean, taking the name from the first
 * element of the options array, and returns it in a Result.
 */
package com.bratavik.server.msp;

import com.bratavik.common.expression.IExpression;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

import org.apache.log4j.Logger;

/**
 * Command used to get Special Expression object.
 */
public class CmdGetSpecialExpression
    extends RealTimeCommand {
    /**
     * This static field hides the inherited _logger, so errors from this command are logged under
     * this class's name.
     */
    private static final Logger _logger = Logger.getLogger(
        CmdGetSpecialExpression.class.getName());

    /**
     * Constructor
     *
     * @param id long Request unique id
     */
    public CmdGetSpecialExpression(long id) {
		super(id);
	 }


    @Override
    public Result execute() {

        Result result = null;
        String s = null;

        try {
            // Options must be an Object[] whose first entry is a String; the single-element params
            // and signature arrays below pass it to getSpecialExpression(String).
            s = (String) ((Object[]) getOptions())[0];
            ObjectName name = MBeanUtil.create(
                "nMaster:service=expression");

            // get the special expression
            IExpression expression = (IExpression) MBeanManager.getInstance().invoke(
                name,
                "getSpecialExpression",
                new Object[] {s},
                new String[] {String.class.getName()});

            // compose result.
            result = new Result(getId(), getProbeID());
            result.setData(expression);
            result.setStatus( expression == null ? "failed" : "success");

        } catch (Exception xp) {

            _logger.error("get speciall expression error:", xp);

            result = new Result(getId(), getProbeID());
            result.setStatus("exception");
            // On failure the data is set to the literal string "expression", so callers reading
            // data after "exception" get that text, not null.
            result.setData("expression");
        }
        return result;
    }

    private static Exception echo(final Exception e)
    {
        return e;
    }

}
