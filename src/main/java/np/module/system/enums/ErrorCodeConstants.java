package np.module.system.enums;

import np.framework.common.exception.ErrorCode;

/**
 * System 错误码
 */
public interface ErrorCodeConstants {

    // ========== 企业微信 ==========
    ErrorCode WC_CORP_INFO_NOT_EXIST = new ErrorCode(1_002_030_000, "企业微信配置不存在");
}
