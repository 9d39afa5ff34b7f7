/* Stand-in server routes (see StandInServer). */
package com.standin;

final class GameRoutes {
    private GameRoutes() {
    }

    static void register(StandInServer s) {
    }
}
