package goods.api;

/**
 * Stand-in for the outside goods service's product calls (none used yet): only the calls the web module makes.
 */
public interface ProductApi {
}
