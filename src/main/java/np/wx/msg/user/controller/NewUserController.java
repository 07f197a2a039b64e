/*
 * Builds department trees, with each department's members attached, for the logged-in user's
 * corporation, and starts a background contact sync. getDepartTree links each department to its
 * parent in a single pass and attaches the users grouped by getUsersMap. getUsersTree returns the
 * whole tree. sendTree limits users to the departments a non-admin may reach, then prunes
 * departments left empty, using dgRemove to flatten the tree and record each node's parent
 * position. Each endpoint first reads the Redis key batch_user_<corpId>_<suiteId>; a non-empty
 * value there is thrown back as the error message, so nothing is served while that key holds text.
 */
package np.wx.msg.user.controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import np.wx.core.controller.BaseController;
import np.wx.core.exception.BusinessException;
import np.wx.core.http.R;
import np.wx.core.utils.RedisUtils;
import np.wx.msg.corp.entity.CorpInfo;
import np.wx.msg.corp.service.ICorpInfoService;
import np.wx.msg.department.entity.Department;
import np.wx.msg.department.service.IDepartmentService;
import np.wx.msg.user.entity.UserInfo;
import np.wx.msg.user.model.result.DepartUserResult;
import np.wx.msg.user.model.result.DepartmentResult;
import np.wx.msg.user.service.IDepartmentUserService;
import np.wx.service.common.Wx.WxService;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/msg/user")
public class NewUserController extends BaseController {

    private static final Logger log = LoggerFactory.getLogger(NewUserController.class);

    @Resource
    private WxService wxService;
    @Resource
    private IDepartmentService departmentService;
    @Resource
    private IDepartmentUserService departmentUserService;
    @Resource
    private ICorpInfoService corpInfoService;
    @Resource
    private RedisUtils redisUtils;

    /**
     * 获取树
     *
     * @return 结果
     */
    @GetMapping("/tree")
    public R<List<DepartmentResult>> getUsersTree() {
        String corpId = getLoginUser().getCorpId();
        CorpInfo byCorpId = corpInfoService.getByCorpId(corpId);
        String batchKey = "batch_user_" + byCorpId.getCorpId()+"_"+byCorpId.getSuiteId();
        String str = redisUtils.get(batchKey);
        // Any non-empty value under this key becomes the error text itself, and the tree stays
        // blocked until the key is cleared.
        if (StringUtils.isNotEmpty(str)) {
            throw new BusinessException(str);
        }
        // A null filter means every user of every department is attached.
        List<DepartmentResult> collect = getDepartTree(byCorpId.getCorpId(), byCorpId.getSuiteId(), null);
        // An empty tree means no departments are stored for this corporation yet.
        if (collect.size() == 0) {
            log.error("获取部门失败，请先同步数据 : {}", byCorpId.getCorpId());
            throw new BusinessException("获取部门失败，请先同步数据");
        }
        return R.ok(collect);
    }


    /**
     * 可用部门和员工
     *
     * @return 结果
     */
    @GetMapping("/sendTree")
    public R<List<DepartmentResult>> sendTree() {
        UserInfo loginUser = getLoginUser();
        String corpId = loginUser.getCorpId();
        CorpInfo byCorpId = corpInfoService.getByCorpId(corpId);
        String batchKey = "batch_user_" + byCorpId.getCorpId()+"_"+byCorpId.getSuiteId();
        String str = redisUtils.get(batchKey);
        if (StringUtils.isNotEmpty(str)) {
            throw new BusinessException(str);
        }
        // Admins keep null here, so they see the users of every department.
        Set<Integer> departments = null;
        if (!loginUser.getAdmin()){
            // childDepartment widens the user's own department ids into the set of departments
            // whose users may be listed. Departments outside that set still appear in the tree,
            // but without users.
            List<Integer> userDepartments = departmentUserService.getUserDepartments(corpId,loginUser.getOpenUserId(),byCorpId.getSuiteId());
            departments = departmentService.childDepartment(corpId,userDepartments);
        }
        List<DepartmentResult> collect = getDepartTree(byCorpId.getCorpId(), byCorpId.getSuiteId(), departments);
        List<DepartmentResult> list = new ArrayList<>();
        // Flattens the tree in pre-order, so each node records its parent's position in list, or
        // -1 for a root.
        dgRemove(-1, collect, list);
        // 倒序移除既无子部门也无员工的部门
        for (int i = list.size() - 1; i >= 0; i--) {
            DepartmentResult departmentResult = list.get(i);
            // Walking backwards handles children before their parents, because dgRemove adds each
            // parent before its children. A parent emptied by these removals is then itself
            // removed when the loop reaches it. Example: root A at 0 with only an empty child B at
            // 1; at i=1, B is removed from A; at i=0, A is found empty and removed from collect.
            int index = departmentResult.getIndex();
            // users is null when getUsersMap had no entry for the department, so both null and
            // empty count as having no users.
            if ((null == departmentResult.getDepartments() || departmentResult.getDepartments().isEmpty())
                    && (null == departmentResult.getUsers() || departmentResult.getUsers().isEmpty())) {
                if (index == -1) {
                    collect.remove(departmentResult);
                }else {
                    // list itself never shrinks, so the stored parent positions stay valid for the
                    // whole loop.
                    list.get(index).getDepartments().remove(departmentResult);
                }
            }
        }
        // After pruning, an empty result also covers a non-admin whose reachable departments hold
        // no users.
        if (collect.size() == 0) {
            log.error("获取部门失败，请先同步数据 : {}", byCorpId.getCorpId());
            throw new BusinessException("获取部门失败，请先同步数据");
        }
        return R.ok(collect);
    }

