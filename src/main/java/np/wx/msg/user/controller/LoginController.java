/*
 * REST endpoints under /msg/user. getUrl and getQrcodeUrl build login and QR-code redirect URLs by
 * filling placeholders in configured URL templates. getAgentConfig and getConfig each return a
 * nonce, a timestamp and a SHA1 signature over a page URL. getAgentConfig signs with the agent
 * ticket of the logged-in user's corporation, while getConfig signs with the ticket of the corpId
 * set in configuration. Both endpoints cache their ticket in Redis and fetch a new one from
 * WxService when the cache is empty. getRole reports the logged-in user's role and id.
 */
package np.wx.msg.user.controller;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

import javax.annotation.Resource;
import javax.validation.Valid;

import np.wx.common.model.result.QyTicketResult;
import np.wx.core.config.JwtConfig;
import np.wx.core.controller.BaseController;
import np.wx.core.http.R;
import np.wx.core.utils.RedisUtils;
import np.wx.core.utils.SHA1;
import np.wx.msg.corp.service.ICorpInfoService;
import np.wx.msg.user.entity.UserInfo;
import np.wx.msg.user.model.param.UrlParam;
import np.wx.msg.user.model.result.AgentConfigResult;
import np.wx.msg.user.model.result.ConfigResult;
import np.wx.msg.user.model.result.RoleResult;
import np.wx.msg.user.service.IUserInfoService;
import np.wx.service.common.Wx.WxService;
import np.wx.service.common.application.IApplicationService;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/msg/user")
public class LoginController extends BaseController {

    private static final Logger log = LoggerFactory.getLogger(LoginController.class);

    @Resource
    private WxService wxService;
    @Resource
    private JwtConfig jwtConfig;
    @Resource
    private RedisUtils redisUtils;
    @Resource
    private IUserInfoService userInfoService;
    @Resource
    private ICorpInfoService corpInfoService;
    @Resource
    private IApplicationService applicationService;
    /**
     * URL template whose DOMAIN, STATE and APPID placeholders are filled in by getUrl.
     */
    @Value("${qywx.redirect-url}")
    private String redirectUrl;

    /**
     * URL template whose DOMAIN and APPID placeholders are filled in by getQrcodeUrl.
     */
    @Value("${qywx.qrcode-url}")
    private String qrcodeUrl;
    /**
     * A fixed corporation id used only by getConfig, no matter who is logged in.
     */
    @Value("${qywx.corpId}")
    private String corpId;
    @Value("${qywx.corpSecret}")
    private String corpSecret;

    @GetMapping("/getRedirectUrl")
    public R<String> getUrl(@RequestParam("currentUrl") String currentUrl, @RequestParam(value = "state", required = false) String state) throws UnsupportedEncodingException {
        // currentUrl is URL-encoded as UTF-8 before it is substituted, e.g. "a/b?c=1" becomes
        // "a%2Fb%3Fc%3D1", so its own query does not merge with the outer URL's.
        String url = redirectUrl.replace("DOMAIN", URLEncoder.encode(currentUrl, "UTF-8"));
        // A missing state becomes empty, because String.replace throws a NullPointerException on a
        // null replacement.
        if (null == state) {
            state = "";
        }
        // APPID is replaced by the suite id of the application registered under the path "msg".
        return R.ok(url.replace("STATE", state).replace("APPID", applicationService.getByPath("msg").getSuiteId()));
    }

    @GetMapping("/getQrcodeUrl")
    public R<String> getQrcodeUrl(@RequestParam("currentUrl") String currentUrl) throws UnsupportedEncodingException {
        return R.ok(qrcodeUrl.replace("DOMAIN", URLEncoder.encode(currentUrl, "UTF-8")).replace("APPID", applicationService.getByPath("msg").getSuiteId()));
    }

    @PostMapping("/getAgentConfig")
    public R<AgentConfigResult> getAgentConfig(@Valid @RequestBody UrlParam param) throws Exception {
        AgentConfigResult result = new AgentConfigResult();
        // This local corpId hides the configured field, so this endpoint works for the logged-in
        // user's corporation.
        String corpId=getLoginUser().getCorpId();
        result.setCorpId(corpId);
        result.setAgentid(corpInfoService.getByCorpId(corpId).getAgentId());
        // Each corporation has its own cached agent ticket, keyed by its id.
        String agentTicketKey = "corp_agent_ticket_" + corpId;
        String ticket = redisUtils.get(agentTicketKey);
        // A missing or empty cache entry causes a fresh ticket to be fetched from WxService.
        if (StringUtils.isEmpty(ticket)) {
            QyTicketResult agentTicket = wxService.getAgentTicket(corpId);
            ticket = agentTicket.getTicket();
            // The cache lifetime is expires_in minus 10, e.g. 7200 gives 7190, a small margin
            // below the reported lifetime.
            redisUtils.set(agentTicketKey, ticket, agentTicket.getExpires_in() - 10);
        }
        // A UUID without its dashes is 32 hex characters, and the first 10 of them form the nonce.
        String nonceStr = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 10);
        result.setNonceStr(nonceStr);
        // Seconds since the epoch, e.g. 1234567 ms gives 1234.
        Long timestamp = System.currentTimeMillis() / 1000L;
        result.setTimestamp(String.valueOf(timestamp));
        // The nonce and timestamp placed in the result are exactly the ones signed together with
        // the page URL and the ticket, so the signature only checks out when all of them are used
        // together.
        result.setSignature(SHA1.sign(param.getUrl(), nonceStr, timestamp, ticket));
        return R.ok(result);
    }

    @PostMapping("/getConfig")
    public R<ConfigResult> getConfig(@Valid @RequestBody UrlParam param) throws Exception {
        ConfigResult result = new ConfigResult();
        result.setCorpId(corpId);
        // Keyed by the configured corpId and separate from the agent ticket keys, so both kinds of
        // ticket can be cached at the same time.
        String ticketKey = "corp_ticket_" + corpId;
        String ticket = redisUtils.get(ticketKey);
        if (StringUtils.isEmpty(ticket)) {
            QyTicketResult ticketResult = wxService.getTicket(corpId);
            ticket = ticketResult.getTicket();
            // Uses the same caching rule as the agent ticket, with a lifetime of expires_in minus
            // 10.
            redisUtils.set(ticketKey, ticket, ticketResult.getExpires_in() - 10);
        }
        String nonceStr = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 10);
        result.setNonceStr(nonceStr);
        Long timestamp = System.currentTimeMillis() / 1000L;
        result.setTimestamp(String.valueOf(timestamp));
        result.setSignature(SHA1.sign(param.getUrl(), nonceStr, timestamp, ticket));
        return R.ok(result);
    }

    @GetMapping("/getRole")
    public R<RoleResult> getRole() {
        // Looks the user up by the logged-in user's id; only the role and the userId are returned.
        UserInfo byUserId = userInfoService.getByUserId(getLoginUserId());
        RoleResult result = new RoleResult();
        result.setRole(byUserId.getRole());
        result.setUserId(byUserId.getUserId());
        return R.ok(result);
    }

}
