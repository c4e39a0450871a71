package com.bratavik.mainframe.update;

import com.bratavik.common.update.AnalysePatchFile;
import com.bratavik.common.update.UpdateFileUtil;
import com.bratavik.mainframe.util.ClientConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

/**
 * 
 * This class performs all the update steps.
 * 
 * This class background thread to update client program; so user progress and
 * user view aren't block for update.
 */
public class UpdateClient implements Runnable {
    private static final Logger _logger = Logger.getLogger(UpdateClient.class
            .getName());

    private static final String SYSTEMHOME = UpdateFileUtil.getSystemHome();

    // record files who has deleted
    private List _delFiles;

    // 存放最近一次服务器上客户端文件列表
    private Object[] _clientFilesName;

    // 存放最近一次服务器上共同文件列表
    private Object[] _commonFilesName;

    private UpdateClientDialog _dialog;

    // 服务器上最近一次补丁文件版本号
    private int _validVersion;

    // 服务器上最近一次补丁文件日期
    private Date _patchDate;

    public UpdateClient(UpdateClientDialog dialog) {
        _dialog = dialog;
        loadPatchInfo();
    }

    public UpdateClient() {
        loadPatchInfo();
    }

    public void run() {
        _logger.info("update Client...");
        try {
            update();
        } finally {
            // Let user know need not wait, it can be exited.
            _dialog.setOKEnable(true);
        }
    }

    /**
     * Update system to the newest version.
     * <ol>
     * <li>delete invalid files involved in new version of runtime
     * <li>update client files
     * <li>update common files
     * <li>delete files of record-delete-files
     * <li>update configure file
     * </ol>
     * Deleted files are resumed when a step fails.
     * @return boolean, true -- update success fasle -- update failed
     */
    public boolean update() {
        boolean uncompleted = true;
        String registerKey = UpdateClientDialog.getRegisteredKey();
        _dialog.addItem(NbBundle.getMessage(
                UpdateClient.class, "update_delete_invalid_files"));

        // remove invalid files in system
        if (!removeInvalidFiles()) {
            _dialog.addItem(NbBundle.getMessage(
                    UpdateClient.class, "update_resume_files"));
            UpdateFileUtil.resumeFiles(SYSTEMHOME, _delFiles);
            return false;
        }

        // copy client files
        if ((_clientFilesName != null) && (_clientFilesName.length > 0)) {
            byte[] data;
            String fileName;
            for (int i = 0; i < _clientFilesName.length; i++) {
                fileName = (String) _clientFilesName[i];
                _dialog.addItem(NbBundle.getMessage(
                        UpdateClient.class, "update_list_update")
                        + ": " + fileName);
                data = UpdateSystemMBeanInvoker.getClientFile(fileName);
                fileName = File.separator + fileName;
                uncompleted = isWithinBase(SYSTEMHOME, fileName)
                        && UpdateFileUtil.copyFile(SYSTEMHOME, fileName, data,
                        _delFiles);
                if (registerKey != null) {
                    return uncompleted;
                }
                if (!uncompleted) {
                    _dialog.addItem(NbBundle.getMessage(
                            UpdateClient.class, "update_list_update") + " "
                            + fileName + " "
                            + NbBundle.getMessage(UpdateClient.class, "update_failed"));
                    _dialog.addItem(NbBundle.getMessage(
                            UpdateClient.class, "update_resume_files"));
                    UpdateFileUtil.resumeFiles(SYSTEMHOME, _delFiles);
                    return false;
                }
            }
        }

        // copy common files
        if ((_commonFilesName != null) && (_commonFilesName.length > 0)) {
            byte[] data;
            String fileName;
            for (int i = 0; i < _commonFilesName.length; i++) {
                fileName = (String) _commonFilesName[i];
                _dialog.addItem(NbBundle.getMessage(
                        UpdateClient.class, "update_list_update")
                        + ": " + fileName);

                data = UpdateSystemMBeanInvoker.getCommonFile(fileName);
                fileName = AnalysePatchFile.clientCommonFileName(fileName);
                uncompleted = isWithinBase(SYSTEMHOME, fileName)
                        && UpdateFileUtil.copyFile(SYSTEMHOME, fileName, data,
                        _delFiles);
                if (registerKey != null) {
                    return uncompleted;
                }

                if (!uncompleted) {
                    _dialog.addItem(NbBundle.getMessage(
                            UpdateClient.class, "update_list_update") + " "
                            + fileName
                            + NbBundle.getMessage(UpdateClient.class, "update_failed"));
                    _dialog.addItem(NbBundle.getMessage(
                            UpdateClient.class, "update_resume_files"));
                    UpdateFileUtil.resumeFiles(SYSTEMHOME, _delFiles);
                    return false;
                }
            }
        }

        // delete temp files in record-delete-files
        _dialog.addItem(NbBundle.getMessage(
                UpdateClient.class, "update_delete_temp_files"));

        UpdateFileUtil.delTMPFiles(SYSTEMHOME, _delFiles);

        // 更新本地补丁文件版本信息
        _dialog.addItem(NbBundle.getMessage(
                UpdateClient.class, "update_configure_file"));
        ClientConfig.setProperty("patchVersion", _validVersion
                + "");
        ClientConfig.setProperty("patchDate", _patchDate.getTime()
                + "");
        _dialog.addItem(NbBundle.getMessage(UpdateClient.class,
                "update_client_success"));
        return true;
    }

