/*
 * Starts the local HTTP server script only if nothing answers on port 18083, then runs the app
 * through Spring Boot and MockMvc on a MariaDB test schema. Before each test, every table is
 * truncated, stubs/seed.sql is reloaded and batch* Redis keys are removed. Helpers sign JWTs for
 * seeded users, send requests with a token header and parse the JSON reply, and sync() waits for
 * the contact sync to finish.
 */
package np.wx;

import cn.hutool.jwt.JWT;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.io.FileSystemResource;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ScriptUtils;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * Runs the service on its own database against the stand-in in stubs/, started here once per run;
 * every test starts from stubs/seed.sql alone.
 */
@SpringBootTest(properties = {"spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/np_wx_test?createDatabaseIfNotExist=true",
        "msg.send-interval=3600000"})
@AutoConfigureMockMvc
public abstract class AppTestBase {

    // The corp id that tests expect back from the seeded corp account.
    protected static final String CORP_ID = "wwstandincorp";

    static {
        try {
            // A server already listening on the port is reused; only otherwise is the script
            // started, with its output discarded and a shutdown hook to stop it.
            if (!listening()) {
                Process standin = new ProcessBuilder("python3", "stubs/standin.py")
                        .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                Runtime.getRuntime().addShutdownHook(new Thread(standin::destroy));
                // Polls up to 100 times at 100 ms intervals, about 10 s in all; if the port never
                // answers, the block still goes on without error.
                for (int i = 0; i < 100 && !listening(); i++) {
                    Thread.sleep(100);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean listening() {
        try (Socket ignored = new Socket("127.0.0.1", 18083)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Autowired
    protected MockMvc mvc;
    @Autowired
    protected JdbcTemplate jdbc;
    @Autowired
    protected StringRedisTemplate redis;
    @Value("${jwt.secret}")
    protected String secret;

    @BeforeEach
    void resetData() {
        // Truncates each table that SHOW TABLES lists, so no row survives from the previous test.
        jdbc.queryForList("SHOW TABLES", String.class).forEach(t -> jdbc.execute("TRUNCATE TABLE " + t));
        jdbc.execute((ConnectionCallback<Object>) c -> {
            ScriptUtils.executeSqlScript(c, new FileSystemResource("stubs/seed.sql"));
            return null;
        });
        // Deletes Redis keys matching batch*, the same keys that sync() waits on.
        redis.delete(redis.keys("batch*"));
    }

    protected String token(String userId) {
        // Maps a user_id to its user_info id; queryForObject throws when the name is not in the
        // seed data.
        return tokenOf(jdbc.queryForObject("SELECT id FROM user_info WHERE user_id = ?", Integer.class, userId), secret);
    }

    protected static String tokenOf(Integer userInfoId, String secret) {
        // The subject is the user_info id as text, signed with the UTF-8 bytes of the given
        // secret; tests pass another secret to make a badly signed token.
        return JWT.create().setPayload("sub", String.valueOf(userInfoId)).setKey(secret.getBytes(StandardCharsets.UTF_8)).sign();
    }

    protected JSONObject get(String url, String token) throws Exception {
        return perform(MockMvcRequestBuilders.get(url), token);
    }

    protected JSONObject post(String url, String token, Object body) throws Exception {
        return perform(MockMvcRequestBuilders.post(url).contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(body)), token);
    }

    private JSONObject perform(MockHttpServletRequestBuilder request, String token) throws Exception {
        if (null != token) {
            // Sent in a header named token; a null token sends no header, which is how tests call
            // anonymously.
            request.header("token", token);
        }
        // The body is parsed as JSON whatever the HTTP status, so errors are checked through the
        // reply's fields.
        return JSON.parseObject(mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    protected int count(String table) {
        return jdbc.queryForObject("SELECT COUNT(*) FROM " + table, Integer.class);
    }

    /**
     * Contact sync as the admin starts it; waits for its thread to finish.
     */
    protected void sync() throws Exception {
        get("/msg/user/batchAll", token("zhangsan"));
        // Waits, at most 100 × 100 ms, until at least 3 external_user rows exist and no batch* key
        // is left.
        for (int i = 0; i < 100 && (count("external_user") < 3 || !redis.keys("batch*").isEmpty()); i++) {
            Thread.sleep(100);
        }
    }
}
