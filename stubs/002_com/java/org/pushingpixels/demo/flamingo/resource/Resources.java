/*
 * Stand-in for the Radiance ribbon demo's resource bundle, which is in no served jar: the one key
 * the client's application menu reads.
 */
package org.pushingpixels.demo.flamingo.resource;

import java.util.ListResourceBundle;

public class Resources extends ListResourceBundle {

    @Override
    protected Object[][] getContents() {
        return new Object[][]{{"AppMenuExit.text", "Exit"}};
    }
}
