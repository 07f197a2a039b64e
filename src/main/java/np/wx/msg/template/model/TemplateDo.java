/*
 * Input for saving a template: a null id means create, and a set id means edit that template.
 */
package np.wx.msg.template.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 模板保存参数，id 有值时为编辑
 */
@Data
@Accessors(chain = true)
public class TemplateDo implements Serializable {

    private Integer id;

    private String corpId;

    private String templateId;

    private String templateName;
}
