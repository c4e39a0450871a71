/*
 * Serializable holder that pairs a server timestamp string with the bytes of an icon jar. The
 * constructor stores the array reference, and the getter returns that same array.
 */
package com.bratavik.common.graph;

import java.io.Serializable;

public class IconJarData implements Serializable {
    private String _serverTimeStamp;

    private byte[] _iconJarBytes;

    public IconJarData() {
    }

    public IconJarData(String timeStamp, byte[] iconJar) {
        _serverTimeStamp = timeStamp;
        _iconJarBytes = iconJar;
    }

    public String getServerTimeStamp() {
        return _serverTimeStamp;
    }

    public byte[] getIconJarBytes() {
        return _iconJarBytes;
    }

}
