package utils.lock;

import java.util.concurrent.TimeUnit;

import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * Stand-in for the maker's lock helper: one lock per key, held in Redis for at most a minute.
 */
public class RedisLockUtil {

    private static final String PREFIX = "lock:";

    private final StringRedisTemplate redisTemplate;

    public RedisLockUtil(StringRedisTemplate redisTemplate) {
        this.redisTemplate = redisTemplate;
    }

    /** waits until this caller holds the key's lock */
    public void lock(String key) throws InterruptedException {
        while (!redisTemplate.opsForValue().setIfAbsent(PREFIX + key, Thread.currentThread().getName())) {
            Thread.sleep(50);
        }
        redisTemplate.expire(PREFIX + key, 60, TimeUnit.SECONDS);
    }

    public void unlock(String key) {
        redisTemplate.delete(PREFIX + key);
    }
}
