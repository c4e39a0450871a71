package com.bratavik.server.reportschedule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bratavik.server.util.DefaultConnection;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintImage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

import org.junit.jupiter.api.Test;

/**
 * The period report (schedule_report.jrxml with ReportScriptlet and the chart renderers) on five
 * monitor results from PostgreSQL, one of them over its threshold.
 */
class ReportTemplateTest {

    @Test
    void periodReportShowsRowsStatisticsChartAndAlarms() throws Exception {
        System.setProperty("app.home", ".");
        File jasper = Files.createTempFile("schedule_report", ".jasper").toFile();
        JasperCompileManager.compileReportToFile("server/default/conf/report/schedule_report.jrxml", jasper.getPath());
        Map<String, Object> map = new HashMap<>();
        map.put("table", true);
        map.put("graph", true);
        map.put("error", true);
        map.put("name", "Ping report");
        Properties types = new Properties();
        types.setProperty("5", "Round trip time");
        map.put("map", types);
        map.put("sql", "select 'ping'::varchar schedule_name_c, '127.0.0.1'::varchar ip_address_c, 5 result_type_id_c,"
            + " t * 60000::bigint run_date_time_c, t * 1.5::float8 result_value_c,"
            + " case when t = 3 then 'A' else 'N' end threshold_state_c, 'N'::varchar error_code_c from generate_series(1, 5) t");
        Connection conn = DefaultConnection.getConnection();
        JasperPrint print;
        try {
            print = JasperFillManager.fillReport(jasper.getPath(), map, conn);
        } finally {
            DefaultConnection.closeConnection(conn);
        }
        StringBuilder text = new StringBuilder();
        int images = collect(print.getPages().get(0).getElements(), text);
        assertTrue(text.indexOf("ping - 127.0.0.1 - Round trip time") >= 0, text.toString());
        assertTrue(text.indexOf("Min 1.5  Max 7.5  Avg 4.5") >= 0, text.toString());
        assertEquals(1, images);
        // five result rows and the one alarm row of the error list
        assertEquals(6, text.toString().split("UTC 1970", -1).length - 1, text.toString());
        assertTrue(JasperExportManager.exportReportToPdf(print).length > 1000);
    }

    /** Appends the texts, also those inside frames (the alarm list), and counts the images. */
    private static int collect(List<JRPrintElement> elements, StringBuilder text) {
        int images = 0;
        for (JRPrintElement e : elements) {
            if (e instanceof JRPrintText)
                text.append(((JRPrintText) e).getFullText()).append('\n');
            else if (e instanceof JRPrintImage)
                images++;
            else if (e instanceof JRPrintFrame)
                images += collect(((JRPrintFrame) e).getElements(), text);
        }
        return images;
    }
}
