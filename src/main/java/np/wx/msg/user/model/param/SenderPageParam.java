/*
 * Paging request carrying a message id; equality and toString include the inherited paging fields.
 */
package np.wx.msg.user.model.param;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import np.wx.core.page.PageParam;

@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Data
@Accessors(chain = true)
public class SenderPageParam extends PageParam
{
    /**
     * Primitive int, so a missing value defaults to 0.
     */
    private int messageId;

}
