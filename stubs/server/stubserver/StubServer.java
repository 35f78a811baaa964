// Stand-in for the app's back ends, which cannot be reached from here:
// - the account and pay SDK server (api.sdk.example, api.sdkhost.example, api.gamesdk.example, api.game-sdk.example,
//   api.platform.example): form or query parameters in, {code, msg, data} out, code 1 is success;
// - the platform server that com.dorratia.cdk.AbstractSDK calls (api.sdk-platform.example, api-dev.sdk-platform.example):
//   JSON bodies, code 0 is success;
// - the game's hosts: cdn.game.example and dev.game.example serve files from settings "www" (404 when missing),
//   login.game.example answers /ver/get, m.sdk.example answers plain pages and tiny images for the web views and popups.
// stubs/hosts points these names at loopback; start() serves TLS on port 443 with a certificate it makes for them.
// All state is in memory and shared through one System-properties entry, so every Robolectric sandbox sees the same
// server; times come from java.time, as Robolectric fakes System.currentTimeMillis.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer {
    private static final Map<String, Object> SHARED = shared();

    /**
     * What each switch and config answers; tests may change them (reset() restores these defaults):
     * ball_switch 1, version_update 0, is_show_notice 1 (getSwitchState, active);
     * service, privacy, pay, user, website, support, sdk_notice: URLs of pages on m.sdk.example (also in getSwitchState, active);
     * update_app_show 0, update_app_force "0", update_app_url, update_app_bg_img (every login answer);
     * discount_is_show 0, go_away_url (discountPop; 0 goes on to Google Pay); coin_type 1 (PlatformCoin/getSwitch: 1 Google
     * billing, 2 platform coins); comfirm_pop 1 (getCoinInfo: 0 nothing, 1 confirm pop, 2 guide pop);
     * gift_is_show "1", gift_pop_times "3", gift_after_hide "5", gift_clear "0", gift_force "0", gift_icon_size "1" (iosComment);
     * comment_is_show 0, comment_force 0, comment_copy_switch 1, comment_after_hide "5" (/sdk/getCommentConf);
     * bind_mobile_is_show 0, bind_mobile_is_force 0 (/sdk/getBindMobilePopupConf); isGamePay 0 (ext/getIsGamePay);
     * product_price "0.99" (orderCheckPay when the request has no price_amount); game_version "1" (/ver/get);
     * www "stubs/server/www" (folder served on the game hosts); "down " + path: set, that path answers 404.
     */
    public static final Map<String, Object> settings = of("settings", new ConcurrentHashMap<String, Object>());
    /** Every request: method, host, path, params (query, form or top-level JSON fields, as strings), body. */
    public static final List<Map<String, Object>> requests = of("requests", new CopyOnWriteArrayList<Map<String, Object>>());
    /** Accounts by id: id, name, password, channel (1 google, 2 facebook, 3 platform, 4 guest), device, pt ("1" when
     *  it has a platform name), email, mobile, third_1 / third_2 (bound id_tokens), login_days, last_day, gift ("1" taken). */
    public static final Map<String, Map<String, String>> accounts = of("accounts", syncMap());
    /** Sessions by token: user_id, token_expire. */
    public static final Map<String, Map<String, String>> sessions = of("sessions", syncMap());
    /** Verification codes it issued, by email, mobile or gvid. */
    public static final Map<String, String> codes = of("codes", syncMap());
    /** Orders by order id (SDK orders carry pay_token and status created/paid; platform orders start with P or C). */
    public static final Map<String, Map<String, String>> orders = of("orders", syncMap());
    /** Role reports (serverLogin, updateGameUserInfo) by user_id/sid/role_id. */
    public static final Map<String, Map<String, String>> roles = of("roles", syncMap());
    /** Platform openId to SDK user id. */
    public static final Map<String, String> openIds = of("openIds", syncMap());

    private static final AtomicLong SEQ = of("seq", new AtomicLong(10000));
    private static final Random RND = new Random();
    private static final String WEB = "https://m.sdk.example/";
    private static final String NO_LOGIN = "please log in again";
    private static final Map<String, H> SDK = new HashMap<>();
    private static final Map<String, H> PLATFORM = new LinkedHashMap<>();
    private static byte[] png;

    private interface H {
        Object on(Map<String, String> p) throws Exception;
    }

    static {
        defaults();
        // accounts
        SDK.put("/sdk/register", p -> {
            String name = p.get("name"), pw = p.get("password"), ch = "4".equals(p.get("channel_id")) ? "4" : "3";
            if (empty(name) || empty(pw)) return fail("name and password are required");
            if (p.containsKey("password_2") && !pw.equals(p.get("password_2"))) return fail("the passwords differ");
            Map<String, String> a = byName(name);
            if (a == null) return login(account(name, pw, ch, p.get("device_id")), 1);
            boolean sameGuest = "4".equals(ch) && "4".equals(a.get("channel")) && !empty(p.get("device_id"))
                    && p.get("device_id").equals(a.get("device"));
            return sameGuest && pw.equals(a.get("password")) ? login(a, 0) : fail("this name is taken");
        });
        SDK.put("/sdk/getNameByDevice", p -> {
            String name = null;
            for (Map<String, String> a : list(accounts))
                if ("4".equals(a.get("channel")) && !empty(p.get("device_id")) && p.get("device_id").equals(a.get("device"))) name = a.get("name");
            return name == null ? fail("no guest account on this device") : ok(name);
        });
        SDK.put("/sdk/login", p -> {
            Map<String, String> a = byName(p.get("name"));
            if (a == null || a.get("password") == null) return fail("unknown account");
            return a.get("password").equals(p.get("password")) ? login(a, 0) : fail("wrong password");
        });
        SDK.put("/sdk/tokensignin", p -> {
            String ch = "2".equals(p.get("channel_id")) ? "2" : "1", idToken = p.get("id_token");
            if (empty(idToken)) return fail("id_token is required");
            Map<String, String> a = byThird(ch, idToken);
            if (a != null) return login(a, 0);
            a = account(null, empty(p.get("password")) ? null : p.get("password"), ch, p.get("device_id"));
            a.put("third_" + ch, idToken);
            if (!empty(p.get("email"))) a.put("email", p.get("email"));
            return login(a, 1);
        });
        SDK.put("/sdk/refreshToken", p -> {
            Map<String, String> a = who(p);
            if (a == null || !a.get("id").equals(p.get("user_id"))) return fail(NO_LOGIN);
            return login(a, 0); // the old token stays valid: the app reports it to the game while it refreshes
        });
        SDK.put("/sdk/checkUserLoginStatus", p -> {
            for (Map<String, String> s : list(sessions))
                if (s.get("user_id").equals(p.get("user_id"))) return ok(m("user_id", p.get("user_id"), "is_login", 1));
            return fail("not logged in");
        });
        SDK.put("/sdk/logout", p -> sessions.remove(p.get("token")) == null ? fail("not logged in") : ok(null));
        // account security
        SDK.put("/sdk/getUserStatus", p -> {
            Map<String, String> a = byName(p.get("name"));
            return a == null ? fail("unknown account") : ok(m("email_status", a.get("email") != null ? 1 : 0));
        });
        SDK.put("/sdk/getBindState", p -> {
            Map<String, String> a = who(p);
            return a == null ? fail(NO_LOGIN) : ok(m("pt_bind", "1".equals(a.get("pt")) ? 1 : 0, "gg_bind", has(a, "third_1"),
                    "fb_bind", has(a, "third_2"), "email_bind", has(a, "email"), "mobile_bind", has(a, "mobile")));
        });
        SDK.put("/sdk/bindThirdUser", p -> {
            Map<String, String> a = who(p);
            if (a == null) return fail(NO_LOGIN);
            String ch = "2".equals(p.get("channel_id")) ? "2" : "1", idToken = p.get("id_token");
            if (empty(idToken)) return fail("id_token is required");
            Map<String, String> o = byThird(ch, idToken);
            if (o != null) return res(6, o == a ? "already bound to this account" : "already bound to another account", null);
            if (a.get("third_" + ch) != null) return res(6, "this account already has one bound", null);
            a.put("third_" + ch, idToken);
            return ok(m("token", p.get("token")));
        });
        SDK.put("/sdk/bindPt", p -> {
            Map<String, String> a = who(p);
            if (a == null) return fail(NO_LOGIN);
            String name = p.get("name"), pw = p.get("password");
            if (empty(name) || empty(pw)) return fail("name and password are required");
            if (p.containsKey("affirm_psd") && !pw.equals(p.get("affirm_psd"))) return fail("the passwords differ");
            if ("1".equals(a.get("pt"))) return fail("this account already has a platform name");
            Map<String, String> o = byName(name);
            if (o != null && o != a) return fail("this name is taken");
            a.put("name", name);
            a.put("password", pw);
            a.put("pt", "1");
            return ok(m("token", p.get("token"), "name", name, "user_id", a.get("id")));
        });
        SDK.put("/user/sendEmailVcode", p -> {
            String email = p.get("email");
            if (empty(email) || !email.contains("@")) return fail("invalid email");
            codes.put(email, code());
            return ok(null);
        });
        SDK.put("/sdk/bindEmail", p -> {
            String email = p.get("email"), token = p.get("token");
            if (!check(email, p.get("vcode"))) return fail("wrong verification code");
            Map<String, String> a = who(p);
            if (a == null) a = byName(p.get("name"));
            if (a == null) return fail("unknown account");
            codes.remove(email);
            a.put("email", email);
            if (!empty(p.get("password"))) a.put("password", p.get("password"));
            Map<String, String> s = sessions.get(token);
            return s != null && a.get("id").equals(s.get("user_id")) ? ok(user(a, token, Long.parseLong(s.get("token_expire")), 0)) : login(a, 0);
        });
        SDK.put("/sdk/sendMsg", p -> {
            if (who(p) == null) return fail(NO_LOGIN);
            if (empty(p.get("mobile"))) return fail("mobile is required");
            codes.put(p.get("mobile"), code());
            return ok(null);
        });
        SDK.put("/sdk/bindMobile", p -> {
            Map<String, String> a = who(p);
            if (a == null) return fail(NO_LOGIN);
            if (!check(p.get("mobile"), p.get("vcode"))) return fail("wrong verification code");
            codes.remove(p.get("mobile"));
            a.put("mobile", p.get("mobile"));
            return ok(null);
        });
        SDK.put("/Common/vcode", p -> {
            String gvid = UUID.randomUUID().toString().replace("-", "");
            codes.put(gvid, code());
            return ok(m("gvid", gvid, "imagebase64", Base64.getEncoder().encodeToString(png())));
        });
        SDK.put("/sdk/findPwdSendEmail", p -> {
            Map<String, String> a = byName(p.get("name"));
            if (a == null) return fail("unknown account");
            if (a.get("email") == null || !a.get("email").equalsIgnoreCase(p.get("email"))) return fail("this email is not bound to the account");
            codes.put(a.get("email"), code());
            return ok(null);
        });
        SDK.put("/user/resetPwd", p -> {
            Map<String, String> a = byName(p.get("name"));
            String pw = p.get("pwd_new");
            if (a == null) return fail("unknown account");
            if (empty(pw) || !pw.equals(p.get("pwd_new2"))) return fail("the passwords differ");
            if (a.get("email") == null || !check(a.get("email"), p.get("verify_value"))) return fail("wrong verification code");
            codes.remove(a.get("email"));
            a.put("password", pw);
            return login(a, 0);
        });
        SDK.put("/sdk/changePwdBeforeLogin", p -> {
            Map<String, String> a = byName(p.get("name"));
            String pw = p.get("new_password");
            if (a == null || a.get("password") == null) return fail("unknown account");
            if (!a.get("password").equals(p.get("old_password"))) return fail("wrong password");
            if (empty(pw) || !pw.equals(p.get("confirm_password"))) return fail("the passwords differ");
            a.put("password", pw);
            return login(a, 0);
        });
        SDK.put("/sdk/getCodeNumber", p -> ok(m("list", Arrays.asList(m("name", "Taiwan", "code_number", "+886"),
                m("name", "Hong Kong", "code_number", "+852"), m("name", "Macau", "code_number", "+853"),
                m("name", "Singapore", "code_number", "+65"), m("name", "United States", "code_number", "+1")))));
        // activation and configuration
        H active = p -> ok(pick("ball_switch", "version_update", "service", "privacy", "pay", "user", "website", "support",
                "sdk_notice", "is_show_notice"));
        SDK.put("/sdk/getSwitchState", active);
        SDK.put("/sdk/active", active);
        SDK.put("/sdk/iosComment", p -> {
            Map<String, String> a = who(p);
            return a == null ? fail(NO_LOGIN) : ok(m("is_show", "1".equals(a.get("gift")) ? "0" : settings.get("gift_is_show"),
                    "clear", settings.get("gift_clear"), "pop_times", settings.get("gift_pop_times"),
                    "after_hide", settings.get("gift_after_hide"), "force", settings.get("gift_force"), "code", "GIFT" + a.get("id"),
                    "icon", img("gift_icon"), "icon_size", settings.get("gift_icon_size"), "bg_img", img("gift_bg"),
                    "code_img", img("gift_code"), "tips", "Copy the code and redeem it in the game", "url", WEB + "comment"));
        });
        SDK.put("/sdk/getCommentGiftAct", p -> {
            Map<String, String> a = who(p);
            if (a == null) return fail(NO_LOGIN);
            if ("1".equals(a.get("gift"))) return fail("the gift was already claimed");
            if (!("GIFT" + a.get("id")).equals(p.get("code"))) return fail("wrong gift code");
            a.put("gift", "1");
            return ok(m("code", p.get("code")));
        });
        SDK.put("/sdk/getCommentConf", p -> {
            Map<String, String> a = who(p);
            return a == null ? fail(NO_LOGIN) : ok(m("is_show", settings.get("comment_is_show"), "force", settings.get("comment_force"),
                    "copy_switch", settings.get("comment_copy_switch"), "after_hide", settings.get("comment_after_hide"),
                    "bg_img", img("comment_bg"), "code_img", img("comment_code"),
                    "star_heigh_grade_img", img("star_high"), "star_heigh_grade_code", "HIGH" + a.get("id"),
                    "star_low_grade_img", img("star_low"), "star_low_grade_code", "LOW" + a.get("id"),
                    "tips", "Thanks for rating the game", "url", WEB + "comment"));
        });
        SDK.put("/sdk/getBindMobilePopupConf", p -> {
            Map<String, String> a = who(p);
            return a == null ? fail(NO_LOGIN) : ok(m("is_show", a.get("mobile") == null ? settings.get("bind_mobile_is_show") : 0,
                    "is_force", settings.get("bind_mobile_is_force")));
        });
        // pay
        SDK.put("/sdk/discountPop", p -> who(p) == null ? fail(NO_LOGIN) : ok(m("is_show", settings.get("discount_is_show"),
                "go_away_url", settings.get("go_away_url"), "bg_img", img("discount_bg"), "l_icon", img("discount_go"), "close_icon", img("close"))));
        SDK.put("/purchase/orderCheckPay", p -> {
            Map<String, String> a = who(p);
            if (a == null || !a.get("id").equals(p.get("user_id"))) return fail(NO_LOGIN);
            if (empty(p.get("product_id"))) return fail("product_id is required");
            String id = "SO" + SEQ.incrementAndGet(), payToken = UUID.randomUUID().toString().replace("-", "");
            String micros = p.get("price_amount"), price = String.valueOf(settings.get("product_price"));
            if (!empty(micros) && Double.parseDouble(micros) > 0) price = new BigDecimal(micros).movePointLeft(6).stripTrailingZeros().toPlainString();
            int paid = paidOrders(a.get("id"));
            Map<String, String> o = new LinkedHashMap<>(p);
            o.remove("token");
            o.put("order_id", id);
            o.put("pay_token", payToken);
            o.put("product_price", price);
            o.put("status", "created");
            orders.put(id, o);
            return ok(m("order_id", id, "pay_token", payToken, "product_price", price, "first_pay", paid == 0 ? 1 : 0));
        });
        SDK.put("/PlatformCoin/getSwitch", p -> orders.containsKey(p.get("order_id")) ? ok(m("type", settings.get("coin_type"))) : fail("unknown order"));
        SDK.put("/PlatformCoin/getCoinInfo", p -> who(p) == null ? fail(NO_LOGIN)
                : orders.containsKey(p.get("order_id")) ? ok(m("comfirm_pop", settings.get("comfirm_pop"))) : fail("unknown order"));
        SDK.put("/PlatformCoin/coinConfirmPop", p -> orders.containsKey(p.get("order_id")) ? ok(m("bg_img", img("coin_bg"),
                "icon", img("coin"), "close_icon", img("close"), "l_icon", img("coin_pay"), "r_icon", img("coin_support"),
                "kefu_url", settings.get("support"))) : fail("unknown order"));
        SDK.put("/PlatformCoin/coinGuidePop", p -> orders.containsKey(p.get("order_id")) ? ok(m("guide_url", img("coin_guide"),
                "make_sure_image", img("coin_ok"), "jump_outside_url", WEB + "coin")) : fail("unknown order"));
        SDK.put("/PlatformCoin/coinConfirmPay", p -> {
            Map<String, String> a = who(p), o = orders.get(p.get("order_id"));
            if (a == null || !a.get("id").equals(p.get("user_id"))) return fail(NO_LOGIN);
            if (o == null || !a.get("id").equals(o.get("user_id")) || !String.valueOf(p.get("order_token")).equals(o.get("pay_token"))) return fail("unknown order");
            return pay(o, "coin");
        });
        H verify = p -> {
            for (Map<String, String> o : list(orders))
                for (String v : p.values())
                    if (o.get("pay_token") != null && v != null && (v.contains(o.get("pay_token")) || v.contains(o.get("order_id"))))
                        return pay(o, "store");
            return fail("unknown order");
        };
        SDK.put("/purchase/verify", verify);
        SDK.put("/purchase/googlePayVerify", verify);
        SDK.put("/purchase/oneStoreVerify", verify);
        SDK.put("/sdk/serverLogin", p -> {
            String sign = md5("sid=" + p.get("sid") + "&role_id=" + p.get("role_id") + "&role_name=" + p.get("role_name") + "||YOUR_SIGN_KEY");
            return sign.equalsIgnoreCase(p.get("sign")) ? role(p) : fail("bad sign");
        });
        SDK.put("/sdk/updateGameUserInfo", StubServer::role);
        // platform
        PLATFORM.put("/login/index", p -> {
            Map<String, String> s = sessions.get(p.get("token"));
            if (s == null || !s.get("user_id").equals(p.get("user_id"))) return res(1001, "invalid token", null);
            String openId = p.get("gameId") + "_" + p.get("user_id"), snOpenId = p.get("snKey") + "_" + p.get("user_id");
            long ts = Instant.now().getEpochSecond();
            openIds.put(openId, p.get("user_id"));
            return res(0, "success", m("openId", openId, "snOpenId", snOpenId, "timestamp", ts, "sign", md5(openId + snOpenId + ts)));
        });
        PLATFORM.put("/pay/create", p -> {
            if (!openIds.containsKey(p.get("openId"))) return res(1002, "unknown openId", null);
            if (empty(p.get("productId"))) return res(1003, "productId is required", null);
            Map<String, String> o = new LinkedHashMap<>(p);
            o.put("orderNo", "P" + SEQ.incrementAndGet());
            orders.put(o.get("orderNo"), o);
            return res(0, "success", pick(o, "orderNo", "roleId", "roleName", "areaId", "extension", "productId", "amount", "gameOrderNo"));
        });
        PLATFORM.put("/ext/getIsGamePay", p -> res(0, "success", m("isGamePay", settings.get("isGamePay"))));
        PLATFORM.put("/toSn/json/createOrder", p -> {
            Map<String, String> o = new LinkedHashMap<>(p);
            o.put("orderNo", "C" + SEQ.incrementAndGet());
            orders.put(o.get("orderNo"), o);
            return res(0, "success", m("orderNo", o.get("orderNo")));
        });
    }

    /** Starts the server once per JVM and makes this JVM trust it. */
    public static void start() {
        synchronized (SHARED) {
            if (SHARED.containsKey("server")) return;
            try {
                HeldCertificate ca = new HeldCertificate.Builder().certificateAuthority(0).commonName("stub ca").build();
                HeldCertificate.Builder cert = new HeldCertificate.Builder().signedBy(ca).commonName("stub server");
                String address = null; // the hosts file's address is the one to serve on
                for (String line : Files.readAllLines(Paths.get(System.getProperty("jdk.net.hosts.file", "stubs/hosts")))) {
                    String[] names = line.trim().split("\\s+");
                    address = names[0];
                    for (int i = 1; i < names.length; i++) cert.addSubjectAlternativeName(names[i]);
                }
                HandshakeCertificates tls = new HandshakeCertificates.Builder().heldCertificate(cert.build()).build();
                HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(address), 443), 0);
                server.setHttpsConfigurator(new HttpsConfigurator(tls.sslContext()));
                server.createContext("/", StubServer::handle);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stubserver");
                    t.setDaemon(true);
                    return t;
                }));
                Thread starter = new Thread(server::start); // the dispatcher thread inherits daemon from this one
                starter.setDaemon(true);
                starter.start();
                starter.join();

                KeyStore trust = KeyStore.getInstance("PKCS12");
                trust.load(null, null);
                trust.setCertificateEntry("stub-ca", ca.certificate());
                File file = File.createTempFile("stubserver-trust", ".p12");
                file.deleteOnExit();
                try (OutputStream out = new FileOutputStream(file)) {
                    trust.store(out, "changeit".toCharArray());
                }
                System.setProperty("javax.net.ssl.trustStore", file.getPath());
                System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
                System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
                SHARED.put("server", server);
            } catch (Exception e) {
                throw new IllegalStateException("stub server did not start", e);
            }
        }
    }

    /** Forgets all accounts, sessions, codes, orders, reports and requests and restores the default settings. */
    public static void reset() {
        synchronized (SHARED) {
            for (Map<?, ?> m : Arrays.<Map<?, ?>>asList(accounts, sessions, codes, orders, roles, openIds, settings)) m.clear();
            requests.clear();
            defaults();
        }
    }

    /** Parameters of the latest request whose path starts with path (e.g. "/sdk/login", "/pay/create"), or null. */
    @SuppressWarnings("unchecked")
    public static Map<String, String> last(String path) {
        for (int i = requests.size() - 1; i >= 0; i--)
            if (String.valueOf(requests.get(i).get("path")).startsWith(path)) return (Map<String, String>) requests.get(i).get("params");
        return null;
    }

    private static void defaults() {
        Object[] d = {"ball_switch", 1, "version_update", 0, "is_show_notice", 1, "service", WEB + "service",
                "privacy", WEB + "privacy", "pay", WEB + "pay", "user", WEB + "user", "website", WEB + "website",
                "support", WEB + "support/func/?do=ask&platform=sdk", "sdk_notice", WEB + "notice",
                "update_app_show", 0, "update_app_force", "0", "update_app_url", WEB + "update", "update_app_bg_img", img("update"),
                "discount_is_show", 0, "go_away_url", WEB + "discount", "coin_type", 1, "comfirm_pop", 1, "gift_is_show", "1", "gift_pop_times", "3",
                "gift_after_hide", "5", "gift_clear", "0", "gift_force", "0", "gift_icon_size", "1",
                "comment_is_show", 0, "comment_force", 0, "comment_copy_switch", 1, "comment_after_hide", "5",
                "bind_mobile_is_show", 0, "bind_mobile_is_force", 0, "isGamePay", 0, "product_price", "0.99",
                "game_version", "1", "www", "stubs/server/www"};
        for (int i = 0; i < d.length; i += 2) settings.putIfAbsent((String) d[i], d[i + 1]);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Object out;
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            Map<String, String> p = new LinkedHashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            if (body.startsWith("{")) JSON.parseObject(body).forEach((k, v) -> p.put(k, v == null ? null : String.valueOf(v)));
            else form(body, p);
            requests.add(m("method", ex.getRequestMethod(), "host", host, "path", path, "params", p, "body", body));
            synchronized (SHARED) {
                out = route(host, path, p);
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = e;
        }
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] b;
        if (out instanceof URI) {
            ex.getResponseHeaders().set("Location", out.toString());
            status = 302;
            b = new byte[0];
            type = "text/plain";
        } else if (out instanceof Map) {
            b = JSON.toJSONString(out).getBytes(UTF_8);
        } else if (out instanceof String) {
            b = ((String) out).getBytes(UTF_8);
            type = "text/html; charset=utf-8";
        } else if (out instanceof byte[]) {
            b = (byte[]) out;
            type = Objects.requireNonNullElse(URLConnection.guessContentTypeFromName(path), "application/octet-stream");
        } else {
            status = out == null ? 404 : 500;
            b = String.valueOf(out == null ? "not found" : out).getBytes(UTF_8);
            type = "text/plain; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) {
            try (OutputStream o = ex.getResponseBody()) {
                o.write(b);
            }
        }
        ex.close();
    }

    private static Object route(String host, String path, Map<String, String> p) throws Exception {
        if (settings.containsKey("down " + path)) return null;
        switch (host) {
            case "cdn.game.example":
            case "dev.game.example":
                Path root = Paths.get(String.valueOf(settings.get("www"))).toAbsolutePath().normalize();
                Path f = root.resolve("/".equals(path) ? "index_native_new.html" : path.substring(1)).normalize();
                return f.startsWith(root) && Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
            case "login.game.example":
                return "/ver/get".equals(path) ? res(0, "success", m("version", settings.get("game_version"))) : null;
            case "m.sdk.example":
                return path.startsWith("/img/") ? png() : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + path
                        + "</title></head><body><h1>" + path + "</h1></body></html>";
            case "api.sdk-platform.example":
            case "api-dev.sdk-platform.example":
                for (Map.Entry<String, H> e : PLATFORM.entrySet())
                    if (path.startsWith(e.getKey())) return e.getValue().on(p);
                return null;
            default:
                if ("/sdk/jump2wap".equals(path)) {
                    String to = p.get("redirect_uri");
                    return who(p) != null && to != null && to.startsWith("https://") ? URI.create(to) : "<html><body>" + NO_LOGIN + "</body></html>";
                }
                H h = SDK.get(path);
                return h == null ? null : h.on(p);
        }
    }

    private static Map<String, Object> login(Map<String, String> a, int isNew) {
        String token = UUID.randomUUID().toString().replace("-", "");
        long expire = Instant.now().getEpochSecond() + 7 * 86400;
        sessions.put(token, m2("user_id", a.get("id"), "token_expire", String.valueOf(expire)));
        String today = String.valueOf(LocalDate.now().toEpochDay());
        if (!today.equals(a.get("last_day"))) {
            a.put("last_day", today);
            a.put("login_days", String.valueOf(Integer.parseInt(a.getOrDefault("login_days", "0")) + 1));
        }
        return ok(user(a, token, expire, isNew));
    }

    private static Map<String, Object> user(Map<String, String> a, String token, long expire, int isNew) {
        Map<String, Object> u = m("id", a.get("id"), "name", a.get("name"), "token", token, "token_expire", expire,
                "login_channel", a.get("channel"), "channel_id", a.get("channel"), "is_new", isNew, "email", a.get("email"),
                "login_days", Integer.parseInt(a.get("login_days")));
        u.putAll(pick("update_app_show", "update_app_force", "update_app_url", "update_app_bg_img"));
        return u;
    }

    private static Map<String, String> account(String name, String password, String channel, String device) {
        String id = String.valueOf(SEQ.incrementAndGet());
        Map<String, String> a = m2("id", id, "name", name != null ? name : ("1".equals(channel) ? "gg" : "fb") + id,
                "password", password, "channel", channel, "device", device, "pt", "3".equals(channel) ? "1" : "0");
        accounts.put(id, a);
        return a;
    }

    private static Map<String, Object> pay(Map<String, String> o, String by) {
        if ("paid".equals(o.get("status"))) return fail("the order was already paid");
        o.put("status", "paid");
        o.put("paid_by", by);
        int paid = paidOrders(o.get("user_id"));
        return ok(m("order_id", o.get("order_id"), "pay_three", paid >= 3 ? 1 : 0, "user_purchase_3", paid >= 3 ? 1 : 0));
    }

    private static int paidOrders(String userId) {
        int n = 0;
        for (Map<String, String> o : list(orders)) if (userId.equals(o.get("user_id")) && "paid".equals(o.get("status"))) n++;
        return n;
    }

    private static Object role(Map<String, String> p) {
        Map<String, String> a = who(p);
        if (a == null) return fail(NO_LOGIN);
        if (empty(p.get("sid")) || empty(p.get("role_id"))) return fail("sid and role_id are required");
        roles.put(a.get("id") + "/" + p.get("sid") + "/" + p.get("role_id"), m2("user_id", a.get("id"), "sid", p.get("sid"),
                "role_id", p.get("role_id"), "role_name", p.get("role_name"), "role_level", p.get("role_level")));
        return ok(m("user_id", a.get("id"), "sid", p.get("sid"), "role_id", p.get("role_id")));
    }

    private static Map<String, String> who(Map<String, String> p) {
        Map<String, String> s = sessions.get(p.get("token"));
        return s == null ? null : accounts.get(s.get("user_id"));
    }

    private static Map<String, String> byName(String name) {
        for (Map<String, String> a : list(accounts)) if (a.get("name") != null && a.get("name").equals(name)) return a;
        return null;
    }

    private static Map<String, String> byThird(String channel, String idToken) {
        for (Map<String, String> a : list(accounts)) if (idToken.equals(a.get("third_" + channel))) return a;
        return null;
    }

    private static boolean check(String key, String code) { return key != null && code != null && code.equals(codes.get(key)); }

    private static String code() { return String.format("%06d", RND.nextInt(1000000)); }

    private static int has(Map<String, String> a, String key) { return a.get(key) != null ? 1 : 0; }

    private static boolean empty(String s) { return s == null || s.isEmpty(); }

    private static String img(String name) { return WEB + "img/" + name + ".png"; }

    private static synchronized byte[] png() throws IOException {
        if (png == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", out);
            png = out.toByteArray();
        }
        return png;
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    private static Map<String, Object> res(int code, String msg, Object data) { return m("code", code, "msg", msg, "data", data); }

    private static Map<String, Object> ok(Object data) { return res(1, "success", data); }

    private static Map<String, Object> fail(String msg) { return res(0, msg, null); }

    private static Map<String, Object> pick(String... keys) { return pick(settings, keys); }

    private static Map<String, Object> pick(Map<String, ?> from, String... keys) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String k : keys) r.put(k, from.get(k));
        return r;
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    private static Map<String, String> m2(String... kv) {
        Map<String, String> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
        return r;
    }

    private static <V> List<V> list(Map<String, V> map) {
        synchronized (map) {
            return new ArrayList<>(map.values());
        }
    }

    private static <K, V> Map<K, V> syncMap() { return Collections.synchronizedMap(new LinkedHashMap<>()); }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> shared() { return (Map<String, Object>) System.getProperties().computeIfAbsent("stubserver.state", k -> new ConcurrentHashMap<String, Object>()); }

    @SuppressWarnings("unchecked")
    private static <T> T of(String key, T fresh) { return (T) SHARED.computeIfAbsent(key, k -> fresh); }
}
