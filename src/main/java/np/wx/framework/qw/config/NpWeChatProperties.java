package np.wx.framework.qw.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 微信公众号 / 小程序接口配置
 */
@Data
@Component
@ConfigurationProperties(prefix = "np.wechat")
public class NpWeChatProperties {

    /**
     * 网页授权地址
     */
    private String authorizeUrl;

    /**
     * 微信接口地址
     */
    private String apiUrl;
}
