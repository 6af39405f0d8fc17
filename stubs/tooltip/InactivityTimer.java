// Stand-in for the tooltip library's manager (tooltip.InactivityTimer): shows one tooltip at a
// time beside its anchor in the tooltip's root layout, and takes it away on dismiss or after a
// while without a touch.
package tooltip;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class InactivityTimer {
    static final long TIMEOUT_MS = 5000;

    public interface TooltipListener {
        void onTooltipDismiss(View tooltip, int viewId, boolean fromUser);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = this::dismiss;
    private View shown;

    public void show(View tooltipView) {
        dismiss();
        if (tooltipView == null || !(tooltipView.getTag() instanceof TooltipPopup.Tooltip)) return;
        TooltipPopup.Tooltip tooltip = (TooltipPopup.Tooltip) tooltipView.getTag();
        ViewGroup root = tooltip.root;
        if (tooltipView.getParent() != null) ((ViewGroup) tooltipView.getParent()).removeView(tooltipView);
        root.addView(tooltipView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The anchor's place as the root sees it; the tooltip goes on the given side where it has
        // room in the root's part on the window, else above or below, whole in that part.
        int[] rootAt = new int[2], anchorAt = new int[2];
        root.getLocationInWindow(rootAt);
        tooltip.anchor.getLocationInWindow(anchorAt);
        int x = anchorAt[0] - rootAt[0], y = anchorAt[1] - rootAt[1];
        Rect seen = new Rect();
        root.getLocalVisibleRect(seen);
        tooltipView.measure(View.MeasureSpec.makeMeasureSpec(seen.width(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = tooltipView.getMeasuredWidth(), height = tooltipView.getMeasuredHeight();
        int position = tooltip.position;
        if (position == TooltipPopup.Tooltip.POSITION_LEFT_TO && x - width >= seen.left) x -= width;
        else if (position == TooltipPopup.Tooltip.POSITION_RIGHT_TO && x + tooltip.anchor.getWidth() + width <= seen.right) x += tooltip.anchor.getWidth();
        else if ((position == TooltipPopup.Tooltip.POSITION_ABOVE && y - height >= seen.top) || y + tooltip.anchor.getHeight() + height > seen.bottom) y -= height;
        else y += tooltip.anchor.getHeight();
        tooltipView.setX(Math.max(seen.left, Math.min(x, seen.right - width)));
        tooltipView.setY(Math.max(seen.top, Math.min(y, seen.bottom - height)));
        shown = tooltipView;
        handler.postDelayed(timeout, TIMEOUT_MS);
    }

    public void dismiss() {
        handler.removeCallbacks(timeout);
        if (shown != null && shown.getParent() instanceof ViewGroup) {
            ((ViewGroup) shown.getParent()).removeView(shown);
        }
        shown = null;
    }
}
