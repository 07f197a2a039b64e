/*
 * Keeps patient WeChat user rows keyed by uid, and trades a mini-program phone code for the user's
 * number through the WeChat API. Each call takes a fresh access token from UserLoginService.
 */
package np.wx.service.patient;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.Map;

import javax.annotation.Resource;

import np.wx.core.utils.WxHttp;
import np.wx.dal.dataobject.patient.PatientsWxUsersDO;
import np.wx.dal.mapper.PatientsWxUsersMapper;
import np.wx.framework.qw.config.NpWeChatProperties;
import np.wx.service.user.UserLoginService;

import org.springframework.stereotype.Service;

/**
 * 患者微信用户
 */
@Service
public class PatientsWxUsersService extends ServiceImpl<PatientsWxUsersMapper, PatientsWxUsersDO> {

    @Resource
    private UserLoginService userLoginService;
    @Resource
    private NpWeChatProperties weChatProperties;

    /**
     * 该 uid 的用户，不存在时新建
     */
    public PatientsWxUsersDO createUserByUserUid(String uid) {
        // Looks the user up by uid, so a repeated call for the same uid finds the row made by the
        // first call.
        PatientsWxUsersDO user = getOne(new QueryWrapper<PatientsWxUsersDO>().lambda().eq(PatientsWxUsersDO::getUid, uid));
        if (null == user) {
            save(new PatientsWxUsersDO().setUid(uid));
            // Reads the row back after saving, so the result carries the fields the database
            // filled in and not only the uid.
            user = getOne(new QueryWrapper<PatientsWxUsersDO>().lambda().eq(PatientsWxUsersDO::getUid, uid));
        }
        return user;
    }

    /**
     * 用小程序手机号 code 换取手机号
     */
    public String getUserPhoneNo(String code) {
        String url = weChatProperties.getApiUrl() + "/wxa/business/getuserphonenumber?access_token=" + userLoginService.getAccessToken();
        // The reply passes through WxHttp.check before phone_info.phoneNumber is read and
        // returned.
        return WxHttp.check(WxHttp.post(url, Map.of("code", code))).getJSONObject("phone_info").getString("phoneNumber");
    }
}
