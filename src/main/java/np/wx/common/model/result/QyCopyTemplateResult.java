/*
 * Adds the new template_id to the common errcode and errmsg result.
 */
package np.wx.common.model.result;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 复制审批模板的结果
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class QyCopyTemplateResult extends QyResult {

    private String template_id;
}
