/*
 * Exercises the hospital WeChat endpoints from end to end against the local server. It covers the
 * OAuth redirect and code exchange, the WeCom JS-SDK config, patient user creation, phone number
 * lookup and the counting of subscribe messages.
 */
package np.wx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import np.module.system.enums.ErrorCodeConstants;

import org.junit.jupiter.api.Test;

class HospitalWeChatTest extends AppTestBase {

    @Test
    void redirectNeedsTheCorpAccount() throws Exception {
        // The redirect URL is percent-encoded into redirect_uri, its own query string included,
        // and the appid comes from the seeded corp account.
        assertEquals("https://open.weixin.qq.com/connect/oauth2/authorize?appid=wxstandinapp&redirect_uri=https%3A%2F%2Fh.cn%2Fcb%3Fa%3D1"
                        + "&response_type=code&scope=snsapi_userinfo&state=adl-pom-patient#wechat_redirect",
                get("/wx/auth/getWeChatRedirect?redirectUrl=https://h.cn/cb?a=1", null).getString("data"));
        // With no corp account left, the same call must fail with the code and message of
        // WC_CORP_INFO_NOT_EXIST.
        jdbc.update("DELETE FROM hospital_corp_account");
        JSONObject result = get("/wx/auth/getWeChatRedirect?redirectUrl=https://h.cn/cb", null);
        assertEquals(ErrorCodeConstants.WC_CORP_INFO_NOT_EXIST.getCode(), result.getInteger("code"));
        assertEquals(ErrorCodeConstants.WC_CORP_INFO_NOT_EXIST.getMsg(), result.getString("msg"));
    }

    @Test
    void oauthCodeGivesAnOpenidOnce() throws Exception {
        // nanoTime makes the code unique, so a server that remembers used codes across runs does
        // not reject it.
        String code = "code-" + System.nanoTime();
        JSONObject token = get("/wx/auth/getToken?code=" + code, null).getJSONObject("data");
        assertTrue(token.getString("openid").startsWith("o"));
        assertEquals("snsapi_userinfo", token.getString("scope"));
        // Using the same code a second time must fail, and so must a request without any code.
        JSONObject again = get("/wx/auth/getToken?code=" + code, null);
        assertFalse(again.getBooleanValue("success"));
        assertEquals("code been used", again.getString("message"));
        assertEquals("missing code", get("/wx/auth/getToken", null).getString("message"));
    }

    @Test
    void corpConfigCarriesBothSignatures() throws Exception {
        JSONObject data = get("/wx/auth/getQwCorpInfo2?url=https://h.cn/p", null).getJSONObject("data");
        assertEquals(CORP_ID, data.getString("corpId"));
        // The agent id must appear both at the top level and inside the agent config.
        assertEquals("1000002", data.getString("agentId"));
        assertEquals("1000002", data.getJSONObject("agentConfigResultDTO").getString("agentid"));
        for (String key : List.of("configResultDTO", "agentConfigResultDTO")) {
            // Both signatures must be 40 lowercase hex characters, the length of a SHA-1 digest.
            assertTrue(data.getJSONObject(key).getString("signature").matches("[0-9a-f]{40}"));
        }
    }

    @Test
    void patientUserIsCreatedOnce() throws Exception {
        JSONObject first = get("/wx/user/createUser?uid=u1", null).getJSONObject("data");
        // The second call must return the same JSON and add no row.
        assertEquals(first, get("/wx/user/createUser?uid=u1", null).getJSONObject("data"));
        assertEquals("u1", first.getString("uid"));
        assertEquals(1, count("patients_wx_users"));
    }

    @Test
    void phoneCodeGivesANumberOnce() throws Exception {
        String code = "phone-" + System.nanoTime();
        // The number must be 13 followed by nine digits; using the same code again must then read
        // invalid code.
        assertTrue(get("/wx/user/getUserPhoneNo?code=" + code, null).getString("data").matches("13\\d{9}"));
        assertEquals("invalid code", get("/wx/user/getUserPhoneNo?code=" + code, null).getString("message"));
    }

    @Test
    void subscribeMessagesCountWhatWeChatAccepted() throws Exception {
        // An openid from a real code exchange is accepted and o-never-issued is not, so one of the
        // two messages gets through.
        String openid = get("/wx/auth/getToken?code=sub-" + System.nanoTime(), null).getJSONObject("data").getString("openid");
        Map<String, Object> message = Map.of("touser", openid, "templateId", "tpl", "page", "index", "data", Map.of("thing1", "复诊提醒"));
        Map<String, Object> stranger = Map.of("touser", "o-never-issued", "templateId", "tpl", "page", "index", "data", Map.of());
        assertEquals("1/2", post("/rpc-api/wx/message/sendSubscribeMessages", null, List.of(message, stranger)).getString("data"));
    }
}
