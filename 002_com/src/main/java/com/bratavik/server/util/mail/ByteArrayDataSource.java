/*
 * Serves an in-memory byte array and a fixed MIME type as an activation DataSource, so the bytes
 * can be attached as e-mail content.
 */
package com.bratavik.server.util.mail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

public class ByteArrayDataSource implements DataSource {
  // data to be attached to the E-mail

  private byte _data[];

  // MIME type

  private String _type;

  public ByteArrayDataSource(byte[] data_, String type_) {
    _data = data_;
    _type = type_;
  }

  public InputStream getInputStream() throws IOException {
    // Each call returns a new stream that reads from the first byte; null data fails with an
    // IOException.
    if (_data == null) throw new IOException("no data");
    return new ByteArrayInputStream(_data);
  }

  public OutputStream getOutputStream() throws IOException {
    // Bytes written to the returned stream are not stored back into this data source.
    return new ByteArrayOutputStream(_data.length);
  }

  public String getContentType() {
    return _type;
  }

  public String getName() {
    return "";
  }
}
