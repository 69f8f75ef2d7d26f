// Stand-in for CameraView's Flash (not served here).
package com.otaliastudios.cameraview.controls;

/**
 * Lacks CameraView's AUTO and TORCH.
 */
public enum Flash { OFF, ON }
