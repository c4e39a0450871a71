/*
 * Collects DataBeans and serves them to JasperReports in two ways. One is as a cursor over this
 * object through next and getFieldValue. The other is as a fresh JRBeanCollectionDataSource built
 * by create over the same list.
 */
package com.bratavik.server.reportschedule;

import com.bratavik.common.report.DataBean;

import java.util.ArrayList;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class DataSourceProvider implements JRDataSource
{
    ArrayList collection;
    /**
     * Starts before the first row, so the first next() moves it to 0; only next() ever changes it.
     */
    private int index = -1;

    public DataSourceProvider()
    {
        collection = new ArrayList();
    }

    public void clear()
    {
        if (collection != null)
        {
            collection.clear();
        }
    }

    public void add(DataBean dataBean)
    {
        collection.add(dataBean);
    }

    /**
     * The report argument is ignored; the returned source walks the list with its own cursor,
     * independent of index.
     */
    public JRDataSource create(JasperReport jasper)
            throws JRException
    {
        return new JRBeanCollectionDataSource(this.collection);
    }

    public void dispose(JRDataSource jrds)
            throws JRException
    {
    }

    public boolean next()
            throws JRException
    {
        this.index += 1;
        // With two beans, next() returns true at index 0 and 1 and false at 2.
        return this.index < this.collection.size();
    }

    /**
     * Valid only after next() returned true; at index -1 or past the end, collection.get throws.
     * Field names other than date, value and alarm yield null.
     */
    public Object getFieldValue(JRField field)
            throws JRException
    {
        Object value = null;

        String fieldName = field.getName();

        if ("date".equals(fieldName))
        {
            value = ((DataBean) this.collection.get(this.index)).getDate();
        }
        else if ("value".equals(fieldName))
        {
            value = ((DataBean) this.collection.get(this.index)).getValue();
        }
        else if ("alarm".equals(fieldName))
        {
            value = ((DataBean) this.collection.get(this.index)).getAlarm();
        }
        return value;
    }
}
