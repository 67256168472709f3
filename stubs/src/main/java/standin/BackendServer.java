package standin;

import com.weibo.api.motan.common.MotanConstants;
import com.weibo.api.motan.config.springsupport.AnnotationBean;
import com.weibo.api.motan.config.springsupport.BasicServiceConfigBean;
import com.weibo.api.motan.config.springsupport.ProtocolConfigBean;
import com.weibo.api.motan.config.springsupport.RegistryConfigBean;
import com.weibo.api.motan.util.MotanSwitcherUtil;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.data.jpa.JpaRepositoriesAutoConfiguration;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.boot.autoconfigure.data.redis.RedisRepositoriesAutoConfiguration;
import org.springframework.boot.autoconfigure.freemarker.FreeMarkerAutoConfiguration;
import org.springframework.boot.autoconfigure.orm.jpa.HibernateJpaAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;

/**
 * Stand-in backend for the web shop: the member, goods, cart, order, score, activity, store,
 * message and organization services are not part of this module, so this program exports over
 * Motan a small working implementation of each API the controllers call, answering from the shared
 * MariaDB database. It owns that database's schema and loads its starting data from
 * standin/seed.sql at every start. No web server: settings in standin.properties.
 */
@SpringBootApplication(exclude = {HibernateJpaAutoConfiguration.class, JpaRepositoriesAutoConfiguration.class, RedisAutoConfiguration.class,
        RedisRepositoriesAutoConfiguration.class, FreeMarkerAutoConfiguration.class})
public class BackendServer {

    public static ConfigurableApplicationContext start(String... args) {
        ConfigurableApplicationContext context = new SpringApplicationBuilder(BackendServer.class).web(false)
                .properties("spring.config.name=standin").run(args);
        MotanSwitcherUtil.setSwitcherValue(MotanConstants.REGISTRY_HEARTBEAT_SWITCHER, true);
        return context;
    }

    public static void main(String[] args) {
        start(args);
    }

    @Bean
    public static AnnotationBean standInAnnotationBean() {
        AnnotationBean annotationBean = new AnnotationBean();
        annotationBean.setPackage("standin.service");
        return annotationBean;
    }

    @Bean(name = "standInMotan")
    public ProtocolConfigBean protocolConfig() {
        ProtocolConfigBean protocol = new ProtocolConfigBean();
        protocol.setDefault(true);
        protocol.setName("motan2");
        protocol.setSerialization("hessian2");
        return protocol;
    }

    @Bean(name = "standInRegistry")
    public RegistryConfigBean registryConfig() {
        RegistryConfigBean registry = new RegistryConfigBean();
        registry.setRegProtocol("local");
        return registry;
    }

    @Bean
    public BasicServiceConfigBean standInServiceConfig(@Value("${standin.motan.port}") int port) {
        BasicServiceConfigBean service = new BasicServiceConfigBean();
        service.setDefault(true);
        service.setExport("standInMotan:" + port);
        service.setRegistry("standInRegistry");
        service.setCheck(false);
        service.setShareChannel(true);
        return service;
    }
}
