/*
 * Holds one line of a score detail listing as four strings: business source, score value,
 * transaction time and memo, set and read through plain accessors, and is Serializable for
 * standard Java serialization.
 */
package quaretia.web.vo;

import java.io.Serializable;

/**
 * <p> 积分详情 </p>
 * 
 */
public class AdminScoreIncomeExpenseDetailVo implements Serializable{

	private String busiSource;
	
	/**
	 * Kept as a String, so its number format and sign are left to whoever fills it; nothing here
	 * parses or checks it.
	 */
	private String scoreVal;
	
	private String transaTime;
	
	private String memo;

	
	

	public String getBusiSource() {
		return busiSource;
	}

	public void setBusiSource(String busiSource) {
		this.busiSource = busiSource;
	}

	public String getScoreVal() {
		return scoreVal;
	}

	public void setScoreVal(String scoreVal) {
		this.scoreVal = scoreVal;
	}

	public String getTransaTime() {
		return transaTime;
	}

	public void setTransaTime(String transaTime) {
		this.transaTime = transaTime;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}
