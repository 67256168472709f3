/*
 * Answers GET on the root path by adding one greeting entry to the view model and rendering the
 * cms/index template.
 */
package quaretia.web.controller.cms;

import java.util.Map;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

import utils.log.Log;
import utils.log.Logs;

/**
 * 后台路由控制
 */
@Controller
@RequestMapping("")
public class CmsIndexController {

    private static final Log log = Logs.getLog(CmsIndexController.class.getName());

    @RequestMapping(value = "", method = RequestMethod.GET)
    public String index(Map model){
        if(log.isInfoEnabled()){

        }

        // The map is the model Spring passes in, so this entry becomes visible to the template.
        model.put("Hello", "Index");

        return "cms/index";
    }
}
