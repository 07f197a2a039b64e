/*
 * Drives the staff-contact HTTP endpoints end to end through helpers inherited from AppTestBase,
 * where token(userId) yields the credential passed to get and post, which return the parsed JSON
 * body. sync fills the contact tables, which count and jdbc then inspect. Tests that read trees,
 * roles or external contacts call sync first, because an unsynced corp answers the tree endpoint
 * with an error message instead of data.
 */
package np.wx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import np.wx.core.utils.SHA1;

import org.junit.jupiter.api.Test;

class StaffContactTest extends AppTestBase {

    @Test
    void signInLinksFillTheTemplates() throws Exception {
        String admin = token("zhangsan");
        // The currentUrl is percent-encoded into redirect_uri, and the state query parameter is
        // copied into the state field unchanged.
        assertEquals("https://open.weixin.qq.com/connect/oauth2/authorize?appid=wwstandinsuite&redirect_uri=https%3A%2F%2Fs.cn%2Fa"
                        + "&response_type=code&scope=snsapi_privateinfo&state=s1#wechat_redirect",
                get("/msg/user/getRedirectUrl?currentUrl=https://s.cn/a&state=s1", admin).getString("data"));
        // Without a state parameter the link still carries an empty state= field rather than
        // dropping it.
        assertEquals("https://open.weixin.qq.com/connect/oauth2/authorize?appid=wwstandinsuite&redirect_uri=https%3A%2F%2Fs.cn%2Fa"
                        + "&response_type=code&scope=snsapi_privateinfo&state=#wechat_redirect",
                get("/msg/user/getRedirectUrl?currentUrl=https://s.cn/a", admin).getString("data"));
        // The QR sign-in link uses its own template with usertype=member and no state field at
        // all.
        assertEquals("https://open.work.weixin.qq.com/wwopen/sso/3rd_qrConnect?appid=wwstandinsuite&redirect_uri=https%3A%2F%2Fs.cn%2Fa&usertype=member",
                get("/msg/user/getQrcodeUrl?currentUrl=https://s.cn/a", admin).getString("data"));
    }

    @Test
    void configsAreSignedWithTheCachedTickets() throws Exception {
        String admin = token("zhangsan");
        // Both config kinds are signed the same way and differ only in the Redis ticket they use:
        // getConfig reads corp_ticket_<corp>, getAgentConfig reads corp_agent_ticket_<corp>.
        for (String kind : new String[]{"getAgentConfig", "getConfig"}) {
            JSONObject data = post("/msg/user/" + kind, admin, Map.of("url", "https://s.cn/a")).getJSONObject("data");
            String ticket = redis.opsForValue().get(kind.equals("getConfig") ? "corp_ticket_" + CORP_ID : "corp_agent_ticket_" + CORP_ID);
            assertEquals(CORP_ID, data.getString("corpId"));
            // The expected signature is rebuilt from the request url, the returned nonceStr and
            // timestamp, and the cached ticket, so any change to the signed fields or their order
            // fails here.
            assertEquals(SHA1.sign("https://s.cn/a", data.getString("nonceStr"), data.getLong("timestamp"), ticket), data.getString("signature"));
        }
        assertEquals("1000002", post("/msg/user/getAgentConfig", admin, Map.of("url", "u")).getJSONObject("data").getString("agentid"));
        // A body with no url is rejected with success false and a message instead of being signed.
        JSONObject missing = post("/msg/user/getAgentConfig", admin, Map.of());
        assertFalse(missing.getBooleanValue("success"));
        assertEquals("url为空", missing.getString("message"));
    }

    @Test
    void syncFillsTheContactTables() throws Exception {
        sync();
        // These counts follow from the fixture data served during sync: four departments, three
        // members and three external contacts.
        assertEquals(4, count("department"));
        assertEquals(4, count("self_department"));
        assertEquals(3, count("user_info"));
        assertEquals(3, count("department_user"));
        assertEquals(3, count("self_user"));
        assertEquals(3, count("external_user"));
        // the signed-in admin keeps role and admin, a new member is no admin
        assertEquals("ADMIN", get("/msg/user/getRole", token("zhangsan")).getJSONObject("data").getString("role"));
        // Reading the column directly checks that sync stored admin as false for a member who was
        // not already an admin.
        assertEquals(Boolean.FALSE, jdbc.queryForObject("SELECT admin FROM user_info WHERE user_id = 'lisi'", Boolean.class));
    }

