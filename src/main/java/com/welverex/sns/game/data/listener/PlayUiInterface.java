package com.welverex.sns.game.data.listener;

/**
 * A screen that shows the poker game; the presenter works for it (the game history it loads is
 * kept under "game_history_type" for the screen's history dialog).
 */
public interface PlayUiInterface {
}
