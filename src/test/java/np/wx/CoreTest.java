/*
 * Checks the auth type setting, and that getRole rejects each kind of bad token while giving the
 * admin role to the seeded user zhangsan.
 */
package np.wx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

class CoreTest extends AppTestBase {

    @Test
    void authTypeIsTheSetting() throws Exception {
        // No token is needed here; code 0 with data 0 is the expected setting.
        JSONObject result = get("/wx/auth/getAuthType?hospId=1", null);
        assertEquals(0, result.getIntValue("code"));
        assertEquals(0, result.getIntValue("data"));
    }

    @Test
    void signInNeedsAWellSignedTokenOfAKnownUser() throws Exception {
        // no token, another secret's signature, not a token at all, a user that does not exist
        for (String bad : new String[]{null, tokenOf(1, "another-secret"), "not-a-token", tokenOf(999, secret)}) {
            JSONObject result = get("/msg/user/getRole", bad);
            assertFalse(result.getBooleanValue("success"));
            assertEquals("无权访问", result.getString("message"));
        }
        // A valid token for zhangsan yields role ADMIN and echoes the user id.
        JSONObject role = get("/msg/user/getRole", token("zhangsan")).getJSONObject("data");
        assertEquals("ADMIN", role.getString("role"));
        assertEquals("zhangsan", role.getString("userId"));
    }
}
