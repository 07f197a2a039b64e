package np.wx.msg.warn.enums;

/**
 * 状态
 */
public enum StatusEnum {
    /** 启用 */
    ENABLE,
    /** 停用 */
    DISABLE
}
