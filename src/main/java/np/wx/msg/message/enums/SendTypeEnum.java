package np.wx.msg.message.enums;

/**
 * 发送类型
 */
public enum SendTypeEnum {
    /** 立即发送 */
    NOW,
    /** 指定时间发送 */
    APPOINT,
    /** 在 afterId 的消息发送之后发送 */
    AFTER
}
