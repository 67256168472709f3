/*
 * Serves the admin pages that check members' credit scores by returning view names, maps for paged
 * tables, and .xls downloads. Member data comes from MemberBatchService and the member, core-user
 * and organization RPC clients. Balances and transaction details come from ScoreApi. Each handler
 * builds its own filter objects and date formatter on every call, so the handlers share only the
 * injected clients and the configured organization code. list, listExport and memberDetail scope
 * by that configured code, while exportMember and getMember scope by the organization of the user
 * stored in the HTTP session.
 */
package quaretia.web.controller.member;

import cms.api.OrganizationApi;
import cms.api.dto.OrganizationDto;

import com.alibaba.fastjson.JSON;
import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import quaretia.web.service.member.MemberBatchService;
import quaretia.web.service.member.MemberLoginService;
import quaretia.web.vo.AdminScoreIncomeExpenseDetailVo;
import quaretia.web.vo.AdminScoreOverViewVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import member.api.CoreUserApi;
import member.api.MemberApi;
import member.api.MemberCreditsTranApi;
import member.api.dto.core.CoreUserDto;
import member.api.dto.shop.MemberCreditsTranDto;
import member.api.dto.shop.MemberDto;
import member.api.vo.MemberCredisCheckVo;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import score.api.ScoreApi;
import score.api.definition.ScoreBusinessType;
import score.api.dto.entitydto.ScoreAccountDTO;
import score.api.dto.entitydto.ScoreIncomeExpenseDetailDTO;
import score.api.dto.requestdto.ScoreAccountRequestDTO;
import score.api.dto.requestdto.ScoreDetailQueryDTO;
import score.api.dto.requestdto.ScoreStatisticsRequestDTO;
import score.api.dto.responsedto.PageResponseDTO;
import score.api.dto.responsedto.ScoreStatisticsResponseDTO;

import utils.Lang;
import utils.date.DateUtils;
import utils.excel.ExcelUtil;

/**
 * All handler paths sit under memberCreditsCheck, and every handler that returns a Map fills at
 * least the keys data, totalPages, status and message.
 */
@Controller
@RequestMapping("memberCreditsCheck")
public class MemberCreditsCheckController {

    /**
     * 日志
     */
    private static final Logger log = LoggerFactory.getLogger(MemberCreditsCheckController.class);
    /**
     * Motan RPC client proxies, set up from the motanClientBasicConfig referer settings rather
     * than constructed here.
     */
    @MotanReferer(basicReferer = "motanClientBasicConfig")
    MemberApi memberApi;
    @MotanReferer(basicReferer = "motanClientBasicConfig")
    CoreUserApi coreUserApi;
    @MotanReferer(basicReferer = "motanClientBasicConfig")
    MemberCreditsTranApi memberCreditsTranApi;
    @MotanReferer(basicReferer = "motanClientBasicConfig")
    OrganizationApi organizationApi;
    @Autowired
    MemberBatchService memberBatchService;
    @Autowired
    MemberLoginService memberLoginService;
    /**
     * Unlike the other RPC clients, this one uses the default Motan referer settings because no
     * basic referer is named.
     */
    @MotanReferer
    ScoreApi scoreApi;
    /**
     * Organization code taken from the quaretia.organization.code property. list, listExport and
     * memberDetail use it both to find the organization and to address score accounts.
     */
    @Value("${quaretia.organization.code}")
    String organizationCode;

    /**
     * @return java.lang.String
     * @description 进入首页
     * @params [request, model]
     **/
    @RequestMapping(value = {"", "index.do", "index.htm"}, method = RequestMethod.GET)
    public String index(HttpServletRequest request, Model model) {
        // Only returns the view name; nothing is added to the model.
        return "member/manager/adOperaCheckScoreView";
    }

