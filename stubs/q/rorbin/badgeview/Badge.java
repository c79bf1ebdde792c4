// Stand-in (working replacement) for BadgeView 1.1 (q.rorbin.badgeview): q.rorbin.badgeview.Badge.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    /** Text to show; "" shows a plain dot, null hides the badge. */
    Badge setBadgeText(String text);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    Badge setBadgePadding(float padding, boolean isDpValue);

    Badge setBadgeGravity(int gravity);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge setShowShadow(boolean showShadow);

    Badge setBadgeBackgroundColor(int color);

    Badge stroke(int color, float width, boolean isDpValue);

    /** Puts the badge over targetView. */
    Badge bindTarget(View targetView);

    void hide(boolean animate);
}
