/*
 * Lists which of three runtime permissions (storage, camera, audio) are still denied, and lets the
 * user request them all at once with one button. Once every requested permission is granted, the
 * screen opens FNCY_MainActivity. The list is rebuilt in onResume, so it reflects the current
 * grant state each time the screen comes back to the front. getPermissions fills the shared
 * permission list and permissionArray in matching order. onPermissionAllow sends permissionArray
 * under request code 101. onRequestPermissionsResult checks the results against the list's size
 * and then either moves on or rebuilds the list.
 */
package com.drabeto.screentranslator.snaptranslator;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drabeto.screentranslator.snaptranslator.Models.FNCY_PermissionModel;
import com.drabeto.screentranslator.snaptranslator.Utils.Help;

import java.util.ArrayList;

public class FNCY_PermissionActivity extends AppCompatActivity {

    private static final String TAG = "PermissionActivity";

    /**
     * Icons, one per permission, each visible only while its permission is denied.
     */
    private ImageView mStorage;
    private ImageView mCamera;
    private ImageView mAudio;
    private LinearLayout mAdsLine;
    private ImageView mAllowAll;
    /**
     * Permission names passed to requestPermissions; entry x names the permission of
     * permission.get(x).
     */
    String[] permissionArray;

    RecyclerView mRecyclerview;
    /**
     * One model per denied permission, in the fixed order storage, camera, audio; rebuilt by each
     * getPermissions call.
     */
    ArrayList<FNCY_PermissionModel> permission = new ArrayList<>();
    /**
     * True after a result only if none of the checked grant results is DENIED.
     */
    private boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A window feature must be requested before setContentView, which would otherwise throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Screen size is stored in Help's static fields before any Help.setSize call below.
        Help.width = getResources().getDisplayMetrics().widthPixels;
        Help.height = getResources().getDisplayMetrics().heightPixels;

        setContentView(R.layout.fncy_activity_permission);

        mStorage = findViewById(R.id.storage_view);
        Help.setSize(mStorage, 275, 272, false);

        mCamera = findViewById(R.id.camera_view);
        Help.setSize(mCamera, 275, 272, false);

        mAudio = findViewById(R.id.audio_view);
        Help.setSize(mAudio, 275, 272, false);

        mAllowAll = findViewById(R.id.permission_allow_btn);
        Help.setSize(mAllowAll, 766, 106, false);

        mAdsLine = findViewById(R.id.line);
        Help.setSize(mAdsLine, 1080, 2, false);

    }

    /**
     * Hides all three icons, then adds a model for each permission that is denied and re-shows its
     * icon. For example, with storage granted but camera and audio denied, the list becomes
     * [Camera, Audio], permissionArray[0] is CAMERA, permissionArray[1] is RECORD_AUDIO, and only
     * the camera and audio icons show.
     */
    private void getPermissions() {

        // Cleared so that repeated onResume calls don't add duplicate entries.
        permission.clear();

        mCamera.setVisibility(View.GONE);
        mAudio.setVisibility(View.GONE);
        mStorage.setVisibility(View.GONE);

        int permissionStorage = ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionStorage == PackageManager.PERMISSION_DENIED) {
            permission.add(new FNCY_PermissionModel(R.drawable.main_btm_bar, "Storage"));
        }

        int permissionCamera = ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
        if (permissionCamera == PackageManager.PERMISSION_DENIED) {
            permission.add(new FNCY_PermissionModel(R.drawable.back_press, "Camera"));
        }

        int permissionAudio = ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO);
        if (permissionAudio == PackageManager.PERMISSION_DENIED) {
            permission.add(new FNCY_PermissionModel(R.drawable.back_press, "Audio"));
        }

        // Three slots, one per permission that can be missing; the loop below overwrites the first
        // permission.size() of them.
        permissionArray = new String[]{"jhck", "hsb", "jabca"};

        // Fill the request array with the missing permissions and show their icons
        for (int x = 0; x < permission.size(); x++) {
            // Keeps permissionArray[x] aligned with permission.get(x); onRequestPermissionsResult
            // walks grantResults by the size of this list.
            switch (permission.get(x).getItem_name()) {
                case "Camera":
                    permissionArray[x] = Manifest.permission.CAMERA;
                    mCamera.setVisibility(View.VISIBLE);
                    break;
                case "Audio":
                    permissionArray[x] = Manifest.permission.RECORD_AUDIO;
                    mAudio.setVisibility(View.VISIBLE);
                    break;
                case "Storage":
                    permissionArray[x] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    mStorage.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPermissions();
    }

    /**
     * Asks the system for the permissions in permissionArray with request code 101, which
     * onRequestPermissionsResult matches.
     */
    public void onPermissionAllow(View view) {

        ActivityCompat.requestPermissions(
                FNCY_PermissionActivity.this,
                permissionArray, 101
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // grantResults is empty when the request is cancelled or interrupted; the screen then
        // stays as it is.
        if (requestCode == 101 && grantResults.length > 0) {
            // Reset for every result, so an earlier denial doesn't carry over.
            flag = true;
            // Example: a request for [CAMERA, RECORD_AUDIO] with results [GRANTED, DENIED] sets
            // flag to false, and getPermissions then shows only the audio icon.
            for (int i = 0; i < permission.size(); i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    flag = false;
                    break;
                }
            }

            if (flag) {
                Intent intent = new Intent(getApplicationContext(), FNCY_MainActivity.class);
                startActivity(intent);
                // Finished so that Back from the main screen doesn't return here.
                finish();
            } else {
                getPermissions();
            }
        }
    }
}
