package np.wx.dal.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import np.wx.dal.dataobject.hospital.HospitalCorpAccount;

/**
 * 医院企业微信与公众号账号 Mapper 接口
 */
public interface HospitalCorpAccountMapper extends BaseMapper<HospitalCorpAccount> {

}
