/*
 * Builds HTML tooltip text for cells of a JFreeChart category chart of temperatures. The hovered
 * column's key is looked up in a map of String arrays, and element 1 holds a numeric status code.
 * The cell value is shown in Celsius and in Fahrenheit.
 */
package com.fenbetix.app.mibbrowser.device;

import java.util.Map;

import org.jfree.data.category.CategoryDataset;

public class TemperatureTooltipGenerator implements org.jfree.chart.labels.CategoryToolTipGenerator{
        CategoryDataset _dataset;
        Map _tempeMap;
        /**
         * Keys and values come from this stored dataset, not the one passed to generateToolTip, so
         * both should be the same chart dataset.
         */
        public TemperatureTooltipGenerator(CategoryDataset dataset,Map tempeMap){
            this._dataset = dataset;
            this._tempeMap = tempeMap;
        }
        public String generateToolTip(CategoryDataset dataset, int row, int column) {
            String seriesName = _dataset.getColumnKey(column).toString();
            // The map must hold a String array of at least two elements under each column key. A
            // missing key yields null and the next line throws.
            String[] value = (String[])_tempeMap.get(seriesName);
            String status = value[1];
            String tempe = _dataset.getValue(row, column).toString();
            // The value text, e.g. "25.0", is parsed back to a double for conversion, giving
            // "25.0C/" plus the converted value plus "F".
            String temperatrue =tempe + "C"+ "/" + TemperatureUtil.convertToFahrenheit(Double.parseDouble(tempe)) +"F";
            // The status must parse as an integer. Codes 0 to 6 map to the labels unknown through
            // notFunctioning, so "2" gives warning.
            switch (Integer.valueOf(status)) {
            case 0:
             {
             return "<html><body>" + seriesName+": <br>temperature: "+ temperatrue +"<br> status: unknown"+"</body></html>";
             }
            case 1:
            {
            return "<html><body>" + seriesName+": <br>temperature: "+ temperatrue +"<br> status: normal"+"</body></html>";
            }
            case 2:
            {
            return "<html><body>" + seriesName+": <br>temperature: "+ temperatrue +"<br> status: warning"+"</body></html>";
            }
            case 3:
            {
            return "<html><body>" + seriesName+": <br>temperature: "+ temperatrue +"<br> status: critical"+"</body></html>";
            }
            case 4:
            {
            return "<html><body>" + seriesName+": <br>temperature: "+ temperatrue +"<br> status: shutdown"+"</body></html>";
            }
             case 5:
             {
             return "<html><body>" + seriesName+": <br>temperature: "+ temperatrue +"<br> status: notPresent"+"</body></html>";
             }
            case 6:
            {
            return "<html><body>" + seriesName+": <br>temperature: "+ temperatrue +"<br> status: notFunctioning"+"</body></html>";
            }
            }
            // Any other status code gives an empty tooltip.
            return "";
        }
}
