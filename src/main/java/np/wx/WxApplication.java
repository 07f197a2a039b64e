/*
 * Spring Boot entry point for the hospital WeChat and WeCom message-push service: it enables
 * scheduled tasks, registers MyBatis mapper interfaces from any package named mapper under np.wx,
 * and adds the MyBatis-Plus pagination plugin.
 */
package np.wx;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * 医院微信与企业微信消息推送服务
 */
@SpringBootApplication
@EnableScheduling
@MapperScan("np.wx.**.mapper")
public class WxApplication {

    public static void main(String[] args) {
        SpringApplication.run(WxApplication.class, args);
    }

    /**
     * 分页插件
     */
    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        // With the MariaDB dialect, page() calls such as ExternalUserServiceImpl.pages get a count
        // query and a row limit; without this interceptor a Page argument would not limit the
        // select.
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.MARIADB));
        return interceptor;
    }
}
