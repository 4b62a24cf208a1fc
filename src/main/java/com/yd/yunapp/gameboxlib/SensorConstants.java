/*
 * Integer ids for the cloud phone sensors and their on/off states, grouped under two lint-checked
 * annotation types.
 */
package com.yd.yunapp.gameboxlib;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Sensor ids and states accepted by DeviceControl.sendSensorInputData.
 */
public class SensorConstants {
    /**
     * Values are fixed identifiers; keep them unchanged, as callers pass them as plain ints.
     */
    public static final int SENSOR_AUDIO = 199;
    public static final int SENSOR_LOCATION = 201;
    public static final int SENSOR_ACCELEROMETER = 202;
    public static final int SENSOR_GYROSCOPE = 203;
    public static final int SENSOR_MAGNETIC_FIELD = 204;
    public static final int SENSOR_ORIENTATION = 205;
    public static final int SENSOR_VIDEO = 211;
    public static final int SENSOR_CAMERA = 212;
    public static final int SENSOR_PRESSURE = 213;

    public static final int SENSOR_STATE_OFF = 0;
    public static final int SENSOR_STATE_ON = 1;

    /**
     * Both annotations have source retention, so they only guide lint. An unlisted int is not
     * rejected at runtime.
     */
    @IntDef({SENSOR_AUDIO, SENSOR_LOCATION, SENSOR_ACCELEROMETER, SENSOR_GYROSCOPE, SENSOR_MAGNETIC_FIELD,
            SENSOR_ORIENTATION, SENSOR_VIDEO, SENSOR_CAMERA, SENSOR_PRESSURE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CloudPhoneSensorId {
    }

    @IntDef({SENSOR_STATE_OFF, SENSOR_STATE_ON})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SensorState {
    }
}
