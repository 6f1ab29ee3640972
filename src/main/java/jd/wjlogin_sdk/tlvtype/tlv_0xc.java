package jd.wjlogin_sdk.tlvtype;

/**
 * Tag 0xc of a reply. TLV only holds it; no field of it is read.
 */
public class tlv_0xc {
}
