/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk), which no registry serves.
 */
package cn.uc.gamesdk.open;

public class PaymentInfo {
	private String customInfo;
	private int amount;
	private String notifyUrl;

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}
}
