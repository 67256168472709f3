/*
 * Covers the member information page, the paged address list with its delete and set-default
 * calls, and the login SMS endpoint. The address requests carry no signed-in session, yet they act
 * on one member's addresses (addr-11 to addr-13) and leave m-admin's addr-1 and addr-2 untouched,
 * which the ownership tests rely on. The SMS test starts from an empty MockHttpSession and reads
 * back both its attributes and the sms_log row.
 */
package quaretia.web;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.isEmptyOrNullString;
import static org.hamcrest.Matchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

/**
 * My information, delivery addresses, and the login SMS.
 */
public class MyInformationTest extends ShopTestBase {

    @Test
    public void myInformationsShowsTheMembersDetails() throws Exception {
        mvc.perform(get("/myInformations.html")).andExpect(view().name("/myMsg/myInformations"))
                .andExpect(content().string(containsString("测试用户 testuser"))).andExpect(content().string(containsString("手机 13700000003")));
    }

    @Test
    public void queryInformationPagesTheAddresses() throws Exception {
        // Of three addresses, page 2 with size 2 holds only the third, addr-13.
        mvc.perform(get("/queryInformation").param("pageNo", "2").param("pageSize", "2")).andExpect(jsonPath("$.total").value(3))
                .andExpect(jsonPath("$.rows[*].id", contains("addr-13")));
    }

    @Test
    public void deleteAddressDetailRemovesOnlyTheMembersOwnAddress() throws Exception {
        // addr-1 belongs to m-admin, so this delete is ignored and the row remains; deleting the
        // member's own addr-12 leaves addr-11 and addr-13.
        mvc.perform(get("/deleteAddressDetail").param("id", "addr-1"));
        assertEquals(1, (int) db.queryForObject("select count(*) from member_address where id = 'addr-1'", Integer.class));
        mvc.perform(get("/deleteAddressDetail").param("id", "addr-12"));
        mvc.perform(get("/queryInformation")).andExpect(jsonPath("$.rows[*].id", contains("addr-11", "addr-13")));
    }

    @Test
    public void beDefaultMakesTheOnlyDefaultOfTheMembersOwnAddress() throws Exception {
        // addr-2 is another member's and changes nothing; addr-13 becomes the only default of the
        // three, and m-admin's single default stays addr-1.
        mvc.perform(get("/beDefault").param("id", "addr-2"));
        mvc.perform(get("/beDefault").param("id", "addr-13"));
        mvc.perform(get("/queryInformation")).andExpect(jsonPath("$.rows[*].isDefault", contains(false, false, true)));
        assertEquals("addr-1", db.queryForObject("select group_concat(id) from member_address where member_id = 'm-admin' and is_default = 1", String.class));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void sendLoginSmsKeepsThePhoneAndCodeAndSendsTheTemplate() throws Exception {
        MockHttpSession session = new MockHttpSession();
        // The body is an empty JSON object; the phone and a non-empty code are kept in the session
        // for the later login check.
        mvc.perform(get("/sms/sendLoginSms").param("phone", "13912345678").session(session)).andExpect(content().string("{}"));
        assertEquals("13912345678", session.getAttribute("login_sms_check_phone"));
        assertThat((String) session.getAttribute("smslogin"), not(isEmptyOrNullString()));
        Map<String, Object> sms = db.queryForMap("select * from sms_log");
        // The three fields are joined so one assertion checks recipient, sign name and template
        // code of the logged message.
        assertEquals("13800000000|示例采购测试站|SMS_23580033", sms.get("tos") + "|" + sms.get("sign_name") + "|" + sms.get("template_code"));
        assertEquals(",5分钟", JSON.parseObject((String) sms.get("template_params")).get("time"));
    }
}
