/*
 * Supplies WatchChartPanel's CSV export with the headers, row count and rows of the table model
 * held by the loading task's owner. Column names and cell text are stripped of the HTML colour
 * markup that the model carries, so the file holds plain text.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.StringUtil2;

class ModelCsvExport extends WatchChartPanel
{
    protected int getRowCount()
    {
        return loadingTask.owner._model.getRowCount();
    }
    
    protected String[] getHeaders()
    {
        int columnCount = loadingTask.owner._model.getColumnCount();
        boolean suppressCheckedExceptions = BasePanel.isNotSuppressed();
        String headers[] = new String[columnCount];
        for(int i = 0; i < columnCount; i++)
        {
            String head = loadingTask.owner._model.getColumnName(i);
            // Only the blue opening tag is removed from header names.
            head = StringUtil2.replaceString(head, "<html><font color=blue>", "");
            if(!suppressCheckedExceptions)
                return headers;
            headers[i] = head;
            if(!suppressCheckedExceptions)
                break;
        }

        return headers;
    }
    
    protected String[] getRowValues(int row)
    {
        boolean suppressCheckedExceptions = BasePanel.isNotSuppressed();
        int columnCount = loadingTask.owner._model.getColumnCount();
        String lineValue[] = new String[columnCount];
        int i = 0;
        do
        {
            if(i >= columnCount)
                break;
            Object value = loadingTask.owner._model.getValueAt(row, i);
            // A null cell leaves its slot null in the returned array.
            if(value != null)
            {
                String lineVal = value.toString();
                // The blue, red and green opening tags and the closing tag are removed in turn, so
                // "<html><font color=red>down</font>" becomes "down".
                lineVal = StringUtil2.replaceString(lineVal, "<html><font color=blue>", "");
                lineVal = StringUtil2.replaceString(lineVal, "<html><font color=red>", "");
                lineVal = StringUtil2.replaceString(lineVal, "<html><font color=green>", "");
                lineVal = StringUtil2.replaceString(lineVal, "</font>", "");
                lineValue[i] = lineVal;
            }
            i++;
            if(!suppressCheckedExceptions)
                break;
        } while(true);
        return lineValue;
    }

    /**
     * Only the task is kept, and its owner's model is read on each call, so the export reflects
     * the model at write time.
     */
    ModelCsvExport(LoadingTask task)
    {
        loadingTask = task;
    }

    final LoadingTask loadingTask;
}
