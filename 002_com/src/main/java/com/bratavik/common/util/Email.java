package com.bratavik.common.util;

import java.io.Serializable;

/**
 * @description email
 */
public class Email implements Serializable {
    // dest address
    private String _to;
    // title
    private String _subject;
    // content
    private String _content;

    /**
     * @return dest address
     */
    public String getTo() {
        // Returns whatever setTo stored, which may be null.
        return _to;
    }

    /**
     * @set dest address
     * @param to
     */
    public void setTo(String to) {
        this._to = to;
    }

    /**
     * @return title
     */
    public String getSubject() {
        return _subject;
    }

    /**
     * @set title
     * @param subject
     */
    public void setSubject(String subject) {
        this._subject = subject;
    }

    /**
     * @return content
     */
    public String getContent() {
        return _content;
    }

    /**
     * @set content
     * @param content
     */
    public void setContent(String content) {
        this._content = content;
    }
}
