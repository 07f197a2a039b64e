/*
 * Finds a department name row by true corp id and WeCom department id. getOne returns null when
 * nothing matches and, under MyBatis-Plus's default, throws when more than one row does.
 */
package np.wx.self.user.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import np.wx.self.user.entity.SelfDepartment;
import np.wx.self.user.mapper.SelfDepartmentMapper;
import np.wx.self.user.service.ISelfDepartmentService;

import org.springframework.stereotype.Service;

/**
 * 企业部门信息 服务实现类
 */
@Service
public class SelfDepartmentServiceImpl extends ServiceImpl<SelfDepartmentMapper, SelfDepartment> implements ISelfDepartmentService {

    @Override
    public SelfDepartment getByCorp(String corpId, Integer departmentId) {
        return getOne(new QueryWrapper<SelfDepartment>().lambda()
                .eq(SelfDepartment::getCorpId, corpId)
                .eq(SelfDepartment::getDepartmentId, departmentId));
    }
}
