/*
 * Wires the settings screen's controls. There is an icon handler, a version label, and two links
 * that open PolicyActivity with different page URLs. A log-off button clears user data and closes
 * the screen. setTitleText sets the title and makes the back arrow finish the activity.
 */
package com.pelrorio.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.ImageView
import android.widget.TextView

import com.braroro.ui.activity.PolicyActivity
import com.pelrorio.provider.AppContextProvider
import com.pelrorio.util.UserDataCleaner
import com.qimacode.signmaster.R

class SettingActivity : BaseActivity() {
    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // The handler receives the application context, not this activity.
        findViewById<ImageView>(R.id.iv_icon).setOnClickListener { handleIconClick(AppContextProvider.appContext) }

        try {
            // The label joins the localized prefix with a fixed literal; nothing is read from the
            // package here.
            findViewById<TextView>(R.id.version_tv).text = getString(R.string.version) + "5.4.3"
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        findViewById<TextView>(R.id.tv_service_policy).setOnClickListener {
            // Both policy links build the same intent and differ only in the URL passed under
            // INTENT_WEBVIEW_URL.
            val intent = Intent(AppContextProvider.appContext, PolicyActivity::class.java)
            intent.putExtra(
                "INTENT_WEBVIEW_URL",
                "https://www.company.example/web/about/?download=false&header_footer=false"
            )
            openActivity(intent)
        }
        findViewById<TextView>(R.id.tv_private_policy).setOnClickListener {
            val intent = Intent(AppContextProvider.appContext, PolicyActivity::class.java)
            intent.putExtra(
                "INTENT_WEBVIEW_URL",
                "https://www.company.example/web/policy/?download=false&header_footer=false"
            )
            openActivity(intent)
        }
        findViewById<TextView>(R.id.logoff).setOnClickListener {
            // Stored user data is cleared first, and only then is the settings screen closed.
            UserDataCleaner.clear(AppContextProvider.appContext)
            finish()
        }
    }

    override fun setTitleText() {
        findViewById<TextView>(R.id.title_tv).setText(R.string.setting_title)
        findViewById<ImageView>(R.id.title_back).setOnClickListener {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }
}
