/*
 * Builds a small vertical badge in code: a pixel-art Cupid sprite with a close button over its
 * corner, above a pink "PLAY" label. Tapping the badge opens a game through GameHub. While the
 * badge is attached to a window, a self-reposting Runnable swaps two drawables to flap the wings,
 * and a bob animator and a wiggle animator run; all of these are torn down on detach.
 * GameHub.prefetch runs on attach and whenever the window becomes visible. While a play request is
 * pending, the label shows download progress and further taps are ignored until GameHub reports
 * completion.
 */
package com.norvazo.beenlovememory.plus.game.flappycupid;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvazo.beenlovememory.plus.R;
import com.norvazo.beenlovememory.plus.gamehub.GameHub;

import java.util.ArrayList;
import java.util.List;

import unnamed.Analytics;
import unnamed.CupidSprites;
import unnamed.FontUtils;

/**
 * Clickable Cupid badge: a flapping pixel Cupid with a close button, above a
 * pink pixel "PLAY" button. The whole badge is a single click target.
 */
public class CupidBadgeView extends LinearLayout {

    private static final float SPRITE_PX = 3f;   /* 16x13 sprite -> 48x39 dp */
    /**
     * Frames alternate every 160 ms, so one full up-and-down flap takes 320 ms.
     */
    private static final long FLAP_MS = 160L;

    private final ImageView sprite;
    private final TextView tag;
    private final BitmapDrawable wingsUp;
    private final BitmapDrawable wingsDown;
    /**
     * Animators started on attach are kept here so onDetachedFromWindow can cancel them.
     */
    private final List<Animator> animators = new ArrayList<>();
    private boolean wingsAreUp = true;
    /**
     * True from a play request until GameHub's onFinished arrives; it blocks repeat taps.
     */
    private boolean opening;

    /**
     * Toggles the frame and posts itself again, so the loop runs until removeCallbacks in
     * onDetachedFromWindow.
     */
    private final Runnable flapTick = new Runnable() {
        @Override
        public void run() {
            wingsAreUp = !wingsAreUp;
            sprite.setImageDrawable(wingsAreUp ? wingsUp : wingsDown);
            postDelayed(this, FLAP_MS);
        }
    };

    public CupidBadgeView(Context context) {
        this(context, null);
    }

    public CupidBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Children may draw outside their bounds, so the hover bob is not cut off.
        setClipChildren(false);
        setClipToPadding(false);

        // Every dp size below is multiplied by the density d and rounded to whole pixels.
        float d = getResources().getDisplayMetrics().density;
        wingsUp = pixelDrawable(CupidSprites.cupid());
        wingsDown = pixelDrawable(CupidSprites.cupidWingsDown());

