/*
 * Serializable bean for one member's score overview on the admin pages. Score amounts are held as
 * strings formatted before they are set, such as "4000.00", and the class has only getters and
 * setters.
 */
package quaretia.web.vo;

import java.io.Serializable;

/**
 * <p> 积分概览 </p>
 */
public class AdminScoreOverViewVo implements Serializable {
    /**
     * The list endpoint fills this with the member id (for example m-admin). The member detail
     * view expects the score account id here (for example sa-admin).
     */
    private String memberId;
    private String userName;
    private String email;
    private String phone;
    private String idCard;
    /**
     * True for the admin member in the list results.
     */
    private Boolean admin;
    /**
     * Kept as text, so the date format is chosen by whoever fills the bean.
     */
    private String lastUpdated;
    private String organizationName;
    /**
     * Available score. In the detail case, a scoreGetAll of 5000.00 minus a scoreSpent of 1000.00
     * gives 4000.00.
     */
    private String score;
    private String scoreSpent;
    private String scoreGetAll;
    /**
     * In the detail case, 4800.00 here plus 200.00 in scoreGiveAll add up to scoreGetAll.
     */
    private String scoreGrant;
    private String scoreGiveAll;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public Boolean getAdmin() {
        return admin;
    }

    public void setAdmin(Boolean admin) {
        this.admin = admin;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScoreSpent() {
        return scoreSpent;
    }

    public void setScoreSpent(String scoreSpent) {
        this.scoreSpent = scoreSpent;
    }

    public String getScoreGetAll() {
        return scoreGetAll;
    }

    public void setScoreGetAll(String scoreGetAll) {
        this.scoreGetAll = scoreGetAll;
    }

    public String getScoreGrant() {
        return scoreGrant;
    }

    public void setScoreGrant(String scoreGrant) {
        this.scoreGrant = scoreGrant;
    }

    public String getScoreGiveAll() {
        return scoreGiveAll;
    }

    public void setScoreGiveAll(String scoreGiveAll) {
        this.scoreGiveAll = scoreGiveAll;
    }
}