    /**
     * Appends every node of tree and all its descendants to list, each parent before its children,
     * and sets each node's index to its parent's position in list. size is read before the add, so
     * when it is passed to the children it is the parent's own position. Every node's departments
     * list must be non-null, which getDepartTree ensures.
     */
    public static void dgRemove(int index,List<DepartmentResult> tree,List<DepartmentResult> list){
        for (DepartmentResult departmentResult : tree) {
            departmentResult.setIndex(index);
            int size = list.size();
            list.add(departmentResult);
            if (!departmentResult.getDepartments().isEmpty()){
                dgRemove(size,departmentResult.getDepartments(),list);
            }
        }
    }

    /**
     * 获取用户MAP
     * @param corpId 企业id
     *
     * @return 结果
     */
    public Map<Integer,List<DepartmentResult.UserSimple>> getUsersMap(String corpId,String suiteId,Set<Integer> departments) {
        List<DepartUserResult> allUser = departmentUserService.getAllUser(corpId,suiteId);
        Map<Integer,List<DepartmentResult.UserSimple>> map=new HashMap<>();
        allUser.forEach(e->{
            // A null set admits every row; otherwise only rows whose department id is in the set
            // are kept.
            if (null == departments || departments.contains(e.getDepartmentId())) {
                // The list is created for a department's first user. Departments with no users get
                // no entry, so a later get for them returns null.
                map.computeIfAbsent(e.getDepartmentId(), key -> new ArrayList<>());
                DepartmentResult.UserSimple userSimple=new DepartmentResult.UserSimple();
                // Copies the properties whose names and types match from the row into the
                // UserSimple.
                BeanUtils.copyProperties(e,userSimple);
                map.get(e.getDepartmentId()).add(userSimple);
            }
        });
        return map;
    }

    /**
     * 获取部门tree
     * @param corpId 企业id
     *
     * @param departments 部门id集合
     * @return 结果
     */
    public List<DepartmentResult> getDepartTree(String corpId,String suiteId,Set<Integer> departments) {
        Map<Integer, List<DepartmentResult.UserSimple>> usersMap = getUsersMap(corpId,suiteId,departments);
        List<Department> corpDepartments = departmentService.getDepartments(corpId);
        Map<Integer,DepartmentResult> result=new HashMap<>();
        List<DepartmentResult> treeList=new ArrayList<>();
        // Works in a single pass, in the order getDepartments returns. A department is nested only
        // if its parent has already been seen, so a child listed before its parent becomes a root.
        // Example: child 5 with parent 2, listed before 2, ends up in treeList next to 2.
        corpDepartments.forEach(e->{
            DepartmentResult departmentResult=new DepartmentResult();
            departmentResult.setDepartmentId(e.getDepartmentId());
            // Every node starts with an empty, non-null child list, which dgRemove relies on.
            departmentResult.setDepartments(new ArrayList<>());
            departmentResult.setUsers(usersMap.get(departmentResult.getDepartmentId()));
            // A parentId of 0, or a parent not seen yet, makes the department a root.
            if (0==e.getParentId() || null==result.get(e.getParentId())){
                treeList.add(departmentResult);
            }else {
                result.get(e.getParentId()).getDepartments().add(departmentResult);
            }
            // The department is registered after it is linked, so it can act as the parent of
            // departments listed later.
            result.put(e.getDepartmentId(),departmentResult);
        });
        return treeList;
    }


    /**
     * 同步通讯录
     *
     * @return 结果
     */
    @GetMapping("/batchAll")
    public R<String> batchAll() {
        // The corp and suite ids are read here and captured by the thread's lambda.
        String corpId = getLoginUser().getCorpId();
        String suiteId = getLoginUser().getSuiteId();
        String batchKey = "batch_user_" + corpId+"_"+suiteId;
        String str = redisUtils.get(batchKey);
        // Refuses to start while the batch_user_ key holds text, and reports that text as the
        // error.
        if (StringUtils.isNotEmpty(str)) {
            throw new BusinessException(str);
        }

        // The sync runs on a new thread and the response returns at once, so the caller learns
        // nothing about how the sync turns out.
        new Thread(() -> {
            // The user ids returned by batchAll feed the follow-up sync below.
            List<String> userIds = wxService.batchAll(null,corpId,suiteId);
            // This key is a separate lock with a two-hour TTL so that follow-up syncs do not
            // overlap. It is taken in one atomic step. The finally block always releases the lock.
            String redisKey = "batch_" + corpId+"_"+suiteId;
            // If the lock is already held, the follow-up step is skipped for this run, even though
            // batchAll above has already finished.
            if (redisUtils.setIfAbsent(redisKey, "1", 60 * 60 * 2)) {
                try {
                    wxService.followUserBatch(userIds,corpId,suiteId);
                } catch (Exception e) {
                    // A failure of the follow-up sync is only logged.
                    log.error("同步外部联系人失败", e);
                } finally {
                    redisUtils.remove(redisKey);
                }
            }
        }).start();
        // Success here means only that the thread was started.
        return R.ok();
    }

}
