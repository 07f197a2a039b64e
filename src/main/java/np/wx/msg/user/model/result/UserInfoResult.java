/*
 * Serializable result pairing a role with a token string; Lombok adds accessors, chained setters
 * and equality.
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
public class UserInfoResult implements Serializable
{
    private static final long serialVersionUID = 1L;

    private RoleEnum role;

    private String token;
}
