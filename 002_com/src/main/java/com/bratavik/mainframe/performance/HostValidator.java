/*
 * Checks host text through StringUtil.checkIpAddress, returning its result or showing an
 * invalid-host message when that is null.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.util.StringUtil;

import java.awt.Window;

import javax.swing.JOptionPane;

/**
 * 主机检查类 : 用于检查所填写的主机是否是规范的（IP地址还是文本地址）
 */
public class HostValidator implements IDialogValidator {

    /** 类名称 */
    public static final String CLASS = HostValidator.class.getName();

    /**
     * 验证所填写的文本是否是有效的主机。
     */
    @Override
    public Object checkAllDialog(Window owner, String title, Object value) {
        String hostName = StringUtil.checkIpAddress((String) value);
        // The title argument is not used, and the message shows whenever checkIpAddress returns
        // null.
        if (hostName == null) {
            JOptionPane.showMessageDialog(owner, DialogConstants.MESSAGE_INVALID_HOST);
        }
        return hostName;
    }
}
