/*
 * Holds the charset used to read a file, plus a flag telling whether the user chose it, and can
 * guess a charset from raw bytes with UniversalDetector. New settings start with the JVM default
 * charset.
 */
package com.lanvonix;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.mozilla.universalchardet.UniversalDetector;

public class FileSettings implements Cloneable
{
    /**
     * Taken once from the JVM when the class loads.
     */
    public static final Charset DEFAULT_CHARSET = Charset.defaultCharset();
    public static final int BUFFER_SIZE = 4096;
        
    private Charset charset;
    private boolean isUserDefinedCharset;

    public FileSettings()
    {
        charset = DEFAULT_CHARSET;
    }
    
    @Override
    public FileSettings clone()
    {
        FileSettings clonedFileSettings;
        
        try
        {
            // Shallow copy; Charset is immutable, so sharing it between copies is harmless.
            clonedFileSettings = (FileSettings)super.clone();
        }
        catch(CloneNotSupportedException e) { clonedFileSettings = null; }
        
        return clonedFileSettings;
    }
    
    public Charset getDefaultCharset() { return DEFAULT_CHARSET; }
    public Charset getCharset() { return charset; }
    public void setCharset(Charset charset)
    {
        // A null argument is ignored, so charset is never null.
        if(charset != null) { FileSettings.this.charset = charset; }
    }
    
    public boolean isUserDefinedCharset() { return isUserDefinedCharset; }
    public void setIsUserDefinedCharset(boolean isUserDefinedCharset) { FileSettings.this.isUserDefinedCharset = isUserDefinedCharset; }
    
    public Charset detectCharset(InputStream inputStream, Charset defaultCharset) throws IOException
    {
        byte[] buffer = new byte[BUFFER_SIZE];
        
        UniversalDetector detector = new UniversalDetector(null);

        int nBytesRead;
        // Reads in 4096-byte chunks until the stream ends or the detector has decided. This
        // consumes the stream, so the caller must reopen it to read the content.
        while(((nBytesRead = inputStream.read(buffer)) > 0) && !detector.isDone()) { detector.handleData(buffer, 0, nBytesRead); }
        detector.dataEnd();

        String detectedCharsetName = detector.getDetectedCharset();
        
        detector.reset();

        // If the detector could not decide, the given default is returned instead of null.
        return detectedCharsetName != null ? Charset.forName(detectedCharsetName) : defaultCharset;
    }
    
    public Charset detectCharset(InputStream inputStream) throws IOException {
        return detectCharset(inputStream, DEFAULT_CHARSET);
    }
}
