/*
 * Handles the network catalog result for GameHub.open: it reports a failure when no catalog loaded
 * or the game is not listed, starts the game when its installed copy already matches the listed
 * version, and otherwise hands it to GameHub.download.
 */
package com.norvazo.beenlovememory.plus.gamehub;

import android.app.Activity;

import java.util.List;

import unnamed.GameInfo;

/**
 * Holds the requested id, the activity and its listener until the catalog load reports back on the
 * main thread.
 */
public class OpenGameCallback implements GameCatalog.CatalogLoadListener {

    final String id;
    final Activity activity;
    final GameHub.GameOpenListener listener;

    public OpenGameCallback(String id, Activity activity, GameHub.GameOpenListener listener) {
        this.id = id;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onFailed() {
        GameHub.fail(activity, listener, "no_catalog");
    }

    @Override
    public void onLoaded(List<GameInfo> games, boolean fromCache) {
        // The id was already resolved by GameHub.open, so it is never null or empty here.
        GameInfo game = GameHub.find(games, id);
        if (game == null) {
            GameHub.fail(activity, listener, "not_listed");
            return;
        }
        // Checked again because the network catalog may list a different version than the saved
        // one did.
        if (GameInstaller.isReady(activity, game)) {
            GameHub.start(activity, game, listener, "ready");
            return;
        }
        GameHub.download(activity, game, listener);
    }
}
