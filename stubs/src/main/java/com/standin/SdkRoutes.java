/*
 * Stand-in SDK server routes (see StandInServer): a plain sign-in that checks what it is sent,
 * in-memory accounts and sessions, and billing that always answers unpaid.
 */
package com.standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;

final class SdkRoutes {
    private static final Map<String, String> PASSWORDS = new ConcurrentHashMap<>();
    private static final Map<String, String> UIDS = new ConcurrentHashMap<>();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_UID = new AtomicInteger(100000);
    private static final String[] ICONS = {"account", "gift", "service"};

    private SdkRoutes() {
    }

    /** The uid of a live token, null for an unknown one. */
    static String uidForToken(String token) {
        return token == null ? null : TOKENS.get(token);
    }

    static void register(StandInServer s) {
        s.route("/sdk/init", req -> signed(req) ? StandInServer.reply(0, "",
                "{\"gameName\":\"Demo\",\"loginMode\":1,\"bulletinUrl\":" + StandInServer.quote(s.baseUrl() + "/bulletin") + "}")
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
            String uid = uidForToken(req.get("token"));
            if (uid != null) {
                UIDS.put(account, uid);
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
        s.route("/bulletin", req -> "<html><head><title>Bulletin</title></head><body><h3>Notice</h3>"
                + "<a href=\"" + s.baseUrl() + "/page/notice\">details</a></body></html>");
        s.route("/page/", req -> "<html><head><title>" + req.path.substring(6) + "</title></head><body>"
                + req.path.substring(6) + "</body></html>");
        s.raw("/img/", req -> {
            int i = Arrays.asList(ICONS).indexOf(req.path.substring(5).replace(".png", ""));
            if (i < 0 || !req.path.endsWith(".png")) {
                req.exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
                return;
            }
            BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            Color c = new Color[] {Color.ORANGE, Color.GREEN, Color.CYAN}[i];
            for (int x = 0; x < 48; x++) {
                for (int y = 0; y < 48; y++) {
                    img.setRGB(x, y, c.getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            req.exchange.getResponseHeaders().set("Content-Type", "image/png");
            req.exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, out.size());
            try (OutputStream os = req.exchange.getResponseBody()) {
                os.write(out.toByteArray());
            }
        });
    }

    private static String session(StandInServer s, String account) {
        String uid = UIDS.computeIfAbsent(account, a -> String.valueOf(NEXT_UID.incrementAndGet()));
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, uid);
        GameRoutes.session(uid, token);
        String base = s.baseUrl();
        StringBuilder items = new StringBuilder("[");
        for (int i = 0; i < ICONS.length; i++) {
            items.append(i == 0 ? "" : ",").append("{\"name\":").append(StandInServer.quote(ICONS[i]))
                    .append(",\"icon\":").append(StandInServer.quote(base + "/img/" + ICONS[i] + ".png"))
                    .append(",\"linkUrl\":").append(StandInServer.quote(base + "/page/" + ICONS[i]))
                    .append(",\"newMsg\":\"").append(i == 1).append("\"}");
        }
        return StandInServer.reply(0, "", "{\"uid\":" + StandInServer.quote(uid) + ",\"account\":"
                + StandInServer.quote(account) + ",\"token\":" + StandInServer.quote(token)
                + ",\"webViewUrl\":" + StandInServer.quote(base + "/page/user")
                + ",\"payWebViewUrl\":" + StandInServer.quote(base + "/page/pay")
                + ",\"aliPayNotifyUrl\":" + StandInServer.quote(base + "/page/notify")
                + ",\"aliPayCoinNotifyUrl\":" + StandInServer.quote(base + "/page/coinNotify")
                + ",\"userToken\":" + StandInServer.quote(token) + ",\"closeTrumpet\":0,\"floatingItems\":" + items + "]}");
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
