/*
 * Builds bar labels that show a temperature in Celsius together with its Fahrenheit conversion
 * from TemperatureUtil, in the form "<celsius>C/<fahrenheit>F".
 */
package com.fenbetix.app.mibbrowser.device;

import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

class TemperatureLabelGenerator extends 
    StandardCategoryItemLabelGenerator
{
    DefaultCategoryDataset _dataset;
    
    public TemperatureLabelGenerator(DefaultCategoryDataset dataset)
    {
        _dataset = dataset;
    }
    public String generateLabel(CategoryDataset dataset, int serial, 
                                int category) 
    {
        // Reads the value from the dataset given at construction, not the one passed in, so both
        // must hold the same values. A null value makes toString throw.
        Object value = _dataset.getValue(serial, category);
        String temperature = value.toString();

        // The Celsius text is parsed back into a double, so the dataset value's toString must be a
        // number that Double.parseDouble accepts.
        String fahrenheitTemperature = String.valueOf(
            TemperatureUtil.convertToFahrenheit(Double.parseDouble(temperature)));
        
        String temperatureLabel = temperature + "C" + "/" + fahrenheitTemperature + "F";         
        
        return  temperatureLabel;
    }
}
