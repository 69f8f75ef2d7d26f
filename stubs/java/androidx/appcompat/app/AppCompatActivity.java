// Stand-in for androidx.appcompat (not served here): a plain platform Activity.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * Unlike the library class, this adds nothing to Activity: no support action bar and no fragment
 * support.
 */
public class AppCompatActivity extends Activity {
}
