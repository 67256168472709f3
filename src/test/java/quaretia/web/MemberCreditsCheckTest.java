/*
 * Integration tests for the admin score pages under /memberCreditsCheck: the paged member list
 * with scores, two Excel exports, member search, account totals, score lines and credit transfers.
 * A final part calls MemberBatchService directly. Every web call signs in as admin. Exports are
 * read back with Apache POI from the "Member" sheet, and amounts are checked as two-decimal
 * strings.
 */
package quaretia.web;

import com.jayway.jsonpath.JsonPath;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import member.api.dto.shop.MemberDto;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;

import quaretia.web.service.member.MemberBatchService;
import score.api.dto.entitydto.ScoreGiveAwayLogDTO;

import static org.hamcrest.Matchers.allOf;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasProperty;
import static org.hamcrest.Matchers.is;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

/**
 * The admin's member score overview, exports and details, and the batch lookups under them.
 */
public class MemberCreditsCheckTest extends ShopTestBase {

    /**
     * The service is called directly, without going through MVC.
     */
    @Autowired
    MemberBatchService memberBatchService;

    /**
     * Parses the response bytes as an .xls workbook. POI returns null for getSheet if the sheet
     * named "Member" does not exist.
     */
    private HSSFSheet sheet(MockHttpSession session, String url) throws Exception {
        byte[] xls = mvc.perform(get(url).session(session)).andReturn().getResponse().getContentAsByteArray();
        return new HSSFWorkbook(new ByteArrayInputStream(xls)).getSheet("Member");
    }

    @Test
    public void indexOpens() throws Exception {
        mvc.perform(get("/memberCreditsCheck").session(signIn("admin"))).andExpect(view().name("member/manager/adOperaCheckScoreView"));
    }

    @Test
    public void listPagesTheOrganizationsMembersWithTheirScore() throws Exception {
        MockHttpSession session = signIn("admin");
        // Two pages of size 2 means 3 or 4 members. The first page has 张三 with 250.00 available
        // and 50.00 spent.
        mvc.perform(post("/memberCreditsCheck/list").session(session).param("page", "0").param("size", "2"))
                .andExpect(jsonPath("$.totalPages").value(2)).andExpect(jsonPath("$.orgName").value("示例企业"))
                .andExpect(jsonPath("$.data.content[*].userName", contains("张三", "测试用户")))
                .andExpect(jsonPath("$.data.content[0].score").value("250.00")).andExpect(jsonPath("$.data.content[0].scoreSpent").value("50.00"))
                .andExpect(jsonPath("$.data.content[0].idCard").value("110101199202020022"))
                .andExpect(jsonPath("$.data.content[0].organizationName").value("示例企业"));
        // The second page starts with the admin member, whose admin flag is true.
        mvc.perform(post("/memberCreditsCheck/list").session(session).param("page", "1").param("size", "2"))
                .andExpect(jsonPath("$.data.content[0].userName").value("管理员")).andExpect(jsonPath("$.data.content[0].admin").value(true));
        // The username, phone and email filters together leave only m-admin.
        mvc.perform(post("/memberCreditsCheck/list").session(session).param("username", "理").param("phone", "0000").param("email", "admin@")
                .param("page", "0").param("size", "10")).andExpect(jsonPath("$.data.content[*].memberId", contains("m-admin")));
    }

    @Test
    public void listExportWritesAHeaderAndARowPerMemberWithAnAccount() throws Exception {
        // Removing account sa-test leaves a header and two data rows. getLastRowNum is zero-based,
        // so it returns 2.
        db.update("delete from score_account where id = 'sa-test'");
        HSSFSheet sheet = sheet(signIn("admin"), "/memberCreditsCheck/listExport");
        assertEquals(2, sheet.getLastRowNum());
        assertEquals("姓名", sheet.getRow(0).getCell(0).getStringCellValue());
        // Cells 0, 1, 2, 6 and 7 hold name, organization, phone, available score and spent score.
        assertEquals("张三|示例企业|13900000002|250.00|50.00", sheet.getRow(1).getCell(0).getStringCellValue() + "|" + sheet.getRow(1).getCell(1)
                .getStringCellValue() + "|" + sheet.getRow(1).getCell(2).getStringCellValue() + "|" + sheet.getRow(1).getCell(6).getStringCellValue()
                + "|" + sheet.getRow(1).getCell(7).getStringCellValue());
    }

    @Test
    public void exportMemberWritesTheSignedInUsersOrganization() throws Exception {
        // The partial phone 139 gives only the header row, while the full number gives one member
        // row.
        HSSFSheet sheet = sheet(signIn("admin"), "/memberCreditsCheck/exportMember.do?phone=139");
        assertEquals(0, sheet.getLastRowNum());
        sheet = sheet(signIn("admin"), "/memberCreditsCheck/exportMember.do?phone=13900000002");
        assertEquals(1, sheet.getLastRowNum());
        // In this export the organization cell reads 示例企业集团, where the list shows 示例企业.
        assertEquals("zhangsan|示例企业集团|zhang@example.com|250.00", sheet.getRow(1).getCell(0).getStringCellValue() + "|"
                + sheet.getRow(1).getCell(1).getStringCellValue() + "|" + sheet.getRow(1).getCell(3).getStringCellValue() + "|"
                + sheet.getRow(1).getCell(5).getStringCellValue());
    }