    /**
     * @description 积分概览查询
     * @return java.util.Map
     * @params [username, phone, email, pageable, request]
     **/
    @ResponseBody
    @RequestMapping(value = "list", method = RequestMethod.POST)
    public Map list(String username, String phone, String email, Pageable pageable, HttpServletRequest request) {
        // Elapsed times are logged in seconds, for example 1234 ms is logged as 1.234.
        long methodStartTIme = System.currentTimeMillis();
        log.info("积分概览查询开始...");
        Map returnMap = new HashMap(5);
        long getOrganizationInfoTime = System.currentTimeMillis();
        // The id and the name are fetched by two separate RPC calls on the same code. The id
        // scopes the member search, and the name fills every row and the orgName key.
        String organizationId = organizationApi.findOrganizationIdByOrgCode(organizationCode);
        String organizationName = organizationApi.findOrganizationNameByOrgCode(organizationCode);
        log.info("获取机构信息耗时 {} 秒", (float) (System.currentTimeMillis() - getOrganizationInfoTime) / 1000);

        // 会员视图
        MemberDto memberDTO = new MemberDto();
        // A blank username leaves realName unset, so the name does not narrow the search; phone
        // and email behave the same way below.
        if (!Lang.isEmpty(username)) {
            memberDTO.setRealName(username);
        }
        //会员关联的核心用户信息
        CoreUserDto coreUserDTO = new CoreUserDto();
        // Restricts the search to member-type core users of the configured organization.
        coreUserDTO.setUserType(CoreUserDto.USER_TYPE_MEMBER);
        coreUserDTO.setOrganizationId(organizationId);
        if (!Lang.isEmpty(phone)) {
            coreUserDTO.setPhone(phone);
        }
        if (!Lang.isEmpty(email)) {
            coreUserDTO.setEmail(email);
        }
        memberDTO.setCoreUser(coreUserDTO);

        // 为了按照核心用户名称排序
        pageable = new PageRequest(pageable.getPageNumber(),pageable.getPageSize(),new Sort(Sort.Direction.DESC, "coreUser.username"));
        // The client's sort is discarded and replaced by coreUser.username descending, keeping
        // page number and size. coreUserIdSort starts empty and is only read after findMember, so
        // its contents, and with them the row order, come from that call.
        List<String> coreUserIdSort = new ArrayList<>();
        // 查询会员结果集
        Map<String, MemberDto> memberDTOMap = memberBatchService.findMember(memberDTO, pageable, coreUserIdSort);

        // 获取会员积分账户
        List<ScoreAccountDTO> scoreAccountDTOs = memberBatchService.queryScoreAccount(organizationCode, memberDTOMap);
        // 时间转换
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        //组装结果集
        List<AdminScoreOverViewVo> adminScoreOverViewVoList = new ArrayList<>();
        // Each user id is matched against the whole account list with a linear filter, so the cost
        // grows with ids times accounts.
        coreUserIdSort.forEach(coreUserId -> {
            List<ScoreAccountDTO> scoreAccountDTOList = scoreAccountDTOs.stream().filter(scoreAccount -> coreUserId.equals(scoreAccount.getUserId())).collect(Collectors.toList());
            // A row is built only when exactly one account has this user id. Ids with no account
            // or with duplicates are skipped, so a page can hold fewer rows than the page size.
            if (scoreAccountDTOList.size() == 1) {
                ScoreAccountDTO scoreAccountDTO = scoreAccountDTOList.get(0);
                AdminScoreOverViewVo adminScoreOverViewVo = new AdminScoreOverViewVo();
                // 核心用户id
                if (!Lang.isEmpty(scoreAccountDTO.getUserId()) && memberDTOMap.containsKey(scoreAccountDTO.getUserId())) {
                    MemberDto member = memberDTOMap.get(scoreAccountDTO.getUserId());
                    adminScoreOverViewVo.setUserName(member.getRealName());
                    adminScoreOverViewVo.setEmail(member.getCoreUser().getEmail());
                    adminScoreOverViewVo.setPhone(member.getCoreUser().getPhone());
                    adminScoreOverViewVo.setIdCard(member.getCoreUser().getIdCard());
                    adminScoreOverViewVo.setMemberId(member.getId());
                    adminScoreOverViewVo.setAdmin(member.getAdmin());
                }
                // An empty lastUpdated leaves the field unset instead of formatting it.
                if (!Lang.isEmpty(scoreAccountDTO.getLastUpdated())) {
                    adminScoreOverViewVo.setLastUpdated(dateFormat.format(scoreAccountDTO.getLastUpdated()));
                }
                //机构名称
                adminScoreOverViewVo.setOrganizationName(organizationName);
                //可用积分
                adminScoreOverViewVo.setScore(scoreAccountDTO.getIncomeScoreVal().subtract(scoreAccountDTO.getExpendedScoreVal()).toString());
                //消费积分
                adminScoreOverViewVo.setScoreSpent(scoreAccountDTO.getExpendedScoreVal().toString());

                // Available score was computed as income minus expended, for example 150 − 40
                // gives "110", and the spent column shows "40".
                adminScoreOverViewVoList.add(adminScoreOverViewVo);
            }
        });
        //数据封装成PageImpl
        Page<AdminScoreOverViewVo> adminScoreOverViewPage = new PageImpl<>(adminScoreOverViewVoList, pageable, memberBatchService.getMemberCount(memberDTO));
        // The total comes from getMemberCount on the same filter, not from the rows built, so
        // totalPages counts all matching members even when some rows were skipped. For example, 45
        // members at size 10 gives 5 pages.
        returnMap.put("data", adminScoreOverViewPage);
        returnMap.put("orgName", organizationName);
        returnMap.put("totalPages", adminScoreOverViewPage.getTotalPages());
        returnMap.put("status", "success");
        returnMap.put("message", "数据获取成功");
        // Logs the total time spent in the method, from before the organization lookup to after
        // the result map is filled.
        log.info("积分概览查询完成, 总耗时 {} 秒", (float) (System.currentTimeMillis() - methodStartTIme) / 1000);
        return returnMap;
    }

