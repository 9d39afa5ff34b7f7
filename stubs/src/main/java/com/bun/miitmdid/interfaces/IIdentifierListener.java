/* Stand-in for the MSA SDK (com.bun.miitmdid), which can't be had here: only the members the app calls. */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
