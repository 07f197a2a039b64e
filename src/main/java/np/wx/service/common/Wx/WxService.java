/*
 * Calls the WeCom server API for one corp at a time. Each get or post first fetches a new access
 * token with the configured secret, then calls the endpoint under apiUrl. Besides tickets,
 * template copy and lookup, approval submission and text sending, batchAll rebuilds the local
 * directory tables from WeCom, and followUserBatch stores each member's external contacts. Most
 * calls pass the response through WxHttp.check. copyTemplate, getTemplate and the external contact
 * list return the raw response instead, leaving callers to read errcode and errmsg.
 */
package np.wx.service.common.Wx;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import np.wx.common.model.result.QyCopyTemplateResult;
import np.wx.common.model.result.QyResult;
import np.wx.common.model.result.QyTicketResult;
import np.wx.core.utils.RedisUtils;
import np.wx.core.utils.WxHttp;
import np.wx.msg.corp.service.ICorpInfoService;
import np.wx.msg.department.entity.Department;
import np.wx.msg.department.service.IDepartmentService;
import np.wx.msg.external.entity.ExternalUser;
import np.wx.msg.external.service.IExternalUserService;
import np.wx.msg.user.entity.DepartmentUser;
import np.wx.msg.user.entity.UserInfo;
import np.wx.msg.user.service.IDepartmentUserService;
import np.wx.msg.user.service.IUserInfoService;
import np.wx.msg.warn.enums.StatusEnum;
import np.wx.self.user.entity.SelfDepartment;
import np.wx.self.user.entity.SelfUser;
import np.wx.self.user.mapper.SelfUserMapper;
import np.wx.self.user.service.ISelfDepartmentService;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 企业微信接口：票据、审批、消息、通讯录同步
 */
@Service
public class WxService {

    private static final Logger log = LoggerFactory.getLogger(WxService.class);

    @Value("${qywx.api-url}")
    private String apiUrl;
    @Value("${qywx.corpSecret}")
    private String corpSecret;
    @Resource
    private RedisUtils redisUtils;
    @Resource
    private ICorpInfoService corpInfoService;
    @Resource
    private IDepartmentService departmentService;
    @Resource
    private ISelfDepartmentService selfDepartmentService;
    @Resource
    private IUserInfoService userInfoService;
    @Resource
    private IDepartmentUserService departmentUserService;
    @Resource
    private SelfUserMapper selfUserMapper;
    @Resource
    private IExternalUserService externalUserService;

    /**
     * The token is not cached, so every get or post makes one extra gettoken request. The same
     * corpSecret is sent for every corp.
     */
    private String getAccessToken(String corpId) {
        Map<String, Object> params = Map.of("corpid", corpId, "corpsecret", corpSecret);
        return WxHttp.check(WxHttp.get(apiUrl + "/cgi-bin/gettoken", params)).getString("access_token");
    }

    private JSONObject get(String corpId, String path, Map<String, Object> params) {
        // Copied into a HashMap because callers pass Map.of maps, which are immutable and would
        // throw UnsupportedOperationException on put.
        Map<String, Object> query = new HashMap<>(params);
        query.put("access_token", getAccessToken(corpId));
        return WxHttp.get(apiUrl + path, query);
    }

    private JSONObject post(String corpId, String path, Object body) {
        // The token goes in the query string; the body is serialised by WxHttp.post.
        return WxHttp.post(apiUrl + path + "?access_token=" + getAccessToken(corpId), body);
    }

    public QyTicketResult getTicket(String corpId) {
        return WxHttp.check(get(corpId, "/cgi-bin/get_jsapi_ticket", Map.of())).toJavaObject(QyTicketResult.class);
    }

    public QyTicketResult getAgentTicket(String corpId) {
        // Same ticket endpoint family as getTicket, but type agent_config asks for the
        // application-level ticket instead of the corp-level one.
        return WxHttp.check(get(corpId, "/cgi-bin/ticket/get", Map.of("type", "agent_config"))).toJavaObject(QyTicketResult.class);
    }

    /**
     * 复制服务商审批模板到企业，失败时 errmsg 说明原因
     */
    public QyCopyTemplateResult copyTemplate(String corpId, String openTemplateId) {
        // Not passed through WxHttp.check, so a failed copy still comes back as a result whose
        // errmsg the caller reads.
        return post(corpId, "/cgi-bin/oa/approval/copytemplate", Map.of("open_template_id", openTemplateId))
                .toJavaObject(QyCopyTemplateResult.class);
    }