    /**
     * @description 积分概览导出
     * @params [username, phone, email, response]
     * @return void
     **/
    @ResponseBody
    @RequestMapping(value = "listExport")
    public void listExport(String username, String phone, String email, HttpServletResponse response) {

        // Builds the same filter as list, but exports every match instead of one page.
        long methodStartTime = System.currentTimeMillis();
        log.info("积分概览导出开始...");
        long getOrganizationInfoTime = System.currentTimeMillis();
        String organizationId = organizationApi.findOrganizationIdByOrgCode(organizationCode);
        String organizationName = organizationApi.findOrganizationNameByOrgCode(organizationCode);
        log.info("获取机构信息耗时 {} 秒", (float) (System.currentTimeMillis() - getOrganizationInfoTime) / 1000);

        // 会员视图
        MemberDto memberDTO = new MemberDto();
        if (!Lang.isEmpty(username)) {
            memberDTO.setRealName(username);
        }
        //会员关联的核心用户信息
        CoreUserDto coreUserDTO = new CoreUserDto();
        coreUserDTO.setUserType(CoreUserDto.USER_TYPE_MEMBER);
        coreUserDTO.setOrganizationId(organizationId);
        if (!Lang.isEmpty(phone)) {
            coreUserDTO.setPhone(phone);
        }
        if (!Lang.isEmpty(email)) {
            coreUserDTO.setEmail(email);
        }
        memberDTO.setCoreUser(coreUserDTO);

        // Sorting only, with no paging, so findMember returns all matching members. coreUserIdSort
        // is filled by that call and sets the sheet's row order.
        List<String> coreUserIdSort = new ArrayList<>();
        // 查询会员结果集
        Map<String, MemberDto> memberDTOMap = memberBatchService.findMember(memberDTO, new Sort(Sort.Direction.DESC, "coreUser.username"), coreUserIdSort);

        // 获取账户信息
        List<ScoreAccountDTO> scoreAccountDTOs = memberBatchService.queryScoreAccount(organizationCode, memberDTOMap);
        // 时间转换
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // 积分概览list,将数据插入
        List<List<String>> rows = new ArrayList<>();
        // 添加标题
        List<String> header = new ArrayList<>();
        // These eight headers fix the column order, and each data row below adds its cells in the
        // same order.
        header.add("姓名");
        header.add("公司");
        header.add("手机号");
        header.add("邮箱");
        header.add("身份证");
        header.add("变动时间");
        header.add("可用积分 (Ct)");
        header.add("消费积分 (Ct)");
        rows.add(header);
        //组装结果集
        coreUserIdSort.forEach(coreUserId -> {
            List<ScoreAccountDTO> scoreAccountDTOList = scoreAccountDTOs.stream().filter(scoreAccount -> coreUserId.equals(scoreAccount.getUserId())).collect(Collectors.toList());
            // Same rule as list: a row is written only for a user id with exactly one score
            // account.
            if (scoreAccountDTOList.size() == 1) {
                ScoreAccountDTO scoreAccountDTO = scoreAccountDTOList.get(0);
                if (!Lang.isEmpty(scoreAccountDTO.getUserId())) {
                    List<String> row = new ArrayList<>();
                    // Defaults of "" let a user id missing from the member map still produce a
                    // full eight-cell row.
                    String memberRealName = "";
                    String coreUserPhone = "";
                    String coreUserEmail = "";
                    String coreUserIdCard = "";
                    //会员姓名
                    // 核心用户id
                    if (!Lang.isEmpty(scoreAccountDTO.getUserId()) && memberDTOMap.containsKey(scoreAccountDTO.getUserId())) {
                        MemberDto member = memberDTOMap.get(scoreAccountDTO.getUserId());
                        memberRealName = member.getRealName();
                        coreUserEmail = member.getCoreUser().getEmail();
                        coreUserPhone = member.getCoreUser().getPhone();
                        coreUserIdCard = member.getCoreUser().getIdCard();
                    }
                    //变动时间
                    String rowLastUpdated = "";
                    // An empty lastUpdated leaves the change-time cell as "".
                    if (!Lang.isEmpty(scoreAccountDTO.getLastUpdated())) {
                        rowLastUpdated = dateFormat.format(scoreAccountDTO.getLastUpdated());
                    }
                    // Cells go in header order: name, organization, phone, email, id card, change
                    // time, available score, spent score.
                    row.add(memberRealName);
                    //机构名称
                    row.add(organizationName);
                    //手机号
                    row.add(coreUserPhone);
                    //邮箱
                    row.add(coreUserEmail);
                    //身份证
                    row.add(coreUserIdCard);
                    //变动时间
                    row.add(rowLastUpdated);
                    //可用积分
                    row.add(scoreAccountDTO.getIncomeScoreVal().subtract(scoreAccountDTO.getExpendedScoreVal()).toString());
                    //消费积分
                    row.add(scoreAccountDTO.getExpendedScoreVal().toString());

                    // Row is added to the sheet data after the header row.
                    rows.add(row);
                }
            }
        });
        // Headers must be set before the body is written, because writing to the output stream can
        // commit the response.
        try {
            response.setHeader("Content-disposition", "attachment; filename=" + "Member" + ".xls");
            response.setContentType("application/vnd.ms-excel");
            //这里获得了servlet的输出流
            ServletOutputStream out = response.getOutputStream();
            // ExcelUtil turns the list of string rows, header first, into a workbook with a sheet
            // named Member and writes it to the response.
            ExcelUtil.createHSSFWorkBook(rows,"Member").write(out);
            out.flush();
            out.close();
        } catch (Exception e) {
            // Any failure while writing is rethrown unchecked, wrapped in IllegalStateException
            // with the original as cause.
            throw new IllegalStateException("积分概览导出失败", e);
        }
        // The count excludes the header row, so 11 collected rows are logged as 10 records.
        log.info("积分概览导出完成, 共 {} 条数据, 耗时 {} 秒", rows.size() - 1, (float) (System.currentTimeMillis() - methodStartTime) / 1000);
    }


