/*
 * Starts the Spring Boot application, then switches on the Motan heartbeat feature for the config
 * server once the context is running.
 */
package quaretia.web;

import com.weibo.api.motan.util.MotanSwitcherUtil;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 系统入口类:
 *
 */
@SpringBootApplication
public class QuareTiaWebApp {
    public static void main(String[] args) {
        SpringApplication.run(QuareTiaWebApp.class, args);
        MotanSwitcherUtil.setSwitcherValue("feature.configserver.heartbeat", true);
    }
}
