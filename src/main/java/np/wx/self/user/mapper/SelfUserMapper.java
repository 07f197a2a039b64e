package np.wx.self.user.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import np.wx.self.user.entity.SelfUser;

/**
 * 企业自建成员信息（按企业真实id） Mapper 接口
 */
public interface SelfUserMapper extends BaseMapper<SelfUser> {

}
