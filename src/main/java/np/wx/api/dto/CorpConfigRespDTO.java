/*
 * Response carrying a corp id and agent id together with the ConfigResult and AgentConfigResult
 * objects that the WeCom JS-SDK setup needs.
 */
package np.wx.api.dto;

import java.io.Serializable;

import lombok.Data;

import np.wx.msg.user.model.result.AgentConfigResult;
import np.wx.msg.user.model.result.ConfigResult;

/**
 * 企微 JS-SDK 配置
 */
@Data
public class CorpConfigRespDTO implements Serializable {

    private String corpId;

    private String agentId;

    private ConfigResult configResultDTO;

    private AgentConfigResult agentConfigResultDTO;
}
