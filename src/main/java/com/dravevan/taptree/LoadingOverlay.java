/*
 * Shows a full-screen view with a background drawable and a progress spinner pinned to the bottom
 * on top of a given FrameLayout, then later fades it out and detaches it. One shared instance
 * keeps the most recently added view in loadingView. hideLoading acts only on that view. Calling
 * showLoading a second time before hideLoading replaces the reference, so only the newer view is
 * faded.
 */
package com.dravevan.taptree;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class LoadingOverlay {
    @SuppressLint("StaticFieldLeak")
    private static LoadingOverlay instance;
    private View loadingView;

    /**
     * Creates the instance lazily on first call. There is no locking, so concurrent first calls
     * from different threads could each create one.
     */
    public static LoadingOverlay getInstance() {
        if (instance == null) {
            instance = new LoadingOverlay();
        }
        return instance;
    }

    public void showLoading(Activity activity, FrameLayout contentLayout) {
        // Each call builds a new view and overwrites the field rather than reusing an earlier
        // view.
        loadingView = createLoadingView(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER
        );
        contentLayout.addView(loadingView, layoutParams);
    }

    private View createLoadingView(Activity activity) {
        RelativeLayout loadingLayout = new RelativeLayout(activity);
        loadingLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        ));
        loadingLayout.setBackgroundResource(R.drawable.background_taptree);

        ProgressBar progressBar = new ProgressBar(activity);
        RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        progressLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // LayoutParams margins are in pixels, so this gap is 16 px, and its physical size varies
        // with screen density.
        progressLayoutParams.bottomMargin = 16;
        progressBar.setLayoutParams(progressLayoutParams);

        loadingLayout.addView(progressBar);

        return loadingLayout;
    }

    public void hideLoading() {
        if (loadingView != null && loadingView.getParent() != null) {
            // Animates alpha from its current value to 0 over 500 ms. Removal waits for the end
            // callback so the fade stays visible.
            loadingView.animate()
                    .alpha(0f)
                    .setDuration(500)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Reads the field again when the animation ends, so it acts on
                            // whatever view loadingView holds at that moment, and it skips removal
                            // if that view is already detached.
                            if (loadingView != null && loadingView.getParent() != null) {
                                ((ViewGroup) loadingView.getParent()).removeView(loadingView);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {}

                        @Override
                        public void onAnimationRepeat(Animator animation) {}
                    })
                    .start();
        }
    }
}
