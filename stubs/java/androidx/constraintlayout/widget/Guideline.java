// Stand-in for androidx Guideline (not served here): an invisible line in a ConstraintLayout at a
// percent of its width (android:orientation="vertical") or height (horizontal).
package androidx.constraintlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

public class Guideline extends View {
    final boolean vertical;

    public Guideline(Context context, AttributeSet attrs) {
        // The library's Guideline makes itself GONE; this one keeps the default visibility.
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.orientation});
        vertical = a.getInt(0, 0) == 1;
        a.recycle();
    }

    public void setGuidelinePercent(float percent) {
        ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) getLayoutParams();
        p.guidePercent = percent;
        setLayoutParams(p);
    }

    @Override
    protected void onMeasure(int wSpec, int hSpec) {
        setMeasuredDimension(0, 0);
    }
}
