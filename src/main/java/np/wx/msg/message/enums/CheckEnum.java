package np.wx.msg.message.enums;

/**
 * 消息状态
 */
public enum CheckEnum {
    /** 审批中 */
    CHECKING,
    /** 审批通过，待发送 */
    PASS,
    /** 审批拒绝 */
    REFUSE,
    /** 审批撤销 */
    CANCEL,
    /** 发送中 */
    SENDING,
    /** 已发送 */
    SEND
}
