/*
 * Stand-in server routes (see StandInServer): the game server the XO demo posts its login sign to.
 * /GameServer/client/index.jsp takes mid and sign, where sign = MD5(uid + token + GameID + AppKey)
 * (GameID/AppKey of the demo's assets/xo.config), and accepts it only for a session the SDK
 * stand-in issued (SdkRoutes calls session(uid, token) for each login/bind it answers).
 */
package com.standin;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class GameRoutes {
    /** GameID -> AppKey, as in 001_com and 002_com assets/xo.config. */
    static final Map<String, String> GAMES = Map.of("1001", "5f2b8e1c9a4d7306", "1002", "c3a91d07e4b8f256");

    private static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();

    private GameRoutes() {
    }

    /** Remembers a uid's token as issued by the SDK stand-in. */
    static void session(String uid, String token) {
        SESSIONS.put(uid, token);
    }

    static void register(StandInServer s) {
        s.route("/GameServer/client/index.jsp", req -> {
            String mid = req.get("mid");
            String sign = req.get("sign");
            if (mid == null || mid.isEmpty() || sign == null) {
                return StandInServer.reply(2, "mid and sign required", null);
            }
            for (Map.Entry<String, String> session : SESSIONS.entrySet()) {
                for (Map.Entry<String, String> game : GAMES.entrySet()) {
                    if (sign.equals(md5(session.getKey() + session.getValue() + game.getKey() + game.getValue()))) {
                        return StandInServer.reply(0, "ok", "{\"mid\":" + StandInServer.quote(mid) + ",\"uid\":"
                                + StandInServer.quote(session.getKey()) + ",\"gameId\":" + StandInServer.quote(game.getKey()) + "}");
                    }
                }
            }
            return StandInServer.reply(1, "sign error", null);
        });
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
