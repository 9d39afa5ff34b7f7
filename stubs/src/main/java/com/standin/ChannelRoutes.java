/* Stand-in server routes (see StandInServer): the channel data server's sanxiang/getAccount.
 * It answers {"userid":...} for a token the SDK stand-in (SdkRoutes) issued and refuses others.
 * Requests must also carry the channel's app id (g) and device (dn). */
package com.standin;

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
            String uid = SdkRoutes.uidForToken(token);
            if (uid == null) {
                return "{\"code\":1,\"msg\":\"unknown token\"}";
            }
            return "{\"code\":0,\"userid\":" + StandInServer.quote(uid) + "}";
        });
    }

    private static boolean isEmpty(String v) {
        return v == null || v.isEmpty();
    }
}
