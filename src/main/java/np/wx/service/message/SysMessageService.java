/*
 * Sends WeChat subscribe messages one at a time to the message API, using one access token for the
 * whole batch. It reports how many the platform accepted against how many were given, and logs
 * failures instead of throwing.
 */
package np.wx.service.message;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;

import np.wx.core.utils.WxHttp;
import np.wx.dal.dto.WxSubscribeMessageSendDTO;
import np.wx.framework.qw.config.NpWeChatProperties;
import np.wx.service.user.UserLoginService;

import org.springframework.stereotype.Service;

/**
 * 微信订阅消息推送
 */
@Slf4j
@Service
public class SysMessageService {

    @Resource
    private UserLoginService userLoginService;
    @Resource
    private NpWeChatProperties weChatProperties;

    /**
     * @return 微信接受的条数/总条数
     */
    public String sendSubscribeMessages(List<WxSubscribeMessageSendDTO> messages) {
        // The token is fetched once and put into the URL used for every message in the list, even
        // when the list is empty.
        String url = weChatProperties.getApiUrl() + "/cgi-bin/message/subscribe/send?access_token=" + userLoginService.getAccessToken();
        int accepted = 0;
        for (WxSubscribeMessageSendDTO message : messages) {
            // Each template value is wrapped as {value: v}; for example, {thing1: 复诊提醒} becomes
            // {thing1: {value: 复诊提醒}}.
            Map<String, Object> data = message.getData().entrySet().stream()
                    .collect(Collectors.toMap(Map.Entry::getKey, e -> Map.of("value", e.getValue())));
            JSONObject body = new JSONObject().fluentPut("touser", message.getTouser())
                    .fluentPut("template_id", message.getTemplateId()).fluentPut("page", message.getPage()).fluentPut("data", data);
            JSONObject result = WxHttp.post(url, body);
            // Only errcode 0 counts as accepted; fastjson's getIntValue also reads a missing
            // errcode as 0.
            if (0 == result.getIntValue("errcode")) {
                accepted++;
            } else {
                log.warn("订阅消息发送失败 : {} {}", message.getTouser(), result.getString("errmsg"));
            }
        }
        // One accepted out of two gives "1/2"; an empty list gives "0/0".
        return accepted + "/" + messages.size();
    }
}
