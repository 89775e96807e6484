/* Stand-in for badgeview 1.1.x (no registry serves it): a round TextView laid over its target view (the target is
 * wrapped in a FrameLayout in its place). A number shows as the number ("99+" above 99 unless exact), an empty text
 * as a dot; 0, a null text or hide() hide it. Badges are not draggable here, so the drag listener is only kept. */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class QBadgeView extends TextView implements Badge {
    private final GradientDrawable background = new GradientDrawable();
    private int badgeNumber;
    private String badgeText;
    private boolean exact;
    private int badgeGravity = Gravity.END | Gravity.TOP;
    private int offsetX;
    private int offsetY;
    private int padding;
    private View targetView;
    private OnDragStateChangedListener dragListener;

    public QBadgeView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        background.setColor(0xFFE84E40);
        background.setCornerRadius(1000);
        setBackground(background);
        padding = dp(5);
        setVisibility(GONE);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        badgeNumber = badgeNum;
        if (badgeNum > 0) {
            badgeText = !exact && badgeNum > 99 ? "99+" : String.valueOf(badgeNum);
        } else {
            badgeText = badgeNum < 0 ? "" : null;
        }
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeText(String text) {
        badgeText = text;
        badgeNumber = 0;
        refresh();
        return this;
    }

    @Override
    public Badge setExactMode(boolean isExact) {
        exact = isExact;
        if (badgeNumber > 0) {
            setBadgeNumber(badgeNumber);
        }
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        setElevation(showShadow ? dp(2) : 0);
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        background.setColor(color);
        return this;
    }

    @Override
    public Badge setBadgeTextColor(int color) {
        setTextColor(color);
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        setTextSize(isSpValue ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_PX, size);
        return this;
    }

    @Override
    public Badge setBadgePadding(float value, boolean isDpValue) {
        padding = isDpValue ? dp(value) : (int) value;
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        // Any gravity is accepted and applied to the layout params, whereas badgeview throws
        // IllegalStateException for gravities outside its supported corner, edge and centre
        // combinations.
        badgeGravity = gravity;
        refresh();
        return this;
    }

    @Override
    public Badge setGravityOffset(float x, float y, boolean isDpValue) {
        offsetX = isDpValue ? dp(x) : (int) x;
        offsetY = isDpValue ? dp(y) : (int) y;
        refresh();
        return this;
    }

    /** Puts a FrameLayout in the target's place, holding the target and this badge over it. */
    @Override
    public Badge bindTarget(View view) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        targetView = view;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view.getParent();
            int index = parent.indexOfChild(view);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            parent.removeView(view);
            FrameLayout container = new FrameLayout(getContext());
            if (parent instanceof RelativeLayout) {
                // keeps the rules of siblings placed relative to the target
                container.setId(view.getId());
            }
            parent.addView(container, index, params);
            container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            container.setClipChildren(false);
        }
        refresh();
        return this;
    }

    @Override
    public void hide(boolean animate) {
        badgeText = null;
        badgeNumber = 0;
        refresh();
    }

    @Override
    public Badge setOnDragStateChangedListener(OnDragStateChangedListener listener) {
        dragListener = listener;
        return this;
    }

    private void refresh() {
        boolean dot = badgeText != null && badgeText.isEmpty();
        setText(badgeText);
        setPadding(dot ? 0 : padding, 0, dot ? 0 : padding, 0);
        setMinWidth(dp(16));
        setMinHeight(dp(16));
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
            flp.width = dot ? dp(8) : ViewGroup.LayoutParams.WRAP_CONTENT;
            flp.height = dot ? dp(8) : ViewGroup.LayoutParams.WRAP_CONTENT;
            flp.gravity = badgeGravity;
            flp.setMargins(offsetX, offsetY, offsetX, offsetY);
            setLayoutParams(flp);
        }
        setVisibility(badgeText == null ? GONE : VISIBLE);
    }
}
