/*
 * Exposes a byte array and a content type as a JavaBeans Activation DataSource. Each
 * getInputStream call returns a fresh stream that reads the same array from its start, and a null
 * array gives an IOException instead.
 */
package com.fenbetix.app.mibbrowser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

public class ByteArrayDataSource implements DataSource {
    private byte[] _data; // data
    private String _type; // content-type

    public ByteArrayDataSource(byte[] data, String type) {
        this._data = data;
        this._type = type;
    }

    public InputStream getInputStream() throws IOException {
        if (this._data == null) {
            throw new IOException("no data");
        } else {
            return new ByteArrayInputStream(this._data);
        }
    }

    public OutputStream getOutputStream() throws IOException {
        // The returned stream is only sized to the data length; bytes written to it are never
        // stored back into this source.
        return new ByteArrayOutputStream(this._data.length);
    }

    public String getContentType() {
        return this._type;
    }

    public String getName() {
        return "";
    }
}
