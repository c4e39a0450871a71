/*
 * Management interface of the patch updater: it queries the patch archive, fetches client and
 * common files from it, and applies, rolls back or finishes a server update.
 */
package com.bratavik.server.update;

import java.util.Date;
import java.util.List;

public interface UpdateSystemMBean {

    public List getInvalidFilesName();

    public java.util.Date getPatchDate();

    public float getCurrentVersion();

    public java.lang.Boolean updateServer(byte[] patchdata);

    public void resumeFiles(java.util.List l);

    public void updateSuccess(java.lang.Boolean result, java.util.List l);

    public Object[] getClientFilesName();

    public Object[] getCommonFilesName();

    public byte[] getClientFile(String fileName);

    public byte[] getCommonFile(String fileName);
	
}
