package np.wx.self.user.service;

import com.baomidou.mybatisplus.extension.service.IService;

import np.wx.self.user.entity.SelfDepartment;

/**
 * 企业部门信息 服务类
 */
public interface ISelfDepartmentService extends IService<SelfDepartment> {

    /**
     * @param corpId 企业真实id
     */
    SelfDepartment getByCorp(String corpId, Integer departmentId);
}
