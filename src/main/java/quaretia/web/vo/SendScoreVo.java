/*
 * Carries the inputs of a score gift: sender type and id, points used, target member, SMS and
 * email flags, description and remark. Callers either use the empty constructor plus setters or
 * fill all eight fields at once through the full constructor. No field is checked or defaulted, so
 * any may stay null.
 */
package quaretia.web.vo;

/**
 * <p> 赠送积分vo </p>
 *
 */
public class SendScoreVo{
	
	private String sendType;
	
	private String sendUserId;
	
	/**
	 * Boxed Integer, so it may be null, and no sign or range is enforced here.
	 */
	private Integer useScore;
	
	private String targetMemberId;
	
	/**
	 * An Integer flag rather than a boolean, so null is possible, and the meaning of each value is
	 * left to the code that reads it.
	 */
	private Integer isSendSms;
	
	private Integer isSendEmail;
	
	private String description;
	
	private String remark;

	public SendScoreVo() {
		
	}
	
	/**
	 * Arguments map one-to-one onto the fields in this order; sendUserId and targetMemberId are
	 * both Strings, so swapping them still compiles.
	 */
	public SendScoreVo(String sendType, String sendUserId, Integer useScore,
			String targetMemberId, Integer isSendSms, Integer isSendEmail,
			String description, String remark) {
		super();
		this.sendType = sendType;
		this.sendUserId = sendUserId;
		this.useScore = useScore;
		this.targetMemberId = targetMemberId;
		this.isSendSms = isSendSms;
		this.isSendEmail = isSendEmail;
		this.description = description;
		this.remark = remark;
	}


	public String getSendType() {
		return sendType;
	}

	public void setSendType(String sendType) {
		this.sendType = sendType;
	}

	public String getSendUserId() {
		return sendUserId;
	}

	public void setSendUserId(String sendUserId) {
		this.sendUserId = sendUserId;
	}

	public Integer getUseScore() {
		return useScore;
	}
	
	public void setUseScore(Integer useScore) {
		this.useScore = useScore;
	}

	public String getTargetMemberId() {
		return targetMemberId;
	}

	public void setTargetMemberId(String targetMemberId) {
		this.targetMemberId = targetMemberId;
	}

	public Integer getIsSendSms() {
		return isSendSms;
	}

	public void setIsSendSms(Integer isSendSms) {
		this.isSendSms = isSendSms;
	}

	public Integer getIsSendEmail() {
		return isSendEmail;
	}

	public void setIsSendEmail(Integer isSendEmail) {
		this.isSendEmail = isSendEmail;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}


}
