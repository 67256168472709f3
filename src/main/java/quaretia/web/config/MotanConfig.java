/*
 * Sets up the Motan RPC client side. Annotation scanning over quaretia.web fills the @MotanReferer
 * fields, which call the backend over the motan2 protocol with hessian2 serialization through a
 * direct registry whose address comes from motan.backend.address. The two basic referer configs
 * share protocol, registry, a disabled startup check and a 5000 ms timeout, and only
 * motanDefaultBasicConfig is marked as the default. The bean names "motan" and "registry" must
 * stay equal to the strings basicReferer refers to.
 */
package quaretia.web.config;

import com.weibo.api.motan.config.springsupport.AnnotationBean;
import com.weibo.api.motan.config.springsupport.BasicRefererConfigBean;
import com.weibo.api.motan.config.springsupport.ProtocolConfigBean;
import com.weibo.api.motan.config.springsupport.RegistryConfigBean;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Motan 客户端配置：直连后台服务，注入各控制器的 @MotanReferer 字段
 */
@Configuration
public class MotanConfig {

    /**
     * Declared static so Spring can create this bean early, without first building the
     * configuration instance.
     */
    @Bean
    public static AnnotationBean motanAnnotationBean() {
        AnnotationBean annotationBean = new AnnotationBean();
        annotationBean.setPackage("quaretia.web");
        return annotationBean;
    }

    @Bean(name = "motan")
    public ProtocolConfigBean protocolConfig() {
        ProtocolConfigBean protocol = new ProtocolConfigBean();
        protocol.setDefault(true);
        protocol.setName("motan2");
        protocol.setSerialization("hessian2");
        return protocol;
    }

    @Bean(name = "registry")
    public RegistryConfigBean registryConfig(@Value("${motan.backend.address}") String address) {
        RegistryConfigBean registry = new RegistryConfigBean();
        // With the direct protocol, the address is the backend itself, so no registry lookup takes
        // place.
        registry.setRegProtocol("direct");
        registry.setAddress(address);
        return registry;
    }

    @Bean(name = "motanClientBasicConfig")
    public BasicRefererConfigBean motanClientBasicConfig() {
        return basicReferer(false);
    }

    @Bean(name = "motanDefaultBasicConfig")
    public BasicRefererConfigBean motanDefaultBasicConfig() {
        return basicReferer(true);
    }

    private BasicRefererConfigBean basicReferer(boolean isDefault) {
        BasicRefererConfigBean referer = new BasicRefererConfigBean();
        referer.setProtocol("motan");
        referer.setRegistry("registry");
        // With the check off, referers are still created if the backend does not answer at
        // startup.
        referer.setCheck(false);
        // Request timeout in milliseconds, which is 5 seconds.
        referer.setRequestTimeout(5000);
        referer.setDefault(isDefault);
        return referer;
    }
}
