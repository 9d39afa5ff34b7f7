/* Stand-in server routes (see StandInServer). */
package com.standin;

final class SdkRoutes {
    private SdkRoutes() {
    }

    static void register(StandInServer s) {
    }
}
