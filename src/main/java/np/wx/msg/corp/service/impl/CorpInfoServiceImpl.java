/*
 * Implements the corp lookup as a single-row MyBatis-Plus query on corpId.
 */
package np.wx.msg.corp.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import np.wx.msg.corp.entity.CorpInfo;
import np.wx.msg.corp.mapper.CorpInfoMapper;
import np.wx.msg.corp.service.ICorpInfoService;

import org.springframework.stereotype.Service;

/**
 * 授权企业 服务实现类
 */
@Service
public class CorpInfoServiceImpl extends ServiceImpl<CorpInfoMapper, CorpInfo> implements ICorpInfoService {

    @Override
    public CorpInfo getByCorpId(String corpId) {
        // getOne returns null when no row matches and throws TooManyResultsException when several
        // rows share the corpId.
        return getOne(new QueryWrapper<CorpInfo>().lambda().eq(CorpInfo::getCorpId, corpId));
    }
}
