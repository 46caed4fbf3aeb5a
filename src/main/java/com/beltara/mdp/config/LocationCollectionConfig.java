/*
 * Loads the access token and server URL once from a properties file in the app assets and keeps
 * them in one lazily created, process-wide instance that callers read through its getters.
 */
package com.beltara.mdp.config;

import android.content.Context;

import com.beltara.mdp.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

//Read access token configuration from properties
public class LocationCollectionConfig {

    private final String PUSH_CONFIG_FILE = "locationCollectionConfig.properties";

    private final String ACCESS_TOKEN = "ACCESS_TOKEN";

    private final String SERVER_URL = "SERVER_URL";

    private Context mContext;

    private static LocationCollectionConfig instance;

    private String accessToken;

    private String serverUrl;

    public static LocationCollectionConfig getInstance(Context context) {
        // Only the first call builds the instance, so the Context passed then is the one kept and
        // later contexts are ignored.
        if (instance == null) {
            instance = new LocationCollectionConfig(context);
        }
        return instance;
    }


    private LocationCollectionConfig(Context context) {
        this.mContext = context;

        try (InputStream in = context.getAssets().open(PUSH_CONFIG_FILE)) {
            Properties properties = new Properties();
            properties.load(in);
            accessToken = properties.getProperty(ACCESS_TOKEN);
            serverUrl = properties.getProperty(SERVER_URL);
        } catch (IOException e) {
            // A missing or unreadable file is only logged and leaves both values null.
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * Null when the file could not be read or has no ACCESS_TOKEN key.
     */
    public String getAccessToken() {
        return this.accessToken;
    }

    /**
     * The location service's base address (key SERVER_URL); null when the properties file was missing.
     */
    public String getServerUrl() {
        return this.serverUrl;
    }
}
