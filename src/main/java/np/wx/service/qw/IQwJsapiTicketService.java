package np.wx.service.qw;

import np.wx.dal.dto.WxBaseDTO;
import np.wx.msg.user.model.result.AgentConfigResult;
import np.wx.msg.user.model.result.ConfigResult;

/**
 * 企微 JS-SDK 签名
 */
public interface IQwJsapiTicketService {

    /**
     * 企业 jsapi_ticket 签名
     */
    ConfigResult getCorpTicket(WxBaseDTO dto, String url);

    /**
     * 应用 agent_config 票据签名
     */
    AgentConfigResult getSuiteTicket(WxBaseDTO dto, String url);
}
