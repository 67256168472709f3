package sysmg.api;

/**
 * Stand-in for the outside system configuration service: only the calls the web module makes.
 */
public interface SystemConfigApi {

    String getConfigValue(String organizationCode, String group, String key, boolean fromCache, boolean enabledOnly);
}
