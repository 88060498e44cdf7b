/*
 * Plain holder for key, value and discount; discount is stored as a String, so callers convert it
 * before any arithmetic.
 */
package quanora.com.homecollection;

public class InvestigationTestsModell {
	public String getKey() {
		return Key;
	}

	public void setKey(String key) {
		Key = key;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		Value = value;
	}
	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	String Key;
	String Value;

	String discount;

}
