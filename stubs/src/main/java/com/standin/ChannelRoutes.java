/* Stand-in server routes (see StandInServer): the channel data server's sanxiang/getAccount.
 * It answers {"userid":...} for a token the SDK stand-in issued. When SdkRoutes offers
 * static String uidForToken(String) (null for unknown tokens) that decides; otherwise only the
 * token's shape is checked (non-empty, 16+ letters/digits/'-'/'_'/'.') and the userid is derived
 * from the token. Requests must also carry the channel's app id (g) and device (dn). */
package com.standin;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

final class ChannelRoutes {
    private ChannelRoutes() {
    }

    static void register(StandInServer s) {
        s.route("/sanxiang/getAccount", req -> {
            String token = req.get("token");
            if (token == null || !token.matches("[A-Za-z0-9._-]{16,}")) {
                return "{\"code\":1,\"msg\":\"invalid token\"}";
            }
            if (isEmpty(req.get("g")) || isEmpty(req.get("dn"))) {
                return "{\"code\":2,\"msg\":\"missing app or device\"}";
            }
            String uid = uidForToken(token);
            if (uid == null) {
                return "{\"code\":1,\"msg\":\"unknown token\"}";
            }
            return "{\"code\":0,\"userid\":" + StandInServer.quote(uid) + "}";
        });
    }

    private static boolean isEmpty(String v) {
        return v == null || v.isEmpty();
    }

    private static String uidForToken(String token) {
        try {
            Method m = SdkRoutes.class.getDeclaredMethod("uidForToken", String.class);
            m.setAccessible(true);
            return (String) m.invoke(null, token);
        } catch (NoSuchMethodException e) {
            try {
                byte[] d = MessageDigest.getInstance("MD5").digest(token.getBytes(StandardCharsets.UTF_8));
                return "sx" + new BigInteger(1, d).toString(16).substring(0, 10);
            } catch (Exception ex) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }
}
