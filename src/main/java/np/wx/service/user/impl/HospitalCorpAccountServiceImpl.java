/*
 * Finds one hospital corp account by corp id, or the first one by id when no corp id is given.
 */
package np.wx.service.user.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import np.wx.dal.dataobject.hospital.HospitalCorpAccount;
import np.wx.dal.mapper.HospitalCorpAccountMapper;
import np.wx.service.user.IHospitalCorpAccountService;

import org.springframework.stereotype.Service;

/**
 * 医院企业微信账号 服务实现类
 */
@Service
public class HospitalCorpAccountServiceImpl extends ServiceImpl<HospitalCorpAccountMapper, HospitalCorpAccount> implements IHospitalCorpAccountService {

    @Override
    public HospitalCorpAccount getCorpAccountByCorpId(String corpId) {
        // A null corpId drops the eq condition. Ordering by id with LIMIT 1 keeps getOne to at
        // most one row, and the result is null when no account matches.
        return getOne(new QueryWrapper<HospitalCorpAccount>().lambda()
                .eq(null != corpId, HospitalCorpAccount::getCorpId, corpId)
                .orderByAsc(HospitalCorpAccount::getId)
                .last("LIMIT 1"));
    }
}
