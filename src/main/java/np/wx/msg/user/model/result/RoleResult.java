/*
 * Pairs a role with a user id; unlike the sibling results, it is not Serializable.
 */
package np.wx.msg.user.model.result;

import lombok.Data;
import lombok.experimental.Accessors;

import np.wx.msg.role.enums.RoleEnum;

/**
 * <p>
 * 操作者权限
 * </p>
 *
 */
@Data
@Accessors(chain = true)
public class RoleResult
{
    private RoleEnum role;

    private String userId;
}
