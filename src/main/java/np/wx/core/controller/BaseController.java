/*
 * Base for controllers that resolve the logged-in employee: the header name comes from JwtConfig,
 * the subject from the token, then a user_info row by numeric id. Any failed step ends in
 * BusinessException with the access-denied message, which GlobalExceptionHandler returns as an R
 * error.
 */
package np.wx.core.controller;

import jakarta.annotation.Resource;
import jakarta.servlet.http.HttpServletRequest;

import np.wx.core.config.JwtConfig;
import np.wx.core.exception.BusinessException;
import np.wx.core.http.R;
import np.wx.msg.user.entity.UserInfo;
import np.wx.msg.user.service.IUserInfoService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 登录用户：请求头中的 token 的主题为 user_info 的 id
 */
public abstract class BaseController {

    @Resource
    private JwtConfig jwtConfig;
    @Resource
    private IUserInfoService userInfoService;

    protected UserInfo getLoginUser() {
        // Must run on a request thread, because currentRequestAttributes throws
        // IllegalStateException otherwise.
        HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
        String token = request.getHeader(jwtConfig.getHeader());
        // A missing or empty header skips verification; getSubject itself gives null for a bad
        // token.
        String subject = StringUtils.isEmpty(token) ? null : jwtConfig.getSubject(token);
        // isNumeric rejects null and any non-digit text: "42" loads id 42, while "abc" or "-1"
        // leads to null and the access-denied exception.
        UserInfo userInfo = StringUtils.isNumeric(subject) ? userInfoService.getById(Integer.valueOf(subject)) : null;
        if (null == userInfo) {
            throw new BusinessException(R.ResultCode.ACCESS_DENIED.message());
        }
        return userInfo;
    }

    /**
     * Returns the row's userId field, which is separate from the numeric id the token carries.
     */
    protected String getLoginUserId() {
        return getLoginUser().getUserId();
    }
}
