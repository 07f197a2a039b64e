/*
 * Reads stored members: one by UserID, or a short list for given UserIDs that adds the name and
 * avatar from the self-built member table.
 */
package np.wx.msg.user.service;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

import np.wx.msg.user.entity.UserInfo;
import np.wx.msg.user.model.result.DepartmentResult;

/**
 * <p>
 * 用户信息 服务类
 * </p>
 */
public interface IUserInfoService extends IService<UserInfo> {

    UserInfo getByUserId(String userId);

    /**
     * 成员的 UserID、姓名、头像和角色
     */
    List<DepartmentResult.UserSimple> userSimpleList(String corpId, List<String> userIds, String suiteId);
}
