/*
 * Builds WeCom JS-SDK config signatures. Each method makes a nonce and a timestamp in seconds,
 * takes a corp ticket or an agent ticket from WxService, and signs the page URL with them through
 * SHA1.sign. The agent variant also adds the agent id from the corp's account row.
 */
package np.wx.service.qw.impl;

import java.util.UUID;

import javax.annotation.Resource;

import np.wx.core.utils.SHA1;
import np.wx.dal.dto.WxBaseDTO;
import np.wx.msg.user.model.result.AgentConfigResult;
import np.wx.msg.user.model.result.ConfigResult;
import np.wx.service.common.Wx.WxService;
import np.wx.service.qw.IQwJsapiTicketService;
import np.wx.service.user.IHospitalCorpAccountService;

import org.springframework.stereotype.Service;

@Service
public class QwJsapiTicketServiceImpl implements IQwJsapiTicketService {

    @Resource
    private WxService wxService;
    @Resource
    private IHospitalCorpAccountService hospitalCorpAccountService;

    @Override
    public ConfigResult getCorpTicket(WxBaseDTO dto, String url) {
        // The nonce is the first 10 characters of a random UUID with its dashes removed, so it is
        // lowercase hex.
        String nonceStr = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 10);
        // The timestamp is in seconds; the same variable is both signed and returned as a string,
        // so the two always agree.
        long timestamp = System.currentTimeMillis() / 1000L;
        String ticket = wxService.getTicket(dto.getCorpid()).getTicket();
        return new ConfigResult().setCorpId(dto.getCorpid()).setNonceStr(nonceStr)
                .setTimestamp(String.valueOf(timestamp)).setSignature(SHA1.sign(url, nonceStr, timestamp, ticket));
    }

    @Override
    public AgentConfigResult getSuiteTicket(WxBaseDTO dto, String url) {
        String nonceStr = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 10);
        long timestamp = System.currentTimeMillis() / 1000L;
        // Uses the agent ticket here, where getCorpTicket uses the corp ticket; each call makes
        // its own nonce and timestamp.
        String ticket = wxService.getAgentTicket(dto.getCorpid()).getTicket();
        return new AgentConfigResult().setCorpId(dto.getCorpid())
                .setAgentid(hospitalCorpAccountService.getCorpAccountByCorpId(dto.getCorpid()).getAgentId())
                .setNonceStr(nonceStr).setTimestamp(String.valueOf(timestamp)).setSignature(SHA1.sign(url, nonceStr, timestamp, ticket));
    }
}
