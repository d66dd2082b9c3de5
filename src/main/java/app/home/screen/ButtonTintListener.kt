/*
 * Applies each frame of a color animation to the button's background tint by wrapping the animated
 * Int color in a single-color ColorStateList, so the animator must produce Int values.
 */
package app.home.screen

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.widget.Button
import androidx.core.view.ViewCompat

class ButtonTintListener(private val button: Button) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val animatedValue = animator.animatedValue as Int
        val colorStateList = ColorStateList.valueOf(animatedValue)
        ViewCompat.setBackgroundTintList(button, colorStateList)
    }
}
