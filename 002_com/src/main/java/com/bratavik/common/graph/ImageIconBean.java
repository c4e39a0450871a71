/*
 * ImageIcon that remembers where it was loaded from. Path constructors store the name as given,
 * and URL constructors store the URL's external form.
 */
package com.bratavik.common.graph;

import java.awt.Toolkit;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;

public class ImageIconBean extends ImageIcon {
    private String filename = null;

    public ImageIconBean() {
    }

    public ImageIconBean(String s) {
        super(s);
        this.filename = s;
    }

    public ImageIconBean(String s, String description) {
        super(s, description);
        this.filename = s;
    }

    public ImageIconBean(URL url) {
        super(url);
        this.filename = url.toExternalForm();
    }

    public ImageIconBean(URL url, String description) {
        super(url, description);
        this.filename = url.toExternalForm();
    }

    public String getFileName() {
        return filename;
    }

    /**
     * Treats the argument as a URL and falls back to a local file path; if neither works, the call
     * returns with nothing changed. On success the stored name becomes the URL's external form,
     * the description is set only when none exists, and the image is replaced by one loaded from
     * that URL.
     */
    public void setFileName(String filename) {
        URL url;
        try {
            url = new URL(filename);
        } catch (MalformedURLException ex) {
            try {
                url = new File(filename).toURL();
            } catch (Exception e) {
                return;
            }
        }
        this.filename = url.toExternalForm();
        if (getDescription() == null)
            setDescription(filename);
        setImage(Toolkit.getDefaultToolkit().getImage(url));
    }
}
