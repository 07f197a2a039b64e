/*
 * Looks up stored members. userSimpleList reads UserInfo rows for a corp and suite and joins each
 * one to the SelfUser row keyed by the corp's true id, where WxService.batchAll saves names and
 * avatars.
 */
package np.wx.msg.user.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import np.wx.msg.corp.service.ICorpInfoService;
import np.wx.msg.user.entity.UserInfo;
import np.wx.msg.user.mapper.UserInfoMapper;
import np.wx.msg.user.model.result.DepartmentResult;
import np.wx.msg.user.service.IUserInfoService;
import np.wx.self.user.entity.SelfUser;
import np.wx.self.user.mapper.SelfUserMapper;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 用户信息 服务实现类
 * </p>
 */
@Service
public class UserInfoServiceImpl extends ServiceImpl<UserInfoMapper, UserInfo> implements IUserInfoService {

    @Resource
    private ICorpInfoService corpInfoService;
    @Resource
    private SelfUserMapper selfUserMapper;

    @Override
    public UserInfo getByUserId(String userId) {
        // Matches on userId alone, across all corps and suites. getOne throws under MyBatis-Plus's
        // default when more than one row matches, and returns null when none do.
        return getOne(new QueryWrapper<UserInfo>().lambda().eq(UserInfo::getUserId, userId));
    }

    @Override
    public List<DepartmentResult.UserSimple> userSimpleList(String corpId, List<String> userIds, String suiteId) {
        // The true corp id is resolved once, because SelfUser rows are keyed by it rather than by
        // corpId.
        String trueCorpId = corpInfoService.getByCorpId(corpId).getTrueCorpId();
        // Rows come back ordered by UserInfo id, not in the order of userIds, and each one costs
        // one more SelfUser query.
        return list(new QueryWrapper<UserInfo>().lambda()
                .eq(UserInfo::getCorpId, corpId)
                .eq(UserInfo::getSuiteId, suiteId)
                .in(UserInfo::getUserId, userIds)
                .orderByAsc(UserInfo::getId))
                .stream().map(user -> {
                    // 姓名和头像保存在企业自建成员信息中
                    SelfUser self = selfUserMapper.selectOne(new QueryWrapper<SelfUser>().lambda()
                            .eq(SelfUser::getCorpId, trueCorpId)
                            .eq(SelfUser::getUserId, user.getUserId()));
                    DepartmentResult.UserSimple simple = new DepartmentResult.UserSimple()
                            .setUserId(user.getUserId()).setRole(user.getRole());
                    // A member with no SelfUser row is still returned, with name and avatar left
                    // null.
                    if (null != self) {
                        simple.setName(self.getName()).setAvatar(self.getAvatar());
                    }
                    return simple;
                }).collect(Collectors.toList());
    }
}
