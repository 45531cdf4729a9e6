/*
 * Hosts a ViewPager2 whose pages 0, 1 and 2 are the mods list, the favorites and the detail view,
 * and whose current page follows the shared ModUtils.viewPagerCurrentPage LiveData instead of
 * swipes. onCreate sets up the pager, starts loading mods into the database and observes that
 * LiveData. Each new value moves the pager, shows or hides the bottom menu and restyles its two
 * buttons. Menu clicks, the list adapters and back presses all change pages by setting that value,
 * and onStop resets it to 0.
 */
package kok.pechenie.raxatlykym.modui.mainview

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import kok.pechenie.raxatlykym.R
import kok.pechenie.raxatlykym.databinding.ActivityViewMainBinding
import kok.pechenie.raxatlykym.modapp.modutils.ModUtils
import kok.pechenie.raxatlykym.modui.mainview.mainAdapter.ModPageAdapter

class Eclipse : AppCompatActivity() {

    companion object {
        /**
         * Set in onCreate to the most recently created activity; reading it before any onCreate
         * has run throws.
         */
        lateinit var instance: Eclipse
    }

    private lateinit var bindingMods: ActivityViewMainBinding
    private lateinit var viewModelMods: MainViewViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bindingMods = ActivityViewMainBinding.inflate(layoutInflater)

        viewModelMods = ViewModelProvider(this)[MainViewViewModel::class.java]

        setContentView(bindingMods.root)

        // It is assigned after setContentView, so code that reaches the activity through instance
        // finds its views already inflated.
        instance = this

        //Disable swipe action with ViewPager2
        bindingMods.mainViewPager.isUserInputEnabled = false

        // Because swiping is disabled, pages from this adapter change only through setCurrentItem
        // calls.
        bindingMods.mainViewPager.adapter = ModPageAdapter(this)

        //Loading data in the DB
        viewModelMods.functionAddAllModsToRoomDataBase()

        // LiveData delivers its current value, if it has one, when this observer registers and
        // again on each restart, so the pager and menu match the value whenever the activity
        // becomes visible; passing true animates the page change.
        ModUtils.viewPagerCurrentPage.observe(this) { item ->

            bindingMods.mainViewPager.setCurrentItem(item, true)

            if (item == 2) {

                //Hide the menu on the detailed page
                bindingMods.linearLayoutMod.visibility = View.GONE

            } else {

                //Settings for menu buttons
                if (item == 0) {
                    functionSetActiveButtonModsMenu(bindingMods, applicationContext)
                }

                if (item == 1) {
                    functionSetActiveButtonFavoriteModsMenu(bindingMods, applicationContext)
                }

                bindingMods.linearLayoutMod.visibility = View.VISIBLE

            }

            //Settings for menu buttons
            if (item == 0) {
                // Page 2 matches neither check, so on the detail view the buttons keep the styling
                // of the page shown before it.
                functionSetActiveButtonModsMenu(bindingMods, applicationContext)
            }

            if (item == 1) {
                functionSetActiveButtonFavoriteModsMenu(bindingMods, applicationContext)
            }

        }

        // The click sets the pager and the styling directly, then publishes 0, and the observer
        // repeats the same page change and styling with no further effect.
        bindingMods.buttonModsList.setOnClickListener {
            bindingMods.mainViewPager.setCurrentItem(0, true)

            functionSetActiveButtonModsMenu(bindingMods, applicationContext)
            ModUtils.viewPagerCurrentPage.setValue(0)
        }

        bindingMods.buttonFavoriteModsList.setOnClickListener {

            bindingMods.mainViewPager.setCurrentItem(1, true)

            functionSetActiveButtonFavoriteModsMenu(bindingMods, applicationContext)
            ModUtils.viewPagerCurrentPage.setValue(1)

        }


    }

    //Setting for button "Mods"
    private fun functionSetActiveButtonModsMenu(
        bindingMods: ActivityViewMainBinding,
        applicationContext: Context
    ) {
        // The active button gets the highlight colour and the active background, and it and its
        // label move to a 1 px offset. The other button gets the off colour, loses any text shader
        // and takes the disabled background; it slides 40 px down while its label moves 15 px up,
        // all over 100 ms.
        bindingMods.txtModsList.setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.textBtnOn
            )
        )
        bindingMods.buttonModsList.background = ContextCompat.getDrawable(
            applicationContext,
            R.drawable.button_active
        )
        bindingMods.buttonModsList.animate().translationY(1f).duration = 100
        bindingMods.txtModsList.animate().translationY(1f).duration = 100

        bindingMods.txtFavoriteModsList.setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.textBtnOff
            )
        )
        bindingMods.txtFavoriteModsList.paint.shader = null
        bindingMods.buttonFavoriteModsList.background = ContextCompat.getDrawable(
            applicationContext,
            R.drawable.button_disabled
        )
        bindingMods.buttonFavoriteModsList.animate().translationY(40f).duration = 100
        bindingMods.txtFavoriteModsList.animate().translationY(-15f).duration = 100
    }

    //Setting for button "Favorite Mods"
    private fun functionSetActiveButtonFavoriteModsMenu(
        bindingMods: ActivityViewMainBinding,
        applicationContext: Context
    ) {
        // This mirrors functionSetActiveButtonModsMenu with the two buttons swapped, so calling
        // either function sets the look of both buttons.
        bindingMods.txtFavoriteModsList.setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.textBtnOn
            )
        )
        bindingMods.buttonFavoriteModsList.background = ContextCompat.getDrawable(
            applicationContext,
            R.drawable.button_active
        )

        bindingMods.buttonFavoriteModsList.animate().translationY(1f).duration = 100
        bindingMods.txtFavoriteModsList.animate().translationY(1f).duration = 100
        bindingMods.txtModsList.setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.textBtnOff
            )
        )
        bindingMods.txtModsList.paint.shader = null
        bindingMods.buttonModsList.background = ContextCompat.getDrawable(
            applicationContext,
            R.drawable.button_disabled
        )
        bindingMods.buttonModsList.animate().translationY(40f).duration = 100
        bindingMods.txtModsList.animate().translationY(-15f).duration = 100


    }

    /**
     * Any page value other than 1 or 2, including null, falls through to the default handling.
     */
    override fun onBackPressed() {

        //Push the virtual back button
        when (ModUtils.viewPagerCurrentPage.value) {

            //From the favorites page go back to the mods page
            1 -> ModUtils.viewPagerCurrentPage.setValue(0)

            //Leave the detailed page
            2 -> ModUtils.functionButtonBack()

            else -> super.onBackPressed() //on the mods page, leave the activity

        }


    }

    override fun onStop() {
        super.onStop()

        // The observer is inactive while the activity is stopped, so it receives 0 on the next
        // start and the user comes back to the mods list.
        ModUtils.viewPagerCurrentPage.setValue(0)

    }


}
