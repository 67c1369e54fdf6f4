/*
 * Plays an intro Lottie animation and then moves on to HomeActivity. The listener set up in
 * onCreate makes the only transition, so the user stays on this screen until one pass of the
 * animation has finished.
 */
package app.welmenex.android.ui.activities

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.welmenex.android.R
import com.airbnb.lottie.LottieAnimationView

class AnimationActivity : AppCompatActivity() {
    private lateinit var tvInit: TextView
    private lateinit var animView: LottieAnimationView

    /**
     * Plays the animation once and starts HomeActivity after the animation ends
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_animation)
        animView = findViewById(R.id.animation_view)
        tvInit = findViewById(R.id.tv_init)
        // A repeat count of zero means a single pass, so onAnimationEnd is reached instead of the
        // animation looping forever.
        animView.repeatCount = 0
        animView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {}
            override fun onAnimationEnd(p0: Animator) {
                tvInit.visibility = View.INVISIBLE
                endActivity ()
            }
            override fun onAnimationCancel(p0: Animator) {}
            override fun onAnimationRepeat(p0: Animator) {}

        })
        animView.playAnimation()
    }

    /**
     * Calling finish after startActivity takes this screen off the back stack, so pressing Back
     * from HomeActivity does not replay the intro.
     */
    private fun endActivity(){
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }

}
