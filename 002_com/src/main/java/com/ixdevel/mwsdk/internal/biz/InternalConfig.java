/*
 * Holds the channel settings loaded from the developer properties and the per-session values that
 * requests carry. The single instance is created lazily. init must run first: it stores the
 * application context and builds the SDKParams, ChannelInfo and SourceInfo that the getters
 * return, and until then those getters return null. init also starts a one-shot gyroscope read
 * that later readers pick up. SdkEventManager sets the channel user on login and clears it on
 * logout.
 */
package com.ixdevel.mwsdk.internal.biz;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.ixdevel.mwsdk.ChannelInfo;
import com.ixdevel.mwsdk.internal.SDKParams;
import com.ixdevel.mwsdk.internal.biz.update.AppUtil;

import java.util.UUID;

/**
 * The channel's settings and the session values requests carry. init(context) runs before
 * anything reads it (CHPlatform.init).
 */
public class InternalConfig {
    private static InternalConfig instance;
    /**
     * 32 hex characters from a random UUID with the dashes removed. It is fixed for the single
     * instance, so there is one per process.
     */
    private final String lifeId = UUID.randomUUID().toString().replace("-", "");
    private Context context;
    private SDKParams sdkParams;
    private ChannelInfo channelInfo;
    private SourceInfo sourceInfo;
    private String chUserId;
    private String chUserName;
    /**
     * Volatile so that a reader on another thread sees the value written by the sensor callback.
     */
    private volatile String gyroscope = "";

    /** Where the package came from: the source settings and the app's version code. */
    public static class SourceInfo {
        private final String userId;
        private final String sourceId;
        private final int version;

        SourceInfo(String userId, String sourceId, int version) {
            this.userId = userId;
            this.sourceId = sourceId;
            this.version = version;
        }

        public String getUserId() {
            return userId;
        }

        public String getSourceId() {
            return sourceId;
        }

        public int getVersion() {
            return version;
        }
    }

    public static synchronized InternalConfig getInstance() {
        if (instance == null) {
            instance = new InternalConfig();
        }
        return instance;
    }

    public void init(Context ctx) {
        // The application context is kept, not the activity, so this long-lived singleton holds no
        // activity.
        context = ctx.getApplicationContext();
        sdkParams = new SDKParams(context);
        channelInfo = ChannelInfo.create(sdkParams);
        sourceInfo = new SourceInfo(sdkParams.getString("CH_SOURCE_USER_ID"), sdkParams.getString("CH_SOURCE_ID"),
                AppUtil.getVersionCode(context));
        listenGyroscope();
    }

    private void listenGyroscope() {
        final SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (sensor == null) {
            return;
        }
        manager.registerListener(new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // Example: readings 0.01, -0.2 and 0.0 give "0.01,-0.2,0.0". The listener then
                // unregisters itself, so only the first reading is kept.
                gyroscope = event.values[0] + "," + event.values[1] + "," + event.values[2];
                manager.unregisterListener(this);
            }

            @Override
            public void onAccuracyChanged(Sensor s, int accuracy) {
            }
        }, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public SourceInfo getSourceInfo() {
        return sourceInfo;
    }

    /**
     * Before init the context is null, and DeviceIdUtil then returns an empty string.
     */
    public String getDeviceNo() {
        return DeviceIdUtil.getImei(context);
    }

    /** One id per process run. */
    public String getLifeID() {
        return lifeId;
    }

    /** x,y,z of the first gyroscope reading; empty without a gyroscope or reading. */
    public String getGyroscopeString() {
        return gyroscope;
    }

    public void setChUser(String userId, String userName) {
        chUserId = userId;
        chUserName = userName;
    }

    public String getChUserID() {
        return chUserId;
    }

    public String getChUserName() {
        return chUserName;
    }
}
