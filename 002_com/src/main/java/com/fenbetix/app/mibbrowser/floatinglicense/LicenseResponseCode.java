package com.fenbetix.app.mibbrowser.floatinglicense;

import java.io.Serializable;

/**
 * <p>Description: 来自服务器端的相应给客户端的返回码</p>
 */

public interface LicenseResponseCode extends Serializable {

    // 服务器端无响应
    public static final int SERVER_NO_RESPONSE = -1;
    // 请求成功
    public static final int REQUEST_SUCCESS = 0;
    // 因产品名称不匹配,申请失败
    public static final int PRODUCTNAME_NO_MATCH = 1;
    // 可搭载的短期许可数量已达到上限
    public static final int NO_MORE_LICENSE_TO_ASSIGN = 2;
    // 已申请许可不匹配或过期
    public static final int INVALID_LICENSE = 3;
    // 客户端发送的clientID与服务器端的matchString相等但machineName却不相等
    public static final int MACHINENAME_REPEAT = 4;
    // 客户端未向服务器端注册.
    public static final int MACHINE_NO_REGISTER = 5;
    // 客户端已经获得的长期许可被服务器端收回,并发放临时许可，提升相应的申请提示
    public static final int CHANGE_TO_TEMP_LICENSE = 6;
    // 管理员将命名用户加入黑名单，禁止使用MIBBrowser
    public static final int ACCESS_DENIED = 7;
    // 命名用户已有一个不可删除的长期许可证，请再次确认，不能再申请长期许可
    public static final int SPECIAL_LICENSE_ALREADY_EXIST = 8;
    // 许可版本不符，也就是目前服务器端的nms版本与客户端不相符
    public static final int LICENSE_VERSION_NOT_MATCH = 9;
    // license 服务器有误
    public static final int SIGNED_LICENSE_FILE_WRONG = 10;
    // 命名用户在删除时间之内，不能申请永久许可
    public static final int MACHINE_IN_DELETE_TIME_CAN_NOT_BE_ADD = 11;
    // 命名用户申请的长期许可超过了设置的最长有效期限，不能申请永久许可
    public static final int CLIENT_REQUEST_SPECIAL_LICENSE_VALID_TIME_WRONG = 12;

}
