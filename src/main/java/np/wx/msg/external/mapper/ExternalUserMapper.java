package np.wx.msg.external.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import np.wx.msg.external.entity.ExternalUser;

/**
 * 外部联系人 Mapper 接口
 */
public interface ExternalUserMapper extends BaseMapper<ExternalUser> {

}
