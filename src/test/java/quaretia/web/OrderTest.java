/*
 * Drives the order flow through MockMvc: /order/newOrder builds a temporary order from cart lines
 * or a buy-now list and keeps it in the session under an id, /order/orderInfo prices it, and
 * /order/orderSubmit turns it into orders paid by score and, for any remainder, cash. The helpers
 * chain these steps, and submit runs a hook between viewing and submitting so tests can change
 * stock, prices or balances in that gap. Outcomes are checked through redirects, model attributes
 * and direct queries on orders, payments, score accounts, stock and logs.
 */
package quaretia.web;

import com.jayway.jsonpath.JsonPath;

import java.math.BigDecimal;
import java.time.LocalTime;
import java.util.Map;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import quaretia.web.controller.cart.OrderController;

import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.startsWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

/**
 * Temporary orders, the order page, submitting with score and cash, and verification codes.
 */
public class OrderTest extends ShopTestBase {

    /**
     * Injected so the prod test can switch its activeEnv field.
     */
    @Autowired
    OrderController orderController;

    /**
     * Any refusal fails the test here, so error cases call mvc directly instead.
     */
    private String newOrder(MockHttpSession session, MockHttpServletRequestBuilder request) throws Exception {
        return JsonPath.read(mvc.perform(request.session(session)).andExpect(jsonPath("$.status").value("success"))
                .andReturn().getResponse().getContentAsString(), "$.data.orderTmpId");
    }

    private String fromCart(MockHttpSession session, String cartItemIds) throws Exception {
        return newOrder(session, post("/order/newOrder").param("cartItemIds", cartItemIds).param("areaCode", "310101"));
    }

    /**
     * The lists are comma-separated and line up by position: "pf1,pf5", "1,1", "g1,g5" is one of
     * each.
     */
    private MockHttpServletRequestBuilder buyNow(String fashionIds, String counts, String goodsIds) {
        return post("/order/newOrder").param("productFashionIds", fashionIds).param("counts", counts).param("goodsId", goodsIds)
                .param("areaCode", "310101");
    }

    /** opens the order page, then submits; answers where it redirects */
    private String submit(MockHttpSession session, String rid, String addressId, Runnable beforeSubmit) throws Exception {
        // The page must load with error 0 first; running beforeSubmit after it lets a test change
        // the database between pricing and submission, which is how each refusal below is
        // provoked.
        mvc.perform(get("/order/orderInfo").param("rid", rid).session(session)).andExpect(model().attribute("error", 0));
        beforeSubmit.run();
        return mvc.perform(post("/order/orderSubmit").session(session).param("rid", rid).param("addressId", addressId).param("useScorePay", "1"))
                .andReturn().getResponse().getRedirectedUrl();
    }

    private BigDecimal number(String sql, Object... args) {
        return db.queryForObject(sql, BigDecimal.class, args);
    }

    /**
     * Statuses come sorted and comma-joined, skipping the seeded OLD- orders, so "9,9" means
     * exactly two orders, both cancelled.
     */
    private String status(String memberId) {
        return db.queryForObject("select group_concat(status order by status) from order_main where member_id = ? and order_no not like 'OLD-%'", String.class, memberId);
    }

    @Test
    public void newOrderFromCartKeepsTheTemporaryOrderOrRefuses() throws Exception {
        MockHttpSession session = signIn("admin");
        String rid = fromCart(session, "ci1");
        assertEquals(rid, session.getAttribute("ORDER_TEMP_ID"));
        assertThat((String) session.getAttribute("TEMP_ORDER_ID:" + rid), containsString("\"cartItemId\":\"ci1\""));
        // No cart ids or lists gives error 1; including out-of-stock ci2 refuses the whole request
        // with 3.
        mvc.perform(post("/order/newOrder").session(session)).andExpect(jsonPath("$.error").value(1));
        mvc.perform(post("/order/newOrder").session(session).param("cartItemIds", "ci1,ci2").param("areaCode", "310101"))
                .andExpect(jsonPath("$.error").value(3)).andExpect(jsonPath("$.message").value("Overed Stock!"));
    }

