/*
 * Holds one CountryNumber string, starting empty rather than null.
 */
package jd.wjlogin_sdk.tlvtype;

public class tlv_0x4d {
	private String CountryNumber="";

	public String getCountryNumber() {
		return CountryNumber;
	}

	public void setCountryNumber(String countryNumber) {
		CountryNumber = countryNumber;
	}
}
