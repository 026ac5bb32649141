/*
 * Hosts a ViewPager of sign fragments with a bottom navigation bar, and keeps the two in step in
 * both directions. Swiping a page selects the menu item at that page's index, and tapping an item
 * moves the pager to the item's order. A stored "is_market" flag picks both the layout and whether
 * a market page is added, so initParams must run before getLayoutId and before the adapter is
 * built. Otherwise market stays false.
 */
package com.pelrorio.ui.activity

import android.os.Bundle
import android.view.MenuItem

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelrorio.ui.fragment.CustomSignFragment
import com.pelrorio.ui.fragment.DefaultSignFragment
import com.pelrorio.ui.fragment.MarketGridFragment
import com.pelrorio.ui.fragment.MySignFragment
import com.pelrorio.ui.fragment.OnlineSignFragment
import com.pelrorio.util.SpUtil
import com.qimacode.signmaster.R

import java.util.ArrayList

class MainActivity : BaseActivity(),
    BottomNavigationView.OnNavigationItemSelectedListener {

    override fun initViews() {
        super.initViews()
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(PageChangeListener())
    }

    override fun initParams() {
        isMainPage = true
        // Only the exact stored string "true" enables the market mode; null or any other value
        // leaves it false.
        market = "true" == SpUtil.getString(context, "is_market")
    }

    override fun getLayoutId(): Int {
        return if (market) {
            R.layout.activity_main_market
        } else {
            R.layout.activity_main
        }
    }

    // When set, an extra market tab is shown
    var market = false

    /**
     * Builds every page fragment once, in the constructor, and hands back the same instances.
     * Pages are online, default, custom, optional market, then mine. That is five pages with
     * market and four without.
     */
    inner class SignPagerAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm) {
        private val fragments: MutableList<Fragment> = ArrayList()

        init {
            fragments.add(OnlineSignFragment())
            fragments.add(DefaultSignFragment())
            val customSignFragment = CustomSignFragment()
            val bundle = Bundle()
            bundle.putBoolean("WithIntroduction", true)
            customSignFragment.arguments = bundle
            fragments.add(customSignFragment)
            // Inserting the market page at index 3 pushes MySignFragment from index 3 to 4, so the
            // market layout's menu must match that order.
            if (market) {
                fragments.add(MarketGridFragment())
            }
            fragments.add(MySignFragment())
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }

    inner class PageChangeListener :
        ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        // Keeps the bottom navigation in sync with the selected page
        override fun onPageSelected(position: Int) {
            val navigation = findViewById<BottomNavigationView>(R.id.navigation)
            // This assumes the navigation menu has an item at every page index, in page order; a
            // shorter menu makes getItem throw.
            navigation.selectedItemId =
                navigation.menu.getItem(position).itemId
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // The item's order is used directly as the page index, so a menu item with order 2 opens
        // the custom sign page.
        findViewById<ViewPager>(R.id.viewPager).currentItem = item.order
        return true
    }

    override fun initContent() {
        super.initContent()
        findViewById<ViewPager>(R.id.viewPager).adapter = SignPagerAdapter(supportFragmentManager)
        // The listener is attached only after the adapter is set, so a tap always finds pages to
        // switch to.
        findViewById<BottomNavigationView>(R.id.navigation).setOnNavigationItemSelectedListener(this)
        findViewById<ViewPager>(R.id.viewPager).currentItem = 0
    }
}
