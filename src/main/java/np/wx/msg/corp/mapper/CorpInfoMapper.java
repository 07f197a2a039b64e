package np.wx.msg.corp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import np.wx.msg.corp.entity.CorpInfo;

/**
 * 授权企业 Mapper 接口
 */
public interface CorpInfoMapper extends BaseMapper<CorpInfo> {

}
