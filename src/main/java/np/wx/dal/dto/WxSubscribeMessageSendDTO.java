/*
 * Holds what one subscribe-message send needs: who receives it, which template is used, where a
 * tap leads, and the text for each template field.
 */
package np.wx.dal.dto;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;

/**
 * 微信订阅消息
 */
@Data
public class WxSubscribeMessageSendDTO implements Serializable {

    /**
     * 接收者 openid
     */
    private String touser;

    private String templateId;

    /**
     * 点击后跳转的页面
     */
    private String page;

    /**
     * 模板内容：键为模板字段名
     */
    private Map<String, String> data;
}
