/*
 * Connects the bottom navigation bar to the main pager. Each selected item is mapped to a Type,
 * and the ViewPager2 shows the page at that Type's ordinal.
 */
package no.prinelor.bella.feature.main

import android.view.MenuItem
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import no.prinelor.bella.databinding.ActivityMainBinding
import no.prinelor.bella.feature.main.MainPage.Type

class BottomNavigationItemListener(
    private val view: BottomNavigationView,
    private val binding: ActivityMainBinding,
    private val activity: MainActivity,
) : NavigationBarView.OnItemSelectedListener {

    // Shows the pager page that belongs to the selected menu item
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // An id that matches no Type returns false, so the bar keeps its old selection. Otherwise
        // the page changes without animation.
        val type = Type.values().firstOrNull { it.id == item.itemId } ?: return false
        binding.viewPager.setCurrentItem(type.ordinal, false)
        return true
    }
}