    /**
     * Update system to the newest version without reporting to the dialog.
     * <ol>
     * <li>delete invalid files involved in new version of runtime
     * <li>update client files
     * <li>update common files
     * <li>delete files of record-delete-files
     * <li>update configure file
     * </ol>
     * Deleted files are resumed when a step fails.
     * @return boolean, true -- update success
     *         false -- update failed
     */
    public boolean update2() {
        boolean uncompleted = true;
        String registerKey = UpdateClientDialog.getRegisteredKey();

        // remove invalid files in system
        if (!removeInvalidFiles()) {
            UpdateFileUtil.resumeFiles(SYSTEMHOME, _delFiles);
            return false;
        }

        // copy client files
        if ((_clientFilesName != null) && (_clientFilesName.length > 0)) {
            byte[] data;
            String fileName;
            for (int i = 0; i < _clientFilesName.length; i++) {
                fileName = (String) _clientFilesName[i];
                data = UpdateSystemMBeanInvoker.getClientFile(fileName);
                fileName = File.separator + fileName;
                uncompleted = isWithinBase(SYSTEMHOME, fileName)
                        && UpdateFileUtil.copyFile(SYSTEMHOME, fileName, data,
                        _delFiles);
                if (registerKey != null) {
                    return uncompleted;
                }
                if (!uncompleted) {
                    UpdateFileUtil.resumeFiles(SYSTEMHOME, _delFiles);
                    return false;
                }
            }
        }
        // copy common files
        if ((_commonFilesName != null) && (_commonFilesName.length > 0)) {
            byte[] data;
            String fileName;
            for (int i = 0; i < _commonFilesName.length; i++) {
                fileName = (String) _commonFilesName[i];

                data = UpdateSystemMBeanInvoker.getCommonFile(fileName);
                fileName = AnalysePatchFile.clientCommonFileName(fileName);
                uncompleted = isWithinBase(SYSTEMHOME, fileName)
                        && UpdateFileUtil.copyFile(SYSTEMHOME, fileName, data,
                        _delFiles);
                if (registerKey != null) {
                    return uncompleted;
                }

                if (!uncompleted) {
                    UpdateFileUtil.resumeFiles(SYSTEMHOME, _delFiles);
                    return false;
                }
            }
        }

        // delete temp files in record-delete-files
        UpdateFileUtil.delTMPFiles(SYSTEMHOME, _delFiles);

        // 更新本地补丁文件版本信息
        ClientConfig.setProperty("patchVersion", _validVersion
                + "");
        ClientConfig.setProperty("patchDate", _patchDate.getTime()
                + "");

        return true;
    }

    /**
     * Delete invalid files involved in new version of runtime.
     * 
     * @return boolean, true -- delete invalid files success,false -- delete
     *         failed
     */
    private boolean removeInvalidFiles() {
        List invalidFiles = UpdateSystemMBeanInvoker.getInvalidFilesName();
        return UpdateFileUtil.deleteInvalidFiles(SYSTEMHOME, invalidFiles,
                _delFiles);
    }

    /**
     * Checks that the file name, joined to the base directory, stays inside it.
     */
    private static boolean isWithinBase(String base, String fileName) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String targetPath = new File(base + fileName).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath
                    : basePath + File.separator;
            return targetPath.startsWith(prefix);
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * Initialize getting update files list and patch properties information
     */
    private void loadPatchInfo() {
        // for record delete files, be convenient for roll back when update
        // failed
        _delFiles = new ArrayList();
        _clientFilesName = UpdateSystemMBeanInvoker.getClientFilesName();
        _commonFilesName = UpdateSystemMBeanInvoker.getCommonFilesName();

        _validVersion = (int) UpdateSystemMBeanInvoker.getServerCurrentVersion();
        _patchDate = UpdateSystemMBeanInvoker.getServerPatchDate();
    }
}
