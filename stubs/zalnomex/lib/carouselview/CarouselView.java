// Stand-in for CarouselView (zalnomex.lib.carouselview; its CarouselLayoutManager is in the
// source): a RecyclerView that, with autoScroll on, moves to the next item every few seconds.
package zalnomex.lib.carouselview;

import android.content.Context;
import android.util.AttributeSet;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CarouselView extends RecyclerView {
    private static final long AUTO_SCROLL_MS = 3000;
    private boolean autoScroll;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            Adapter<?> adapter = getAdapter();
            LayoutManager lm = getLayoutManager();
            if (!autoScroll || adapter == null || adapter.getItemCount() == 0 || lm == null) return;
            View first = lm.getChildCount() > 0 ? lm.getChildAt(0) : null;
            int position = first == null ? 0 : lm.getPosition(first);
            smoothScrollToPosition((position + 1) % adapter.getItemCount());
            postDelayed(this, AUTO_SCROLL_MS);
        }
    };

    public CarouselView(Context context) {
        super(context);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getAutoScroll() {
        return autoScroll;
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        removeCallbacks(next);
        if (autoScroll) postDelayed(next, AUTO_SCROLL_MS);
    }
}
