/*
 * Supplies the pages of a ViewPager2, one fragment per MainPage.Type constant in declaration
 * order. FragmentStateAdapter asks getItemCount for the page count and calls createFragment per
 * position, which maps each constant's menu id to a new screen fragment.
 */
package no.prinelor.bella.feature.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import no.rema.bella.R
import no.prinelor.bella.feature.home.dashboard.DashboardFragment
import no.prinelor.bella.feature.profile.ProfileFragment
import no.prinelor.bella.feature.scanandpay.welcome.SPWelcomeFragment
import no.prinelor.bella.feature.shoppingtrips.ShoppingTripsFragment

class HomePagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * The page count equals the enum size, so every pager position indexes a valid constant.
     */
    override fun getItemCount(): Int {
        return MainPage.Type.values().size
    }

    override fun createFragment(position: Int): Fragment {
        // A constant whose id has no branch here throws, so each new MainPage.Type needs a
        // matching case.
        return when (MainPage.Type.values()[position].id) {
            R.id.itemHome -> {
                DashboardFragment()
            }
            R.id.itemShoppingtrips -> {
                ShoppingTripsFragment()
            }
            R.id.itemSp -> {
                SPWelcomeFragment()
            }
            R.id.itemProfile -> {
                ProfileFragment()
            }
            else -> {
                throw UnsupportedOperationException("Unknown navigation id")
            }
        }
    }
}