        /* ---- pixel Cupid ---- */
        sprite = new ImageView(context);
        sprite.setImageDrawable(wingsUp);
        sprite.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);

        /* The close button overlaps the top-end corner of the Cupid sprite. */
        FrameLayout spriteFrame = new FrameLayout(context);
        spriteFrame.setClipChildren(false);
        // At density 2 the sprite is 16*3*2 = 96 by 13*3*2 = 78 px, and the close ring is 22*2 =
        // 44 px.
        int spritePx = Math.round(16 * SPRITE_PX * d);
        int ringPx = Math.round(22 * d);
        int spriteW = spritePx;
        int spriteH = Math.round(13 * SPRITE_PX * d);
        // The sprite is pinned bottom-center, leaving the frame's extra top and end space for the
        // close button.
        spriteFrame.addView(sprite, new FrameLayout.LayoutParams(
                spriteW, spriteH, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        /* Close button in the top-end corner; hides the badge. */
        ImageView close = new ImageView(context);
        close.setImageResource(R.drawable.ic_couple_walk_close);
        int ringPad = Math.round(4 * d);
        close.setPadding(ringPad, ringPad, ringPad, ringPad);
        close.setContentDescription(null);
        // Hides the whole badge, not just the button. As a child with its own listener, the close
        // button takes its own taps, so they do not reach the badge's play listener.
        close.setOnClickListener(v -> {
            Analytics.logEvent(getContext(), "click_close_flappy_badge");
            setVisibility(View.GONE);
        });
        spriteFrame.addView(close, new FrameLayout.LayoutParams(
                ringPx, ringPx, Gravity.TOP | Gravity.END));
        // The frame grows by half a ring each way (96 + 22 = 118 by 78 + 22 = 100 px at density
        // 2). The 44 px button at the top-end then overlaps the sprite's top-end corner, with half
        // its height above the sprite.
        addView(spriteFrame, new LayoutParams(
                spriteW + ringPx / 2, spriteH + ringPx / 2));

        /* ---- pixel "PLAY" button ---- */
        tag = new PixelTextView(context,
                FontUtils.getType(context, FontUtils.PRESS_START_2P));
        tag.setText("PLAY");
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
        tag.setTextColor(Color.BLACK);
        tag.setBackgroundResource(R.drawable.bg_flappy_btn_pink);
        tag.setPadding(Math.round(7 * d), Math.round(4 * d),
                Math.round(7 * d), Math.round(8 * d));
        LayoutParams tagLp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tagLp.topMargin = Math.round(2 * d);
        addView(tag, tagLp);

        setContentDescription(context.getString(R.string.flappy_title));
        // The whole LinearLayout is the click target, so taps on the sprite or the label both call
        // play().
        setOnClickListener(v -> play());
    }

    private BitmapDrawable pixelDrawable(Bitmap bitmap) {
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        drawable.setFilterBitmap(false);           /* keep pixels crisp */
        return drawable;
    }

    /** Opens the game through the game hub, showing download progress on the tag. */
    private void play() {
        Activity activity = activity();
        // With no Activity in the context chain, or a request already in progress, a tap does
        // nothing.
        if (opening || activity == null) {
            return;
        }
        opening = true;
        Analytics.logEvent(activity, "click_main_flappy_cupid");
        GameHub.open(activity, new GameHub.GameOpenListener() {
            @Override
            public void onProgress(int percent) {
                // Each progress report replaces the label with the downloading string formatted
                // with the reported percent; onFinished restores PLAY.
                tag.setText(getContext().getString(
                        R.string.game_hub_downloading, percent));
            }

            @Override
            public void onFinished(boolean opened) {
                // Cleared first so the badge can be tapped again whatever the outcome.
                opening = false;
                tag.setText("PLAY");
                // The error toast needs the game unopened and the activity still focused, so it
                // never appears once another window holds focus.
                if (!opened && activity.hasWindowFocus()) {
                    Toast.makeText(activity, R.string.game_hub_error_download,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until it reaches an Activity; it
     * returns null when the chain ends without one.
     */
    private Activity activity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        float d = getResources().getDisplayMetrics().density;
        // Each attach starts fresh animators. onDetachedFromWindow cancels and clears the old
        // ones, so reattaching does not stack them.
        GameHub.prefetch(getContext());

        /* Steady-paced wing flapping. */
        postDelayed(flapTick, FLAP_MS);

        /* Up-and-down hovering bob. */
        ObjectAnimator bob = ObjectAnimator.ofFloat(sprite,
                View.TRANSLATION_Y, 0f, -8 * d);
        // The sprite rises 8 dp (16 px at density 2) over 900 ms, then reverses, so one full bob
        // takes 1800 ms.
        bob.setDuration(900L);
        bob.setRepeatMode(ValueAnimator.REVERSE);
        bob.setRepeatCount(ObjectAnimator.INFINITE);
        bob.setInterpolator(new AccelerateDecelerateInterpolator());
        bob.start();
        animators.add(bob);

        /* Rotation that holds still, then wiggles at the end of each cycle. */
        ObjectAnimator wiggle = ObjectAnimator.ofFloat(sprite, View.ROTATION,
                0f, 0f, 0f, 0f, 0f, -12f, 12f, -8f, 6f, 0f);
        // The ten evenly spaced keyframes are about 467 ms apart over 4200 ms. The angle stays at
        // 0 until about 1867 ms, then swings to -12, 12, -8 and 6 degrees and settles back at 0 by
        // 4200 ms.
        wiggle.setDuration(4200L);
        wiggle.setRepeatCount(ObjectAnimator.INFINITE);
        wiggle.setInterpolator(new LinearInterpolator());
        wiggle.start();
        animators.add(wiggle);
    }

    @Override
    public void onDetachedFromWindow() {
        // Removing the pending flapTick ends the self-reposting loop, and clearing the list leaves
        // it empty for the next attach.
        removeCallbacks(flapTick);
        for (Animator animator : animators) {
            animator.cancel();
        }
        animators.clear();
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Prefetch runs again each time the window becomes visible, in addition to the call on
        // attach.
        if (visibility == VISIBLE) {
            GameHub.prefetch(getContext());
        }
    }

    /** TextView locked to the given pixel font; other typefaces are used only when it is null. */
    public static final class PixelTextView extends TextView {

        /**
         * The fixed typeface; when it is null, requested typefaces pass through.
         */
        private final Typeface pixel;

        public PixelTextView(Context context, Typeface pixel) {
            super(context);
            this.pixel = pixel;
            super.setTypeface(pixel);
        }

        @Override
        public void setTypeface(Typeface tf) {
            // Any requested typeface is replaced by pixel. tf is used only while pixel is null,
            // which includes calls that arrive before the field is assigned.
            super.setTypeface(pixel != null ? pixel : tf);
        }

        @Override
        public void setTypeface(Typeface tf, int style) {
            // Same substitution as above; the style argument is still passed on.
            super.setTypeface(pixel != null ? pixel : tf, style);
        }
    }
}
