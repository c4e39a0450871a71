/*
 * Collects static helpers for the performance screens: table and dialog setup, host lookups,
 * message panes, opening a graph for a monitor, and building a template baseline from a
 * ConfigThresholdElement. getTemplateMetrics combines a result type id, an optional two-row
 * parameter and one timebucket. That timebucket holds a raising threshold and a clearing
 * threshold, both derived from the same condition and value. Progress and simple dialogs are shown
 * before they are returned, so callers own disposing them.
 */
package com.bratavik.mainframe.performance;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nornero.performance.QueryParameterElement;
import com.bratavik.common.performance.Baseline;
import com.bratavik.common.performance.ConfigThresholdElement;
import com.bratavik.common.performance.FixedThreshold;
import com.bratavik.common.performance.MetricsTimebucket;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.performance.MonitorHost;
import com.bratavik.common.performance.PerformanceGraph;
import com.bratavik.common.performance.PerformanceUtil;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.RemoteHost;
import com.bratavik.common.performance.ServiceNameElement;
import com.bratavik.common.performance.SinglePerformance;
import com.bratavik.common.performance.TargetFactory;
import com.bratavik.common.performance.TwoDParameter;
import com.bratavik.common.util.monitor.Snippet;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

public class PerformanceUIUtil {
    private static final Logger _logger = Logger.getLogger(PerformanceUIUtil.class.getName());

    /**
     * Private so the class is used only through its static methods.
     */
    private PerformanceUIUtil() {
    }

    /**
     * Remove a Row from a table.
     *
     * @param model the model of the table.
     * @param row   the Row to be deleted.
     */
    public static void removeRow(JTable table, DefaultTableModel model, int row) {
        // A running DefaultCellEditor is stopped first, which commits its value while the row
        // still exists; other editor types are left running.
        if (table.getCellEditor() != null && table.getCellEditor() instanceof DefaultCellEditor) {
            DefaultCellEditor e = (DefaultCellEditor) table.getCellEditor();
            if (e != null)
                e.stopCellEditing();
        }
        model.removeRow(row);
    }

    public static void createGraphChooser(JDialog jd, Monitor monitor) {
        try {
            PerformanceGraph pg = MonitorBroker.getPerformanceGraph(monitor.getScheduleId());
            List hosts = pg.getHosts();
            List types = pg.getResultTypes();
            // More than one host or result type opens MetricsChooser so the user can pick;
            // otherwise the single pair is graphed directly in a new tab. Empty lists make get(0)
            // throw, and the catch below only logs it.
            if (hosts.size() > 1 || types.size() > 1) {
                MetricsChooser mc = new MetricsChooser(jd, pg, monitor);
                mc.showOut();
            } else {
                List sps = new ArrayList();
                SinglePerformance sp = new SinglePerformance((MonitorHost) hosts.get(0),
                        (PerformanceGraph.ResultType) types.get(0));
                sps.add(sp);
                MonitorGraphComponent lpg = new MonitorGraphComponent(monitor, sps);
                Startup.addGraphTab(lpg);
            }
        } catch (Exception e) {
            _logger.error("", e);
        }
    }

    /**
     * Delimiter stored in template parameters when the threshold element names none.
     */
    public static final String DEFAULT_DELIMITER = "$whitespace";

    public static JDialog getProgressDialog(JDialog parent, String title, boolean isDialog) {
        JProgressBar jpb = new JProgressBar();
        jpb.setIndeterminate(true);
        jpb.setPreferredSize(new Dimension(300, 30));

        JDialog jd = getSimpleDialog(parent, title, jpb, isDialog);
        // The indeterminate bar shows activity without a progress value, and the wait cursor
        // covers the dialog's content.
        jd.getContentPane().setCursor(new Cursor(Cursor.WAIT_CURSOR));
        return jd;
    }

