/*
 * Adds a single lookup by path to the generic MyBatis-Plus operations on applications.
 */
package np.wx.service.common.application;

import com.baomidou.mybatisplus.extension.service.IService;

/**
 * 服务商应用 服务类
 */
public interface IApplicationService extends IService<Application> {

    Application getByPath(String path);
}
