/*
 * Serializable command that writes its carried bytes to the application home directory joined with
 * a relative path, but only when performed for a non-null node that is not the local one.
 */
package com.bratavik.server.util;

import com.bratavik.common.util.AppUtil;

public class ClusterFileUpdater implements ICommand {

    private byte[] _fileData;

    private String _relativePath;

    public ClusterFileUpdater(byte[] fileData, String relativePath) {
        this._fileData = fileData;
        this._relativePath = relativePath;
    }

    public void performCommand(String nodeName) {
        if (nodeName == null) {
            return;
        }

        if (BootFinder.getLocalNodeName().equals(nodeName)) {
            return;
        }

        if (_fileData != null) {
            String absolutePath;
            // No separator is inserted, so the relative path must supply one unless the home
            // directory string already ends with it.
            absolutePath = AppUtil.getAppHomeDirectory() + _relativePath;
            AppUtil.bytes2File(_fileData, absolutePath);
        }
    }
}
