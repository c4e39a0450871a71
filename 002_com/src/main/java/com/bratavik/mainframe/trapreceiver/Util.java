/*
 * Static helpers for trap handling: a null-or-blank string test, and a step that rewrites
 * performance traps before their text is set. For traps with specific code 1000, 1001 or 1002, the
 * fourth varbind holds a result type. A numeric value is mapped through MonitorHelper to a
 * constant name, and the varbind itself is replaced by the localized name, before
 * MessageUtil.setPerformanceText receives the name.
 */
package com.bratavik.mainframe.trapreceiver;

import com.fenbetix.util.MessageContext;
import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.trapreceiver.MessageUtil;
import com.bratavik.common.trapreceiver.TrapObject;
import com.bratavik.common.util.StringUtil;
import com.bratavik.server.msp.Command;

import java.io.Serializable;
import java.util.List;

import org.apache.log4j.Logger;

public class Util implements Serializable
{
	private static final Logger _logger = Logger.getLogger(Util.class.getName());

	/**
	 * True for null and for strings that are empty after trim; for example, "   " counts as empty.
	 */
	public static boolean isEmptyNoSpace(String str) {
		if(str == null) return true;
		str = str.trim();
		return str.length() == 0;
	}



	public static void setPerformanceText(TrapObject trap) {
    		setPerformanceText(trap, false);
    }

	public static void setPerformanceText(TrapObject trap, boolean showText) {
    		Command[] l_commands = AlarmActionsDialog.getCommands();
    		_logger.debug("Enter Util.setPerformanceText");

    		long enterprise = trap.getSpecific();
    		if(enterprise == 1000 || enterprise == 1002 || enterprise == 1001){
    			List vb = trap.getVarbinds();
    			String resultTypeString = null;
    			int resultTypeInt = -1;
    			String resultType = null;
    			// Index 3 assumes at least four varbinds, and a shorter list makes get throw. A
    			// digit string beyond int range, such as "9999999999", makes parseInt throw
    			// NumberFormatException.
    			MessageContext varbind = (MessageContext)vb.get(3);
    			resultType = varbind.getVarbindValue();
    			if(StringUtil.isDigit(resultType)){
    				resultTypeInt = Integer.parseInt(resultType);
    				if(MonitorHelper.isInited()){
        				resultTypeString = MonitorHelper.getConstantName(resultTypeInt);
        				varbind.setVarbindValue(MonitorHelper.getConstantLocaleName(resultTypeInt));}
    				else { 
    					_logger.warn("MonitorHelper has not been inited.");
    					if(l_commands != null) resultTypeString = resultType;
    				}
    			}
    			else resultTypeString = resultType;
    			_logger.debug("resultTypeString:" + resultTypeString);
    			MessageUtil.setPerformanceText(trap, showText, resultTypeString);
    		}
    }
}
