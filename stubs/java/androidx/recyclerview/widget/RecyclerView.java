// Stand-in for AndroidX RecyclerView, written for this project: a FrameLayout holding a ScrollView with a
// vertical LinearLayout. setAdapter / setLayoutManager / addItemDecoration / notifyDataSetChanged rebuild
// every item (no recycling): getItemCount, getItemViewType, onCreateViewHolder(this, type) and
// onBindViewHolder, then lay the item views out in rows of the layout manager's span count (one column
// without a layout manager), or in span columns filled in turn for StaggeredGridLayoutManager. Each item
// sits in a cell padded by the ItemDecorations' offsets. There is no item animation. A layout pass that
// finds the item count changed rebuilds too, as the real one shows the list as it is at layout.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends FrameLayout {
    private static final int NO_POSITION = -1;

    private final LinearLayout content;
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<ViewHolder> holders = new ArrayList<>();
    private final State state = new State();
    private Adapter<?> adapter;
    private LayoutManager layoutManager;

    public RecyclerView(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroller = new ScrollView(context);
        scroller.addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null && this.adapter.recyclerView == this) this.adapter.recyclerView = null;
        this.adapter = adapter;
        if (adapter != null) adapter.recyclerView = this;
        render();
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        render();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        render();
    }

    public void setItemAnimator(ItemAnimator animator) {
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setItemViewCacheSize(int size) {
    }

    /** Like the real one, a layout pass shows items added to the adapter's list since it was set. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adapter != null && adapter.getItemCount() != holders.size()) render();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** The adapter position of a current item view, or -1. */
    public int getChildAdapterPosition(View child) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) return holder.position;
        }
        return NO_POSITION;
    }

    private void render() {
        for (ViewHolder holder : holders) holder.position = NO_POSITION;
        holders.clear();
        content.removeAllViews();
        if (adapter == null) return;
        int span = layoutManager == null ? 1 : layoutManager.spanCount();
        LinearLayout[] columns = null;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            LinearLayout line = addLine(span);
            columns = new LinearLayout[span];
            for (int c = 0; c < span; c++) {
                columns[c] = new LinearLayout(getContext());
                columns[c].setOrientation(LinearLayout.VERTICAL);
                line.addView(columns[c], new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        LinearLayout row = null;
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            ViewHolder holder = adapter.createAndBind(this, i);
            holders.add(holder);
            View cell = cellFor(holder.itemView);
            if (columns != null) {
                columns[i % span].addView(cell, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            } else {
                if (i % span == 0) row = addLine(span);
                row.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
        }
    }

    private LinearLayout addLine(int span) {
        LinearLayout line = new LinearLayout(getContext());
        line.setOrientation(LinearLayout.HORIZONTAL);
        line.setWeightSum(span);
        content.addView(line, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return line;
    }

    private View cellFor(View item) {
        Rect offsets = new Rect();
        for (ItemDecoration decoration : decorations) {
            Rect rect = new Rect();
            decoration.getItemOffsets(rect, item, this, state);
            offsets.set(offsets.left + rect.left, offsets.top + rect.top, offsets.right + rect.right, offsets.bottom + rect.bottom);
        }
        FrameLayout cell = new FrameLayout(getContext());
        cell.setPadding(offsets.left, offsets.top, offsets.right, offsets.bottom);
        if (item.getParent() instanceof ViewGroup) ((ViewGroup) item.getParent()).removeView(item);
        if (item.getLayoutParams() == null) {
            item.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        cell.addView(item);
        return cell;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /** Rebuilds the items of the RecyclerView this adapter is set on. */
        public final void notifyDataSetChanged() {
            if (recyclerView != null) recyclerView.render();
        }

        private VH createAndBind(RecyclerView parent, int position) {
            VH holder = onCreateViewHolder(parent, getItemViewType(position));
            holder.position = position;
            onBindViewHolder(holder, position);
            return holder;
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }

        /** The item's position, or -1 once the list has been rebuilt. */
        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        int spanCount() {
            return 1;
        }

        public void setMeasurementCacheEnabled(boolean enabled) {
        }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public abstract static class ItemAnimator {
    }

    public static class State {
    }
}
