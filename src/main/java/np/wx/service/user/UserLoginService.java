/*
 * Calls the WeChat API with the app id and secret of the first hospital corp account. One method
 * trades a web-auth code for an access token and openid; the other gets the API access token that
 * the message and patient services put into their URLs.
 */
package np.wx.service.user;

import cn.hutool.core.map.MapUtil;

import java.util.Map;

import javax.annotation.Resource;

import np.wx.api.dto.weixin.WxTokenDTO;
import np.wx.core.utils.WxHttp;
import np.wx.dal.dataobject.hospital.HospitalCorpAccount;
import np.wx.framework.qw.config.NpWeChatProperties;

import org.springframework.stereotype.Service;

/**
 * 微信用户授权
 */
@Service
public class UserLoginService {

    @Resource
    private IHospitalCorpAccountService hospitalCorpAccountService;
    @Resource
    private NpWeChatProperties weChatProperties;

    /**
     * 用网页授权 code 换取 access_token 和 openid
     */
    public WxTokenDTO getToken(String code) {
        // A null corp id selects the account with the lowest id.
        HospitalCorpAccount account = hospitalCorpAccountService.getCorpAccountByCorpId(null);
        Map<String, Object> params = MapUtil.<String, Object>builder("appid", account.getWxAppId()).put("secret", account.getWxAppSecret())
                .put("code", code).put("grant_type", "authorization_code").build();
        // The checked reply is mapped straight onto WxTokenDTO.
        return WxHttp.check(WxHttp.get(weChatProperties.getApiUrl() + "/sns/oauth2/access_token", params)).toJavaObject(WxTokenDTO.class);
    }

    /**
     * 接口调用凭证 access_token
     */
    public String getAccessToken() {
        // A new token is requested on every call; nothing here keeps it for reuse.
        HospitalCorpAccount account = hospitalCorpAccountService.getCorpAccountByCorpId(null);
        Map<String, Object> params = Map.of("grant_type", "client_credential", "appid", account.getWxAppId(), "secret", account.getWxAppSecret());
        return WxHttp.check(WxHttp.get(weChatProperties.getApiUrl() + "/cgi-bin/token", params)).getString("access_token");
    }
}
