package utils.data;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * Stand-in for the maker's JSON helper.
 */
public class Jsons {

    public static String map2json(Map map) {
        return JSON.toJSONString(map);
    }
}
