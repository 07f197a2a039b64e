package np.wx.msg.department.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import np.wx.msg.department.entity.Department;

/**
 * 企业部门 Mapper 接口
 */
public interface DepartmentMapper extends BaseMapper<Department> {

}
