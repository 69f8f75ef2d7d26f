// Stand-in for CameraView's Facing (not served here).
package com.otaliastudios.cameraview.controls;

public enum Facing { BACK, FRONT }
