/*
 * Turns a reply's nonce and data back into plaintext: the nonce is RSA-decrypted with
 * EncryptedRequest.getPublicKey, its first field is the key for CloudPacket, and the data is read
 * as UTF-8. A blank field or any failure gives "".
 */
package com.iflytek.vbox.embedded.network.http;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.utils.string.StringUtils;

public class EncryptedResponse {
    @Expose
    @SerializedName("nonce")
    public String nonce;
    @Expose
    @SerializedName("data")
    public String data;
    public EncryptedResponse() {}
    public String decrypt() {
        try {
            if (StringUtils.isBlank(this.nonce)|| StringUtils.isBlank(this.data)){
                return "";
            }
            // the first field of the decrypted nonce is the session key for the data
            byte[] b = RsaUtil.rsaDecrypt(Base64Codec.decode(nonce),EncryptedRequest.getPublicKey());
            // The pipe is escaped because split takes a regex; with no '|' in the text, the whole
            // string becomes parts[0].
            String[] parts = new String(b).split("\\|");
            b = CloudPacket.decrypt(Base64Codec.decode(data), parts[0]);
            return new String(b, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
