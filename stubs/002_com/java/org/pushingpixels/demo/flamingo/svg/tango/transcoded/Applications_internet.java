/*
 * Stand-in for the Radiance demo's transcoded Tango icon Applications_internet, which is in no served jar: a blank
 * icon of the requested size.
 */
package org.pushingpixels.demo.flamingo.svg.tango.transcoded;

import org.pushingpixels.flamingo.api.common.icon.EmptyResizableIcon;
import org.pushingpixels.neon.api.icon.ResizableIcon;

public final class Applications_internet {

    private Applications_internet() {
    }

    public static ResizableIcon.Factory factory() {
        return EmptyResizableIcon.factory();
    }
}