    public QyResult getTemplate(String corpId, String templateId) {
        return post(corpId, "/cgi-bin/oa/gettemplatedetail", Map.of("template_id", templateId)).toJavaObject(QyResult.class);
    }

    /**
     * 提交审批申请
     *
     * @return 审批单号
     */
    public String applyEvent(String corpId, String templateId, String creatorUserId, String title) {
        // The title fills a single Text control with id Text-1, and the same title is the only
        // summary line. use_template_approver 1 takes the approvers from the template's own
        // settings.
        JSONObject text = new JSONObject().fluentPut("control", "Text").fluentPut("id", "Text-1")
                .fluentPut("value", Map.of("text", title));
        JSONObject body = new JSONObject().fluentPut("creator_userid", creatorUserId).fluentPut("template_id", templateId)
                .fluentPut("use_template_approver", 1)
                .fluentPut("apply_data", Map.of("contents", List.of(text)))
                .fluentPut("summary_list", List.of(Map.of("summary_info", List.of(Map.of("text", title, "lang", "zh_CN")))));
        return WxHttp.check(post(corpId, "/cgi-bin/oa/applyevent", body)).getString("sp_no");
    }

    /**
     * 发送应用文本消息
     *
     * @return 企业微信不认识的成员 UserID
     */
    public List<String> sendMessage(String corpId, String agentId, List<String> userIds, String content) {
        // Recipients are joined with a vertical bar; for example, ["a", "b"] is sent as "a|b".
        JSONObject body = new JSONObject().fluentPut("touser", String.join("|", userIds)).fluentPut("msgtype", "text")
                .fluentPut("agentid", agentId).fluentPut("text", Map.of("content", content));
        String invalid = WxHttp.check(post(corpId, "/cgi-bin/message/send", body)).getString("invaliduser");
        // invaliduser uses the same separator: "a|c" becomes [a, c], and an empty or missing value
        // becomes an empty list. Both returned lists are fixed-size.
        return StringUtils.isEmpty(invalid) ? List.of() : Arrays.asList(invalid.split("\\|"));
    }

    /**
     * 同步通讯录：部门、成员及部门成员关系；同步期间 batch_user_ 键持有提示信息
     *
     * @param departmentId 为空时同步整个通讯录
     * @return 成员 UserID
     */
    public List<String> batchAll(Integer departmentId, String corpId, String suiteId) {
        // One key per corp and suite; for example, corpId c1 and suiteId s1 give batch_user_c1_s1.
        // The finally block removes it whether the sync succeeds or throws.
        String batchKey = "batch_user_" + corpId + "_" + suiteId;
        redisUtils.set(batchKey, "通讯录同步中，请稍后再试", 60 * 60);
        try {
            String trueCorpId = corpInfoService.getByCorpId(corpId).getTrueCorpId();
            // With a department id, only that department's part of the tree is listed and synced;
            // with null, the whole directory is.
            Map<String, Object> params = null == departmentId ? Map.of() : Map.of("id", departmentId);
            JSONArray departments = WxHttp.check(get(corpId, "/cgi-bin/department/list", params)).getJSONArray("department");
            // Department rows are cleared by corpId across all suites, and SelfDepartment rows by
            // the true corp id, before the fresh list is written.
            departmentService.remove(new QueryWrapper<Department>().lambda().eq(Department::getCorpId, corpId));
            selfDepartmentService.remove(new QueryWrapper<SelfDepartment>().lambda().eq(SelfDepartment::getCorpId, trueCorpId));
            // 企业微信按父部门在前的顺序返回
            for (int i = 0; i < departments.size(); i++) {
                JSONObject d = departments.getJSONObject(i);
                departmentService.save(new Department().setCorpId(corpId).setDepartmentId(d.getInteger("id")).setParentId(d.getInteger("parentid")));
                selfDepartmentService.save(new SelfDepartment().setCorpId(trueCorpId).setDepartmentId(d.getInteger("id")).setDepartmentName(d.getString("name")));
            }
            // The member list is taken from the first returned department with fetch_child set to
            // 1, relying on the parent-first order noted above so that it covers the whole synced
            // subtree.
            Map<String, Object> userParams = Map.of("department_id", departments.getJSONObject(0).getInteger("id"), "fetch_child", 1);
            JSONArray users = WxHttp.check(get(corpId, "/cgi-bin/user/list", userParams)).getJSONArray("userlist");
            // Membership rows for this corp and suite are cleared so saveUser can write them
            // again. UserInfo and SelfUser rows are updated in place and never deleted here.
            departmentUserService.remove(new QueryWrapper<DepartmentUser>().lambda()
                    .eq(DepartmentUser::getCorpId, corpId).eq(DepartmentUser::getSuiteId, suiteId));
            List<String> userIds = new ArrayList<>();
            // The returned UserIDs follow the order WeCom lists the members in.
            for (int i = 0; i < users.size(); i++) {
                userIds.add(saveUser(users.getJSONObject(i), corpId, trueCorpId, suiteId));
            }
            return userIds;
        } finally {
            redisUtils.remove(batchKey);
        }
    }

