/*
 * Paging parameters for template queries: inherits PageParam's paging fields and adds a corpId,
 * which getByPage uses to filter stored templates.
 */
package np.wx.msg.template.model.param;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;
import np.wx.core.page.PageParam;

@Getter
@Setter
@Accessors(chain = true)
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class TemplatePageParam extends PageParam {

    private String corpId;
}
