/*
 * Full-screen choice screen whose two buttons are scaled through Help. Its public handlers take a
 * View, the shape an onClick attribute in the layout needs.
 */
package com.drabeto.screentranslator.snaptranslator;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.drabeto.screentranslator.snaptranslator.Utils.Help;

/**
 * Asks before leaving: exit closes every activity of the task, stay and back return to main.
 */
public class FNCY_ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Help.width = getResources().getDisplayMetrics().widthPixels;
        Help.height = getResources().getDisplayMetrics().heightPixels;
        setContentView(R.layout.fncy_activity_exit);
        Help.setSize(findViewById(R.id.exit_yes), 400, 120, false);
        Help.setSize(findViewById(R.id.exit_no), 400, 120, false);
    }

    public void onExitClick(View view) {
        // finishAffinity finishes this activity and those below it in the task with the same
        // affinity, main included.
        finishAffinity();
    }

    public void onStayClick(View view) {
        // Only this screen closes, so the one beneath shows again; the system back key ends the
        // same way.
        finish();
    }
}
