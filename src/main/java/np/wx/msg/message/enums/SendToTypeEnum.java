package np.wx.msg.message.enums;

/**
 * 发送对象类型
 */
public enum SendToTypeEnum {
    /** 成员 */
    USER,
    /** 部门 */
    DEPARTMENT,
    /** 标签 */
    TAG
}