    /**
     * @description 会员积分导出
     * @params [username, phone, email, response, request]
     * @return void
     **/
    @RequestMapping("exportMember.do")
    @ResponseBody
    public void exportMember(String username, String phone, String email, HttpServletResponse response, HttpServletRequest request) {

        // Reads the member JSON and the user id from session attributes set elsewhere; both are
        // expected to be present.
        Object memberJson = request.getSession().getAttribute("member_json_itaiping");
        MemberDto theMember = JSON.parseObject(memberJson.toString(), MemberDto.class);

        Object userId = request.getSession().getAttribute("user_id_itaiping");
        String id = userId.toString();
        // The session user is reloaded by id, and its organization scopes the export instead of
        // the configured organization code.
        CoreUserDto coreUserSession = memberLoginService.findById(id);

        OrganizationDto organization = organizationApi.findOrganizationById(coreUserSession.getOrganizationId());

        // Example user for the lookup: member type within the session user's organization.
        CoreUserDto coreUserExp = new CoreUserDto(CoreUserDto.USER_TYPE_MEMBER, organization.getId());

        // Filters are trimmed before being placed on the example; blank ones are left unset.
        if (!Lang.isEmpty(username)) {
            coreUserExp.setUsername(username.trim());
        }
        if (!Lang.isEmpty(phone)) {
            coreUserExp.setPhone(phone.trim());
        }
        if (!Lang.isEmpty(email)) {
            coreUserExp.setEmail(email.trim());
        }
        // These three fields are explicitly cleared so the example carries no value for them.
        coreUserExp.setErrCount(null);
        coreUserExp.setLoginCount(null);
        coreUserExp.setDisabled(null);
        // Unpaged lookup, so every matching core user is exported.
        List<CoreUserDto> coreUsers = coreUserApi.findByExample(coreUserExp);


        // Members are loaded for the whole list of core users in one call.
        List<MemberDto> members = memberApi.findByUsers(coreUsers);

        List<MemberCredisCheckVo> memberCredisCheckVos = new ArrayList<>();

        // Builds one export record per member, in the order the member lookup returns them.
        for (int i = 0; i < members.size(); i++) {
            MemberDto member = members.get(i);

            CoreUserDto coreUser = member.getCoreUser();

            MemberCredisCheckVo memberCredisCheckVo = new MemberCredisCheckVo();
            memberCredisCheckVo.setName(coreUser.getUsername());
            // The company column is filled with a fixed literal, not with the organization's name.
            memberCredisCheckVo.setCompanyName("示例企业集团");
            memberCredisCheckVo.setPhone(coreUser.getPhone());
            memberCredisCheckVo.setEmail(coreUser.getEmail());

            // Change time is taken from the core user's lastUpdated, not from a score account.
            memberCredisCheckVo.setChangeTime(DateUtils.dateToStrLong(coreUser.getLastUpdated()));


            // The score here is the member record's own score field, not a balance from ScoreApi.
            memberCredisCheckVo.setScore(member.getScore().toString());

            memberCredisCheckVos.add(memberCredisCheckVo);
        }

        // A workbook with one sheet is built by hand, in this order: sheet name, column widths,
        // shared style, header row 0, then content rows from row 1.
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet sheet = wb.createSheet();
        wb.setSheetName(0, "Member");
        //设置Sheet1每一列的宽度
        setContentColumnWidth(sheet);
        //设置列表内容的样式
        HSSFCellStyle cellStyle = setContentCellStyle(wb);
        //填充列表头内容
        HSSFRow row = sheet.createRow(0);
        // Only cell 0 is created here; createCellHead fills it and creates cells 1 to 5 itself.
        HSSFCell cell = row.createCell(0);
        createCellHead(row, cellStyle, cell);
        //填充内容数据
        createCellContent(memberCredisCheckVos, cellStyle, sheet);

        // Same download headers as listExport, so the browser saves the file as Member.xls.
        try {
            response.setHeader("Content-disposition", "attachment; filename=" + "Member" + ".xls");
            response.setContentType("application/vnd.ms-excel");
            //这里获得了servlet的输出流
            ServletOutputStream out = response.getOutputStream();
            wb.write(out);
            out.flush();
            out.close();
        } catch (Exception e) {
            // Rethrown unchecked, with the original exception kept as cause.
            throw new IllegalStateException("会员积分导出失败", e);
        }

    }

