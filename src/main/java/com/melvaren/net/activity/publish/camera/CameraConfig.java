/*
 * Holds a nested enum of camera use modes with one constant, PHOTO.
 */
package com.melvaren.net.activity.publish.camera;

public class CameraConfig {
    public enum CAMERA_USE_MODE {
        PHOTO
    }
}
