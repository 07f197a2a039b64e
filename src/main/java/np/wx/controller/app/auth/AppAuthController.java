/*
 * Serves the unauthenticated WeChat sign-in endpoints under /wx/auth. It builds an OAuth authorize
 * link from the stored corp account, and exchanges the code that WeChat sends back for a token
 * through UserLoginService. It also returns the corp configuration together with JS-SDK tickets
 * signed for a page URL, and reports the configured auth type. The methods share nothing except
 * the injected services, the WeChat properties and wxAuthType, so they can be called in any order.
 */
package np.wx.controller.app.auth;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.security.PermitAll;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;

import np.framework.common.exception.util.ServiceExceptionUtil;
import np.framework.common.pojo.CommonResult;
import np.framework.common.util.object.BeanUtils;
import np.module.system.enums.ErrorCodeConstants;
import np.wx.api.dto.CorpConfigRespDTO;
import np.wx.api.dto.weixin.WxTokenDTO;
import np.wx.common.utils.StringUtils;
import np.wx.core.exception.WeComException;
import np.wx.dal.dataobject.hospital.HospitalCorpAccount;
import np.wx.dal.dto.WxBaseDTO;
import np.wx.framework.qw.config.NpWeChatProperties;
import np.wx.service.qw.IQwJsapiTicketService;
import np.wx.service.user.IHospitalCorpAccountService;
import np.wx.service.user.UserLoginService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Tag(name = "微信 - 权限模块")
@RestController
@RequestMapping("/wx/auth")
@Slf4j
public class AppAuthController {

    /**
     * Falls back to 0 when wx.auth-type is not configured.
     */
    @Value("${wx.auth-type:0}")
    private Integer wxAuthType;
    @Resource
    private IHospitalCorpAccountService iWeCorpAccountService;
    @jakarta.annotation.Resource
    private IQwJsapiTicketService jsapiTicketService;
    @Autowired
    UserLoginService userLoginService;

    @Autowired
    protected NpWeChatProperties weChatConfig;

    @PermitAll
    @GetMapping("/getWeChatRedirect")
    @Operation(summary = "获取用户访问授权链接回调")
    CommonResult<String> getWeChatRedirect(
            @RequestParam(name = "redirectUrl") String redirectUrl
    ){
        // The account is fetched with a null corp id. It must carry both a corp id and an agent
        // id, or the request fails with WC_CORP_INFO_NOT_EXIST before any URL is built.
        HospitalCorpAccount corpAccountByCorpId = iWeCorpAccountService.getCorpAccountByCorpId(null);
        if (null == corpAccountByCorpId || StringUtils.isEmpty(corpAccountByCorpId.getCorpId()) || StringUtils.isEmpty(corpAccountByCorpId.getAgentId())) {
            throw ServiceExceptionUtil.exception(ErrorCodeConstants.WC_CORP_INFO_NOT_EXIST);
        }
        // The three %s slots are filled in order with the app id, the encoded redirect and the
        // state. The #wechat_redirect fragment stays after the query string.
        String REDIRECT_QR_CODE_URL = weChatConfig.getAuthorizeUrl() + "?appid=%s&redirect_uri=%s&response_type=code&scope=snsapi_userinfo&state=%s#wechat_redirect";
        String url;
        try {
            // Encoding keeps the redirect's own ?, & and / from merging into the authorize query.
            // For example, "/p?x=1" becomes "%2Fp%3Fx%3D1".
            url = URLEncoder.encode(redirectUrl,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Java guarantees UTF-8 support, so this branch is not reached in practice.
            throw new WeComException("回调地址解析失败");
        }
        // The state value is the same fixed string on every link.
        return CommonResult.success(String.format(REDIRECT_QR_CODE_URL,corpAccountByCorpId.getWxAppId(),url,"adl-pom-patient"));
    }

    @PermitAll
    @GetMapping("/getToken")
    @Operation(summary = "获取 - App微信用户的授权Token")
    CommonResult<WxTokenDTO> getToken(String code){
        // With no @RequestParam, code binds from the query parameter named "code" and is null when
        // that parameter is absent.
        return CommonResult.success(userLoginService.getToken(code));
    }

    @PermitAll
    @GetMapping("/getQwCorpInfo2")
    public CommonResult<CorpConfigRespDTO> getQwCorpInfo(@RequestParam String url) throws Exception {
        // 根据url返回企微参数配置信息
        CorpConfigRespDTO respDTO = BeanUtils.toBean(iWeCorpAccountService.getCorpAccountByCorpId(null), CorpConfigRespDTO.class);
        // Stops with WC_CORP_INFO_NOT_EXIST when no corp configuration could be built.
        if (null == respDTO) {
            throw ServiceExceptionUtil.exception(ErrorCodeConstants.WC_CORP_INFO_NOT_EXIST);
        }
        WxBaseDTO wxBaseDto = new WxBaseDTO();
        wxBaseDto.setCorpid(respDTO.getCorpId());
        // Both tickets are produced for the same page url, and the request DTO carries only the
        // corp id.
        respDTO.setConfigResultDTO(jsapiTicketService.getCorpTicket(wxBaseDto,url));
        respDTO.setAgentConfigResultDTO(jsapiTicketService.getSuiteTicket(wxBaseDto,url));

        return CommonResult.success(respDTO);
    }

    @PermitAll
    @GetMapping("/getAuthType")
    public CommonResult<Integer> getAuthType(@RequestParam String hospId){
        // Returns the single configured value, 0 by default.
        return CommonResult.success(wxAuthType);
    }
}
