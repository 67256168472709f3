package score.api.definition;

/**
 * Stand-in for the outside score service's business types: only the ones the web module names.
 */
public enum ScoreBusinessType {
    BUSI_INCOME_AWARD("I001", "奖励发放"),
    BUSI_EXPENSE_ENTITY_GOODS("E001", "实物商品消费"),
    BUSI_EXPENSE_GIVE_AWAY("E002", "积分转赠");

    private final String businessCode;
    private final String businessSource;

    ScoreBusinessType(String businessCode, String businessSource) {
        this.businessCode = businessCode;
        this.businessSource = businessSource;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public String getBusinessSource() {
        return businessSource;
    }
}
