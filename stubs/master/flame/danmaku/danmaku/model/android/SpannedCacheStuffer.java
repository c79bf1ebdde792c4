// Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer: the text
// stuffer for styled (Spanned) texts; here the text is drawn as plain text, line by line.
package master.flame.danmaku.danmaku.model.android;

/**
 * Spans are dropped in this stub, unlike the library.
 */
public class SpannedCacheStuffer extends SimpleTextCacheStuffer {
}
