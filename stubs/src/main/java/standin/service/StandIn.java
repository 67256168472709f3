package standin.service;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * Stand-in backend: what the stand-in services share, plain JDBC over the shared database and the
 * stock of a fashion in an area.
 */
public abstract class StandIn {

    @Autowired
    protected JdbcTemplate jdbc;

    @Autowired
    protected NamedParameterJdbcTemplate named;

    protected static String newId() {
        return UUID.randomUUID().toString();
    }

    protected <T> List<T> list(Class<T> type, String sql, Object... args) {
        return jdbc.query(sql, new BeanPropertyRowMapper<>(type), args);
    }

    protected <T> T one(Class<T> type, String sql, Object... args) {
        List<T> rows = list(type, sql, args);
        return rows.isEmpty() ? null : rows.get(0);
    }

    protected String text(String sql, Object... args) {
        List<String> rows = jdbc.queryForList(sql, String.class, args);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** the province (level 1) above an address node, or null when the node is unknown */
    protected String provinceOf(String areaCode) {
        String id = areaCode;
        for (int i = 0; id != null && i < 4; i++) {
            List<Map<String, Object>> rows = jdbc.queryForList("select level_type, parent_id from address where id = ?", id);
            if (rows.isEmpty()) {
                return null;
            }
            if ("1".equals(rows.get(0).get("level_type"))) {
                return id;
            }
            id = (String) rows.get(0).get("parent_id");
        }
        return null;
    }

    /** the area's own stock of the fashion where its province has one, else the fashion's stock */
    protected int stockFor(String fashionId, String areaCode) {
        List<Integer> rows = jdbc.queryForList("select stock from fashion_stock where fashion_id = ? and province_code = ?",
                Integer.class, fashionId, provinceOf(areaCode));
        if (rows.isEmpty()) {
            rows = jdbc.queryForList("select stock from product_fashion where id = ?", Integer.class, fashionId);
        }
        return rows.isEmpty() || rows.get(0) == null ? 0 : rows.get(0);
    }

    /** a fashion is on sale while a goods of it is up */
    protected boolean fashionOnSale(String fashionId) {
        return jdbc.queryForObject("select count(*) from goods where product_fashion_id = ? and is_up = 1", Integer.class, fashionId) > 0;
    }
}
