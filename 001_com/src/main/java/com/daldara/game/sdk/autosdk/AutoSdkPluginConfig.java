/*
 * Mutable bean that holds the auto SDK plugin implementation name, with a toString that wraps the
 * name for log output.
 */
package com.daldara.game.sdk.autosdk;

public class AutoSdkPluginConfig {

    private String pluginImplName;

    public void setPluginImplName(String pluginImplName) {
        this.pluginImplName = pluginImplName;
    }

    public String getPluginImplName() {
        return pluginImplName;
    }

    @Override
    public String toString() {
        return "AutoSdkPluginConfig{" +
                "pluginImplName='" + pluginImplName + '\'' +
                '}';
    }
}