    /**
     * @description 会员信息查询
     * @params [username, phone, email, pageable, request]
     * @return java.util.Map
     **/
    @RequestMapping(value = "getMember.do", method = RequestMethod.POST)
    @ResponseBody
    public Map getMember(String username, String phone, String email, Pageable pageable, HttpServletRequest request) {
        // Scoped by the session user's organization, like exportMember, but paged.
        Map returnMap = new HashMap();

        Object memberJson = request.getSession().getAttribute("member_json_itaiping");
        MemberDto member = JSON.parseObject(memberJson.toString(), MemberDto.class);

        Object userId = request.getSession().getAttribute("user_id_itaiping");
        String id = userId.toString();
        CoreUserDto coreUser = memberLoginService.findById(id);

        OrganizationDto organization = organizationApi.findOrganizationById(coreUser.getOrganizationId());

        CoreUserDto coreUserExp = new CoreUserDto(CoreUserDto.USER_TYPE_MEMBER, organization.getId());

        if (!Lang.isEmpty(username)) {
            coreUserExp.setUsername(username.trim());
        }
        if (!Lang.isEmpty(phone)) {
            coreUserExp.setPhone(phone.trim());
        }
        if (!Lang.isEmpty(email)) {
            coreUserExp.setEmail(email.trim());
        }
        coreUserExp.setErrCount(null);
        coreUserExp.setLoginCount(null);
        coreUserExp.setDisabled(null);


        // Paging is done on core users; the members fetched for that page become the page content.
        Page<CoreUserDto> coreUsers = coreUserApi.findByExample(coreUserExp, pageable);

        List<MemberDto> members = memberApi.findByUsers(coreUsers.getContent());

        // The total comes from the core-user page, so page counts follow the number of matching
        // users.
        Page<MemberDto> memberPage = new PageImpl<MemberDto>(members, pageable, coreUsers.getTotalElements());

        returnMap.put("data", memberPage);
        returnMap.put("orgName", organization.getOrgName());
        // The long total is cast to int before the ceiling division in getTotalPages.
        returnMap.put("totalPages", this.getTotalPages((int) memberPage.getTotalElements(), pageable.getPageSize()));
        returnMap.put("status", "success");
        returnMap.put("message", "数据获取成功");
        return returnMap;
    }

