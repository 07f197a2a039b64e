/*
 * Paging request for one corp's external contacts; equality and toString include the inherited
 * current and size.
 */
package np.wx.msg.external.model.param;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import np.wx.core.page.PageParam;

@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Data
@Accessors(chain = true)
public class MsgExternalPageParam extends PageParam {

    private String corpId;
}
