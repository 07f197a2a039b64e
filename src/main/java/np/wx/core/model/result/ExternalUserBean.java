/*
 * Response view of an external contact; ExternalUserServiceImpl fills it by copying same-named
 * fields from ExternalUser rows.
 */
package np.wx.core.model.result;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 外部联系人
 */
@Data
@Accessors(chain = true)
public class ExternalUserBean implements Serializable {

    private String externalUserId;

    private String name;

    private String avatar;

    private Integer type;

    /**
     * 跟进成员UserID
     */
    private String userId;
}
