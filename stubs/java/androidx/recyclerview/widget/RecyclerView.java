// Stand-in for androidx RecyclerView (not served here): a ScrollView holding a vertical LinearLayout
// with one row per adapter item; setAdapter and notifyDataSetChanged rebuild the rows.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecyclerView extends ScrollView {
    private final LinearLayout list;
    private Adapter<?> adapter;
    private LayoutManager layout;
    private boolean scrollToEnd;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHasFixedSize(boolean fixed) {
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
    }

    public void setAdapter(Adapter<?> adapter) {
        this.adapter = adapter;
        adapter.rv = this;
        fill();
    }

    /**
     * Every item gets a fresh holder and every row exists at once, while the library binds only
     * the visible rows and recycles holders.
     */
    void fill() {
        list.removeAllViews();
        adapter.fill(list);
        // Rows appear even with no layout manager, while the library lays out nothing then.
        scrollToEnd = layout instanceof LinearLayoutManager && ((LinearLayoutManager) layout).stackFromEnd;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (scrollToEnd) {
            scrollToEnd = false;
            scrollTo(0, list.getHeight());
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView rv;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (rv != null && rv.adapter == this) rv.fill();
        }

        void fill(ViewGroup list) {
            for (int i = 0; i < getItemCount(); i++) {
                VH holder = onCreateViewHolder(list, getItemViewType(i));
                holder.position = i;
                onBindViewHolder(holder, i);
                list.addView(holder.itemView);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
