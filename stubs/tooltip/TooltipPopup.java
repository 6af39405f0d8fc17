// Stand-in for the tooltip library behind the info screens (tooltip.TooltipPopup): a tooltip is a
// text bubble for an anchor view, shown in a root layout by InactivityTimer.
package tooltip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TooltipPopup {

    public static class Tooltip {
        public static final int POSITION_ABOVE = 0;
        public static final int POSITION_BELOW = 1;
        public static final int POSITION_LEFT_TO = 3;
        public static final int POSITION_RIGHT_TO = 4;

        final View anchor;
        final ViewGroup root;
        final int position;
        private final TextView view;

        public Tooltip(Context context, View anchor, ViewGroup root, String text, int position) {
            this.anchor = anchor;
            this.root = root;
            this.position = position;
            view = new TextView(context);
            view.setText(text);
            view.setTag(this);
        }

        public void setColor(int color) {
            view.setBackgroundColor(color);
        }

        public View getView() {
            return view;
        }
    }
}