    @Test
    void aRunningSyncBlocksTreesAndAnotherSync() throws Exception {
        String admin = token("zhangsan");
        // With no synced departments, the tree endpoint reports an error message rather than an
        // empty list.
        assertEquals("获取部门失败，请先同步数据", get("/msg/user/tree", admin).getString("message"));
        // Writing the corp-and-suite lock key by hand makes the endpoints behave as though a sync
        // were running, and its value is the message they return.
        redis.opsForValue().set("batch_user_" + CORP_ID + "_wwstandinsuite", "通讯录同步中，请稍后再试");
        for (String url : new String[]{"/msg/user/tree", "/msg/user/sendTree", "/msg/user/batchAll"}) {
            assertEquals("通讯录同步中，请稍后再试", get(url, admin).getString("message"));
        }
    }

    @Test
    void treesShowDepartmentsWithTheirMembers() throws Exception {
        sync();
        String admin = token("zhangsan");
        for (String prefix : new String[]{"/msg/user", "/msg/user/old"}) {
            // The first element of data is the root department 1, which holds the admin directly.
            JSONObject root = get(prefix + "/tree", admin).getJSONArray("data").getJSONObject(0);
            assertEquals(1, root.getIntValue("departmentId"));
            assertEquals("张三", root.getJSONArray("users").getJSONObject(0).getString("name"));
            assertEquals("ADMIN", root.getJSONArray("users").getJSONObject(0).getString("role"));
            JSONArray children = root.getJSONArray("departments");
            assertEquals(2, children.size());
            assertEquals("lisi", children.getJSONObject(0).getJSONArray("users").getJSONObject(0).getString("userId"));
            assertEquals(3, children.getJSONObject(0).getJSONArray("departments").getJSONObject(0).getIntValue("departmentId"));
        }
        assertEquals("后勤部", get("/msg/user/old/tree", admin).getJSONArray("data").getJSONObject(0)
                .getJSONArray("departments").getJSONObject(1).getString("name"));
    }

    @Test
    void sendTreesLeaveOutWhatTheUserMayNotReach() throws Exception {
        sync();
        for (String prefix : new String[]{"/msg/user", "/msg/user/old"}) {
            // the admin: every department with members; the empty one is left out
            JSONObject root = get(prefix + "/sendTree", token("zhangsan")).getJSONArray("data").getJSONObject(0);
            // Only one child department remains, because the department with no members is pruned
            // from the send tree.
            assertEquals(1, root.getJSONArray("departments").size());
            assertEquals(1, root.getJSONArray("users").size());
            // lisi: the own department and its child, under a root without members
            root = get(prefix + "/sendTree", token("lisi")).getJSONArray("data").getJSONObject(0);
            // The root is kept only as a path to the member's own department, so it has no users
            // array and getJSONArray returns null.
            assertNull(root.getJSONArray("users"));
            JSONObject own = root.getJSONArray("departments").getJSONObject(0);
            assertEquals(2, own.getIntValue("departmentId"));
            assertEquals("wangwu", own.getJSONArray("departments").getJSONObject(0).getJSONArray("users").getJSONObject(0).getString("userId"));
        }
    }

    @Test
    void externalContactsArePaged() throws Exception {
        sync();
        // With three contacts and a page size of 2, page 2 holds only the third record, while
        // total still counts all three.
        JSONObject page = post("/msg/message/externalPage", token("zhangsan"), Map.of("corpId", CORP_ID, "current", 2, "size", 2))
                .getJSONObject("data");
        assertEquals(3, page.getIntValue("total"));
        JSONObject contact = page.getJSONArray("records").getJSONObject(0);
        assertEquals("wm_ext_3", contact.getString("externalUserId"));
        assertEquals("lisi", contact.getString("userId"));
        assertEquals("客户丙", contact.getString("name"));
    }
}
