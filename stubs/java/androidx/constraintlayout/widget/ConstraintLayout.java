// Stand-in for androidx ConstraintLayout (not served here): places each child by its constraints to
// the parent, a sibling or a guideline, with margins; both sides constrained centres the child
// (or fills between them for a 0dp size); an unconstrained axis goes to the start.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

/**
 * Only the (Context, AttributeSet) constructor exists here, while the library class also has
 * (Context) and (Context, AttributeSet, int).
 */
public class ConstraintLayout extends ViewGroup {
    private static final int NONE = Integer.MIN_VALUE;
    private int[] x, y, pos;
    private boolean[] done;
    private boolean horiz, wrap;
    private int size, otherSpec;

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int wSpec, int hSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() != GONE) measureChildWithMargins(c, wSpec, 0, hSpec, 0);
        }
        int w = MeasureSpec.getSize(wSpec), h = MeasureSpec.getSize(hSpec);
        if (MeasureSpec.getMode(wSpec) != MeasureSpec.EXACTLY) w = resolveSize(place(true, 0, true, hSpec), wSpec);
        place(true, w, false, hSpec);
        x = pos;
        if (MeasureSpec.getMode(hSpec) != MeasureSpec.EXACTLY) h = resolveSize(place(false, 0, true, wSpec), hSpec);
        place(false, h, false, wSpec);
        y = pos;
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() != GONE) c.layout(x[i], y[i], x[i] + c.getMeasuredWidth(), y[i] + c.getMeasuredHeight());
        }
    }

    // Positions every child along one axis into pos; returns the size that wraps them (parent end
    // constraints are left out while wrapping).
    private int place(boolean horiz, int size, boolean wrap, int otherSpec) {
        this.horiz = horiz;
        this.size = size;
        this.wrap = wrap;
        this.otherSpec = otherSpec;
        int n = getChildCount(), start = horiz ? getPaddingLeft() : getPaddingTop(), lo = start, hi = start;
        pos = new int[n];
        done = new boolean[n];
        for (int i = 0; i < n; i++) {
            View c = getChildAt(i);
            int p = resolve(i);
            if (c.getVisibility() == GONE || c instanceof Guideline) continue;
            LayoutParams lp = (LayoutParams) c.getLayoutParams();
            lo = Math.min(lo, p - margin(lp, true));
            hi = Math.max(hi, p + extent(c) + margin(lp, false));
        }
        return hi - lo + start + (horiz ? getPaddingRight() : getPaddingBottom());
    }

    private int resolve(int i) {
        if (done[i]) return pos[i];
        done[i] = true;
        View c = getChildAt(i);
        LayoutParams p = (LayoutParams) c.getLayoutParams();
        // A guideline here is placed only by layout_constraintGuide_percent; the library also
        // places guidelines by layout_constraintGuide_begin and layout_constraintGuide_end.
        if (c instanceof Guideline) return pos[i] = ((Guideline) c).vertical == horiz ? (int) (p.guidePercent * size) : 0;
        int s = extent(c);
        int a = horiz ? p.leftToLeft : p.topToTop, b = horiz ? p.leftToRight : p.topToBottom;
        // Only left, right, top and bottom anchors are read. The library's start/end and baseline
        // constraints, and its chain styles, have no effect here.
        int l = a != LayoutParams.UNSET ? edge(a, false) : b != LayoutParams.UNSET ? edge(b, true) : NONE;
        a = horiz ? p.rightToRight : p.bottomToBottom;
        b = horiz ? p.rightToLeft : p.bottomToTop;
        int r = a != LayoutParams.UNSET ? edge(a, true) : b != LayoutParams.UNSET ? edge(b, false) : NONE;
        if (l != NONE) l += margin(p, true);
        if (r != NONE) r -= margin(p, false);
        if (l != NONE && r != NONE) {
            if ((horiz ? p.width : p.height) == 0 && c.getVisibility() != GONE) {
                int exact = MeasureSpec.makeMeasureSpec(Math.max(0, r - l), MeasureSpec.EXACTLY);
                if (horiz) c.measure(exact, getChildMeasureSpec(otherSpec, getPaddingTop() + getPaddingBottom() + p.topMargin + p.bottomMargin, p.height));
                else c.measure(MeasureSpec.makeMeasureSpec(c.getMeasuredWidth(), MeasureSpec.EXACTLY), exact);
                return pos[i] = l;
            }
            // A view constrained on both sides is always centred here, ignoring the library's
            // horizontal and vertical bias attributes; only the library's default bias of 0.5
            // gives the same position.
            return pos[i] = l + (r - l - s) / 2;
        }
        return pos[i] = l != NONE ? l : r != NONE ? r - s : horiz ? getPaddingLeft() : getPaddingTop();
    }

    private int edge(int id, boolean end) {
        if (id == LayoutParams.PARENT_ID) {
            if (!end) return horiz ? getPaddingLeft() : getPaddingTop();
            return wrap ? NONE : size - (horiz ? getPaddingRight() : getPaddingBottom());
        }
        for (int j = 0; j < getChildCount(); j++) {
            View c = getChildAt(j);
            if (c.getId() == id) return resolve(j) + (end ? extent(c) : 0);
        }
        return NONE;
    }

    // A negative margin (e.g. UNSET) counts as none.
    private int margin(LayoutParams p, boolean start) {
        return Math.max(0, horiz ? (start ? p.leftMargin : p.rightMargin) : (start ? p.topMargin : p.bottomMargin));
    }

    private int extent(View c) {
        return c.getVisibility() == GONE ? 0 : horiz ? c.getMeasuredWidth() : c.getMeasuredHeight();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public static final int PARENT_ID = 0;
        public static final int UNSET = -1;
        private static final String[] ATTRS = {"layout_constraintLeft_toLeftOf", "layout_constraintLeft_toRightOf",
                "layout_constraintRight_toRightOf", "layout_constraintRight_toLeftOf", "layout_constraintTop_toTopOf",
                "layout_constraintTop_toBottomOf", "layout_constraintBottom_toBottomOf", "layout_constraintBottom_toTopOf",
                "layout_constraintGuide_percent"};
        public int leftToLeft = UNSET, leftToRight = UNSET, rightToRight = UNSET, rightToLeft = UNSET;
        public int topToTop = UNSET, topToBottom = UNSET, bottomToBottom = UNSET, bottomToTop = UNSET;
        public float guidePercent = -1;

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        // The attrs are the app's (res/values/attrs.xml), looked up by name at run time.
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            Resources res = c.getResources();
            int[] ids = new int[ATTRS.length];
            for (int i = 0; i < ids.length; i++) ids[i] = res.getIdentifier(ATTRS[i], "attr", c.getPackageName());
            int[] sorted = ids.clone();
            Arrays.sort(sorted);
            TypedArray a = c.obtainStyledAttributes(attrs, sorted);
            int[] v = new int[8];
            for (int i = 0; i < v.length; i++) {
                int k = Arrays.binarySearch(sorted, ids[i]);
                v[i] = a.getResourceId(k, UNSET);
                if (v[i] == UNSET) v[i] = a.getInt(k, UNSET);
            }
            guidePercent = a.getFloat(Arrays.binarySearch(sorted, ids[8]), -1);
            a.recycle();
            leftToLeft = v[0];
            leftToRight = v[1];
            rightToRight = v[2];
            rightToLeft = v[3];
            topToTop = v[4];
            topToBottom = v[5];
            bottomToBottom = v[6];
            bottomToTop = v[7];
        }
    }
}
