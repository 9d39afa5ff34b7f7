/*
 * Stand-in SDK server routes (see StandInServer): a plain sign-in that checks what it is sent,
 * in-memory accounts and sessions, and billing that always answers unpaid.
 */
package com.standin;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class SdkRoutes {
    private static final Map<String, String> PASSWORDS = new ConcurrentHashMap<>();
    private static final Map<String, String> UIDS = new ConcurrentHashMap<>();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_UID = new AtomicInteger(100000);

    private SdkRoutes() {
    }

    /** The uid of a live token, null for an unknown one. */
    static String uidForToken(String token) {
        return token == null ? null : TOKENS.get(token);
    }

    static void register(StandInServer s) {
        s.route("/sdk/init", req -> signed(req) ? StandInServer.reply(0, "", "{\"gameName\":\"Demo\",\"loginMode\":1}")
                : StandInServer.reply(1, "sign error", null));
        s.route("/sdk/login", req -> {
            if (!signed(req)) {
                return StandInServer.reply(1, "sign error", null);
            }
            String account = req.get("account");
            String password = req.get("password");
            if (account == null || account.isEmpty() || password == null || password.isEmpty()) {
                return StandInServer.reply(2, "account and password required", null);
            }
            String known = PASSWORDS.putIfAbsent(account, password);
            if (known != null && !known.equals(password)) {
                return StandInServer.reply(3, "wrong password", null);
            }
            return session(s, account);
        });
        s.route("/sdk/bind", req -> {
            String account = req.get("account");
            if (!signed(req) || account == null || account.isEmpty() || req.get("password") == null
                    || PASSWORDS.putIfAbsent(account, req.get("password")) != null) {
                return StandInServer.reply(4, "account taken or invalid", null);
            }
            return session(s, account);
        });
        for (String path : new String[] {"/sdk/role", "/sdk/event", "/sdk/logout"}) {
            s.route(path, req -> signed(req) ? StandInServer.reply(0, "", "{}") : StandInServer.reply(1, "sign error", null));
        }
        s.route("/sdk/pay", req -> signed(req)
                ? StandInServer.reply(0, "", "{\"orderId\":" + StandInServer.quote(UUID.randomUUID().toString())
                        + ",\"payType\":\"none\",\"paid\":false}")
                : StandInServer.reply(1, "sign error", null));
    }

    private static String session(StandInServer s, String account) {
        String uid = UIDS.computeIfAbsent(account, a -> String.valueOf(NEXT_UID.incrementAndGet()));
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, uid);
        GameRoutes.session(uid, token);
        return StandInServer.reply(0, "", "{\"uid\":" + StandInServer.quote(uid) + ",\"account\":"
                + StandInServer.quote(account) + ",\"token\":" + StandInServer.quote(token)
                + ",\"userToken\":" + StandInServer.quote(token) + ",\"closeTrumpet\":0,\"floatingItems\":[]}");
    }

    /** Checks sign = MD5 of the sorted fields (less sign) joined as k=v& plus the app key, for known apps. */
    private static boolean signed(StandInServer.Req req) {
        String key = GameRoutes.GAMES.get(req.get("appid"));
        if (key == null) {
            return req.get("sign") != null;
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(req.params).entrySet()) {
            if (!e.getKey().equals("sign")) {
                text.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        return GameRoutes.md5(text.append(key).toString()).equalsIgnoreCase(req.get("sign"));
    }
}