    @Test
    public void getMemberPagesTheMembersFoundByExample() throws Exception {
        // Page 1 of size 2, out of 3 members, holds only the third member, 张三.
        mvc.perform(post("/memberCreditsCheck/getMember.do").session(signIn("admin")).param("page", "1").param("size", "2"))
                .andExpect(jsonPath("$.totalPages").value(2)).andExpect(jsonPath("$.orgName").value("示例企业"))
                .andExpect(jsonPath("$.data.content[*].realName", contains("张三"))).andExpect(jsonPath("$.data.totalElements").value(3));
    }

    @Test
    public void memberDetailSumsTheAccount() throws Exception {
        // The detail totals are consistent: 4000.00 available is 5000.00 received minus 1000.00
        // spent, and memberId carries the account id sa-admin.
        mvc.perform(get("/memberCreditsCheck/memberDetail.do").param("memberId", "m-admin").session(signIn("admin")))
                .andExpect(view().name("member/manager/adOperaScoreViewDetail"))
                .andExpect(model().attribute("adminScoreOverViewVo", allOf(hasProperty("score", is("4000.00")),
                        hasProperty("scoreSpent", is("1000.00")), hasProperty("scoreGetAll", is("5000.00")),
                        hasProperty("scoreGrant", is("4800.00")), hasProperty("scoreGiveAll", is("200.00")), hasProperty("memberId", is("sa-admin")))));
    }

    @Test
    public void detailListPagesTheLinesWithSigns() throws Exception {
        // Score values carry an explicit sign, and two pages of size 3 means 4 to 6 lines.
        String json = mvc.perform(post("/memberCreditsCheck/detailList").session(signIn("admin")).param("scoreAccountId", "sa-admin")
                .param("page", "0").param("size", "3")).andExpect(jsonPath("$.totalPages").value(2))
                .andExpect(jsonPath("$.data.content[*].scoreVal", contains("-200.00", "-800.00", "+200.00")))
                .andExpect(jsonPath("$.data.content[0].busiSource").value("积分转赠")).andReturn().getResponse().getContentAsString();
        // Only the yyyy-MM-dd HH:mm:ss format of the time is checked, not its value.
        assertTrue(JsonPath.<String>read(json, "$.data.content[0].transaTime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void creditTransactionsPageWhatTheMemberSentOrReceived() throws Exception {
        // Out of 3 transfers, page 1 of size 2 holds only ct-2, and the page number and size are
        // returned as requested.
        mvc.perform(post("/memberCreditsCheck/getMemberCreditsTrans.do").session(signIn("admin")).param("memberId", "m-zhang")
                .param("page", "1").param("size", "2")).andExpect(jsonPath("$.totalPages").value(2))
                .andExpect(jsonPath("$.data.content[*].id", contains("ct-2"))).andExpect(jsonPath("$.data.totalElements").value(3))
                .andExpect(jsonPath("$.data.number").value(1)).andExpect(jsonPath("$.data.size").value(2));
    }

    @Test
    public void batchServiceFindsMembersInSlices() {
        List<String> ids = new ArrayList<>();
        // 1001 unknown ids come before the two real ones, so those fall past the first 1000
        // entries of the list.
        for (int i = 0; i < 1001; i++) {
            ids.add("none-" + i);
        }
        ids.addAll(Arrays.asList("u-admin", "u-zhang"));
        Map<String, MemberDto> members = memberBatchService.findMembersByCoreUserIds(ids);
        // Unknown ids are skipped, and the result is keyed by core user id.
        assertEquals(2, members.size());
        assertEquals("张三", members.get("u-zhang").getRealName());
        assertEquals("zhang@example.com", members.get("u-zhang").getCoreUser().getEmail());
    }

    @Test
    public void batchServiceFindsGiversAndReceiversByReceiptCode() {
        // Wrapping in ArrayList makes the list resizable, which Arrays.asList alone is not.
        List<String> coreUserIds = new ArrayList<>(Arrays.asList("5adcb26b-f3ed-48f6-8a10-55f8c94d7bcd"));
        // The result is keyed both by matched receipt code and by the given core user id. E-9999
        // has no match.
        Map<String, MemberDto> give = memberBatchService.findScoreGiveData(coreUserIds, Arrays.asList("E-0001", "E-9999"));
        assertEquals("张三", give.get("E-0001").getRealName());
        assertEquals("测试用户", give.get("5adcb26b-f3ed-48f6-8a10-55f8c94d7bcd").getRealName());
        // An empty map is passed in, and the service fills it with each code's log. The log for
        // E-0002 has income receipt I-0002.
        Map<String, ScoreGiveAwayLogDTO> codeLogMap = new HashMap<>();
        give = memberBatchService.findScoreGiveData(codeLogMap, Arrays.asList("E-0002"));
        assertEquals("管理员", give.get("E-0002").getRealName());
        assertEquals("I-0002", codeLogMap.get("E-0002").getScoreIncomeRcptCode());

        Map<String, MemberDto> get = memberBatchService.findScoreGetData(new ArrayList<>(), Arrays.asList("I-0001"));
        // The receiver is keyed both by the income receipt code and by the core user id u-admin.
        assertEquals("管理员", get.get("I-0001").getRealName());
        assertEquals("管理员", get.get("u-admin").getRealName());
        // The map is cleared so that only the log for I-0002 remains. Its score of 50 is checked
        // with compareTo so that scale does not matter.
        codeLogMap.clear();
        get = memberBatchService.findScoreGetData(codeLogMap, Arrays.asList("I-0002"));
        assertEquals("张三", get.get("I-0002").getRealName());
        assertEquals(0, new BigDecimal("50").compareTo(codeLogMap.get("I-0002").getScoreVal()));
    }
}