    /**
     * @return java.lang.String
     * @description 跳转会员详情-积分概览查询详情
     * @params [memberId, model]
     **/
    @RequestMapping(value = "memberDetail.do", method = RequestMethod.GET)
    public String memberDetail(String memberId, Model model) {
        // Loads the member, its core user, and that user's organization, which supplies the
        // displayed organization name.
        MemberDto member = memberApi.findMemberById(memberId);
        CoreUserDto coreUser = member.getCoreUser();
        OrganizationDto organization = organizationApi.findOrganizationById(member.getCoreUser().getOrganizationId());

        // 获取账户
        ScoreAccountRequestDTO scoreAccountRequestDTO = new ScoreAccountRequestDTO();
        scoreAccountRequestDTO.setOrganizationCode(organizationCode);
        scoreAccountRequestDTO.setUserId(coreUser.getId());
        // The score account is looked up by the configured organization code and the core user's
        // id.
        ScoreAccountDTO scoreAccountDTO = scoreApi.queryScoreAccount(scoreAccountRequestDTO);

        AdminScoreOverViewVo adminScoreOverViewVo = new AdminScoreOverViewVo();
        adminScoreOverViewVo.setMemberId(memberId);
        adminScoreOverViewVo.setUserName(member.getRealName());
        adminScoreOverViewVo.setPhone(coreUser.getPhone());
        adminScoreOverViewVo.setEmail(coreUser.getEmail());
        adminScoreOverViewVo.setOrganizationName(organization.getOrgName());
        // Available score is income minus expended, for example 300 − 120 gives "120" spent and
        // "180" available, with "300" as the total earned below.
        adminScoreOverViewVo.setScore(scoreAccountDTO.getIncomeScoreVal().subtract(scoreAccountDTO.getExpendedScoreVal()).toString());
        adminScoreOverViewVo.setScoreSpent(scoreAccountDTO.getExpendedScoreVal().toString());
        adminScoreOverViewVo.setScoreGetAll(scoreAccountDTO.getIncomeScoreVal().toString());
        //财务积分发放积分
        ScoreStatisticsRequestDTO scoreStatisticsRequestDTO = new ScoreStatisticsRequestDTO();
        // Sums income of the award business type for this one account.
        scoreStatisticsRequestDTO.setBusiCode(ScoreBusinessType.BUSI_INCOME_AWARD.getBusinessCode());
        scoreStatisticsRequestDTO.setOrganizationCode(scoreAccountRequestDTO.getOrganizationCode());
        scoreStatisticsRequestDTO.setScoreAccountId(scoreAccountDTO.getId());
        ScoreStatisticsResponseDTO scoreStatisticsResponseDTO = scoreApi.scoreIncomeStatics(scoreStatisticsRequestDTO);
        adminScoreOverViewVo.setScoreGrant(scoreStatisticsResponseDTO.getScoreVal().toString());

        // The same request object is reused with only the business code switched, so the
        // organization code and account id carry over to the expense query.
        scoreStatisticsRequestDTO.setBusiCode(ScoreBusinessType.BUSI_EXPENSE_GIVE_AWAY.getBusinessCode());
        scoreStatisticsResponseDTO = scoreApi.scoreExpenseStatics(scoreStatisticsRequestDTO);
        adminScoreOverViewVo.setScoreGiveAll(scoreStatisticsResponseDTO.getScoreVal().toString());


        // Replaces the member id set earlier, so the view receives the score account id in the
        // memberId field.
        adminScoreOverViewVo.setMemberId(scoreAccountDTO.getId());
        model.addAttribute("adminScoreOverViewVo", adminScoreOverViewVo);
        return "member/manager/adOperaScoreViewDetail";
    }

