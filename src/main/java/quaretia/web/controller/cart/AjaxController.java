/*
 * Controller mapped under /ajax whose only members are two Motan-injected remote references, one
 * for carts and one for members; it declares no request handlers.
 */
package quaretia.web.controller.cart;

import cart.api.CartApi;

import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import member.api.MemberApi;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 异步请求控制器
 *
 */
@Controller
@RequestMapping("/ajax")
public class AjaxController {

    @MotanReferer
    CartApi cartApi;

    @MotanReferer
    MemberApi memberApi;
}
