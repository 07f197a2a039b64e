/*
 * Implements the application lookup on top of the MyBatis-Plus base service and its mapper.
 */
package np.wx.service.common.application.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import np.wx.service.common.application.Application;
import np.wx.service.common.application.IApplicationService;
import np.wx.service.common.application.mapper.ApplicationMapper;

import org.springframework.stereotype.Service;

/**
 * 服务商应用 服务实现类
 */
@Service
public class ApplicationServiceImpl extends ServiceImpl<ApplicationMapper, Application> implements IApplicationService {

    @Override
    public Application getByPath(String path) {
        // Builds a lambda condition path = ?; getOne returns null when no row matches and throws
        // when more than one does.
        return getOne(new QueryWrapper<Application>().lambda().eq(Application::getPath, path));
    }
}