    /**
     * @return java.util.Map
     * @description 会员详情积分概览分页查询
     * @params [scoreAccountId, pageable, request]
     **/
    @RequestMapping(value = "detailList", method = RequestMethod.POST)
    @ResponseBody
    public Map detailList(String scoreAccountId, Pageable pageable, HttpServletRequest request) {
        Map returnMap = new HashMap();
        List<String> scoreAccountIdList = new ArrayList<>();
        // Queries details for a single account, wrapped in a one-element list.
        scoreAccountIdList.add(scoreAccountId);
        ScoreDetailQueryDTO scoreDetailQueryDTO = new ScoreDetailQueryDTO();
        scoreDetailQueryDTO.setPageSize(pageable.getPageSize());
        // The page number is passed exactly as Spring supplies it, without converting its base.
        scoreDetailQueryDTO.setPage(pageable.getPageNumber());
        scoreDetailQueryDTO.setScoreAccountIds(scoreAccountIdList);

        // 时间转换
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //组装返回对象
        List<AdminScoreIncomeExpenseDetailVo> list = new ArrayList<>();

        // One page of income and expense details is fetched, and each entry becomes a display row.
        PageResponseDTO<ScoreIncomeExpenseDetailDTO> scoreIncomeExpenseDetailPage = scoreApi.queryScoreIncomeExpenseDetails(scoreDetailQueryDTO);
        for (ScoreIncomeExpenseDetailDTO scoreIncomeExpenseDetail : scoreIncomeExpenseDetailPage.getContent()) {
            AdminScoreIncomeExpenseDetailVo scoreIncomeExpense = new AdminScoreIncomeExpenseDetailVo();
            scoreIncomeExpense.setBusiSource(scoreIncomeExpenseDetail.getBusiSource());
            scoreIncomeExpense.setMemo(scoreIncomeExpenseDetail.getMemo());
            // Positive values get a leading "+": 20 shows "+20", -5 shows "-5", and 0 shows "0".
            // The test uses intValue, so 0.5 truncates to 0 and shows "0.5" with no sign.
            if (scoreIncomeExpenseDetail.getScoreVal().intValue() > 0) {
                scoreIncomeExpense.setScoreVal("+" + scoreIncomeExpenseDetail.getScoreVal().toString());
            } else {
                scoreIncomeExpense.setScoreVal(scoreIncomeExpenseDetail.getScoreVal().toString());
            }
            // An empty transaction time leaves the field unset.
            if (!Lang.isEmpty(scoreIncomeExpenseDetail.getTransaTime())) {
                scoreIncomeExpense.setTransaTime(dateFormat.format(scoreIncomeExpenseDetail.getTransaTime()));
            }

            list.add(scoreIncomeExpense);
        }
        // The total comes from the score service's page, not from the size of the list built here.
        Page<AdminScoreIncomeExpenseDetailVo> page = new PageImpl<>(list, pageable, scoreIncomeExpenseDetailPage.getTotalElements());

        returnMap.put("data", page);
        // totalPages is taken from the score service, not computed by getTotalPages.
        returnMap.put("totalPages", scoreIncomeExpenseDetailPage.getTotalPages());
        returnMap.put("status", "success");
        returnMap.put("message", "数据获取成功");
        return returnMap;
    }

    /**
     * @return java.util.Map
     * @description 会员积分交易查询
     * @params [memberId, pageable, request]
     **/
    @RequestMapping(value = "getMemberCreditsTrans.do", method = RequestMethod.POST)
    @ResponseBody
    public Map getMemberCreditsTrans(String memberId, Pageable pageable, HttpServletRequest request) {
        Map returnMap = new HashMap();

        // Passes the member id and the page through to the transaction service unchanged and
        // returns its page as is.
        Page<MemberCreditsTranDto> memberCreditsTranPage = memberCreditsTranApi.findByMemberIdSendAndTarget(pageable, memberId);

        returnMap.put("data", memberCreditsTranPage);
        // The page count is derived locally from the total and the requested page size.
        returnMap.put("totalPages", this.getTotalPages((int) memberCreditsTranPage.getTotalElements(), pageable.getPageSize()));
        returnMap.put("status", "success");
        returnMap.put("message", "数据获取成功");
        return returnMap;
    }

    /*
    * 获取总页数
    * */
    public int getTotalPages(int total, int size) {
        // Ceiling division: 21 items at size 10 gives 30 / 10 = 3 pages, and 0 items gives 9 / 10
        // = 0. size must be non-zero or an ArithmeticException is thrown.
        return (total + size - 1) / size;
    }

