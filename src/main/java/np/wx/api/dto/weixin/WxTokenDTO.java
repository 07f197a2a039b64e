/*
 * Web-authorization token reply; the snake_case field names let JSON with the same keys bind
 * directly.
 */
package np.wx.api.dto.weixin;

import java.io.Serializable;

import lombok.Data;

/**
 * 微信网页授权 access_token
 */
@Data
public class WxTokenDTO implements Serializable {

    private String access_token;

    private Integer expires_in;

    private String refresh_token;

    private String openid;

    private String scope;
}
