/*
 * Shows a bottom sheet listing every catalog game except the caller's own, and lets the user start
 * one game download at a time from it. show() loads the cached catalog and filters it with
 * others(). It then either launches a ready target game at once, or builds the sheet, stores it in
 * the static current and starts play() on the target. play() moves a MoreGameRow between progress
 * and play states through GameInstaller callbacks, and open() launches a game via start() and
 * dismisses the sheet. The static current and lastOpen are shared by all instances; show(),
 * dismissFor() and the dismiss listener keep current pointing at the live sheet or null.
 */
package com.norvazo.beenlovememory.plus.gamehub;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norvazo.beenlovememory.plus.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.Analytics;
import unnamed.GameInfo;
import unnamed.FontUtils;

/**
 * Bottom sheet "More games": lista os jogos exceto o atual, com download por jogo e, se o
 * download falhar, abre a cópia já instalada ou mostra um toast.
 */
public final class MoreGamesDialog {

    /**
     * Minimum gap in milliseconds between accepted show() calls. It guards even before any sheet
     * exists, because the catalog is loaded asynchronously and showing() is still false during
     * that wait.
     */
    private static final long DOUBLE_TAP_MS = 800;

    /**
     * Most recently shown sheet. The dismiss listener clears it only while it still points at that
     * same instance, so an older sheet closing late cannot clear a newer one.
     */
    private static MoreGamesDialog current;
    /**
     * elapsedRealtime of the last accepted show(), stored before the catalog callback runs.
     */
    private static long lastOpen;

    private final Activity activity;
    private final BottomSheetDialog dialog;
    private final TextView note;
    /**
     * Filled in the constructor, one row per game id; play() looks up the tapped game's row here,
     * and a duplicated id would keep only its last row.
     */
    private final Map<String, MoreGameRow> rows = new HashMap<>();
    private final String fromGame, via;

    /**
     * Game whose install is running, or null. While it is non-null, further play() calls are
     * ignored, and its id goes into the close event.
     */
    private GameInfo downloading;
    /**
     * Set by open() so the dismiss listener skips the close event when a game was launched.
     */
    private boolean played;

    /**
     * A null id returns null, which show() treats as no target game.
     */
    private static GameInfo find(List<GameInfo> games, String id) {
        if (id == null) return null;
        for (GameInfo g : games) if (g.id.equals(id)) return g;
        return null;
    }

    /**
     * Only the sheet belonging to the given activity is dismissed; a sheet owned by another
     * activity is left open.
     */
    public static void dismissFor(Activity host) {
        if (current != null && current.activity == host) {
            current.dialog.dismiss();
            current = null;
        }
    }

    /** Lista sem o jogo atual. */
    public static List<GameInfo> others(List<GameInfo> all, String currentId) {
        // With a null currentId, equals(null) is false for every game, so the full list is kept.
        List<GameInfo> keep = new ArrayList<>();
        for (GameInfo g : all) if (!g.id.equals(currentId)) keep.add(g);
        return keep;
    }

