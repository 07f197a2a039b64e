/*
 * Answers department queries from one corp's rows: getDepartments loads them ordered by row id,
 * getAllDepartment and childDepartment reuse that list, and listByCorp runs its own filtered
 * query. The subtree expansion works in memory and repeats its passes, so it does not rely on
 * parents coming before children.
 */
package np.wx.msg.department.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import np.wx.msg.department.entity.Department;
import np.wx.msg.department.mapper.DepartmentMapper;
import np.wx.msg.department.service.IDepartmentService;
import np.wx.msg.user.model.result.DepartmentResult;

import org.springframework.stereotype.Service;

/**
 * 企业部门 服务实现类
 */
@Service
public class DepartmentServiceImpl extends ServiceImpl<DepartmentMapper, Department> implements IDepartmentService {

    @Override
    public List<Department> getDepartments(String corpId) {
        return list(new QueryWrapper<Department>().lambda().eq(Department::getCorpId, corpId).orderByAsc(Department::getId));
    }

    @Override
    public Set<Integer> getAllDepartment(String corpId) {
        // The Set drops duplicate departmentIds.
        return getDepartments(corpId).stream().map(Department::getDepartmentId).collect(Collectors.toSet());
    }

    @Override
    public Set<Integer> childDepartment(String corpId, List<Integer> departmentIds) {
        List<Department> departments = getDepartments(corpId);
        // Starts from a copy, so the caller's list is left untouched; a requested id that is
        // absent from the corp is still returned.
        Set<Integer> result = new HashSet<>(departmentIds);
        // 逐层加入父部门已在结果中的部门，直到没有新增
        boolean added = true;
        while (added) {
            added = false;
            for (Department department : departments) {
                // add returns false for an id already present, so a pass that adds nothing ends
                // the loop. Example: rows 3→2 then 2→1 with input [1]; pass one adds 2, pass two
                // adds 3, and pass three adds nothing.
                if (result.contains(department.getParentId()) && result.add(department.getDepartmentId())) {
                    added = true;
                }
            }
        }
        return result;
    }

    @Override
    public List<DepartmentResult> listByCorp(String corpId, Integer parentId) {
        // A parentId of -1 is turned into 0, the parentId stored for root departments.
        return list(new QueryWrapper<Department>().lambda()
                .eq(Department::getCorpId, corpId)
                .eq(Department::getParentId, parentId == -1 ? 0 : parentId)
                .orderByAsc(Department::getId))
                .stream().map(e -> new DepartmentResult().setDepartmentId(e.getDepartmentId()))
                .collect(Collectors.toList());
    }
}
