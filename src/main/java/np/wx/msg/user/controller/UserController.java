/*
 * Serves the logged-in user's company department tree, with members attached. dgDepart builds the
 * tree recursively from the root id -1. sendTree then flattens it with dgRemove, which records
 * each node's parent position, and walks the flat list backwards to prune departments that have
 * neither members nor subdepartments.
 */
package np.wx.msg.user.controller;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import np.wx.core.controller.BaseController;
import np.wx.core.http.R;
import np.wx.msg.corp.entity.CorpInfo;
import np.wx.msg.corp.service.ICorpInfoService;
import np.wx.msg.department.service.IDepartmentService;
import np.wx.msg.user.entity.UserInfo;
import np.wx.msg.user.model.result.DepartmentResult;
import np.wx.msg.user.service.IDepartmentUserService;
import np.wx.msg.user.service.IUserInfoService;
import np.wx.self.user.service.ISelfDepartmentService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 用户
 */
@RestController
@RequestMapping("/msg/user/old")
public class UserController extends BaseController {

    private static final Logger log = LoggerFactory.getLogger(UserController.class);

    @Resource
    private IUserInfoService userInfoService;
    @Resource
    private IDepartmentService departmentService;
    @Resource
    private IDepartmentUserService departmentUserService;
    @Resource
    private ISelfDepartmentService selfDepartmentService;
    @Resource
    private ICorpInfoService corpInfoService;

    /**
     * Passing null as the department set loads members for every department, and this tree is
     * returned unpruned.
     */
    @GetMapping("/tree")
    public R<List<DepartmentResult>> getUsersTree() {
        String corpId = getLoginUser().getCorpId();
        return R.ok(this.dgDepart(corpInfoService.getByCorpId(corpId), -1, null));
    }

    /**
     * 获取可发送的部门树，去掉没有成员和子部门的部门
     *
     * @return R
     */
    @GetMapping("/sendTree")
    public R<List<DepartmentResult>> sendTree() {
        UserInfo user = this.getLoginUser();
        String corpId = user.getCorpId();
        CorpInfo corp = corpInfoService.getByCorpId(corpId);
        Set<Integer> departmentIds;
        // Admins get every department of the company, while other users get the set
        // childDepartment builds from their own departments.
        if (user.getAdmin()) {
            // 查询所有部门
            departmentIds = departmentService.getAllDepartment(corpId);
        } else {
            // 查询用户所在部门
            List<Integer> userDepartment = departmentUserService.getUserDepartments(corpId, user.getOpenUserId(), corp.getSuiteId());
            // 获取所有子部门
            departmentIds = departmentService.childDepartment(corpId, userDepartment);
        }
        // 列表树
        List<DepartmentResult> result = this.dgDepart(corp, -1, departmentIds);
        // Pre-order list where a parent always precedes its subdepartments and each node's index
        // points at its parent here, or is -1 at top level.
        List<DepartmentResult> flatResult = new ArrayList<>();
        // 扁平化部门
        dgRemove(-1, result, flatResult);
        // 从下到上遍历，子部门先于父部门处理
        for (int i = flatResult.size() - 1; i >= 0; i--) {
            // Going backwards handles children first, so a parent stripped of all subdepartments
            // is already empty when reached; e.g. A and its only child B, both memberless, flatten
            // to [A:-1, B:0], B leaves A at i=1, then A leaves result at i=0.
            DepartmentResult de = flatResult.get(i);
            int index = de.getIndex();
            // Users stays unset when a department had no members or was outside the allowed set.
            if ((null == de.getDepartments() || de.getDepartments().isEmpty())
                    && (null == de.getUsers() || de.getUsers().isEmpty())) {
                if (index == -1) {
                    result.remove(de);
                } else {
                    flatResult.get(index).getDepartments().remove(de);
                }
            }
        }
        return R.ok(result);
    }

    /**
     * 部门树扁平化
     *
     * @param index   父节点位置
     * @param departs 当前的子节点
     * @param results 最终结果，树扁平化列表
     */
    public static void dgRemove(int index, List<DepartmentResult> departs, List<DepartmentResult> results) {
        // The parent is appended before recursing, so the size read just before adding is this
        // node's own position, handed down as the children's parent index.
        for (DepartmentResult depart : departs) {
            depart.setIndex(index);
            int size = results.size();
            results.add(depart);
            // Expects departments to be non-null, as dgDepart sets it on every node it builds.
            if (!depart.getDepartments().isEmpty()) {
                dgRemove(size, depart.getDepartments(), results);
            }
        }
    }

    /**
     * Builds the subtree under departmentId, one listByCorp query per node, recursing until a
     * department has no children. Names are looked up by trueCorpId.
     */
    private List<DepartmentResult> dgDepart(CorpInfo corpInfo, Integer departmentId, Set<Integer> departmentIds) {
        List<DepartmentResult> departments = departmentService.listByCorp(corpInfo.getCorpId(), departmentId);
        if (!departments.isEmpty()) {
            departments.forEach(depart -> {
                depart.setName(selfDepartmentService.getByCorp(corpInfo.getTrueCorpId(), depart.getDepartmentId()).getDepartmentName());
                // 未限定部门或包括当前部门
                if (null == departmentIds || departmentIds.contains(depart.getDepartmentId())) {
                    // Recursion below runs even for departments outside the set, so an allowed
                    // child under a disallowed parent stays reachable through a memberless parent.
                    List<String> users = departmentUserService.listUserId(corpInfo.getCorpId(), depart.getDepartmentId(), corpInfo.getSuiteId());
                    if (!users.isEmpty()) {
                        depart.setUsers(userInfoService.userSimpleList(corpInfo.getCorpId(), users, corpInfo.getSuiteId()));
                    }
                }
                depart.setDepartments(dgDepart(corpInfo, depart.getDepartmentId(), departmentIds));
            });
        }
        return departments;
    }
}
