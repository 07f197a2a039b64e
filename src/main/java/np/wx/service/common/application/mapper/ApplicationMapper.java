package np.wx.service.common.application.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import np.wx.service.common.application.Application;

/**
 * 服务商应用 Mapper 接口
 */
public interface ApplicationMapper extends BaseMapper<Application> {

}
