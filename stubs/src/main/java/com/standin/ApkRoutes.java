/* Stand-in server routes (see StandInServer). */
package com.standin;

final class ApkRoutes {
    private ApkRoutes() {
    }

    static void register(StandInServer s) {
    }
}
