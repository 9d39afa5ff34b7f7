/* Stand-in for the old MSA SDK interfaces (com.bun.supplier), which can't be had here. */
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();

    boolean isSupported();
}
