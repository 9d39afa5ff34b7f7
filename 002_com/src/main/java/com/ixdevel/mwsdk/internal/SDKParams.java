package com.ixdevel.mwsdk.internal;

import android.content.Context;

import com.ixdevel.mwsdk.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The developer settings from assets/ch_developer_config.properties.
 */
public class SDKParams {
    public static final String CONFIG_FILE = "ch_developer_config.properties";
    private final Properties properties = new Properties();

    public SDKParams(Context context) {
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtil.e(e, "SDKParams", CONFIG_FILE);
        }
    }

    public SDKParams(Properties properties) {
        this.properties.putAll(properties);
    }

    /** The value, trimmed; null when the key is missing. */
    public String getString(String key) {
        String value = properties.getProperty(key);
        return value == null ? null : value.trim();
    }

    /** The value as an int; 0 when missing or not a number. */
    public int getInt(String key) {
        try {
            return Integer.parseInt(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