    @Test
    public void buyNowChecksShelfActivityTimeLimitAndStock() throws Exception {
        MockHttpSession session = signIn("admin");
        assertThat(newOrder(session, buyNow("pf5", "1", "g5")), startsWith("T"));
        mvc.perform(buyNow("pf3", "1", "g3").session(session)).andExpect(jsonPath("$.error").value("DOWN"));
        // One unit of activity goods g5 is accepted but two give 6; an empty activity stock gives
        // 3, and an ended activity gives 5 even with that stock still 0.
        mvc.perform(buyNow("pf5", "2", "g5").session(session)).andExpect(jsonPath("$.error").value(6));
        db.update("update activity_goods set stock = 0");
        mvc.perform(buyNow("pf5", "1", "g5").session(session)).andExpect(jsonPath("$.error").value(3));
        db.update("update activity_definition set end_time = now() - interval 1 hour");
        mvc.perform(buyNow("pf5", "1", "g5").session(session)).andExpect(jsonPath("$.error").value(5));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void orderInfoShowsFeesScoreAndActivityPrices() throws Exception {
        // Even at a 1000 threshold the 208.90 order (pf1 at 199 plus activity pf5 at 9.9) has no
        // fee, while pf1 alone after the activity ends is charged 10.
        db.update("update store set free_shipping_price = 1000 where id = 's1'");
        MockHttpSession session = signIn("zhangsan");
        String rid = newOrder(session, buyNow("pf1,pf5", "1,1", "g1,g5"));
        Map<String, Object> model = mvc.perform(get("/order/orderInfo").param("rid", rid).session(session))
                .andExpect(view().name("cart/order/insuredOrderInfo")).andExpect(model().attribute("error", 0))
                .andExpect(model().attribute("sumCartPrice", new BigDecimal("208.90"))).andExpect(model().attribute("shippingFee", 0))
                .andExpect(model().attribute("phoneMask", "139****0002")).andExpect(content().string(containsString("颜色:白色")))
                .andReturn().getModelAndView().getModel();
        // Score covers 25.00, leaving 208.90 − 25.00 = 183.90, and costs 250 points, ten per unit
        // of money.
        assertEquals(0, new BigDecimal("25.00").compareTo((BigDecimal) model.get("socrePrice")));
        assertEquals(0, new BigDecimal("183.90").compareTo((BigDecimal) model.get("needPayPrice")));
        assertEquals(0, new BigDecimal("250.00").compareTo((BigDecimal) model.get("sumScore")));
        mvc.perform(get("/order/orderInfo").param("rid", newOrder(session, buyNow("pf5", "1", "g5"))).session(session))
                .andExpect(content().string(containsString("积分抵扣 9.9 需支付 0 ")));

        db.update("update activity_definition set end_time = now() - interval 1 hour");
        model = mvc.perform(get("/order/orderInfo").param("rid", newOrder(session, buyNow("pf1", "1", "g1"))).session(session))
                .andReturn().getModelAndView().getModel();
        assertEquals(0, new BigDecimal("10").compareTo((BigDecimal) model.get("shippingFee")));
        mvc.perform(get("/order/orderInfo").param("rid", "T0").session(session)).andExpect(model().attribute("error", 1))
                .andExpect(model().attribute("message", "REC_NOT_FOUND"));
    }

    @Test
    public void submitPaidWhollyByScoreConfirmsTheOrder() throws Exception {
        MockHttpSession session = signIn("admin");
        // ci1's 398 is paid wholly by score, so the order goes straight to status 3, its payment
        // to 1, pf1 stock from 50 to 48, and the cart line is removed.
        String url = submit(session, fromCart(session, "ci1"), "addr-1", () -> { });
        String orderNo = db.queryForObject("select order_no from order_main where member_id = 'm-admin'", String.class);
        assertThat(url, startsWith("/order/orderSubmitResult?"));
        assertThat(url, containsString("orderNos=" + orderNo));
        assertEquals("3", status("m-admin"));
        assertEquals(0, new BigDecimal("4980").compareTo(number("select expended_score_val from score_account where id = 'sa-admin'")));
        assertEquals(new BigDecimal("96020.00"), number("select org_score from organization"));
        assertEquals("1", db.queryForObject("select status from payment", String.class));
        assertEquals(48, (int) db.queryForObject("select stock from product_fashion where id = 'pf1'", Integer.class));
        assertEquals(0, (int) db.queryForObject("select count(*) from cart_item where id = 'ci1'", Integer.class));
    }

    @Test
    public void submitWithACashPartWaitsForPayment() throws Exception {
        MockHttpSession session = signIn("zhangsan");
        // Score does not cover pf1 here, so the redirect goes to the gateway, the order waits at 1
        // and 174 remains as cash.
        String url = submit(session, newOrder(session, buyNow("pf1", "1", "g1")), "addr-z", () -> { });
        assertThat(url, startsWith("/showPayGateWay"));
        assertEquals("1", status("m-zhang"));
        assertEquals(0, new BigDecimal("300").compareTo(number("select expended_score_val from score_account where id = 'sa-zhang'")));
        assertEquals(0, new BigDecimal("174").compareTo(number("select money from payment")));
    }

    @Test
    public void submitFailuresCancelTheOrders() throws Exception {
        MockHttpSession session = signIn("admin");
        // Each hook breaks one condition after pricing: member score, organisation score, activity
        // stock, and pf1 stock below the two units ordered.
        assertThat(submit(session, newOrder(session, buyNow("pf1", "1", "g1")), "addr-1",
                () -> db.update("update score_account set income_score_val = 1000 where id = 'sa-admin'")), containsString("error=SCORE_NO_ENOUGH"));
        db.update("update score_account set income_score_val = 5000 where id = 'sa-admin'");
        assertThat(submit(session, newOrder(session, buyNow("pf1", "1", "g1")), "addr-1",
                () -> db.update("update organization set org_score = 1")), containsString("error=ORG_SCORE_NOT_ENOUHG"));
        db.update("update organization set org_score = 100000");
        assertThat(submit(session, newOrder(session, buyNow("pf5", "1", "g5")), "addr-1",
                () -> db.update("update activity_goods set stock = 0")), containsString("error=NO_STOCK"));
        assertThat(submit(session, newOrder(session, buyNow("pf1", "2", "g1")), "addr-1",
                () -> db.update("update product_fashion set stock = 1 where id = 'pf1'")), containsString("error=OCCUPY_STOCK_FAIL"));
        // All four orders end cancelled and nothing stays taken: pf1 keeps the 1 unit the hook
        // set, pf5 keeps 100, the organisation score stays 100000.
        assertEquals("9,9,9,9", status("m-admin"));
        assertEquals(1, (int) db.queryForObject("select stock from product_fashion where id = 'pf1'", Integer.class));
        assertEquals(100, (int) db.queryForObject("select stock from product_fashion where id = 'pf5'", Integer.class));
        assertEquals(new BigDecimal("100000.00"), number("select org_score from organization"));
        db.update("update product_fashion set stock = 50 where id = 'pf1'");
        // A price changed to 198 after pricing gives ORDER_PRICE_ERROR; a line for g4 gives
        // NEW_ORDER_FAIL.
        assertThat(submit(session, fromCart(session, "ci1"), "addr-1",
                () -> db.update("update product_fashion set sale_price = 198 where id = 'pf1'")), containsString("error=ORDER_PRICE_ERROR"));
        db.update("insert into cart_item values ('ci6', 'cart-admin', 'g4', 'pf4', 1, '1', now())");
        assertThat(submit(session, fromCart(session, "ci6"), "addr-1", () -> { }), containsString("error=NEW_ORDER_FAIL"));
        assertThat(mvc.perform(post("/order/orderSubmit").session(session).param("rid", "T0").param("addressId", "addr-1"))
                .andReturn().getResponse().getRedirectedUrl(), containsString("error=1"));
    }

    @Test
    public void submitFailingToPayScoreHandsItBack() throws Exception {
        // A second store s3 makes ci6 and ci1 two orders, and the limit of 2500 points is below
        // the 4980 that 498 would cost.
        db.update("insert into store values ('s3', '自营二店', 'STORE001', 0, null)");
        db.update("insert into product values ('p6', '茶具', 's3')");
        db.update("insert into product_fashion values ('pf6', 'p6', 'P6', 100.00, 100.00, 10)");
        db.update("insert into goods values ('g6', '茶具', 'p6', 'pf6', 'ORG001', 1, 100)");
        db.update("insert into cart_item values ('ci6', 'cart-admin', 'g6', 'pf6', 1, '1', now())");
        db.update("update score_account set expense_limit = 2500 where id = 'sa-admin'");
        MockHttpSession session = signIn("admin");
        // Both orders are cancelled, expended score is back at 1000 and the s3 payment is marked
        // 2.
        assertThat(submit(session, fromCart(session, "ci6,ci1"), "addr-1", () -> { }), containsString("error=PAY_SCORE"));
        assertEquals("9,9", status("m-admin"));
        assertEquals(0, new BigDecimal("1000").compareTo(number("select expended_score_val from score_account where id = 'sa-admin'")));
        assertEquals("2", db.queryForObject("select p.status from payment p join order_main o on o.payment_id = p.id where o.store_id = 's3'", String.class));
        assertEquals(new BigDecimal("97000.00"), number("select org_score from organization"));
    }

    @Test
    public void resultPageShowsTheMembersOwnOrdersAndCancelEndsOnlyThose() throws Exception {
        MockHttpSession session = signIn("zhangsan");
        // The owner sees the orders and the passed error; another member or anonymous caller gets
        // no data and cannot cancel, so OLD-1 stays 3 until its owner sets it to 9.
        mvc.perform(get("/order/orderSubmitResult").param("orderNos", "OLD-1,OLD-2").param("error", "NO_STOCK").session(session))
                .andExpect(view().name("cart/order/orderSubmitResult")).andExpect(model().attribute("error", "NO_STOCK"))
                .andExpect(content().string(containsString("OLD-2 状态 3 金额 455")));
        mvc.perform(get("/order/orderSubmitResult").param("orderNos", "OLD-2").session(signIn("admin"))).andExpect(model().attributeDoesNotExist("data"));
        mvc.perform(get("/order/orderSubmitResult").param("orderNos", "OLD-2")).andExpect(model().attributeDoesNotExist("data"));
        mvc.perform(get("/order/test/cancelOrder").param("orderNo", "OLD-1").session(signIn("admin"))).andExpect(content().string("error"));
        mvc.perform(get("/order/test/cancelOrder").param("orderNo", "OLD-1")).andExpect(content().string("error"));
        assertEquals("3", db.queryForObject("select status from order_main where order_no = 'OLD-1'", String.class));
        mvc.perform(get("/order/test/cancelOrder").param("orderNo", "OLD-1").session(session)).andExpect(content().string("suc"));
        assertEquals("9", db.queryForObject("select status from order_main where order_no = 'OLD-1'", String.class));
    }

    @Test
    public void refreshTmpOrderAddsFeesScoreAndStock() throws Exception {
        MockHttpSession session = signIn("admin");
        db.update("update store set free_shipping_price = 1000 where id = 's1'");
        String rid = fromCart(session, "ci1");
        mvc.perform(get("/order/refreshTmpOrder").session(session).param("rid", rid).param("addressId", "addr-2").param("getShippingFee", "true"))
                .andExpect(jsonPath("$.data.storeList[0].shippingFee").value(10)).andExpect(jsonPath("$.data.sumScore").value(4000.0))
                .andExpect(jsonPath("$.data.needPayPrice").value(8.0)).andExpect(jsonPath("$.data.storeList[0].orderItems[0].stockCount").value(1))
                .andExpect(jsonPath("$.data.storeList[0].orderItems[0].status").value("2"));
        mvc.perform(get("/order/refreshTmpOrder").session(session).param("rid", rid).param("addressId", "addr-1").param("getShippingFee", "true"))
                .andExpect(jsonPath("$.data.storeList[0].orderItems[0].stockCount").value(50))
                .andExpect(jsonPath("$.data.storeList[0].orderItems[0].status").value("1"));
    }

    @Test
    public void testOrgAccountCtrlLetsOnlyAdminsHoldThenTakeTheScore() throws Exception {
        // Only admin gets suc; the logging continues in the background, so the loop waits up to
        // 100 × 50 ms for four rows.
        mvc.perform(get("/order/testOrgAccountCtrl").param("ts", "2").param("r", "x")).andExpect(content().string("error"));
        mvc.perform(get("/order/testOrgAccountCtrl").param("ts", "2").param("r", "x").session(signIn("zhangsan"))).andExpect(content().string("error"));
        mvc.perform(get("/order/testOrgAccountCtrl").param("ts", "2").param("r", "x").session(signIn("admin"))).andExpect(content().string("suc"));
        for (int i = 0; i < 100 && db.queryForObject("select count(*) from org_score_log", Integer.class) < 4; i++) {
            Thread.sleep(50);
        }
        assertEquals(2, (int) db.queryForObject("select count(*) from org_score_log where op = 'sure' and order_no like 'TEST_ORDER_Tx%'", Integer.class));
        assertEquals(0, number("select 100000 - sum(score) from org_score_log where op = 'sure'").compareTo(number("select org_score from organization")));
    }

    @Test
    public void sendVerifyCodeSavesTheCodeUpToFiftyADay() throws Exception {
        MockHttpSession session = signIn("admin");
        mvc.perform(get("/order/sendVerifyCode").param("verifyCodeType", "6").session(session)).andExpect(content().string("{\"result\":\"1\"}"));
        String code = db.queryForObject("select verify_code from verify_code where obj_id = '13800000001' and type = '6'", String.class);
        assertThat(db.queryForObject("select content from sms_log", String.class), containsString(code));
        // Fifty more rows on top of the first make 51 today, so the next request answers result 0.
        for (int i = 0; i < 50; i++) {
            db.update("insert into verify_code (obj_id, type, verify_code, date_created) values ('13800000001', '6', '1', now())");
        }
        mvc.perform(get("/order/sendVerifyCode").param("verifyCodeType", "6").session(session)).andExpect(content().string("{\"result\":\"0\"}"));
    }

    @Test
    public void checkVerifyCodeOnlyChecksUnderProd() throws Exception {
        MockHttpSession session = signIn("admin");
        // Outside prod any code passes; activeEnv is reset in finally because the controller bean
        // is shared with later tests.
        mvc.perform(get("/order/checkekVerifyCode").param("verifyCode", "x").session(session)).andExpect(content().string("1"));
        ReflectionTestUtils.setField(orderController, "activeEnv", "prod");
        try {
            db.update("insert into verify_code (obj_id, type, verify_code, date_created) values ('13800000001', '6', '123456', now())");
            mvc.perform(get("/order/checkekVerifyCode").param("verifyCode", "123456").session(session)).andExpect(content().string("1"));
            mvc.perform(get("/order/checkekVerifyCode").param("verifyCode", "654321").session(session)).andExpect(content().string("0"));
            // greatest keeps the timestamp within today; a ten-minute-old code answers 2, except
            // in the first minutes after midnight, where 1 is expected.
            db.update("update verify_code set date_created = greatest(curdate(), now() - interval 10 minute)");
            boolean justAfterMidnight = LocalTime.now().isBefore(LocalTime.of(0, 11));
            mvc.perform(get("/order/checkekVerifyCode").param("verifyCode", "123456").session(session))
                    .andExpect(content().string(justAfterMidnight ? "1" : "2"));
        } finally {
            ReflectionTestUtils.setField(orderController, "activeEnv", "");
        }
    }
}
