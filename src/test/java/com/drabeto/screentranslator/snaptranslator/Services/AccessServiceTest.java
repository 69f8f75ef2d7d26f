/*
 * Exercises the accessibility service that shows a floating button and overlays translations of
 * on-screen text. connect sets up the service, stores English and Spanish as SL and TL, and calls
 * onServiceConnected so the button is added. reset clears the service's static fields after each
 * test and is reused by FloatingSwitchTest. screen builds a fake accessibility tree and sends an
 * event, which fills textNodeInfo, while texts and views read the shadow window manager.
 * Translations arrive asynchronously, so tests wait with TestSupport.waitFor and then move the
 * looper clock to check the preview timeout.
 */
package com.drabeto.screentranslator.snaptranslator.Services;

import static org.junit.Assert.*;
import static com.drabeto.screentranslator.snaptranslator.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import com.drabeto.screentranslator.snaptranslator.FNCY_MainActivity;
import com.drabeto.screentranslator.snaptranslator.FNCY_SettingsActivity;
import com.drabeto.screentranslator.snaptranslator.R;
import com.drabeto.screentranslator.snaptranslator.Utils.LanguagePreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccessServiceTest {
    /** Starts the service with English->Spanish and connects it, which shows the floating button. */
    static AccessService connect() {
        AccessService s = Robolectric.setupService(AccessService.class);
        // SL and TL are indexes into the LanguagePreference code lists, written before connecting
        // so they are in place when the service starts.
        s.getSharedPreferences("SHARED_NAME", 0).edit().putInt("SL", LanguagePreference.getSourceLangCode().indexOf("en"))
                .putInt("TL", LanguagePreference.getTargetLangCode().indexOf("es")).commit();
        s.onServiceConnected();
        // idle(0) runs work already posted to the main looper without advancing the clock.
        idle(0);
        return s;
    }

    static void reset() {
        // The floating view is removed only while it is still attached. Every static is then
        // reset, so the next test starts with no service, no button and an empty rect.
        if (AccessService.mFloatingView != null && AccessService.mFloatingView.isAttachedToWindow()) AccessService.removeFloatingWindow();
        AccessService.FLOATINGFLAG = false;
        AccessService.accessService = null;
        AccessService.mFloatingView = null;
        AccessService.rect = new Rect();
    }

    @After
    public void tearDown() {
        reset();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A touch on the floating main button at raw screen coordinates. */
    static void touch(int action, int x, int y) {
        // Events go straight to the main button, not through the window. Downtime, event time and
        // meta state are 0, and with no offset applied the raw position equals x and y.
        AccessService.mFloatingView.findViewById(R.id.mainButton).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static void tap() {
        // A down and up at one point with no time between counts as a tap, which toggles the
        // floating menu in these tests.
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        touch(MotionEvent.ACTION_UP, 5, 5);
    }

    static View find(int id) {
        return AccessService.mFloatingView.findViewById(id);
    }

    private static AccessibilityNodeInfo node(String text, int l, int t, int r, int b) {
        AccessibilityNodeInfo n = AccessibilityNodeInfo.obtain();
        n.setText(text);
        n.setBoundsInScreen(new Rect(l, t, r, b));
        return n;
    }

    /** Shows a screen (a root without text holding the given nodes) and sends an accessibility event. */
    private static void screen(AccessService s, AccessibilityNodeInfo... nodes) {
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        for (AccessibilityNodeInfo n : nodes) shadowOf(root).addChild(n);
        shadowOf(s).setRootInActiveWindow(root);
        // An empty event is enough, because the service rescans from the root set just above.
        s.onAccessibilityEvent(AccessibilityEvent.obtain());
    }

    /** The translation windows (all added views but the floating button). */
    private static List<TextView> texts(AccessService s) {
        List<TextView> out = new ArrayList<>();
        // Only windows containing floating_textview are counted, which leaves out the floating
        // button itself.
        for (View v : views(s))
            if (v.findViewById(R.id.floating_textview) != null) out.add(v.findViewById(R.id.floating_textview));
        return out;
    }

    private static boolean translated(List<TextView> l, int n) {
        // The result is true only when exactly n windows exist and all are visible, so polling it
        // also waits for the text to be shown.
        if (l.size() != n) return false;
        for (TextView t : l) if (t.getVisibility() != View.VISIBLE) return false;
        return true;
    }

    static List<View> views(AccessService s) {
        // The shadow window manager keeps every view added through addView, so this lists all
        // current overlays.
        return ((ShadowWindowManagerImpl) Shadow.extract(s.getSystemService(android.content.Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void floatingButtonMenuOpensHomeAndSettings() {
        AccessService s = connect();
        assertTrue(AccessService.FLOATINGFLAG);
        assertTrue(views(s).contains(AccessService.mFloatingView));
        assertEquals(View.GONE, find(R.id.cancel_floating_btn).getVisibility());
        tap();
        assertEquals(View.VISIBLE, find(R.id.cancel_floating_btn).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.global_floating_btn).getVisibility());
        find(R.id.home_floating_btn).performClick();
        assertEquals(FNCY_MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, find(R.id.cancel_floating_btn).getVisibility());
        tap();
        find(R.id.setting_floating_btn).performClick();
        assertEquals(FNCY_SettingsActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // the menu hides itself after 3 s
        tap();
        // The 2900 ms and 200 ms steps bracket three seconds from the tap.
        idle(2900);
        assertEquals(View.VISIBLE, find(R.id.cancel_floating_btn).getVisibility());
        idle(200);
        assertEquals(View.GONE, find(R.id.cancel_floating_btn).getVisibility());
    }

    @Test
    public void dragAndHoldTranslatesTextUnderButtonCopiesAndTimesOut() {
        AccessService s = connect();
        int w = AccessService.mFloatingView.getWidth(), h = AccessService.mFloatingView.getHeight();
        // (px, py) is three-eighths of the view past (50, 100), and the first node is built around
        // it. For example, with w = h = 80 it is (80, 130), so the node spans 60..100 by 110..150,
        // while "Good morning" at 0..40 stays away from it.
        int px = 50 + w / 4 + w / 8, py = 100 + h / 4 + h / 8;
        screen(s, node("Hello world", px - 20, py - 20, px + 20, py + 20), node("Good morning", 0, 0, 40, 40));
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        touch(MotionEvent.ACTION_MOVE, 50 + w, 100 + h);
        // Holding still for 350 ms after the move is what starts the translation, before the
        // finger lifts.
        idle(350);
        waitFor(() -> translated(texts(s), 1));
        touch(MotionEvent.ACTION_UP, 50 + w, 100 + h);
        TextView t = texts(s).get(0);
        assertEquals("Hola Mundo", t.getText().toString());
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) ((View) t.getParent()).getLayoutParams();
        // The window sits at the matched node's top-left corner, here (px - 20, py - 20).
        assertEquals(px - 20, lp.x);
        assertEquals(py - 20, lp.y);
        ((View) t.getParent()).findViewById(R.id.copy_button).performClick();
        ClipboardManager cm = (ClipboardManager) s.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("Hola Mundo", cm.getPrimaryClip().getItemAt(0).getText().toString());
        // gone after PREVIEWTIMEOUT (default "3") seconds
        idle(2900);
        assertTrue(t.isAttachedToWindow());
        idle(200);
        assertFalse(t.isAttachedToWindow());
        assertTrue(texts(s).isEmpty());
    }

    @Test
    public void globalTranslatesEveryTextOnScreen() {
        AccessService s = connect();
        // PREVIEWTIMEOUT is a string of seconds; "5" is checked at 4.9 s, when both windows
        // remain, and at 5.1 s, when they are gone.
        s.getSharedPreferences("SHARED_NAME", 0).edit().putString("PREVIEWTIMEOUT", "5").commit();
        screen(s, node("Hello world", 0, 0, 100, 40), node("Good morning", 0, 60, 100, 100));
        tap();
        find(R.id.global_floating_btn).performClick();
        // The global button hides itself as soon as it is pressed.
        assertEquals(View.GONE, find(R.id.global_floating_btn).getVisibility());
        waitFor(() -> translated(texts(s), 2));
        List<String> got = new ArrayList<>();
        for (TextView t : texts(s)) got.add(t.getText().toString());
        // The collected texts serve as the failure message, so a mismatch shows what was actually
        // translated.
        assertTrue(got.toString(), got.contains("Hola Mundo") && got.contains("Buenos días"));
        // the preview timeout set in settings
        idle(4900);
        assertEquals(2, texts(s).size());
        idle(200);
        assertTrue(texts(s).isEmpty());
    }

    @Test
    public void hitTestingExcludesNodeEdges() {
        AccessService s = connect();
        screen(s, node("Hello world", 100, 100, 300, 200));
        // Points on each edge and a corner of the node spanning 100,100 to 300,200 must not hit,
        // so containment is strict on every side; (101, 199) lies inside and does hit.
        int[][] edges = {{100, 150}, {300, 150}, {200, 100}, {200, 200}, {100, 100}};
        for (int[] p : edges) {
            // Translate is run directly on the test thread; idle(0) then lets any posted work run
            // before the count is checked.
            new AccessService.Translate(p[0], p[1]).run();
            idle(0);
        }
        assertTrue(texts(s).isEmpty());
        new AccessService.Translate(101, 199).run();
        idle(0);
        waitFor(() -> translated(texts(s), 1));
        // an event's rescan while a translation walks the nodes
        s.textNodeInfo.add(0, new AccessibilityNodeInfo() {
            public void getBoundsInScreen(Rect r) {
                // Clearing the list from inside getBoundsInScreen empties it midway through the
                // walk; the test passes only if this run completes without throwing.
                s.textNodeInfo.clear();
            }
        });
        new AccessService.Translate(101, 199).run();
    }

    @Test
    public void scanKeepsLastNodeOfRepeatedText() {
        AccessService s = connect();
        // "Hello world" appears twice, but only two entries remain: "Good morning", then the later
        // "Hello world" with top 100, so a repeated text keeps its last node.
        screen(s, node("Hello world", 0, 0, 100, 40), node("Good morning", 0, 50, 100, 90), node("Hello world", 0, 100, 100, 140));
        assertEquals(2, s.textNodeInfo.size());
        assertEquals("Good morning", s.textNodeInfo.get(0).getText().toString());
        Rect r = new Rect();
        s.textNodeInfo.get(1).getBoundsInScreen(r);
        assertEquals(100, r.top);
        // a new event rescans the latest screen
        screen(s, node("Thank you", 0, 0, 100, 40));
        assertEquals(1, s.textNodeInfo.size());
        assertEquals("Thank you", s.textNodeInfo.get(0).getText().toString());
        // so does CheckTextViewTask, in the background
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        shadowOf(root).addChild(node("Good night", 0, 0, 100, 40));
        shadowOf(s).setRootInActiveWindow(root);
        // CheckTextViewTask rescans in the background; the test treats AccessService.flag turning
        // false as its completion.
        new AccessService.CheckTextViewTask(root).execute();
        waitFor(() -> !AccessService.flag);
        assertEquals(1, s.textNodeInfo.size());
        assertEquals("Good night", s.textNodeInfo.get(0).getText().toString());
    }
}
