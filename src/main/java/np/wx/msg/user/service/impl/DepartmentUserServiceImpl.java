/*
 * Answers department membership queries against the DepartmentUser rows that WxService.batchAll
 * writes, which key members by open user id. listUserId bridges to UserInfo to turn those open
 * user ids into UserIDs. getAllUser hands off to a custom mapper query.
 */
package np.wx.msg.user.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import np.wx.msg.user.entity.DepartmentUser;
import np.wx.msg.user.entity.UserInfo;
import np.wx.msg.user.mapper.DepartmentUserMapper;
import np.wx.msg.user.mapper.UserInfoMapper;
import np.wx.msg.user.model.result.DepartUserResult;
import np.wx.msg.user.service.IDepartmentUserService;

import org.springframework.stereotype.Service;

/**
 * 部门成员关系 服务实现类
 */
@Service
public class DepartmentUserServiceImpl extends ServiceImpl<DepartmentUserMapper, DepartmentUser> implements IDepartmentUserService {

    @Resource
    private UserInfoMapper userInfoMapper;

    @Override
    public List<Integer> getUserDepartments(String corpId, String openUserId, String suiteId) {
        // Returns department ids in query order, or an empty list when the member has no rows;
        // duplicate rows give duplicate ids.
        return list(new QueryWrapper<DepartmentUser>().lambda()
                .eq(DepartmentUser::getCorpId, corpId)
                .eq(DepartmentUser::getOpenUserId, openUserId)
                .eq(DepartmentUser::getSuiteId, suiteId))
                .stream().map(DepartmentUser::getDepartmentId).collect(Collectors.toList());
    }

    @Override
    public List<DepartUserResult> getAllUser(String corpId, String suiteId) {
        // baseMapper is DepartmentUserMapper, and the getAllUser query is declared on that mapper.
        return baseMapper.getAllUser(corpId, suiteId);
    }

    @Override
    public List<String> listUserId(String corpId, Integer departmentId, String suiteId) {
        // Collects the open user ids of rows stored with exactly this department id.
        List<String> openUserIds = list(new QueryWrapper<DepartmentUser>().lambda()
                .eq(DepartmentUser::getCorpId, corpId)
                .eq(DepartmentUser::getDepartmentId, departmentId)
                .eq(DepartmentUser::getSuiteId, suiteId))
                .stream().map(DepartmentUser::getOpenUserId).collect(Collectors.toList());
        // Returns the empty list without running the second query when the department has no
        // members.
        if (openUserIds.isEmpty()) {
            return openUserIds;
        }
        // The result is ordered by UserInfo id, not by membership order. Open user ids with no
        // UserInfo row in this corp and suite are dropped.
        return userInfoMapper.selectList(new QueryWrapper<UserInfo>().lambda()
                .eq(UserInfo::getCorpId, corpId)
                .eq(UserInfo::getSuiteId, suiteId)
                .in(UserInfo::getOpenUserId, openUserIds)
                .orderByAsc(UserInfo::getId))
                .stream().map(UserInfo::getUserId).collect(Collectors.toList());
    }
}