    public static JDialog getSimpleDialog(JDialog parent, String title, JComponent component, boolean isDialog) {
        // Non-modal, so the call returns right after showing the dialog. With isDialog false the
        // close button does nothing, and only the caller's dispose removes the dialog.
        JDialog jd = new JDialog(parent, title, false);
        if (isDialog)
            jd.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        else {
            jd.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        }
        jd.setSize(component.getPreferredSize());
        jd.getContentPane().add(component, BorderLayout.CENTER);
        // pack replaces the size set above with the layout's preferred size.
        jd.pack();
        SwingUtil.centerOnScreen(jd);
        jd.setVisible(true);
        return jd;
    }

    /**
     * Linear search by equals, returning the first match's id or -1 when none matches.
     */
    public static long getHostId(List hosts, RemoteHost rh) {
        int size = hosts.size();
        for (int i = 0; i < size; i++) {
            RemoteHost hi = (RemoteHost) hosts.get(i);
            if (hi.equals(rh))
                return hi.getHostId();
        }
        return -1;
    }

    /**
     * Companion to getHostId: returns the first host whose id equals the argument, or null.
     */
    public static RemoteHost getHostById(List hosts, long id) {
        int size = hosts.size();
        for (int i = 0; i < size; i++) {
            RemoteHost hi = (RemoteHost) hosts.get(i);
            if (hi.getHostId() == id)
                return hi;
        }
        return null;
    }

    public static void setGraceHeader(JTable jg) {
        JTableHeader header = jg.getTableHeader();
        header.setReorderingAllowed(false);
        TableCellRenderer renderer = header.getDefaultRenderer();
        // Only a DefaultTableCellRenderer is centred here; other header renderers keep their
        // alignment, though reordering is disabled either way.
        if (renderer instanceof DefaultTableCellRenderer) {
            ((DefaultTableCellRenderer) renderer).setHorizontalAlignment(SwingConstants.CENTER);
        }
    }

    public static JComponent getGraceMessagePane(String message) {
        return getGraceMessagePane(message, "text/html");
    }

    public static JComponent getGraceMessagePane(String message, String contentType) {
        JEditorPane editor = new JEditorPane();
        editor.setContentType(contentType);
        editor.setText(message);
        // Resetting the caret to 0 keeps the scroll pane at the top of long text.
        editor.setCaretPosition(0);
        editor.setEditable(false);
        JScrollPane sp = new JScrollPane(editor);
        sp.setPreferredSize(DialogConstants.VIEW_XLONG_SIZE);
        return sp;
    }

    /**
     * Stacks an unscrolled HTML summary, a plain label and a scrollable HTML detail in one column,
     * 3dlu apart; only the detail is limited to VIEW_XLONG_SIZE.
     */
    public static JComponent getGraceMessagePane(String per, String delemitor, String detail) {
        FormLayout layout = new FormLayout(
                "p",
                "p,3dlu,p,3dlu, p");
        PanelBuilder pb = new PanelBuilder(layout);
        pb.setBorder(null);
        CellConstraints cc = new CellConstraints();
        JEditorPane editor = new JEditorPane();
        editor.setContentType("text/html");
        editor.setText(per);
        editor.setEditable(false);
        pb.add(editor, cc.xy(1, 1));
        JLabel del = new JLabel(delemitor);
        del.setBackground(Color.GRAY);
        pb.add(del, cc.xy(1, 3));
        JEditorPane editor2 = new JEditorPane();
        editor2.setContentType("text/html");
        editor2.setText(detail);
        editor2.setEditable(false);
        JScrollPane sp = new JScrollPane(editor2);
        sp.setPreferredSize(DialogConstants.VIEW_XLONG_SIZE);
        pb.add(sp, cc.xy(1, 5));
        return pb.getPanel();
    }

    public static Long getHostId(QueryParameter p) {
        // The host id is the first parameter element, parsed from its text; non-numeric text
        // throws NumberFormatException.
        return Long.valueOf(p.get(0).toString());
    }

    public static boolean isTemplateMetrics(List constantIds) {
        // True only for a one-element list whose element has a value; an empty list throws
        // IndexOutOfBoundsException at get(0).
        if (constantIds.size() > 1)
            return false;
        ConfigThresholdElement ele = (ConfigThresholdElement) constantIds.get(0);
        if (ele.getValue() == null)
            return false;
        return true;
    }

