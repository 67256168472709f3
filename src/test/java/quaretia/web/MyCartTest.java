/*
 * Exercises the member cart endpoints under /myCart through MockMvc against ShopTestBase's
 * database, each test signing in with signIn and reusing the returned session across its requests.
 * Assertions check the JSON or model answers and, through count and direct queries on db, what the
 * calls left in cart_item and member_favorite. Several tests change seed rows with db.update
 * first, so the expected numbers depend on those updates running before the request.
 */
package quaretia.web;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import quaretia.web.vo.SpecificationsVo;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.empty;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

/**
 * The shopping cart of the signed-in member.
 */
public class MyCartTest extends ShopTestBase {

    /**
     * queryForObject expects exactly one row, so a deleted item makes this throw rather than
     * return zero; the deletion tests count rows with count(*) instead.
     */
    private int count(String cartItemId) {
        return db.queryForObject("select count from cart_item where id = ?", Integer.class, cartItemId);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void indexGroupsItemsWithSpecificationsSumsAndArea() throws Exception {
        // Only one item counts as valid here because ci2 is shown as out of stock (无货), so the
        // 398.0 sum and the 2 goods come from ci1, whose starting quantity of 2 the add test
        // confirms (5 after adding 3).
        Map<String, Object> model = mvc.perform(get("/myCart").session(signIn("admin"))).andExpect(view().name("cart/myCart/index"))
                .andExpect(model().attribute("validCounts", 1)).andExpect(model().attribute("sumCartPrice", 398.0))
                .andExpect(model().attribute("sumMarketCartPrice", 598.0)).andExpect(model().attribute("sumGoodsCount", 2))
                .andExpect(model().attribute("sumCartItemCounts", 1)).andExpect(model().attribute("townId", "310101001"))
                .andExpect(content().string(containsString("ci2 大米 x 1 ¥45.5 无货"))).andReturn().getModelAndView().getModel();
        // The map is keyed by goods id, and the index checks below rely on capacity coming before
        // colour in its list.
        List<SpecificationsVo> specs = ((Map<String, List<SpecificationsVo>>) model.get("specificationsMap")).get("g1");
        assertEquals(2, specs.size());
        assertEquals("容量:3L", specs.get(0).getName() + ":" + specs.get(0).getValue());
        assertEquals("颜色:白色", specs.get(1).getName() + ":" + specs.get(1).getValue());
    }

    @Test
    public void addPutsGoodsInTheCartOrAnswersWhyNot() throws Exception {
        MockHttpSession session = signIn("admin");
        // A non-numeric count such as "x" is not refused; the new line is stored with quantity 1.
        mvc.perform(post("/myCart/add").session(session).param("goodsId", "g5").param("productFashionId", "pf5").param("counts", "x"))
                .andExpect(jsonPath("$.status").value("success")).andExpect(jsonPath("$.data.count").value(1)).andExpect(jsonPath("$.carts").value(3));
        // Goods already in the cart merge into their line: ci1 goes from 2 to 5 and carts stays at
        // 3.
        mvc.perform(post("/myCart/add").session(session).param("goodsId", "g1").param("productFashionId", "pf1").param("counts", "3"))
                .andExpect(jsonPath("$.data.carItemId").value("ci1")).andExpect(jsonPath("$.data.count").value(5)).andExpect(jsonPath("$.carts").value(3));
        // Off-shelf goods answer with the string DOWN; the other refusals are numeric: 1 when the
        // fashion does not belong to the goods (pf5 with g1), 3 when stock would be exceeded.
        mvc.perform(post("/myCart/add").session(session).param("goodsId", "g3").param("productFashionId", "pf3"))
                .andExpect(jsonPath("$.error").value("DOWN")).andExpect(jsonPath("$.message").value("商品已下架"));
        mvc.perform(post("/myCart/add").session(session).param("goodsId", "g1").param("productFashionId", "pf5"))
                .andExpect(jsonPath("$.error").value(1)).andExpect(jsonPath("$.message").value("产品规格不存在"));
        // 46 more on top of 5 makes 51, above pf1's stock of 50, so the quantity checked below is
        // still 5.
        mvc.perform(post("/myCart/add").session(session).param("goodsId", "g1").param("productFashionId", "pf1").param("counts", "46"))
                .andExpect(jsonPath("$.error").value(3)).andExpect(jsonPath("$.message").value("超出库存"));
        assertEquals(5, count("ci1"));
    }

    @Test
    public void refreshSumsTheSelectedItemsWithShippingFees() throws Exception {
        // A threshold of 500 keeps the 398 total under it, so the store group is charged 10.0.
        db.update("update store set free_shipping_price = 500 where id = 's1'");
        MockHttpSession session = signIn("admin");
        mvc.perform(post("/myCart/add").session(session).param("goodsId", "g4").param("productFashionId", "pf4"));
        // The fee is only computed because getShippingFee is true and an address is given.
        mvc.perform(post("/myCart/refresh").session(session).param("getShippingFee", "true").param("addressId", "addr-1")
                .param("areaCode", "310101").param("cartItemIds[]", "ci1", "ci2"))
                .andExpect(jsonPath("$.data.shippingFee").value(10.0)).andExpect(jsonPath("$.data.cartItemGroups[0].shippingFee").value(10.0))
                .andExpect(jsonPath("$.data.sumCartPrice").value(398.0)).andExpect(jsonPath("$.data.validCounts").value(2));
        // With only out-of-stock ci2 selected and no fee flag, shippingFee is absent and the
        // selected sum is 0.0.
        mvc.perform(post("/myCart/refresh").session(signIn("admin")).param("areaCode", "110101").param("cartItemIds[]", "ci2"))
                .andExpect(jsonPath("$.data.shippingFee").doesNotExist()).andExpect(jsonPath("$.data.validCounts").value(1))
                .andExpect(jsonPath("$.data.sumCartPrice").value(0.0));
    }

    @Test
    public void refreshFashionTellsTheAreaStock() throws Exception {
        MockHttpSession session = signIn("admin");
        // Area 110101 holds 1 unit of pf1, fewer than the 2 asked, so stockFlag is 0; 310101 gives
        // 1, and an off-sale fashion gives 0.
        mvc.perform(get("/myCart/refreshFashion").session(session).param("fashionId", "pf1").param("areaCode", "110101").param("counts", "2"))
                .andExpect(jsonPath("$.data.data[0].stockFlag").value(0)).andExpect(jsonPath("$.data.data[0].stockCount").value(1));
        mvc.perform(get("/myCart/refreshFashion").session(session).param("fashionId", "pf1").param("areaCode", "310101").param("counts", "2"))
                .andExpect(jsonPath("$.data.data[0].stockFlag").value(1));
        mvc.perform(get("/myCart/refreshFashion").session(session).param("fashionId", "pf3").param("areaCode", "310101").param("counts", "1"))
                .andExpect(jsonPath("$.data.data[0].onSale").value(false)).andExpect(jsonPath("$.data.data[0].stockFlag").value(0));
    }

    @Test
    public void itemDelRemovesOneOrSeveralItems() throws Exception {
        MockHttpSession session = signIn("admin");
        mvc.perform(get("/myCart/itemDel").session(session).param("cartItemId", "ci2"))
                .andExpect(jsonPath("$.data.deletedItemIds", contains("ci2"))).andExpect(jsonPath("$.data.storeSumPrice").value(398.0))
                .andExpect(jsonPath("$.data.sumCartItemCounts").value(1));
        mvc.perform(post("/myCart/add").session(session).param("goodsId", "g5").param("productFashionId", "pf5"));
        // The new line's id is generated, so it is read back before the comma-separated delete.
        String added = db.queryForObject("select id from cart_item where goods_id = 'g5'", String.class);
        // Once every line is gone the store total key disappears instead of becoming zero.
        mvc.perform(get("/myCart/itemDel").session(session).param("cartItemId", "ci1," + added))
                .andExpect(jsonPath("$.data.deletedItemIds", contains("ci1", added))).andExpect(jsonPath("$.data.storeSumPrice").doesNotExist())
                .andExpect(jsonPath("$.data.cartItemGroups", empty()));
    }

    @Test
    public void invalidDelRemovesItemsOffSaleOrOutOfStock() throws Exception {
        // Only ci1, whose goods are now off the shelf, is removed; the remaining 45.5 is ci2's
        // price from the index test.
        db.update("update goods set is_up = 0 where id = 'g1'");
        db.update("update product_fashion set stock = 3 where id = 'pf2'");
        mvc.perform(get("/myCart/invalidDel").session(signIn("admin"))).andExpect(jsonPath("$.data.deletedItemIds", contains("ci1")))
                .andExpect(jsonPath("$.data.sumCartPrice").value(45.5));
    }

    @Test
    public void cartListAnswersTheSignedInMember() throws Exception {
        mvc.perform(get("/myCart/cartList.json").session(signIn("zhangsan"))).andExpect(jsonPath("$.data.member.realName").value("张三"))
                .andExpect(jsonPath("$.data.user.id").value("u-zhang"));
    }

    @Test
    public void changeCountsChangesOnlyTheMembersItems() throws Exception {
        // Three units at 199.5 give 598.5 for both the line and its store total.
        db.update("update product_fashion set sale_price = 199.5 where id = 'pf1'");
        MockHttpSession session = signIn("admin");
        mvc.perform(get("/myCart/carItem/changeCounts.json").session(session).param("cartItemId", "ci1").param("counts", "3"))
                .andExpect(jsonPath("$.data.itemCounts").value(3)).andExpect(jsonPath("$.data.cartItemSumPrice").value(598.5))
                .andExpect(jsonPath("$.data.storeSumPrice").value(598.5));
        // A count of 0 is raised to 1 rather than deleting the line; 51 exceeds pf1's stock of 50
        // and returns 3, leaving the 1 checked below.
        mvc.perform(get("/myCart/carItem/changeCounts.json").session(session).param("cartItemId", "ci1").param("counts", "0"))
                .andExpect(jsonPath("$.data.itemCounts").value(1));
        mvc.perform(get("/myCart/carItem/changeCounts.json").session(session).param("cartItemId", "ci1").param("counts", "51"))
                .andExpect(jsonPath("$.error").value(3));
        // ci9 sits in u-zhang's cart, so admin's change returns 4 and its quantity stays 1.
        db.update("insert into cart values ('cart-zhang', 'u-zhang')");
        db.update("insert into cart_item values ('ci9', 'cart-zhang', 'g1', 'pf1', 1, '1', now())");
        mvc.perform(get("/myCart/carItem/changeCounts.json").session(session).param("cartItemId", "ci9").param("counts", "4"))
                .andExpect(jsonPath("$.error").value(4));
        assertEquals(1, count("ci9"));
        assertEquals(1, count("ci1"));
    }

    @Test
    public void favAddMovesItemsToFavourites() throws Exception {
        MockHttpSession session = signIn("admin");
        // Both lines leave the cart and their products p1 and p2 become m-admin's favourites.
        mvc.perform(get("/myCart/carItem/favAdd").session(session).param("cartItemId", "ci1,ci2"))
                .andExpect(jsonPath("$.data.deletedItemIds", contains("ci1", "ci2")));
        assertEquals(2, (int) db.queryForObject("select count(*) from member_favorite where member_id = 'm-admin' and fav_value in ('p1', 'p2')", Integer.class));
        assertEquals(0, (int) db.queryForObject("select count(*) from cart_item", Integer.class));
        // An empty id list is refused with a message naming the required field.
        mvc.perform(get("/myCart/carItem/favAdd").session(session).param("cartItemId", ""))
                .andExpect(jsonPath("$.message").value(containsString("Required fields: cartItemId")));
    }

    @Test
    public void testAddCartItemPageOpens() throws Exception {
        mvc.perform(get("/myCart/testAddCartItemApi").session(signIn("admin"))).andExpect(view().name("myCart/testCartItemAdd"));
    }
}
