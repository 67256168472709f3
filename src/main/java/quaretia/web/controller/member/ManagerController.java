/*
 * Maps GET requests under "manager" to view names for the import, score overview, score gift,
 * score acquisition and order pages, most with a list page and a "/detail" page. Every handler
 * only logs a fixed message and returns a view name. Neither the request nor the model is read or
 * filled, so any data on these pages must come from elsewhere.
 */
package quaretia.web.controller.member;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 独家运营管理控制器
 */
@Controller
@RequestMapping("manager")
public class ManagerController {
    /**
     * A single static logger is shared by the class, and each handler writes one info line per
     * hit.
     */
    final static Logger logger = LoggerFactory.getLogger(ManagerController.class);

    /**
     * 信息导入
     *
     * @param request
     * @param model
     */
    @RequestMapping(value = "adOperaImportInfo", method = RequestMethod.GET)
    public String adOperaImportInfo(HttpServletRequest request, Map model) {
        logger.info("信息导入");
        // Only GET is mapped, so other HTTP methods on this path are not matched to this handler.
        return "manager/adOperaImportInfo";
    }

    /**
     * 积分概览查询
     *
     * @param request
     * @param model
     */
    @RequestMapping(value = "adOperaCheckScoreView", method = RequestMethod.GET)
    public String adOperaCheckScoreView(HttpServletRequest request, Map model) {
        logger.info("积分概览查询");
        // Returned strings are view names, which the configured view resolver turns into
        // templates.
        return "manager/adOperaCheckScoreView";
    }

    /**
     * 积分概览详情
     *
     * @param request
     * @param model
     */
    @RequestMapping(value = "adOperaCheckScoreView/detail", method = RequestMethod.GET)
    public String adOperaCheckScoreViewDetail(HttpServletRequest request, Map model) {
        logger.info("积分概览查询详情");
        // Detail view names drop the "Check" part of the path, so "adOperaCheckScoreView/detail"
        // renders "manager/adOperaScoreViewDetail".
        return "manager/adOperaScoreViewDetail";
    }

    /**
     * 积分赠送查询
     *
     * @param request
     * @param model
     */
    @RequestMapping(value = "adOperaCheckScoreGive", method = RequestMethod.GET)
    public String adOperaCheckScoreGive(HttpServletRequest request, Map model) {
        logger.info("积分赠送查询");
        return "manager/adOperaCheckScoreGive";
    }

    /**
     * 积分赠送详情
     *
     * @param request
     * @param model
     */
    @RequestMapping(value = "adOperaCheckScoreGive/detail", method = RequestMethod.GET)
    public String adOperaCheckScoreGiveDetail(HttpServletRequest request, Map model) {
        logger.info("积分赠送查询详情");
        return "manager/adOperaScoreGiveDetail";
    }

    /**
     * 积分获取查询
     *
     * @param request
     * @param model
     */
    @RequestMapping(value = "adOperaCheckScoreGet", method = RequestMethod.GET)
    public String adOperaCheckScoreGet(HttpServletRequest request, Map model) {
        logger.info("积分获取查询");
        return "manager/adOperaCheckScoreGet";
    }

    /**
     * 积分获取查询
     *
     * @param request
     * @param model
     */
    @RequestMapping(value = "adOperaCheckScoreGet/detail", method = RequestMethod.GET)
    public String adOperaCheckScoreGetDetail(HttpServletRequest request, Map model) {
        logger.info("积分获取查询");
        // The log text here is the same as the list handler's above, so the log alone cannot tell
        // the list and detail pages apart.
        return "manager/adOperaScoreGetDetail";
    }

    /**
     * 订单查询
     *
     * @param request
     * @param model
     */
    @RequestMapping(value = "adOperaCheckOrder", method = RequestMethod.GET)
    public String adOperaCheckOrder(HttpServletRequest request, Map model) {
        logger.info("订单查询");
        // Order pages resolve under "administrators/" rather than "manager/", even though the
        // request path stays under "manager".
        return "administrators/adOperaCheckOrder";
    }

    /**
     * 订单查询详情
     *
     * @param request
     * @param model
     */
    @RequestMapping(value = "adOperaCheckOrder/detail", method = RequestMethod.GET)
    public String adOperaCheckOrderDetail(HttpServletRequest request, Map model) {
        logger.info("订单查询详情");
        return "administrators/adOperaCheckOrderDetail";
    }

}