    private void play(GameInfo game) {
        if (downloading != null) return;  // um download por vez
        // A game that is already ready is launched straight away, with no download and no
        // downloading state.
        if (GameInstaller.isReady(activity, game)) { open(game, "ready"); return; }

        downloading = game;
        MoreGameRow row = rows.get(game.id);
        row.showProgress(0);
        note.setText(activity.getString(R.string.more_games_downloading, game.name));
        note.setVisibility(View.VISIBLE);
        // Any installed version above zero is logged as an update rather than a first download.
        boolean isUpdate = GameInstaller.installedVersion(activity, game.id) > 0;
        Analytics.logEvent(activity, isUpdate ? "more_games_update" : "more_games_download",
                params(game, null));
        GameInstaller.install(activity, game, new GameInstaller.InstallListener() {
            @Override public void onProgress(int percent) { row.showProgress(percent); }
            @Override public void onInstalled() {
                downloading = null;
                Analytics.logEvent(activity, "more_games_install_ok", params(game, null));
                // If the sheet is gone, unfocused or its activity is finishing, the game is not
                // launched; the row returns to its Play button instead.
                if (stillWaiting()) open(game, "downloaded");
                else { row.showPlay(); note.setVisibility(View.GONE); }
            }
            @Override public void onFailed(String error) {
                // Falhou: abre a cópia já instalada, se houver; senão toast.
                downloading = null;
                Analytics.logEvent(activity, "more_games_failed", params(game, error));
                // The fallback copy is opened only while the sheet is still waiting. Otherwise the
                // row resets, and the toast appears only if the sheet is still waiting.
                GameInfo older = GameInstaller.installedCopy(activity, game);
                if (older != null && stillWaiting()) {
                    open(older, "older");
                } else {
                    row.showPlay();
                    note.setVisibility(View.GONE);
                    if (stillWaiting()) {
                        Toast.makeText(activity, R.string.game_hub_error_download, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Abre o sheet. {@code fromGame} = id do jogo atual (excluído da lista); {@code gameId} (opcional)
     * = jogo a abrir direto — se já instalado abre já, senão o sheet aparece e o download
     * começa sozinho. Duplo toque rápido em "outros jogos" não empilha o sheet 2x.
     */
    public static void show(Activity activity, String fromGame, String gameId, String via) {
        // elapsedRealtime is monotonic, so wall-clock changes cannot widen or shrink the
        // double-tap window.
        long now = android.os.SystemClock.elapsedRealtime();
        // Example: an accepted call at 10000 ms makes a call at 10500 return (500 < 800), while a
        // call at 10900 passes if no sheet is showing.
        if (showing() || now - lastOpen < DOUBLE_TAP_MS) return;
        lastOpen = now;
        GameCatalog.loadCached(activity, games -> {
            // The catalog can arrive after the activity finished or after another sheet appeared,
            // so both cases are dropped here.
            if (activity.isFinishing() || activity.isDestroyed() || showing()) return;
            List<GameInfo> keep = others(games, fromGame);
            Bundle b = new Bundle();
            b.putString("from", fromGame); b.putString("via", via);
            Analytics.logEvent(activity, "more_games_open", b);
            GameInfo target = find(keep, gameId);
            // A ready target bypasses the sheet entirely; no instance is created and current is
            // unchanged.
            if (target != null && GameInstaller.isReady(activity, target)) {
                start(activity, target, fromGame, via, "ready");
                return;
            }
            // When filtering leaves no games, a toast replaces an empty sheet.
            if (keep.isEmpty()) {
                Toast.makeText(activity, R.string.game_hub_error_download, Toast.LENGTH_SHORT).show();
                return;
            }
            MoreGamesDialog d = new MoreGamesDialog(activity, fromGame, via, keep);
            // current is set before show() so that showing() already sees this sheet.
            current = d;
            d.dialog.show();
            // play() runs after show() so the target row's progress bar is visible as the download
            // starts.
            if (target != null) d.play(target);   // download imediato, com a barra a mostrar
        });
    }

    private static boolean showing() {
        // A sheet whose activity was destroyed no longer counts, so a stale current cannot block
        // new sheets.
        return current != null && current.dialog.isShowing() && !current.activity.isDestroyed();
    }

    private static void start(Activity activity, GameInfo game, String from, String via, String how) {
        // Combines the game id and version with from, via and how ("ready", "downloaded" or
        // "older").
        Bundle b = params(game, null); b.putString("from", from); b.putString("via", via);
        b.putString("how", how);
        Analytics.logEvent(activity, "more_games_play", b);
        activity.startActivity(GamePlayerActivity.intent(activity, game));
    }

    /**
     * reason carries the installer error on failure and is left out when null.
     */
    private static Bundle params(GameInfo game, String reason) {
        Bundle b = new Bundle();
        b.putString("game", game.id);
        b.putLong("version", game.version);
        if (reason != null) b.putString("reason", reason);
        return b;
    }

    private MoreGamesDialog(Activity activity, String fromGame, String via, List<GameInfo> games) {
        this.activity = activity;
        this.fromGame = fromGame;
        this.via = via;
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without a parent because setContentView places it in the sheet's own container.
        View content = inflater.inflate(R.layout.sheet_more_games, null, false);
        ((TextView) content.findViewById(R.id.tvMoreGamesTitle))
                .setTypeface(FontUtils.getType(activity, FontUtils.PRESS_START_2P));
        note = content.findViewById(R.id.tvMoreGamesNote);

        ViewGroup list = content.findViewById(R.id.listMoreGames);
        for (GameInfo g : games) {
            View itemView = inflater.inflate(R.layout.item_more_game, list, false);
            MoreGameRow row = new MoreGameRow(itemView, g);
            rows.put(g.id, row);
            list.addView(itemView);
        }

        dialog = new BottomSheetDialog(activity);
        dialog.setContentView(content);
        content.findViewById(R.id.btnMoreGamesClose).setOnClickListener(v -> dialog.dismiss());

        // Tela cheia e BottomSheetBehavior diretamente: fundo transparente e sheet aberto
        // por inteiro, sem recolher.
        if (dialog.getWindow() != null) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        dialog.setOnShowListener(d -> {
            // The parent container exists only after setContentView, and the behavior is looked up
            // from it once the dialog is shown.
            View wrapper = (View) content.getParent();
            wrapper.setBackgroundColor(Color.TRANSPARENT);
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(wrapper);
            behavior.setSkipCollapsed(true);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        });

        dialog.setOnDismissListener(d -> {
            if (current == this) {
                current = null;
            }
            // Fechou sem abrir nenhum jogo.
            if (!played) {
                Bundle b = new Bundle();
                b.putString("from", fromGame); b.putString("via", via);
                // Records which game, if any, was still downloading when the sheet closed.
                b.putString("downloading", downloading == null ? "none" : downloading.id);
                Analytics.logEvent(activity, "more_games_close", b);
            }
        });
    }

    private void open(GameInfo game, String reason) {
        // played is set before dismiss() so that the dismiss listener skips the close event.
        played = true;
        start(activity, game, fromGame, via, reason);
        dialog.dismiss();
    }

    /** Sheet ainda útil: visível, activity viva e com foco. */
    private boolean stillWaiting() {
        // Window focus is lost while another window covers the sheet, so a download finishing then
        // will neither launch the game nor show the toast.
        return dialog.isShowing() && !activity.isFinishing()
                && dialog.getWindow() != null && dialog.getWindow().getDecorView().hasWindowFocus();
    }

    /** Uma linha da lista: ícone, nome, descrição, botão Jogar; troca o botão pela barra de progresso. */
    public final class MoreGameRow {

        final View view;
        private final TextView play;
        private final View progressBox;
        private final TextView percent;
        private final ProgressBar bar;

        public MoreGameRow(View view, GameInfo game) {
            this.view = view;
            ImageView icon = view.findViewById(R.id.ivMoreGameIcon);
            ((TextView) view.findViewById(R.id.tvMoreGameName)).setText(game.name);
            TextView desc = view.findViewById(R.id.tvMoreGameDesc);
            desc.setText(game.description);
            // An empty description hides the view so the row takes no space for it. description
            // must be non-null.
            desc.setVisibility(game.description.isEmpty() ? View.GONE : View.VISIBLE);
            play = view.findViewById(R.id.btnMoreGamePlay);
            play.setTypeface(FontUtils.getType(activity, FontUtils.PRESS_START_2P));
            progressBox = view.findViewById(R.id.boxMoreGameProgress);
            percent = view.findViewById(R.id.tvMoreGamePercent);
            percent.setTypeface(FontUtils.getType(activity, FontUtils.PRESS_START_2P));
            bar = view.findViewById(R.id.pbMoreGame);
            // Converts 12 dp to pixels; at density 2.75 this gives round(33.0) = 33 px.
            int radiusPx = Math.round(12 * activity.getResources().getDisplayMetrics().density);
            Glide.with(activity).load(game.iconUrl)
                    .transform(new RoundedCorners(radiusPx)).into(icon);
            // Tapping anywhere on the row or on its button takes the same play() path.
            view.setOnClickListener(v -> play(game));
            play.setOnClickListener(v -> play(game));
        }

        public void showPlay() {
            progressBox.setVisibility(View.GONE);
            play.setVisibility(View.VISIBLE);
        }

        public void showProgress(int percentValue) {
            play.setVisibility(View.INVISIBLE);   // mantém a largura na linha
            progressBox.setVisibility(View.VISIBLE);
            // A negative value makes the bar indeterminate and blanks the text. play() starts at
            // 0, so the first state is determinate, at 0 percent.
            bar.setIndeterminate(percentValue < 0);
            if (percentValue >= 0) {
                bar.setProgress(percentValue);
                percent.setText(activity.getString(R.string.game_hub_downloading, percentValue));
            } else {
                percent.setText("");
            }
        }
    }
}
