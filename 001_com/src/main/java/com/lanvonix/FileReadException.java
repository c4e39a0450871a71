package com.lanvonix;

import java.io.IOException;

public class FileReadException extends IOException
{
    /**
     * -1 means no line of the file is linked to the error.
     */
    private int lineNumber;
    
    public FileReadException(String message, int lineNumber)
    {
        super(message);
        this.lineNumber = lineNumber;
    }
    
    //This method must be used when the exception cannot be associated to a line of the file.
    public FileReadException(String message)
    {
        super(message);
        lineNumber = -1;
    }
    
    public int getLineNumber() { return lineNumber; }  
}
