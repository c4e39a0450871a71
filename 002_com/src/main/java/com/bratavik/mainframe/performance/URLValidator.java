package com.bratavik.mainframe.performance;

import java.awt.Window;
import java.net.URI;

import javax.swing.JOptionPane;

public class URLValidator implements IDialogValidator {
    public static final String CLASS = URLValidator.class.getName();

    /**
     * @return URL of String type, if invalid return null
     */
    public Object checkAllDialog(final Window owner, final String message,
            final Object restrictedObject) {
        // restrictedObject must be a String, or the cast throws.
        String urlString = ((String)restrictedObject).trim();
        if (-1 == urlString.indexOf("://")) {
            urlString = "http://" + urlString;
        }        
        String host = null;
        try {
            // A parse failure is swallowed and leaves host null, which leads to the same error
            // path as a URI without a host.
            host = (new URI(urlString)).getHost();
        } catch (Exception ex) {
            ;
        }
        
        if (null == host) {
            JOptionPane.showMessageDialog(owner, DialogConstants.MESSAGE_INVALID_HOST);
            return null;
        } else {
            return urlString;            
        }
    }
}
