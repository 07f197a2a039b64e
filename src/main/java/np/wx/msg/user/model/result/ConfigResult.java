/*
 * Same fields as AgentConfigResult except agentid; serializable, with Lombok accessors, chained
 * setters and value equality.
 */
package np.wx.msg.user.model.result;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@EqualsAndHashCode
@Data
@Accessors(chain = true)
public class ConfigResult implements Serializable
{

    private String corpId;

    private String timestamp;

    private String nonceStr;

    private String signature;
}
