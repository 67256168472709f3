/*
 * Serves member info and shipping-address endpoints by delegating to two remote Motan APIs. Every
 * handler works on the fixed member id "111". Calls that change an address first check, through
 * isOwnAddress, that the id is among that member's addresses.
 */
package quaretia.web.controller.member;

import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import java.util.Map;

import member.api.MemberAddressApi;
import member.api.QueryInformationApi;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

import utils.sql.PageVo;

@Controller
public class MyInformationController {

    @MotanReferer
    QueryInformationApi queryInformationApi;

    @MotanReferer
    MemberAddressApi memberAddressApi;

    /**
     * 查询会员信息
     */
    @RequestMapping("/myInformations.html")
    public String myInformation(Map map) {
        String memberId = "111";
        Map<String, Object> userDetail = queryInformationApi.queryUser(memberId);

        // All entries of the remote result map become model attributes, so its keys are the names
        // the view sees.
        map.putAll(userDetail);

        System.out.print(userDetail);

        return "/myMsg/myInformations";
    }

    /**
     * 查询收货地址
     *
     * @param params
     * @return
     */
    @RequestMapping("/queryInformation")
    @ResponseBody
    public PageVo queryInformations(@RequestParam Map<String, Object> params) {
        String memberId = "111";
        // This put runs after request binding, so any memberId sent in the request is replaced.
        params.put("memberId", memberId);
        return queryInformationApi.queryInformation(params);
    }


    @RequestMapping("/deleteAddressDetail")
    @ResponseBody
    public String deleteAddressDetail(String id) {
        if (isOwnAddress(id)) {
            queryInformationApi.deleteAddress(id);
        }
        // Null is returned whether or not the address was deleted, so the client cannot tell the
        // outcome from the body.
        return null;
    }


    @RequestMapping("/beDefault")
    @ResponseBody
    public String beDefault(String id) {
        if (isOwnAddress(id)) {
            queryInformationApi.updatebeDefault(id, null);
        }
        return null;
    }

    /**
     * 收货地址是否属于该会员
     */
    private boolean isOwnAddress(String id) {
        String memberId = "111";
        // Loads the member's whole address list and scans it by id; a null id or an id not in the
        // list gives false.
        return memberAddressApi.list(memberId).stream().anyMatch(address -> address.getId().equals(id));
    }

}
