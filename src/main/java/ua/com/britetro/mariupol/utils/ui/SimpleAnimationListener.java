package ua.com.britetro.mariupol.utils.ui;

/**
 * Animation listener with empty callbacks, so a subclass overrides only the ones it needs.
 * Subclasses override the NineOldAndroids forms, e.g. onAnimationEnd(com.nineoldandroids...Animator).
 * It also listens to framework animators (YoYo runs on those): each framework callback calls the
 * NineOldAndroids form of the same name, with a null animator since there is none of that kind.
 */
public class SimpleAnimationListener implements com.nineoldandroids.animation.Animator.AnimatorListener,
        android.animation.Animator.AnimatorListener {

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
    }

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
    }

    @Override
    public void onAnimationStart(android.animation.Animator animation) {
        onAnimationStart((com.nineoldandroids.animation.Animator) null);
    }

    @Override
    public void onAnimationEnd(android.animation.Animator animation) {
        onAnimationEnd((com.nineoldandroids.animation.Animator) null);
    }

    @Override
    public void onAnimationCancel(android.animation.Animator animation) {
        onAnimationCancel((com.nineoldandroids.animation.Animator) null);
    }

    @Override
    public void onAnimationRepeat(android.animation.Animator animation) {
        onAnimationRepeat((com.nineoldandroids.animation.Animator) null);
    }
}
