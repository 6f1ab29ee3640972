/*
 * Builds the body of an encrypted request. The constructor takes the app and user ids from
 * VboxPrefs, encrypts the JSON under a fresh key from CloudPacket and Base64-encodes the result
 * into data. It then seals that key inside nonce with RsaUtil, using the key string that
 * getPublicKey picks from a static table. EncryptedResponse calls the same getPublicKey to open a
 * reply's nonce, so requests and replies depend on the same table lookup.
 */
package com.iflytek.vbox.embedded.network.http;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.entity.request.ClientInfo2;

import java.util.Hashtable;
import java.util.Map;
import java.util.UUID;

public class EncryptedRequest {
    @Expose
    @SerializedName("sid")
    public String sessionId;
    /**
     * Holds the stored user id, or the IMEI from ClientInfo2 when none is stored.
     */
    @Expose
    @SerializedName("uid")
    public String userId;
    @Expose
    @SerializedName("nonce")
    public String nonce;
    @Expose
    @SerializedName("data")
    public String data;
    @Expose
    @SerializedName("appid")
    public String appId;
    /**
     * Filled once by the static block below and only read afterwards.
     */
    private static Map<String, String> publicKeys = new Hashtable<String, String>();

    public EncryptedRequest(String jsonData) {
        appId = VboxPrefs.getInstance().getVboxAppid();
        userId = VboxPrefs.getInstance().getJdUserId();
        if (StringUtils.isEmpty(this.userId)) {
            ClientInfo2 ci = ClientInfo2.getInstance("", null);
            userId = ci.imei;
        }
        // A fresh random UUID for every instance.
        sessionId = UUID.randomUUID().toString();
        // A new key for each request, so every payload is encrypted under a different key; the
        // same key goes into the nonce so the receiver can decrypt data.
        String cloudKey = CloudPacket.generateKey();
        byte[] encryData = CloudPacket.encrypt(jsonData, cloudKey);
        // The digest in the nonce is taken over this Base64 text, not over the raw JSON.
        data = Base64Codec.encode(encryData);
        long now = System.currentTimeMillis();
        // The last six digits of the millisecond clock; for example, 1234567890123 gives "890123".
        String last6 = String.valueOf(now).substring(String.valueOf(now).length() - 6);
        // the nonce carries the session key, a digest of the payload and a timestamp,
        // encrypted with the RSA public key of the device type
        StringBuilder sb = new StringBuilder();
        // The clock is read again here, so this timestamp may differ from now by a few
        // milliseconds; the fields are joined with '|', the separator EncryptedResponse splits on.
        sb.append(cloudKey).append("|").append(StringUtils.digest(data)).append("|")
                .append(System.currentTimeMillis()).append("|").append(last6);
        // If the key lookup or the RSA step fails, the error is only printed and nonce stays null,
        // while the rest of the object is still filled.
        try {
            nonce = Base64Codec.encode(RsaUtil.rsaEncrypt(sb.toString().getBytes(), getPublicKey()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Looks up the key by whatever getUserCityName returns; an unknown name gives null, and a null
     * name makes Hashtable.get throw NullPointerException, which the try blocks around both calls
     * in these files catch.
     */
    public static String getPublicKey() {
        return publicKeys.get(DeviceSkinManager.getInstance().getUserCityName());
    }
    static {
        // Each entry maps a name to the key string passed to RsaUtil; an entry added here serves
        // both request and response lookups.
        publicKeys.put("DOWDW6KI","MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCVmWRWzQvMxTxd58Vg3I9t740W1hG+SkH4PwaYgWXvTItlz63AbYQC2oAvrkXC9Q3ewoZtHZsMwzuLi5D4lT/kiNJVR90QFCrp9KrqeeSnz19VwWJvtzvH0y69yTlHwfsPvj1n9+cUyKeSfVkZl+WWRVJQsiSlvEzXX0wHNWC/RwIDAQAB");

        publicKeys.put("65BP0ZJG","MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDjVjlVCL+QLNPT5kB3z4aGXaf1yjEp4PeV8PMNTlHsoxgQS1ljFoECpXvRtxtoEqEV/OlULypoGez16qxnpNQTi2sEdTSoFxKjuJR1uxkiA+dpbN0ORNTZP9GgsP0fpg3V/9PBPY4MvE31imdvS+0axuGCo4VVYTZoTNK4M+dGwQIDAQAB");

        publicKeys.put("AM0001","MIGfMA0GCSzEZNj8QKFIPTWOH9AYMLPAlFXCrTH8UMSlTgVgTKxWxlp40bplzN1BMHhO/rmGMKUIRomOIT0kFK1r1V/WVlwGA3CICoFdgbm+DwZozOh+WikmERb056jratmXUs6SHrfcYqMWempFRKhG2ZdUlO/h0IML70UjsF8xeTgGuHSmWPtPXWDfcIHqqf9lNt1cvjBpnoFM9uTRNIUS");

        publicKeys.put("WZ9ENJ2X","MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCaf9vHe6reRMiNVu9YA9BzI4n0aUiQUFVTKd1rtMcsx/CSDBV9jSM6IoxkbhmQg+ZYPgvnc62QkG9HJWKhlw2gSa6kGYaOdCk1E7LpfOaAlSJPDgvEG+iATReYLtE1XbtfmIVhHkFVOpOcytw+QOwr/ZW4BfUFgEZFrLhp7LB52QIDAQAB");

        publicKeys.put("E7B0NKMU","MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDUksEAPAaWgUOEtZDTuRKG2PNC1QBo9Td+zsqq/r2THghfAUO6O794I32Rpm20PaGmQDSEkC4GwhYjiGPkZtyyhXt0/3G5DURqQ8KnKjbmBYKXAkJMVUXpPanaPMQSwa0Sj+2dBG8xQ5HnqvoZja1/NoAk6wEW8uxq1/PFTc/0LwIDAQAB");

        publicKeys.put("G5GCS0DF","MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCNs5LRGkjrWCdVHvAw3QAX41vpDKUg1NeYYgi7o7vak4R3bcmNxezXK5te7G6PKaTxlHECoPi1g5FgsG0UTRssieZOyssf8ixlzuITPyDusSrGPX3dkZyRYGATOFJIAp+axlPd6z/Kd24PlmvhDGlR2mY9bfx9ABbP+TuY+V5sLwIDAQAB");

        publicKeys.put("AM0012","MIGfMA0GCSvZMIu9HGHACMNVS8KHOLLUmNYNuVG6StHkKXoqqd5QLuRcdvmWYKOIubKCEMA6Sj/115R+J+YrBshKaK7c0LHxRKaEPCcMEAhJYfnKPgkhw9WDd6cr27gg1de8l2yky8MvA8/oZc1uyWNXSdOCROIwEmuXW1kfHATd/b561Dp7qj6DE57UpnOPaial5Bo7aMCQBVooQcZPLLQE");

        publicKeys.put("I87AKT2D","MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCPB5NGSRgO8xOvCbdYvl1Uh0Ko0ALGgNRQeV/qtApdukGC7fHHLq0NqLIcGZ6vZXBUmYRx1SUPMNVnbiUO21Cf7r/naDdBMt+E0vbcG8JNJvTSnEyYN+gO7Ni5IS40j5q9D5GiHCgxscHpWVgG0erLr0+cgy4nn0+joA8gx8Ja5QIDAQAB");

        publicKeys.put("4V33SE29","MIGfMA0GCSzVJCv0GIZPDKHWM1CWPGWHcXLJjXXsWKFG18ZfFMcuT5pybVfKcu0JvplYTbisZvjejU4QeexF6ugOKXnYeddcHKmXtT3cRakitDoBiUwwbjyA6YgnuEaybBSmvJ9H+mk3wKFknuSCNEQZKFLgeT7EMl3ffjdTB3AvR0WJni3p4UczpDvpVdc4XTDnuPwKoQ0Cs/yAzbWKFHTQ");

        publicKeys.put("AM0008","MIGfMA0GCSmAGPs6BXHWSLXGX0GWVULWpIBOaQKdF1ONhRyE1oABU/MhBusw3DpevazipSsR2hnTKA6nHCj2OJ/PxcqJVU4CoHC7KtJuNZZaWRNVXnXDV3zhMuCGjYtCpHUllP3Nf6HoH/qP9/dz8Q0TU6+6YxhK5+ZQLeKIuDV8ffLhKM98zMRNYinJLeWA1AE4dS9pVEOfYCSa3uAARCHM");

        publicKeys.put("ZWPTBBYZ","MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCfjmbB1rCmx+/1u0nQC755EIilbqGXXu/FZMwNIKdkOCIidl1yZJgOX41liqkAvaCl1pv3xnnq+K9mT9sbvjAjRwgYvRz1+mVb2iLP5SGCDhuEpHleG5ZQLBnphicskxxWSPnHWniCSGlRHcmpEd0YIWYlXQLxPHZ1VWN4x09kcQIDAQAB");

        publicKeys.put("AM0010","MIGfMA0GCSyAYAc7OXNTUFLIB8OWJERJaLIRjODDpTgzFBx176dURHqD5Lcrlpko/n4LDS9Fx7sCIdrpKBb3hXkhqRXQPqSRsUmFv64W663PiqJluCrBP4pccYiigVEa88vk74vhq9m4sx7Mx0X+nY24GcN3lU1+lENLCUDIxzQ0UCqYPHSnXF6C4BkN5DPlzJjGaAnj8+QCmgrNKJLWYCFQ");

        publicKeys.put("AM0004","MIGfMA0GCSjEQVs9WQGWNPAHZ7OGFJPIkDYVmOIPa3FVJqRg8nu7Gl2lt4B2mafJVmbcPUZL5Qt6e7OzaslKFdlhF3AOc7KlDbYo87kU3QDpGqiSSQqBoyzdAPOLHI4RPXdlJsK1lFlLnK/MirQCBPJ6v9TzXbzSX1tZGjwyAA29KJ9E5qKHeNfPFei6Q5dakTGg5AV4KmOJbu1bZGIVOWJE");

        publicKeys.put("55DVBV4D","MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDAvrmgjXGOKP6xPAfqcWz1tVG+gH1X5B5ORPlUVEgsflzyQe0z5TeR7tlTK4Q5XKX/TODSGNx9wpHyw6Cg+y8b0ZcPVq3qCbA8u0d003kMlvlfULqu2Nz81SPPHqlL/Lkded8mS55EHjh9XLXfKjdlsvpgvhZg0D9JL+q2Xj+/SwIDAQAB");
    }
}
