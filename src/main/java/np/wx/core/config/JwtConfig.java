/*
 * Binds jwt.secret and jwt.header from configuration and turns a token into its subject;
 * BaseController reads the header name and calls getSubject on each request.
 */
package np.wx.core.config;

import cn.hutool.jwt.JWT;
import cn.hutool.jwt.JWTUtil;

import java.nio.charset.StandardCharsets;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * JWT 配置：token 由员工登录签发（HS256），主题为 user_info 的 id
 */
@Data
@Component
@ConfigurationProperties(prefix = "jwt")
public class JwtConfig {

    private String secret;

    /**
     * 携带 token 的请求头
     */
    private String header = "token";

    /**
     * @return token 的主题，签名不对或无法解析时为 null
     */
    public String getSubject(String token) {
        try {
            // The HMAC check with the secret's UTF-8 bytes runs first, so an unsigned or altered
            // token never reaches payload parsing.
            if (!JWTUtil.verify(token, secret.getBytes(StandardCharsets.UTF_8))) {
                return null;
            }
            Object subject = JWT.of(token).getPayload("sub");
            return null == subject ? null : subject.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
