/*
 * A serializable result that holds a template's numeric id, its template id and its name; the
 * setters are chained and return the object itself.
 */
package np.wx.msg.template.model.result;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

@Getter
@Setter
@Accessors(chain = true)
@ToString
@EqualsAndHashCode(callSuper = false)
public class TemplateDetailResult implements Serializable {

    private Integer id;

    private String templateId;

    private String templateName;
}
