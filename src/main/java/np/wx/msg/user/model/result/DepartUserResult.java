/*
 * One row returned by DepartmentUserMapper.getAllUser, pairing user details with a role and a
 * department id.
 */
package np.wx.msg.user.model.result;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import np.wx.msg.role.enums.RoleEnum;

@EqualsAndHashCode
@Data
@Accessors(chain = true)
public class DepartUserResult implements Serializable
{
    private String userId;

    private String avatar;

    private String name;

    private RoleEnum role;

    /**
     * Boxed Integer, so it may be null.
     */
    private Integer departmentId;
}
