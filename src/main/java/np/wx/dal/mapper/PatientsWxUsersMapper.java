package np.wx.dal.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import np.wx.dal.dataobject.patient.PatientsWxUsersDO;

/**
 * 患者微信用户 Mapper 接口
 */
public interface PatientsWxUsersMapper extends BaseMapper<PatientsWxUsersDO> {

}
