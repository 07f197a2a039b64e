package np.wx.service.user;

import com.baomidou.mybatisplus.extension.service.IService;

import np.wx.dal.dataobject.hospital.HospitalCorpAccount;

/**
 * 医院企业微信账号 服务类
 */
public interface IHospitalCorpAccountService extends IService<HospitalCorpAccount> {

    /**
     * @param corpId 为空时取第一个账号
     */
    HospitalCorpAccount getCorpAccountByCorpId(String corpId);
}
