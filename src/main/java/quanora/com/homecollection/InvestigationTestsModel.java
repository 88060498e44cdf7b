/*
 * Plain holder for a key and value pair of strings, with no validation.
 */
package quanora.com.homecollection;

public class InvestigationTestsModel {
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

	String Key;
	String Value;

}
