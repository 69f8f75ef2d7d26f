/*
 * Tests the screen that asks for storage, camera and audio permissions. shown reads the visibility
 * of the three rows, allow presses the allow button and returns the last permission request, and
 * opened drains started intents looking for a given activity. Each test sets grants in the shadow
 * application and then calls onRequestPermissionsResult directly with a chosen outcome. The checks
 * are that full grant opens the main screen and finishes, and that a partial or empty result keeps
 * the screen with only the missing rows visible.
 */
package com.drabeto.screentranslator.snaptranslator;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The order is storage, camera, audio, which is the order of the expected visibility arrays.
     */
    private static int[] shown(FNCY_PermissionActivity a) {
        return new int[]{a.findViewById(R.id.storage_view).getVisibility(),
                a.findViewById(R.id.camera_view).getVisibility(), a.findViewById(R.id.audio_view).getVisibility()};
    }

    private boolean opened(Class<?> c) {
        // getNextStartedActivity removes each intent it returns, so this empties the queue; a
        // later call sees only activities started afterwards.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) return true;
        }
        return false;
    }

    private static PermissionsRequest allow(FNCY_PermissionActivity a) {
        a.findViewById(R.id.permission_allow_btn).performClick();
        PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertEquals(101, r.requestCode);
        return r;
    }

    @Test
    public void allowThenAllGrantedOpensMain() {
        FNCY_PermissionActivity a = Robolectric.buildActivity(FNCY_PermissionActivity.class).setup().get();
        assertArrayEquals(new int[]{View.VISIBLE, View.VISIBLE, View.VISIBLE}, shown(a));
        PermissionsRequest r = allow(a);
        // With nothing granted, all three rows show and the request lists storage, camera and
        // audio in that order.
        assertEquals(Arrays.asList(WRITE_EXTERNAL_STORAGE, CAMERA, RECORD_AUDIO), Arrays.asList(r.requestedPermissions));
        // The grant happens before the callback so the activity's own permission check sees it;
        // the results 0 are PERMISSION_GRANTED.
        shadowOf(app).grantPermissions(r.requestedPermissions);
        a.onRequestPermissionsResult(101, r.requestedPermissions, new int[]{0, 0, 0});
        assertTrue(opened(FNCY_MainActivity.class));
        assertTrue(a.isFinishing());
    }

    @Test
    public void denialKeepsScreenAndShowsOnlyStillMissing() {
        // Audio is granted up front, so its row is GONE from the start.
        shadowOf(app).grantPermissions(RECORD_AUDIO);
        FNCY_PermissionActivity a = Robolectric.buildActivity(FNCY_PermissionActivity.class).setup().get();
        assertArrayEquals(new int[]{View.VISIBLE, View.VISIBLE, View.GONE}, shown(a));
        PermissionsRequest r = allow(a);
        // Only the first two entries are checked, so the request may or may not also carry the
        // audio permission that is already granted.
        assertEquals(Arrays.asList(WRITE_EXTERNAL_STORAGE, CAMERA), Arrays.asList(r.requestedPermissions).subList(0, 2));
        // An empty result, as from a cancelled request, must leave the screen open.
        a.onRequestPermissionsResult(101, new String[0], new int[0]);
        assertFalse(a.isFinishing());
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Storage is now granted and camera denied (-1 is PERMISSION_DENIED), so the screen stays,
        // main does not open, and only the camera row remains.
        a.onRequestPermissionsResult(101, r.requestedPermissions, new int[]{0, -1, -1});
        assertFalse(a.isFinishing());
        assertFalse(opened(FNCY_MainActivity.class));
        assertArrayEquals(new int[]{View.GONE, View.VISIBLE, View.GONE}, shown(a));
    }
}