    public static QueryParameter getTemplateProtocolParameter(ServiceNameElement sen, String resultTypeId) {
        List mps = MonitorHelper.getMetricsParameters(sen, resultTypeId);
        int size = mps.size();
        QueryParameter p = new QueryParameter();
        // Adds one value per metrics parameter, in the order MonitorHelper returns them.
        for (int i = 0; i < size; i++) {
            p.add(getTemplateParaValue((QueryParameterElement) mps.get(i)));
        }
        return p;
    }

    private static String getTemplateParaValue(QueryParameterElement para) {
        String input = para.getInput();
        String def = para.getValue();
        // Non-combo inputs use their default text as is. For a combo box the default is an item
        // index, 0 when empty; e.g. default "2" selects the third item. With an id postfix, that
        // item text plus the postfix is looked up as a bundle key.
        if (!input.equalsIgnoreCase("JComboBox"))
            return def;
        List data = para.getItemList();
        int index = 0;
        if (def != null && def.length() > 0) {
            index = Integer.parseInt(def);
        }
        String idp = para.getIdPostfix();
        String value = data.get(index).toString();
        if (idp == null)
            return value;
        String id = value + idp;
        return Snippet.getBundledString(id);
    }

    public static Baseline getTemplateMetrics(ConfigThresholdElement conf) {
        // The result type id comes from the element's name via MonitorHelper.getConstantId.
        Baseline metrics = TargetFactory.getBaseline();
        metrics.setResultTypeId(MonitorHelper.getConstantId(conf.getName()));
        metrics.setParameters(getTemplateParameter(conf));
        metrics.addMetricsTimebucket(getTemplateTimebucket(conf));
        return metrics;
    }

    private static QueryParameter getTemplateParameter(ConfigThresholdElement conf) {
        // With parameters, builds a header row ["0"] and a data row ["0", line, token, delimiter].
        // A missing line or token becomes "-1" and a missing delimiter becomes DEFAULT_DELIMITER;
        // without parameters, the baseline gets null.
        if (conf.metricsHasParameter()) {
            QueryParameter para = new TwoDParameter();
            List row = new ArrayList(1);
            row.add(String.valueOf(0));
            para.add(row);
            row = new ArrayList();
            row.add(String.valueOf(0));
            row.add(conf.getLine() != null ? conf.getLine() : "-1");
            row.add(conf.getToken() != null ? conf.getToken() : "-1");
            row.add(conf.getDelimiter() != null ? conf.getDelimiter() : PerformanceUIUtil.DEFAULT_DELIMITER);
            para.add(row);
            return para;
        }
        return null;
    }

    private static MetricsTimebucket getTemplateTimebucket(ConfigThresholdElement conf) {
        MetricsTimebucket tb = TargetFactory.getMetricsTimebucket();
        // The timebucket gets id -1 and two thresholds: the raising one first, then the clearing
        // one.
        tb.setTimebucketId(-1L);
        tb.addThreshold(getTemplateThreshold(conf, true));
        tb.addThreshold(getTemplateThreshold(conf, false));
        return tb;
    }

    private static FixedThreshold getTemplateThreshold(ConfigThresholdElement conf, boolean rise) {
        FixedThreshold ft = TargetFactory.getFixedThreshold();
        // The raising threshold has clear-alarm off and severity 1; the clearing one has
        // clear-alarm on and severity 0.
        ft.setClearAlarm(!rise);

        String condition = conf.getCondition();
        if (condition != null) {
            short con = PerformanceUtil.getFixedCondition(condition);
            if (rise) {
                ft.setFixedConditionId(con);
            } else {
                // The clearing condition is 9 minus the raising one, so a condition id of 3 clears
                // with 6; with no condition, both thresholds use 9.
                ft.setFixedConditionId((short) (9 - con));
            }
        } else {
            ft.setFixedConditionId((short) 9);
        }

        // Both thresholds share the element's value as their limit.
        ft.setFixedThreshold(conf.getValue());

        ft.setSeverityId(rise ? (short) 1 : (short) 0);

        return ft;
    }
}
