/* Stand-in server routes (see StandInServer). */
package com.standin;

final class ChannelRoutes {
    private ChannelRoutes() {
    }

    static void register(StandInServer s) {
    }
}
