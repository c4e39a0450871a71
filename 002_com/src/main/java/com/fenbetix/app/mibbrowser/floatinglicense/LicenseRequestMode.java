package com.fenbetix.app.mibbrowser.floatinglicense;

import java.io.Serializable;

/**
 * <p>
 * Description: LicenseRequestDialog对应的请求模式
 * </p>
 */

public class LicenseRequestMode implements Serializable {

	// 延长许可
	public final static int RENEW_CURRENT_LICENSE = 0;
	// 申请临时许可
	public final static int REQUEST_TEMP_LICENSE = 1;
	// 申请永久许可
	public final static int REQUEST_LONG_TERM_LICENSE = 2;
	// 查看服务器端许可申请信息
	public final static int ASK_LONG_TERM_LICENSE_STATE = 3;
	// 回收许可
	public final static int REVOKE_LICENSE = 4;
	// 退出自动延期申请
	public final static int QUIT = 5;

}