    /**
     * 新成员不是管理员；已有成员的角色和管理员标记保持不变
     */
    private String saveUser(JSONObject user, String corpId, String trueCorpId, String suiteId) {
        String userId = user.getString("userid");
        String openUserId = user.getString("open_userid");
        // An existing member is matched by corp, suite and UserID. Every synced member gets its
        // current open_userid and ENABLE status.
        UserInfo userInfo = userInfoService.getOne(new QueryWrapper<UserInfo>().lambda()
                .eq(UserInfo::getCorpId, corpId).eq(UserInfo::getSuiteId, suiteId).eq(UserInfo::getUserId, userId));
        if (null == userInfo) {
            userInfo = new UserInfo().setCorpId(corpId).setSuiteId(suiteId).setUserId(userId).setAdmin(false);
        }
        userInfoService.saveOrUpdate(userInfo.setOpenUserId(openUserId).setStatus(StatusEnum.ENABLE));
        JSONArray departmentIds = user.getJSONArray("department");
        // is_leader_in_dept runs parallel to department, and a 1 marks a leader. For example,
        // department [2, 5] with is_leader_in_dept [0, 1] makes the member leader only in 5. A
        // missing array makes the member leader nowhere.
        JSONArray leaders = user.getJSONArray("is_leader_in_dept");
        for (int i = 0; i < departmentIds.size(); i++) {
            departmentUserService.save(new DepartmentUser().setCorpId(corpId).setSuiteId(suiteId).setOpenUserId(openUserId)
                    .setDepartmentId(departmentIds.getInteger(i)).setIsLeader(null != leaders && leaders.getIntValue(i) == 1));
        }
        // Keyed by the true corp id, so this name and avatar is what userSimpleList reads. An
        // existing row is updated; otherwise a new one is inserted.
        SelfUser selfUser = selfUserMapper.selectOne(new QueryWrapper<SelfUser>().lambda()
                .eq(SelfUser::getCorpId, trueCorpId).eq(SelfUser::getUserId, userId));
        if (null == selfUser) {
            selfUserMapper.insert(new SelfUser().setCorpId(trueCorpId).setUserId(userId)
                    .setName(user.getString("name")).setAvatar(user.getString("avatar")));
        } else {
            selfUserMapper.updateById(selfUser.setName(user.getString("name")).setAvatar(user.getString("avatar")));
        }
        return userId;
    }

    /**
     * 同步成员的外部联系人；无客户联系权限的成员跳过
     */
    public void followUserBatch(List<String> userIds, String corpId, String suiteId) {
        for (String userId : userIds) {
            JSONObject list = get(corpId, "/cgi-bin/externalcontact/list", Map.of("userid", userId));
            // The list response is not passed through WxHttp.check; a non-zero errcode is logged
            // with the member's UserID and errmsg.
            if (0 != list.getIntValue("errcode")) {
                log.info("获取外部联系人失败 : {} {}", userId, list.getString("errmsg"));
                continue;
            }
            for (String externalUserId : list.getJSONArray("external_userid").toJavaList(String.class)) {
                // This detail call does go through WxHttp.check. Each contact costs two HTTP
                // requests, the token request and the detail request.
                JSONObject contact = WxHttp.check(get(corpId, "/cgi-bin/externalcontact/get", Map.of("external_userid", externalUserId)))
                        .getJSONObject("external_contact");
                // An existing contact row is matched by corp, member and external id and updated
                // in place; otherwise a new one is created. Contacts WeCom no longer returns are
                // not removed.
                ExternalUser externalUser = externalUserService.getOne(new QueryWrapper<ExternalUser>().lambda()
                        .eq(ExternalUser::getCorpId, corpId).eq(ExternalUser::getUserId, userId)
                        .eq(ExternalUser::getExternalUserId, externalUserId));
                if (null == externalUser) {
                    externalUser = new ExternalUser().setCorpId(corpId).setUserId(userId).setExternalUserId(externalUserId);
                }
                externalUserService.saveOrUpdate(externalUser.setName(contact.getString("name"))
                        .setAvatar(contact.getString("avatar")).setType(contact.getInteger("type")));
            }
        }
    }
}
