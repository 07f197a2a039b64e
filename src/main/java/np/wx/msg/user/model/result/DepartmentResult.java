/*
 * Recursive department tree node that holds its own users and its child departments.
 */
package np.wx.msg.user.model.result;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import np.wx.msg.role.enums.RoleEnum;

@EqualsAndHashCode
@Data
@Accessors(chain = true)
public class DepartmentResult implements Serializable
{
    private Integer departmentId;

    private String name;

    private Integer index;

    private List<UserSimple> users;

    /**
     * Child nodes; the generated equals and hashCode walk the whole subtree.
     */
    private List<DepartmentResult> departments;

    @EqualsAndHashCode
    @Data
    @Accessors(chain = true)
    public static class UserSimple
    {
        private String userId;

        private String avatar;

        private String name;

        private RoleEnum role;
    }
}
