package member.api;

/**
 * Stand-in for the outside member service's invoices (none used yet): only the calls the web module makes.
 */
public interface MemberInvoinceApi {
}
