/* Stand-in for the OAID library (gzuliyujiang oaid), which can't be had here. */
package com.weltania.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
