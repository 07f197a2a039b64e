/*
 * Department queries for one corp: the ordered row list, the set of department ids, a subtree
 * expansion, and the children of one parent as DepartmentResult.
 */
package np.wx.msg.department.service;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;
import java.util.Set;

import np.wx.msg.department.entity.Department;
import np.wx.msg.user.model.result.DepartmentResult;

/**
 * 企业部门 服务类
 */
public interface IDepartmentService extends IService<Department> {

    /**
     * 企业的全部部门，按 id 排序（同步时父部门先于子部门写入）
     */
    List<Department> getDepartments(String corpId);

    /**
     * The same departments as getDepartments, reduced to their departmentId values.
     */
    Set<Integer> getAllDepartment(String corpId);

    /**
     * 给定部门及其所有子孙部门
     */
    Set<Integer> childDepartment(String corpId, List<Integer> departmentIds);

    /**
     * 父部门下的部门，parentId 为 -1 时取根部门
     */
    List<DepartmentResult> listByCorp(String corpId, Integer parentId);
}
