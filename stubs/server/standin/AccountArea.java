/*
 * Stand-in part for the account jobs (see Area). Keeps the accounts (by user id: userid,
 * telno, password, nickname, imgurl, openid, opentype) made by SMS registration or by a first
 * login through another service, the SMS codes it issued (it sends no SMS: a test reads them with
 * lastVcode), the other accounts bound to each user, and answers logins, password changes,
 * binding and unbinding accounts, avatar uploads and the user's bound speakers (SetupArea's
 * "uservbox" kind).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccountArea extends Area {
    /** Code types: registration, password reset, binding a phone. */
    static final String REGISTER = "11", RESET = "21", BIND = "31";

    private final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    /** Issued codes not used yet, by phone and code type. */
    private final Map<String, String> vcodes = new ConcurrentHashMap<>();
    /** The accounts bound to each user (by user id), besides its own. */
    private final Map<String, java.util.List<JsonObject>> bound = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private ApiServer api;
    private int next;
    private int pictures;

    /** The area as Area.ALL holds it. */
    public static AccountArea get() {
        for (Area area : ALL) {
            if (area instanceof AccountArea) {
                return (AccountArea) area;
            }
        }
        throw new IllegalStateException();
    }

    /** The code last issued to the phone for this type ("11", "21", "31") and not used yet, or null. */
    public String lastVcode(String telno, String type) {
        return vcodes.get(telno + "/" + type);
    }

    /** The account of the phone, or null. */
    public synchronized JsonObject byPhone(String telno) {
        for (JsonObject account : accounts.values()) {
            if (telno.equals(ApiServer.string(account, "telno"))) {
                return account;
            }
        }
        return null;
    }

    public JsonObject byId(String userId) {
        return accounts.get(userId);
    }

    /** An account that a registration by SMS made; returns its user id. */
    public synchronized String register(String telno, String password) {
        JsonObject account = create("13", telno);
        account.addProperty("telno", telno);
        account.addProperty("nickname", telno);
        account.addProperty("password", password);
        return ApiServer.string(account, "userid");
    }

    /** Binds the user to the speaker of speaker.json, as set-up does. */
    public void bindSpeaker(String userId) {
        Speaker speaker = new Speaker();
        SetupArea.bind(api, userId, speaker.sn, speaker.vboxId);
    }

    /** An account of another service ("4": the login SDK; "13": a phone by its number) that the user bound earlier. */
    public synchronized void bindAccount(String userId, String type, String openId) {
        bound.computeIfAbsent(userId, k -> new java.util.ArrayList<>()).add(byOpenId(type, openId));
    }

    /** The types of the accounts bound to the user, besides its own. */
    public synchronized java.util.List<String> boundTypes(String userId) {
        java.util.List<String> types = new java.util.ArrayList<>();
        for (JsonObject account : bound.getOrDefault(userId, new java.util.ArrayList<>())) {
            types.add(ApiServer.string(account, "opentype"));
        }
        return types;
    }

    private JsonObject create(String openType, String openId) {
        JsonObject account = new JsonObject();
        account.addProperty("userid", "acc-" + (++next));
        account.addProperty("opentype", openType);
        account.addProperty("openid", openId);
        account.addProperty("nickname", openId);
        accounts.put(ApiServer.string(account, "userid"), account);
        return account;
    }

    /** The account of another service's user, made at its first login. */
    private JsonObject byOpenId(String type, String openId) {
        for (JsonObject account : accounts.values()) {
            if (type.equals(ApiServer.string(account, "opentype")) && openId.equals(ApiServer.string(account, "openid"))) {
                return account;
            }
        }
        return create(type, openId);
    }

    /** What the app reads of an account: no password. */
    private static JsonObject info(JsonObject account) {
        JsonObject info = account.deepCopy();
        info.remove("password");
        return info;
    }

    /** The user owning the account: the user it is bound to, or its own. */
    private JsonObject owner(JsonObject account) {
        for (Map.Entry<String, java.util.List<JsonObject>> links : bound.entrySet()) {
            if (links.getValue().contains(account)) {
                return accounts.get(links.getKey());
            }
        }
        return account;
    }

    /** A login's answer: the account's user and the accounts bound to that user (itself first). */
    private JsonObject login(JsonObject account) {
        JsonObject user = owner(account);
        JsonObject out = new JsonObject();
        out.add("userbaseinfo", info(user));
        out.add("userprofile", info(user));
        JsonArray profiles = new JsonArray();
        profiles.add(info(user));
        for (JsonObject other : bound.getOrDefault(ApiServer.string(user, "userid"), new java.util.ArrayList<>())) {
            profiles.add(info(other));
        }
        out.add("userprofiles", profiles);
        return out;
    }

    /** An account of another service (type "4": the login SDK), as its first login makes it; returns its user id. */
    public synchronized String openAccount(String type, String openId) {
        return ApiServer.string(owner(byOpenId(type, openId)), "userid");
    }

    /** Takes the code the app sent, refusing a wrong one. */
    private void useVcode(ApiServer.Call call, String type, boolean keep) throws ApiServer.Refusal {
        String key = ApiServer.string(call.param, "telno") + "/" + type;
        String code = vcodes.get(key);
        if (code == null || !code.equals(ApiServer.string(call.param, "vcode"))) {
            throw new ApiServer.Refusal("300403", "验证码错误");
        }
        if (!keep) {
            vcodes.remove(key);
        }
    }

    @Override
    void routes(ApiServer api) {
        this.api = api;
        api.route("v1/vboxuser/sendvcode.do", call -> {
            synchronized (this) {
                String telno = ApiServer.string(call.param, "telno");
                String type = ApiServer.string(call.param, "type");
                if (!telno.matches("1\\d{10}")) {
                    throw new ApiServer.Refusal("300400", "手机号码格式不正确");
                }
                if (REGISTER.equals(type) && byPhone(telno) != null) {
                    throw new ApiServer.Refusal("300401", "该手机号已注册");
                }
                if (RESET.equals(type) && byPhone(telno) == null) {
                    throw new ApiServer.Refusal("300402", "该手机号未注册");
                }
                vcodes.put(telno + "/" + type, String.format("%06d", random.nextInt(1000000)));
                return new JsonObject();
            }
        });
        api.route("v1/vboxuser/acccheckvcode.do", call -> {
            useVcode(call, ApiServer.string(call.param, "type"), true);
            return new JsonObject();
        });
        api.route("v1/vboxuser/accregister.do", call -> {
            synchronized (this) {
                useVcode(call, REGISTER, false);
                String telno = ApiServer.string(call.param, "telno");
                if (byPhone(telno) != null) {
                    throw new ApiServer.Refusal("300401", "该手机号已注册");
                }
                return login(accounts.get(register(telno, ApiServer.string(call.param, "password"))));
            }
        });
        api.route("v1/vboxuser/resetpwd.do", call -> {
            synchronized (this) {
                useVcode(call, RESET, false);
                JsonObject account = byPhone(ApiServer.string(call.param, "telno"));
                if (account == null) {
                    throw new ApiServer.Refusal("300402", "该手机号未注册");
                }
                account.addProperty("password", ApiServer.string(call.param, "password"));
                return login(account);
            }
        });
        // type "13" or "5": phone and password; other types: the service's open id and token
        api.route("v1/vboxuser/acclogin.do", call -> {
            synchronized (this) {
                String type = ApiServer.string(call.param, "type");
                if ("13".equals(type) || "5".equals(type)) {
                    JsonObject account = byPhone(ApiServer.string(call.param, "telno"));
                    if (account == null || !ApiServer.string(account, "password").equals(ApiServer.string(call.param, "password"))) {
                        throw new ApiServer.Refusal("300404", "手机号或密码错误");
                    }
                    return login(account);
                }
                String openId = ApiServer.string(call.param, "openid");
                if (openId.isEmpty() || ApiServer.string(call.param, "token").isEmpty()) {
                    throw new ApiServer.Refusal("300405", "授权信息无效");
                }
                return login(byOpenId(type, openId));
            }
        });
        // the login SDK's pin and ticket: the user of that account (made at its first login)
        api.route("v1/vboxuser/jdlogin.do", call -> {
            synchronized (this) {
                String pin = ApiServer.string(call.param, "pin");
                if (pin.isEmpty() || ApiServer.string(call.param, "tgt").isEmpty()) {
                    throw new ApiServer.Refusal("300405", "授权信息无效");
                }
                JsonObject account = byOpenId("4", pin);
                JsonObject profile = new JsonObject();
                profile.addProperty("nickname", ApiServer.string(account, "nickname"));
                JsonObject out = new JsonObject();
                out.addProperty("userid", ApiServer.string(account, "userid"));
                out.add("jdprofile", profile);
                return out;
            }
        });
        api.route("v1/vboxuser/modifypwd.do", call -> {
            synchronized (this) {
                JsonObject account = accounts.get(call.userId());
                if (account == null || !ApiServer.string(account, "telno").equals(ApiServer.string(call.param, "telno"))) {
                    throw new ApiServer.Refusal("300406", "请先登录手机账号");
                }
                if (!ApiServer.string(account, "password").equals(ApiServer.string(call.param, "password"))) {
                    throw new ApiServer.Refusal("300407", "原密码错误");
                }
                account.addProperty("password", ApiServer.string(call.param, "newpassword"));
                return new JsonObject();
            }
        });
        api.route("v1/vboxuser/updateuserbaseinfo.do", call -> {
            JsonObject account = accounts.get(call.userId());
            String name = ApiServer.string(call.param, "name").trim();
            if (account == null || name.isEmpty()) {
                throw new ApiServer.Refusal("300408", account == null ? "请先登录" : "昵称不能为空");
            }
            account.addProperty("nickname", name);
            return new JsonObject();
        });
        // whether the phone (or, sent without one, the open id as "mappedid") has an account, its own or bound to a user
        api.route("v1/vboxuser/qryaccisbind.do", call -> {
            String telno = ApiServer.string(call.param, "telno"), openId = ApiServer.string(call.param, "mappedid");
            boolean has = telno.isEmpty() ? accounts.values().stream().anyMatch(a -> openId.equals(ApiServer.string(a, "openid")))
                    : byPhone(telno) != null;
            JsonObject out = new JsonObject();
            out.addProperty("isbind", has ? "1" : "0");
            return out;
        });
        api.route("v1/vboxuser/qrybindaccs.do", call -> {
            synchronized (this) {
                JsonObject user = accounts.get(call.userId());
                if (user == null) {
                    // a user registered elsewhere (not through these routes) has no bound accounts here
                    JsonObject none = new JsonObject();
                    none.add("userprofiles", new JsonArray());
                    return none;
                }
                return login(user);
            }
        });
        // type "13": a phone by its SMS code ("5": with a password too); others: a service's open id and token
        api.route("v1/vboxuser/accbind.do", call -> {
            synchronized (this) {
                JsonObject user = accounts.get(call.userId());
                if (user == null) {
                    throw new ApiServer.Refusal("100002", "请先登录");
                }
                String type = ApiServer.string(call.param, "type");
                JsonObject account;
                if ("13".equals(type) || "5".equals(type)) {
                    useVcode(call, BIND, false);
                    String telno = ApiServer.string(call.param, "telno");
                    if (byPhone(telno) != null) {
                        throw new ApiServer.Refusal("300409", "该手机号已绑定其他账号");
                    }
                    account = create("13", telno);
                    account.addProperty("telno", telno);
                    account.addProperty("nickname", telno);
                    account.addProperty("password", ApiServer.string(call.param, "password"));
                } else {
                    String openId = ApiServer.string(call.param, "openid");
                    if (openId.isEmpty() || ApiServer.string(call.param, "token").isEmpty()) {
                        throw new ApiServer.Refusal("300405", "授权信息无效");
                    }
                    account = byOpenId(type, openId);
                    if (owner(account) != account || account == user) {
                        throw new ApiServer.Refusal("300409", "该账号已绑定");
                    }
                }
                bound.computeIfAbsent(call.userId(), k -> new java.util.ArrayList<>()).add(account);
                JsonObject out = login(user);
                out.add("userprofile", info(account));
                return out;
            }
        });
        // the user's bound account of the type (the user's own one cannot be unbound)
        api.route("v1/vboxuser/accunbind.do", call -> {
            synchronized (this) {
                String type = ApiServer.string(call.param, "type");
                java.util.List<JsonObject> links = bound.getOrDefault(call.userId(), new java.util.ArrayList<>());
                if (!links.removeIf(a -> type.equals(ApiServer.string(a, "opentype")))) {
                    throw new ApiServer.Refusal("300410", "不能解绑登录账号");
                }
                return new JsonObject();
            }
        });
        // an avatar sent as the multipart field "file": kept and served under img/, answered with its address
        api.upload("v1/userres/uploadpic.do", body -> {
            String text = new String(body, java.nio.charset.StandardCharsets.ISO_8859_1);
            int start = text.indexOf("\r\n\r\n") + 4;
            int end = text.lastIndexOf("\r\n" + text.substring(0, text.indexOf("\r\n")));
            JsonArray pics = new JsonArray();
            if (start > 3 && end > start) {
                String path = "img/avatar-" + (++pictures) + ".jpg";
                api.file(path, java.util.Arrays.copyOfRange(body, start, end));
                pics.add("http://127.0.0.1:" + ApiServer.PORT + "/" + path);
            }
            JsonObject out = new JsonObject();
            out.add("pics", pics);
            return out.toString();
        });
        // the speakers bound to the user
        api.route("v1/vboxuser/getuservbox.do", call -> {
            JsonArray detail = new JsonArray();
            for (JsonObject binding : api.kind("uservbox").values()) {
                if (binding.get("user").getAsString().equals(call.userId())) {
                    // with the speaker's nickname as SettingsArea keeps it (by sn)
                    JsonObject row = binding.deepCopy();
                    JsonObject nickname = api.kind("vboxnickname").get(ApiServer.string(binding, "vbox"));
                    row.addProperty("nickname", nickname == null ? "" : ApiServer.string(nickname, "nickname"));
                    detail.add(row);
                }
            }
            JsonObject out = new JsonObject();
            out.add("detail", detail);
            return out;
        });
    }
}
