package jd.wjlogin_sdk.tlvtype;

/**
 * Tag 0x11 of a reply. TLV only holds it; no field of it is read.
 */
public class tlv_0x11 {
}