    /**
     * 填充列表头内容
     */
    private void createCellHead(HSSFRow row, HSSFCellStyle cellStyle, HSSFCell cell) {
        // Writes six header titles into cells 0 to 5 of the given row, matching the column order
        // used by createCellContent. The first cell is passed in already created, and the rest are
        // created here.
        cell.setCellValue("姓名");
        cell.setCellStyle(cellStyle);
        cell = row.createCell(1);
        cell.setCellValue("公司名");
        cell.setCellStyle(cellStyle);
        cell = row.createCell(2);
        cell.setCellValue("手机");
        cell.setCellStyle(cellStyle);
        cell = row.createCell(3);
        cell.setCellValue("邮箱");
        cell.setCellStyle(cellStyle);
        cell = row.createCell(4);
        cell.setCellValue("变动时间");
        cell.setCellStyle(cellStyle);
        cell = row.createCell(5);
        cell.setCellValue("现有积分");
        cell.setCellStyle(cellStyle);
    }

    /**
     * 填充列表内容
     */
    private void createCellContent(List<MemberCredisCheckVo> importVos, HSSFCellStyle cellStyle, HSSFSheet sheet) {
        // Fills one sheet row per record with six cells, styled like the header.
        for (int i = 0; i < importVos.size(); i++) {
            // Content starts at row 1 because row 0 holds the header; record 0 goes to row 1.
            int rowCount = i + 1;
            HSSFRow row = sheet.createRow(rowCount);
            MemberCredisCheckVo credisCheckVo = importVos.get(i);
            //姓名
            HSSFCell theCell = row.createCell(0);
            theCell.setCellStyle(cellStyle);
            // Each value passes through setContentCellValue, so empty fields become "" instead of
            // being passed to setCellValue as they are.
            theCell.setCellValue(setContentCellValue(credisCheckVo.getName()));
            //公司名
            theCell = row.createCell(1);
            theCell.setCellStyle(cellStyle);
            theCell.setCellValue(setContentCellValue(credisCheckVo.getCompanyName()));
            //手机
            theCell = row.createCell(2);
            theCell.setCellStyle(cellStyle);
            theCell.setCellValue(setContentCellValue(credisCheckVo.getPhone()));
            //邮箱
            theCell = row.createCell(3);
            theCell.setCellStyle(cellStyle);
            theCell.setCellValue(setContentCellValue(credisCheckVo.getEmail()));
            //变动时间
            theCell = row.createCell(4);
            theCell.setCellStyle(cellStyle);
            theCell.setCellValue(setContentCellValue(credisCheckVo.getChangeTime()));
            //现有积分
            theCell = row.createCell(5);
            theCell.setCellStyle(cellStyle);
            theCell.setCellValue(setContentCellValue(credisCheckVo.getScore()));

        }
    }

    /**
     * 设置列表列的宽度样式
     */
    private void setContentColumnWidth(HSSFSheet sheet) {
        // Widths are in units of 1/256 of a character, so 5000 is about 19.5 characters; this sets
        // columns 0 through 4.
        sheet.setColumnWidth(0, 5000);
        sheet.setColumnWidth(1, 5000);
        sheet.setColumnWidth(2, 5000);
        sheet.setColumnWidth(3, 5000);
        sheet.setColumnWidth(4, 5000);
    }

    /**
     * 设置列表内容的样式
     */
    private HSSFCellStyle setContentCellStyle(HSSFWorkbook wb) {
        // One style object is created and shared by the header and all content cells, rather than
        // one style per cell. It uses a fixed font name at 10 points, thin borders on all four
        // sides, and centered text.
        HSSFCellStyle cellStyle = wb.createCellStyle();
        HSSFFont font = wb.createFont();
        font.setFontName("黑体");
        font.setFontHeightInPoints((short) 10);
        cellStyle.setFont(font);
        cellStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
        cellStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
        cellStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
        cellStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
        cellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
        return cellStyle;
    }


    /**
     * 设置单元格内容
     * 说明： 若输入内容为空则输出空字符串
     */
    private String setContentCellValue(String value) {
        // Values that Lang.isEmpty reports as empty are turned into "", and any other value is
        // returned unchanged.
        if (Lang.isEmpty(value)) {
            return "";
        } else {
            return value;
        }
    }
}
