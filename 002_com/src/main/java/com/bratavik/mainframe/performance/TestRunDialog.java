package com.bratavik.mainframe.performance;

import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.performance.MonitorTestRun;
import com.bratavik.common.performance.ResultValue;
import com.bratavik.common.util.monitor.Snippet;
import com.bratavik.mainframe.msp.ClientProxy;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * <p>
 * This dialog displays the test run results of processing monitor tests.
 * </p>
 */
public class TestRunDialog {
    /**
     * Runs a monitor test behind a progress dialog and builds an HTML report of the results for
     * later dialogs.
     */
    private static final Logger _logger = Logger.getLogger(TestRunDialog.class.getName());

    /**
     * Represents progress dialog.
     */
    private JDialog _progress;

    /**
     * Represents whether is error.
     */
    private boolean _isError;

    /**
     * Represents result string
     */
    private String _result;

    /**
     * On failure the error is only logged; the progress dialog is closed and the previous result
     * is kept.
     */
    public void splashProgress(JDialog owner, int monitorId) {
        showProgressDialog(owner);

        try {
            List l = ClientProxy.getInstance().testMonitor(monitorId);
            closeProgressDialog();
            setTestRunResult(l);
        }
        catch (Exception e) {
            // closeProgressDialog is called here too because the exception may be thrown before
            // it.
            closeProgressDialog();
            _logger.error("test monitor", e);
        }
    }

    /**
     * <p>
     * Runs the test for the given monitor and collects its host debug data.
     * </p>
     */
    public void splashProgress(JDialog owner, Monitor monitor) {
        showProgressDialog(owner);
        List result = MonitorBroker.getHostDebugDataList(monitor);
        closeProgressDialog();
        setTestRunResult(result);
    }

    /**
     * <p>
     * This method displays the progress dialog.
     * </p>
     * 
     * @param owner the owner window
     */
    private void showProgressDialog(JDialog owner) {
        _progress = PerformanceUIUtil.getProgressDialog(owner, DialogConstants.TITLE_TESTRUN, false);
    }

    /**
     * <p>
     * This method closes the progress dialog.
     * </p>
     */
    private void closeProgressDialog() {
        // Hides, then disposes, so the window both leaves the screen and releases its resources.
        _progress.setVisible(false);
        _progress.dispose();
    }

    /**
     * <p>
     * This method queries whether there are any errors.
     * </p>
     * 
     * @return TRUE if there are any errors, otherwise FALSE.
     */
    public boolean isError() {
        return _isError;
    }

    /**
     * <p>
     * This method displays the test run result dialog and waits for user to confirm it.
     * </p>
     * 
     * @param owner the owner window
     */
    public void showTestRunResultDialog(JDialog owner) {
        // Outputs nothing message if return null
        if (_result.toString().trim().length() == 0) {
            JOptionPane.showMessageDialog(owner, DialogConstants.getBundledString("message_returnnull"),
                    DialogConstants.TITLE_TESTRUN, JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        JComponent com = PerformanceUIUtil.getGraceMessagePane(_result);

        JDialog dialog = (new JOptionPane(com, JOptionPane.INFORMATION_MESSAGE)).createDialog(owner,
                DialogConstants.TITLE_TESTRUN);
        dialog.setResizable(true);
        dialog.setVisible(true);
    }

    /**
     * <p>
     * This method sets the test run result.
     * </p>
     * 
     * @param result test run result
     */
    private void setTestRunResult(List result) {
        // A null list leaves _result and _isError unchanged from any earlier run.
        if (result == null) {
            return;
        }

        StringBuffer rtnValue = new StringBuffer();

        // Each run adds to the same buffer, so a multi-host test yields one report with a rule
        // after every host.
        for (int i = 0, s = result.size(); i < s; i++) {
            appendResult(rtnValue, (MonitorTestRun) result.get(i));
        }

        _result = rtnValue.toString();
    }

    /**
     * <p>
     * This method gets the test run result.
     * </p>
     * 
     * @return test run result
     */
    public String getResult() {
        return _result;
    }

    /**
     * <p>
     * This method appends result.
     * </p>
     * 
     * @param buffer test run result buffer
     * @param run host data
     */
    private void appendResult(StringBuffer buffer, MonitorTestRun run) {
        String hostname = run.getHostName();

        buffer.append("<b>").append(Snippet.getBundledString("host")).append(": ").append("</b>")//NOI18N
                .append(hostname).append("<br><br>");

        Iterator it = run.getResultMap().entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry me = (Map.Entry) it.next();
            Integer id = (Integer) me.getKey();
            ResultValue rv = (ResultValue) me.getValue();
            String constantName = MonitorHelper.getConstantLocaleName(id);

            if (rv.isError()) {
                buffer.append("<b>").append(Snippet.getBundledString("errormessage")).append(" ( ")
                        .append(constantName).append(" ) ").append(":").append("</b>").append("<br>");

                buffer.append(rv.getErrorUnknownMessage());
                // One failed result marks the whole test as an error; the flag is never reset by
                // this class.
                _isError = true;
            } else {
                buffer.append("<b>").append(Snippet.getBundledString("okmessage")).append(" ")
                        .append(constantName).append(" :").append("</b>").append("<br>");

                if (rv.isNormal()) {
                    Object value = rv.getValue();
                    if (value instanceof Double) {
                        // Keeps three decimals by truncating toward zero, for example 2.71828
                        // becomes 2718 / 1000 = 2.718 and -1.2345 becomes -1.234.
                        double d = ((Double) value).doubleValue();
                        value = String.valueOf((long) (d * 1000) * 1.0 / 1000);
                    }

                    // Values are escaped since the report is rendered as HTML; host names and
                    // messages are added unescaped.
                    buffer.append("<table><tr><td><pre>").append(getEscapeText(value.toString())).append("</pre></table>");
                } else if (rv.isUnknown()) {
                    buffer.append(rv.getErrorUnknownMessage());
                }
            }

            buffer.append("<p>");
        }

        // now append the errorText for this run.
        buffer.append("<p>").append(run.getErrorText());
        buffer.append("<br><br><hr>");
    }

    /**
     * Ampersand must be replaced first, otherwise the entities made by the later steps would be
     * escaped again.
     */
    private static String getEscapeText(String text) {
        text = text.replaceAll("&", "&amp;");
        text = text.replaceAll("<", "&lt;");
        text = text.replaceAll(">", "&gt;");
        text = text.replaceAll("\"", "&quot;");
        text = text.replaceAll("'", "&apos;");
        return text;
    }

    /**
     * Result text plus a save prompt; the return value is the index of the chosen option, with the
     * third option as default.
     */
    public int showNewScheduleErrorDialog(JDialog owner) {
        StringBuffer buf = new StringBuffer(_result);
        buf.append(DialogConstants.getBundledString("message_saveschedule"));

        return JOptionPane.showOptionDialog(owner, PerformanceUIUtil.getGraceMessagePane(buf.toString()),
                DialogConstants.TITLE_TESTRUN, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null,
                DialogConstants.MODIFY_SAVE_QUIT_OPTION, DialogConstants.MODIFY_SAVE_QUIT_OPTION[2]);
    }

    public Object getExistedScheduleErrorMessage(boolean hasDependency) {
        StringBuffer buf = new StringBuffer(_result);

        if (hasDependency) {
            buf.append(DialogConstants.MESSAGE_REMOVE_SCHEDULE_DEP);
        } else {
            buf.append(DialogConstants.MESSAGE_REMOVE_SCHEDULE);
        }

        return PerformanceUIUtil.getGraceMessagePane(buf.toString());
    }
}
