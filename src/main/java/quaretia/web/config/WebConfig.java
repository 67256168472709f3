/*
 * Registers shared helper beans and adds ContrapositiveInterceptor for every MVC request. The
 * beans are an Orika MapperFacade with default mappings, CheckUtils, and a RedisLockUtil built on
 * Spring's StringRedisTemplate.
 */
package quaretia.web.config;

import quaretia.web.interceptor.ContrapositiveInterceptor;

import ma.glasnost.orika.MapperFacade;
import ma.glasnost.orika.impl.DefaultMapperFactory;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

import utils.kaptcha.CheckUtils;
import utils.lock.RedisLockUtil;

/**
 * 注入各控制器用到的工具对象，并为所有请求注册登录状态拦截器
 */
@Configuration
public class WebConfig extends WebMvcConfigurerAdapter {

    @Bean
    public MapperFacade mapperFacade() {
        // No class maps are registered, so mapping relies on Orika's default matching of
        // properties with the same name.
        return new DefaultMapperFactory.Builder().build().getMapperFacade();
    }

    @Bean
    public CheckUtils checkUtils() {
        return new CheckUtils();
    }

    @Bean
    public RedisLockUtil redisLockUtil(StringRedisTemplate stringRedisTemplate) {
        return new RedisLockUtil(stringRedisTemplate);
    }

    @Bean
    public ContrapositiveInterceptor contrapositiveInterceptor() {
        return new ContrapositiveInterceptor();
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // Calling the @Bean method, not new, lets the @Configuration proxy return the same
        // singleton that the container holds.
        registry.addInterceptor(contrapositiveInterceptor());
    }
}
