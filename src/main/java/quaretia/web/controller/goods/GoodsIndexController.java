/*
 * Controller mapped at the root path with no handler methods.
 */
package quaretia.web.controller.goods;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("")
public class GoodsIndexController {

}
