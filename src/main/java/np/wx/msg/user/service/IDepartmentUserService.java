/*
 * Queries the rows that link members, by open user id, to departments within a corp and suite.
 * Used for a member's departments, a full member listing, and turning a department's members into
 * UserIDs.
 */
package np.wx.msg.user.service;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

import np.wx.msg.user.entity.DepartmentUser;
import np.wx.msg.user.model.result.DepartUserResult;

/**
 * 部门成员关系 服务类
 */
public interface IDepartmentUserService extends IService<DepartmentUser> {

    /**
     * 成员所在的部门id
     */
    List<Integer> getUserDepartments(String corpId, String openUserId, String suiteId);

    List<DepartUserResult> getAllUser(String corpId, String suiteId);

    /**
     * 部门成员的 UserID
     */
    List<String> listUserId(String corpId, Integer departmentId, String suiteId);
}
