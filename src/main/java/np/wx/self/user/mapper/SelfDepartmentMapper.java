package np.wx.self.user.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import np.wx.self.user.entity.SelfDepartment;

/**
 * 企业自建部门信息（按企业真实id） Mapper 接口
 */
public interface SelfDepartmentMapper extends BaseMapper<SelfDepartment> {

}
