package np.wx.msg.role.enums;

/**
 * 角色
 */
public enum RoleEnum {
    /** 管理员 */
    ADMIN,
    /** 普通成员 */
    USER
}
