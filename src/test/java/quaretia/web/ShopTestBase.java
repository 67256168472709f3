/*
 * Test base for the shop, with a fixed order of calls: JUnit runs the static startBackend before
 * SpringRunner builds the shop context, so the backend is already listening when the shop connects
 * to it. Then, before each test, reseed reloads the backend's database. Subclasses call signIn to
 * get a session that later requests reuse.
 */
package quaretia.web;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;

import standin.BackendServer;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/**
 * Starts the stand-in backend, then the shop with MockMvc, in one JVM against the running MariaDB
 * and Redis, on a Motan port of their own; each test starts from the seed data.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = QuareTiaWebApp.class, properties = {"spring.jmx.enabled=false", "spring.main.banner-mode=off", "motan.backend.address=127.0.0.1:18002"})
@AutoConfigureMockMvc
public abstract class ShopTestBase {

    // Static, so it is shared by every subclass in the JVM; once set, later test classes reuse the
    // running backend.
    protected static ConfigurableApplicationContext backend;

    protected static JdbcTemplate db;

    @Autowired
    protected MockMvc mvc;

    @BeforeClass
    public static void startBackend() {
        if (backend == null) {
            // The port here must equal the one in motan.backend.address above (18002), or the shop
            // cannot reach the backend.
            backend = BackendServer.start("--standin.motan.port=18002");
            db = backend.getBean(JdbcTemplate.class);
        }
    }

    @Before
    public void reseed() {
        // The scripts run in the order given, schema before seed, against the backend's
        // DataSource. They run before every test, so rows changed by one test never reach the
        // next.
        new ResourceDatabasePopulator(new ClassPathResource("standin/schema.sql"), new ClassPathResource("standin/seed.sql"))
                .execute(db.getDataSource());
    }

    /** a session signed in through the sign-in stand-in */
    protected MockHttpSession signIn(String username) throws Exception {
        MockHttpSession session = new MockHttpSession();
        // MockMvc keeps any attributes the sign-in handler sets in this same session object, so
        // returning it carries the signed-in state. A status other than 200 fails the calling
        // test.
        mvc.perform(get("/signin").param("username", username).session(session)).andExpect(status().isOk());
        return session;
    }
}
