// Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.android.DanmakuFactory: makes comments.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {
    private final DanmakuContext context;

    DanmakuFactory(DanmakuContext context) {
        this.context = context;
    }

    public BaseDanmaku createDanmaku(int type) {
        BaseDanmaku danmaku = new BaseDanmaku(type);
        if (context != null) {
            danmaku.duration = (long) (danmaku.duration * context.getScrollSpeedFactor());
        }
        return danmaku;
    }

    public BaseDanmaku createDanmaku(int type, DanmakuContext context) {
        return (context != null ? context.mDanmakuFactory : this).createDanmaku(type);
    }
}
