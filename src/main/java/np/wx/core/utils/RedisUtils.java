/*
 * Thin wrapper over StringRedisTemplate for string values, with expiry given in seconds.
 */
package np.wx.core.utils;

import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * Redis 字符串缓存
 */
@Component
public class RedisUtils {

    @Resource
    private StringRedisTemplate stringRedisTemplate;

    public String get(String key) {
        // Gives null when the key is absent or has expired.
        return stringRedisTemplate.opsForValue().get(key);
    }

    /**
     * @param seconds 过期秒数
     */
    public void set(String key, String value, long seconds) {
        stringRedisTemplate.opsForValue().set(key, value, seconds, TimeUnit.SECONDS);
    }

    /**
     * @return 键原本不存在并已设置时为 true
     */
    public boolean setIfAbsent(String key, String value, long seconds) {
        // Sets the value and expiry in one SET NX command; a null reply from the template counts
        // as false, so callers always get a plain boolean.
        return Boolean.TRUE.equals(stringRedisTemplate.opsForValue().setIfAbsent(key, value, seconds, TimeUnit.SECONDS));
    }

    public void remove(String key) {
        stringRedisTemplate.delete(key);
    }
}
