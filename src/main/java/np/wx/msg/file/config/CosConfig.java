/*
 * Builds the application's COS client bean from credentials and a region, with an optional
 * endpoint override.
 */
package np.wx.msg.file.config;

import com.qcloud.cos.COSClient;
import com.qcloud.cos.ClientConfig;
import com.qcloud.cos.auth.BasicCOSCredentials;
import com.qcloud.cos.endpoint.UserSpecifiedEndpointBuilder;
import com.qcloud.cos.http.HttpProtocol;
import com.qcloud.cos.region.Region;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * cos 客户端；设置 cos.endpoint 时改用该地址（http）
 */
@Configuration
public class CosConfig {

    /**
     * cos.secret-id, cos.secret-key and cos.region must be configured; cos.endpoint defaults to
     * empty, which keeps the region's standard endpoint.
     */
    @Bean
    public COSClient cosClient(@Value("${cos.secret-id}") String secretId, @Value("${cos.secret-key}") String secretKey,
                               @Value("${cos.region}") String region, @Value("${cos.endpoint:}") String endpoint) {
        ClientConfig clientConfig = new ClientConfig(new Region(region));
        if (StringUtils.isNotEmpty(endpoint)) {
            // The same host serves both general and service API calls, and the protocol is
            // switched to plain HTTP, so a custom endpoint has to accept HTTP.
            clientConfig.setEndpointBuilder(new UserSpecifiedEndpointBuilder(endpoint, endpoint));
            clientConfig.setHttpProtocol(HttpProtocol.http);
        }
        return new COSClient(new BasicCOSCredentials(secretId, secretKey), clientConfig);
    }
}
