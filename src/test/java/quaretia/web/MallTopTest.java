/*
 * Integration tests for the mall header (/top), its JSON info (/top/info), the province and area
 * switches, and the sales ranking page, run through MockMvc. The Redis keys for the category
 * caches and the hot-search sorted set are deleted before and after each test, so cached data from
 * one test cannot affect another. The tests check the view, model, JSON, cookies and session
 * attributes.
 */
package quaretia.web;

import goods.vo.ProductCategoryVo;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.mock.web.MockHttpSession;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.nullValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.cookie;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

/**
 * The mall header, the area switch and the sales ranking.
 */
public class MallTopTest extends ShopTestBase {

    /**
     * A raw RedisTemplate is used both to delete keys and to seed the hot-word sorted set.
     */
    @Autowired
    RedisTemplate redisTemplate;

    /** the caches and hot words these tests fill are gone before and after each of them */
    @Before
    @After
    public void clearRedis() {
        // Cache keys carry the organization code ORG001 used by the test data.
        redisTemplate.delete(Arrays.asList("ORG001:index:category", "ORG001:index:categoryMap", "category:mapORG001", "SEARCH_KEYWORD_CT"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void topBuildsCategoriesScoreAndLinksAndCachesThem() throws Exception {
        // Inserts twelve extra categories, t4 to t15 with types TYPE4 to TYPE15, whose last column
        // is 10 + i, from 14 to 25.
        for (int i = 4; i <= 15; i++) {
            db.update("insert into product_category values (?, ?, 1, ?, null, 'ORG001', ?)", "t" + i, "类" + i, "TYPE" + i, 10 + i);
        }
        MockHttpSession session = signIn("admin");
        // With currentPage=index, the value is put back in the model, the admin flag and
        // user-center link are set, and the page renders a category trail.
        Map<String, Object> model = mvc.perform(get("/top").param("currentPage", "index").session(session))
                .andExpect(view().name("index/top")).andExpect(model().attribute("currentPage", "index"))
                .andExpect(model().attribute("isAdmin", true)).andExpect(model().attribute("itaipingUserCenterIndex", "/usercenter/index"))
                .andExpect(content().string(containsString("/ 厨房电器 - 电饭煲"))).andReturn().getModelAndView().getModel();
        Map<String, List> first = (Map<String, List>) model.get("firstCategoryMap");
        assertEquals(12, first.size());
        assertEquals(2, first.get("FOOD").size());
        assertEquals("粮油", ((List<ProductCategoryVo>) ((Map) model.get("secondLayer")).get("c2")).get(0).getName());
        assertEquals(1, ((List) ((Map) model.get("thirdLayer")).get("c11")).size());
        // compareTo is used so that a scale difference such as 4000 versus 4000.00 does not fail
        // the check.
        assertEquals(0, new BigDecimal("4000").compareTo((BigDecimal) model.get("score")));
        assertEquals(2, ((List) model.get("addresses")).size());

        // c1 is renamed in the table, yet the next request still shows the old name. This shows
        // the header is built from the cache filled by the first request.
        db.update("update product_category set name = '改名' where id = 'c1'");
        // A currentPage other than index is not put in the model.
        mvc.perform(get("/top").param("currentPage", "other").session(session)).andExpect(model().attributeDoesNotExist("currentPage"))
                .andExpect(content().string(containsString("家用电器")));
    }

    @Test
    public void infoLocatesTheAreaCountsTheCartAndRanksKeywords() throws Exception {
        // Scores 5, 9, 7 and 1 are expected back as 茶叶, 月饼, 大米. The result is ordered by
        // descending score and the lowest word is left out.
        redisTemplate.opsForZSet().add("SEARCH_KEYWORD_CT", "大米", 5);
        redisTemplate.opsForZSet().add("SEARCH_KEYWORD_CT", "茶叶", 9);
        redisTemplate.opsForZSet().add("SEARCH_KEYWORD_CT", "月饼", 7);
        redisTemplate.opsForZSet().add("SEARCH_KEYWORD_CT", "手机", 1);
        MockHttpSession session = signIn("admin");
        // A signed-in admin is located to province 310000, which is also written to a cookie. The
        // cart count is 2.
        mvc.perform(get("/top/info").session(session)).andExpect(jsonPath("$.provinceId").value("310000"))
                .andExpect(cookie().value("AREA_LEVEL_PROVINCE_ID", "310000")).andExpect(jsonPath("$.username").value("管理员"))
                .andExpect(jsonPath("$.carts").value(2)).andExpect(jsonPath("$.hotKeyWords", contains("茶叶", "月饼", "大米")));
        // The located town id is stored in the session.
        assertEquals("310101001", session.getAttribute("AREA_LEVEL_TOWN_ID"));

        // Once the organization config turns on configured hot words, they replace the ranked
        // list.
        db.update("insert into system_config values ('ORG001', 'OPENCONFIGHOTWORDS', 'OPENHOTWORDS', 'true'), "
                + "('ORG001', 'HOTWORDS', 'HOTWORDS', '[{\"name\":\"电饭煲\"}]')");
        // A second call on the same session sets no province cookie.
        mvc.perform(get("/top/info").session(session)).andExpect(cookie().doesNotExist("AREA_LEVEL_PROVINCE_ID"))
                .andExpect(jsonPath("$.hotKeyWords", contains("电饭煲")));

        // An anonymous request is located by the forwarded IP to 110000, with no cart items and no
        // username.
        mvc.perform(get("/top/info").header("X-Forwarded-For", "203.0.113.9")).andExpect(jsonPath("$.provinceId").value("110000"))
                .andExpect(jsonPath("$.carts").value(0)).andExpect(jsonPath("$.username").value(nullValue()));
    }

    @Test
    public void infoFallsBackToTheSessionProvince() throws Exception {
        MockHttpSession session = new MockHttpSession();
        session.setAttribute("AREA_LEVEL_PROVINCE_ID", "310000");
        // The same IP alone gave 110000 above. Here the session province 310000 takes precedence
        // over it.
        mvc.perform(get("/top/info").session(session).header("X-Forwarded-For", "203.0.113.9")).andExpect(jsonPath("$.provinceId").value("310000"));
        // The area id for that province is written back to the session.
        assertEquals("310101", session.getAttribute("AREA_LEVEL_AREA_ID"));
    }

    @Test
    public void changeProvinceTakesItsFirstCityAreaAndTown() throws Exception {
        MockHttpSession session = new MockHttpSession();
        // Switching province stores that province's first city, area and town.
        mvc.perform(get("/top/changeProvince/110000").session(session)).andExpect(jsonPath("$.result").value("success"));
        assertEquals("110100", session.getAttribute("AREA_LEVEL_CITY_ID"));
        assertEquals("110101", session.getAttribute("AREA_LEVEL_AREA_ID"));
        assertEquals("d8a15c70-9c8a-44b6-bc34-06b457ecfaaf", session.getAttribute("AREA_LEVEL_TOWN_ID"));
    }

    @Test
    public void changeAreaSetsEveryLevelOrKeepsAnUnknownArea() throws Exception {
        MockHttpSession session = new MockHttpSession();
        // A town code fills every level up to the province.
        mvc.perform(get("/top/changeArea/310101001").session(session)).andExpect(jsonPath("$.result").value("success"));
        assertEquals("310000", session.getAttribute("AREA_LEVEL_PROVINCE_ID"));
        assertEquals("310100", session.getAttribute("AREA_LEVEL_CITY_ID"));
        assertEquals("310101", session.getAttribute("AREA_LEVEL_AREA_ID"));
        assertEquals("310101001", session.getAttribute("AREA_LEVEL_TOWN_ID"));
        // An unknown code is stored as the area id, and the province is removed from the session.
        mvc.perform(get("/top/changeArea/999999").session(session));
        assertEquals("999999", session.getAttribute("AREA_LEVEL_AREA_ID"));
        assertNull(session.getAttribute("AREA_LEVEL_PROVINCE_ID"));
    }

    @Test
    public void salesRankingRanksByPeriodWithRoundedUpPrices() throws Exception {
        // The week ranking has one product and a score portion of 10.
        mvc.perform(get("/salesRanking").param("type", "week")).andExpect(view().name("index/sales/ranking"))
                .andExpect(model().attribute("type", "week")).andExpect(model().attribute("salesRanking", hasSize(1)))
                .andExpect(model().attribute("scorePortion", new BigDecimal("10")))
                .andExpect(content().string(containsString("电饭煲 202.22 (2)")));
        // The month ranking lists 大米 before 电饭煲.
        mvc.perform(get("/salesRanking").param("type", "month")).andExpect(content().string(containsString("<li>大米 44.94 (10)</li><li>电饭煲 202.22 (2)</li>")));
        // An unsupported type such as year falls back to total, and so does no type at all.
        mvc.perform(get("/salesRanking").param("type", "year")).andExpect(model().attribute("type", "total"))
                .andExpect(content().string(containsString("<li>大米 44.94 (10)</li><li>茶叶 89.88 (10)</li><li>电饭煲 202.22 (3)</li>")));
        mvc.perform(get("/salesRanking")).andExpect(model().attribute("type", "total")).andExpect(model().attribute("salesRanking", hasSize(3)));
    }
}
