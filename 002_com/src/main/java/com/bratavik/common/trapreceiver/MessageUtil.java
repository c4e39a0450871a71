package com.bratavik.common.trapreceiver;

import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.util.MessageContext;
import com.fenbetix.util.MibRegistry;
import com.bratavik.common.performance.IPerformanceTrapConstants;
import com.bratavik.common.util.ICommonBundle;

import java.util.List;

import org.openide.util.NbBundle;

/**
 * The text of a stored trap for the alarm views and mails: OID names from the loaded MIBs, the trap
 * as an HTML table, and the readable varbinds of a monitor trap.
 */
public class MessageUtil {

    /**
     * Labels of a monitor trap's varbinds, in the order of the *_INDEX constants of
     * IPerformanceTrapConstants.
     */
    private static final String[] PERFORMANCE_NAMES = { "vb_schedule_id", "vb_schedule_name", "vb_host",
        "vb_result_type", "vb_type", "vb_severity", "vb_threshold_type", "vb_fixed_threshold",
        "vb_current_value", "vb_statistical_threshold", "vb_current_statistical_value", "vb_error_message" };

    private MessageUtil() {
    }

    /**
     * The MIB name of an OID ("IF-MIB::linkDown"), or null when no loaded MIB knows it.
     */
    public static String translateOID(String oid) {
        if (oid == null || oid.length() == 0)
            return null;
        return MibUtil.translateOID(oid, true);
    }

    /**
     * The name of a v1 trap of a loaded MIB (TRAP-TYPE), found by its enterprise and specific code;
     * null for other traps.
     */
    public static String getSnmpV1TrapName(TrapObject trap) {
        return MibRegistry.getSnmpV1TrapName(trap.getEnterprise() + ".0." + trap.getSpecific());
    }

    /**
     * Writes the kind of a monitor trap (rearm 1000, alarm 1001, error 1002) into its type varbind and
     * a numeric result type as resultType; with showText its varbinds are named by their labels
     * instead of the monitor OIDs, which no MIB names.
     */
    public static void setPerformanceText(TrapObject trap, boolean showText, String resultType) {
        List<MessageContext> varbinds = trap.getVarbinds();
        long specific = trap.getSpecific();
        String kind = specific == IPerformanceTrapConstants.REARM_SPECIFIC ? ITrapConstants.REARM
            : specific == IPerformanceTrapConstants.ARM_SPECIFIC ? ITrapConstants.ALARM : ITrapConstants.ERROR;
        for (int i = 0; i < varbinds.size() && i < PERFORMANCE_NAMES.length; i++) {
            MessageContext varbind = varbinds.get(i);
            if (i == IPerformanceTrapConstants.IS_REARM_INDEX)
                varbind.setVarbindValue(kind);
            else if (i == IPerformanceTrapConstants.RESULT_TYPE_INDEX && resultType != null
                && varbind.getVarbindValue() != null && varbind.getVarbindValue().matches("\\d+"))
                varbind.setVarbindValue(resultType);
            if (showText)
                varbind.setVarbindName(NbBundle.getMessage(MessageUtil.class, PERFORMANCE_NAMES[i]));
        }
    }

    /**
     * The trap as an HTML table: source, time, version, OIDs, severity, message, the probe (MSP
     * edition), the varbinds and the event's description. A null trap gives "".
     */
    public static String getMessageInHtml(TrapObject trap, boolean isMsp) {
        if (trap == null)
            return "";
        StringBuffer sb = new StringBuffer("<html><table cellspacing=\"1\" width=\"100%\" cellpadding=\"1\">\n");
        row(sb, label("source"), trap.getIpAddress());
        row(sb, label("received"), trap.getReceiveTimeText());
        row(sb, label("timestamp"), trap.getTimeStampText());
        row(sb, label("version"), trap.getVersionNumber());
        if ("1".equals(trap.getVersionNumber())) {
            row(sb, label("enterprise"), name(trap.getEnterprise()));
            row(sb, label("generic"), trap.getGeneric());
            row(sb, label("specific"), String.valueOf(trap.getSpecific()));
        }
        row(sb, label("trap_oid"), name(trap.getTrapOid()));
        row(sb, ICommonBundle.SEVERITY_COLON, trap.getSeverityText());
        row(sb, ICommonBundle.MESSAGE_COLON, trap.getMessage());
        if (isMsp)
            row(sb, label("probe"), trap.getCustomerName());
        List<MessageContext> varbinds = trap.getVarbinds();
        if (varbinds != null && varbinds.size() > 0) {
            sb.append("<tr><td colspan=2><b>").append(label("varbinds")).append("</b></td></tr>\n");
            for (MessageContext varbind : varbinds) {
                row(sb, ICommonBundle.NAME_COLON, name(varbind.getVarbindName()));
                String value = varbind.getVarbindValue();
                row(sb, label("value"), value == null ? "" : MibUtil.translateValue(varbind.getVarbindName(), value));
            }
        }
        if (trap.getEvent() != null)
            row(sb, ICommonBundle.DESCRIPTION_COLON, trap.getEvent().getDescription());
        return sb.append("</table></html>").toString();
    }

    private static String label(String key) {
        return NbBundle.getMessage(MessageUtil.class, key);
    }

    /**
     * The MIB name of an OID, or the OID itself; names of monitor varbinds stay as they are.
     */
    private static String name(String oid) {
        String name = (oid == null || !oid.matches("\\.?\\d+(\\.\\d+)*")) ? null : translateOID(oid);
        return name == null ? oid : name;
    }

    private static void row(StringBuffer sb, String label, String value) {
        sb.append("<tr><td valign=\"top\"><b>").append(label).append("</b></td><td>").append(escape(value)).append("</td></tr>\n");
    }

    private static String escape(String text) {
        if (text == null)
            return "";
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
