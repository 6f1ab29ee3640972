/*
 * Holds one CountryNumberList string, starting empty rather than null.
 */
package jd.wjlogin_sdk.tlvtype;

public class tlv_0x4e {
	private String CountryNumberList="";

	public String getCountryNumberList() {
		return CountryNumberList;
	}

	public void setCountryNumberList(String countryNumberList) {
		CountryNumberList = countryNumberList;
	}
}
