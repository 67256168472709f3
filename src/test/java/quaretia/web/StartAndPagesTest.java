/*
 * Tests that drive the shop through MockMvc, checking view names, model and request attributes and
 * rendered text for the home page, the left menu, the manager pages and the login interceptor. One
 * test also starts the whole application through main and fetches the home page over real HTTP.
 */
package quaretia.web;

import java.net.ServerSocket;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.web.client.RestTemplate;

import static org.hamcrest.Matchers.containsString;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.request;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

/**
 * The shop starts against the stand-in, and its home, menu and admin pages open.
 */
public class StartAndPagesTest extends ShopTestBase {

    @Test
    public void homePageShowsHelloEntry() throws Exception {
        mvc.perform(get("/")).andExpect(view().name("cms/index")).andExpect(content().string(containsString("Hello: Index")));
    }

    /**
     * Each signIn call builds a fresh session, so the two checks do not share login state; the
     * expected values depend on the seeded members admin and zhangsan.
     */
    @Test
    public void leftMenuShowsWhetherTheMemberIsAdmin() throws Exception {
        mvc.perform(get("/left").session(signIn("admin"))).andExpect(model().attribute("isAdmin", true))
                .andExpect(content().string(containsString("isAdmin: true")));
        mvc.perform(get("/left").session(signIn("zhangsan"))).andExpect(model().attribute("isAdmin", false));
    }

    @Test
    public void managerPagesOpen() throws Exception {
        // Each pair is a path under /manager/ and the view it must render. The two
        // adOperaCheckOrder paths expect templates in the administrators folder even though their
        // URLs sit under /manager. No session is sent, so these pages must open without signing
        // in.
        String[][] pages = {{"adOperaImportInfo", "manager/adOperaImportInfo"}, {"adOperaCheckScoreView", "manager/adOperaCheckScoreView"},
                {"adOperaCheckScoreView/detail", "manager/adOperaScoreViewDetail"}, {"adOperaCheckScoreGive", "manager/adOperaCheckScoreGive"},
                {"adOperaCheckScoreGive/detail", "manager/adOperaScoreGiveDetail"}, {"adOperaCheckScoreGet", "manager/adOperaCheckScoreGet"},
                {"adOperaCheckScoreGet/detail", "manager/adOperaScoreGetDetail"}, {"adOperaCheckOrder", "administrators/adOperaCheckOrder"},
                {"adOperaCheckOrder/detail", "administrators/adOperaCheckOrderDetail"}};
        for (String[] page : pages) {
            // Finding an h1 tag shows the template was actually rendered, not just that the view
            // was named.
            mvc.perform(get("/manager/" + page[0])).andExpect(view().name(page[1])).andExpect(content().string(containsString("<h1>")));
        }
    }

    @Test
    public void interceptorMarksLoginStateAndClearsStaleAttributes() throws Exception {
        MockHttpSession stale = new MockHttpSession();
        // A session holding this attribute without having passed through signIn. The interceptor
        // must report isLogined false and remove the attribute, which the assertNull below checks.
        stale.setAttribute("user_id_itaiping", "u-admin");
        mvc.perform(get("/").session(stale)).andExpect(request().attribute("isLogined", false))
                .andExpect(content().string(containsString("isLogined: false")));
        assertNull(stale.getAttribute("user_id_itaiping"));
        mvc.perform(get("/").session(signIn("admin"))).andExpect(content().string(containsString("isLogined: true")));
    }

    @Test
    public void mainStartsTheShop() throws Exception {
        int port;
        // Port 0 lets the operating system pick a free port; try-with-resources closes the socket
        // so the application can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Starts a second application context in this JVM beside the MockMvc one. JMX is turned
        // off so the two contexts do not register clashing MBeans. It connects to the backend
        // already started by the base class.
        QuareTiaWebApp.main(new String[]{"--server.port=" + port, "--spring.jmx.enabled=false", "--motan.backend.address=127.0.0.1:18002"});
        // A real HTTP request must return the same home page text that the MockMvc test checks.
        assertThat(new RestTemplate().getForObject("http://127.0.0.1:" + port + "/", String.class), containsString("Hello: Index"));
    }
}
