// Stand-in for the tooltip library's manager (tooltip.InactivityTimer): shows one tooltip at a
// time beside its anchor in the tooltip's root layout, and takes it away on dismiss or after a
// while without a touch.
package tooltip;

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
        tooltipView.setX(tooltip.anchor.getX());
        float y = tooltip.anchor.getY();
        tooltipView.setY(tooltip.position == TooltipPopup.Tooltip.POSITION_ABOVE ? y - tooltip.anchor.getHeight() : y + tooltip.anchor.getHeight());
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
