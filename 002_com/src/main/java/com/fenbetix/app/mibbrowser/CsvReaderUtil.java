/*
 * Reads a whole CSV file in one call into a list holding one array of fields per line, as returned
 * by opencsv's readAll. The bytes are decoded with the platform default charset.
 */
package com.fenbetix.app.mibbrowser;

import au.com.bytecode.opencsv.CSVReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class CsvReaderUtil
{

    public CsvReaderUtil()
    {
    }

    public static List readFromCSVFile(String path)
        throws IOException
    {
        List valueList = null;
        CSVReader ireader = null;
        try
        {
            InputStreamReader isreader = new InputStreamReader(new FileInputStream(new File(path)));
            BufferedReader breader = new BufferedReader(isreader);
            ireader = new CSVReader(breader);
            valueList = ireader.readAll();
        }
        finally
        {
            // Closing the CSVReader also closes the readers and stream it wraps. The null check
            // covers a failure before the reader was built, and in that case the exception still
            // propagates.
            if(null != ireader)
                ireader.close();
        }
        return valueList;
    }
}
