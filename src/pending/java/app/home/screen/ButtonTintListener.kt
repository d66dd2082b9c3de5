package app.home.screen

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.widget.Button
import o0.ViewStateCache

class ButtonTintListener(private val button: Button) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The animator must produce Int values, used here as a color; any other type throws
        // ClassCastException.
        val animatedValue = animator.animatedValue as Int
        val colorStateList = ColorStateList.valueOf(animatedValue)
        ViewStateCache.setTintList(button, colorStateList)
    }
}
