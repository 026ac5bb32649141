/*
 * Shows the privacy policy web page in a dialog-sized window with agree and disagree buttons.
 * Agreeing only counts when the checkbox is ticked. It then stores AGREE_PRIVACY as true and
 * closes; otherwise a toast asks the user to agree. Disagreeing closes without storing anything.
 */
package com.pelrorio.ui.activity

import android.view.View
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.pelrorio.provider.AppContextProvider
import com.pelrorio.util.SpUtil
import com.qimacode.signmaster.R
import com.rey.material.widget.Button
import com.rey.material.widget.CheckBox

class PolicyDialogActivity : BaseWebActivity() {
    override fun initViews() {
        super.initViews()
        findViewById<ConstraintLayout>(R.id.functionContainer).visibility = View.VISIBLE
        findViewById<CheckBox>(R.id.checkbox).visibility = View.VISIBLE
        findViewById<Button>(R.id.backView).setText(R.string.not_agree)
        findViewById<Button>(R.id.functionView).setText(R.string.agree)
        findViewById<Button>(R.id.functionView).setOnClickListener {
            if (findViewById<CheckBox>(R.id.checkbox).isChecked) {
                // The flag is written before finish() so the agreement is stored even as the
                // screen closes.
                SpUtil.put(AppContextProvider.appContext, "AGREE_PRIVACY", true)
                finish()
            } else {
                Toast.makeText(
                    applicationContext,
                    R.string.must_agree,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        findViewById<Button>(R.id.backView).setOnClickListener {
            finish()
        }
    }

    override fun adjustWindowSize() {
        // Dialog size is derived from the screen width
        val width = windowManager.defaultDisplay.width.toFloat()
        // The height is width / 0.8, so 1.25 times the width. For example, a 1080-pixel-wide
        // screen gives an 864 × 1350 window.
        window.setLayout((width * 0.8f).toInt(), (width / 0.8f).toInt())
        super.adjustWindowSize()
    }

    override fun setUrlExtra() {
        // The URL is written into this activity's own intent before the parent reads it, replacing
        // any value passed in under the same key.
        intent.putExtra(
            "INTENT_WEBVIEW_URL", "https://www.company.example/web/policy/?download=false&header_footer=false"
        )
        super.setUrlExtra()
    }

    override fun getTitleResId(): Int {
        return R.string.policy_privacy
    }
}
