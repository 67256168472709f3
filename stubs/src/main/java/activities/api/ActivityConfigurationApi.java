package activities.api;

/**
 * Stand-in for the outside activity service's configuration: only the calls the web module makes.
 */
public interface ActivityConfigurationApi {

    boolean isInActivity(String organizationCode);
}
