/*
 * Serializable holder of signature fields plus ids; Lombok adds accessors, chained setters and
 * equality.
 */
package np.wx.msg.user.model.result;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@EqualsAndHashCode
@Data
@Accessors(chain = true)
public class AgentConfigResult implements Serializable
{

    private String corpId;

    /**
     * Lombok builds getAgentid and setAgentid from this lowercase name.
     */
    private String agentid;

    private String timestamp;

    private String nonceStr;

    private String signature;
}
