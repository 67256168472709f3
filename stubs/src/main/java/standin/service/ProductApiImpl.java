package standin.service;

import com.weibo.api.motan.config.springsupport.annotation.MotanService;
import goods.api.ProductApi;

/**
 * Stand-in for the outside goods service's product calls; the web module makes none yet, answering from the shared database.
 */
@MotanService
public class ProductApiImpl extends StandIn implements ProductApi {
}
