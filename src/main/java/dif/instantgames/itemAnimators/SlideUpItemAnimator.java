/*
 * Overrides only the add animation of the default animator. An inserted view starts one
 * view-height below its slot, then moves up over the add duration. On end, the offset and listener
 * are cleared and the add is reported finished.
 */
package dif.instantgames.itemAnimators;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Slides inserted items up into place. */
public class SlideUpItemAnimator extends DefaultItemAnimator {

    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        view.setTranslationY(view.getHeight());
        view.animate().translationY(0).setDuration(getAddDuration()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Also called after a cancel.
                view.animate().setListener(null);
                view.setTranslationY(0);
                dispatchAddFinished(holder);
            }
        }).start();
        // False tells RecyclerView that no later runPendingAnimations call is needed for this add,
        // since its animation has already been started.
        return false;
    }
}
