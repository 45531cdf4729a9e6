package kok.pechenie.raxatlykym.modapp.modutils

import androidx.lifecycle.MutableLiveData
import kok.pechenie.raxatlykym.modapp.roomdb.EntityForDB

object ModUtils {
    //0 mods, 1 favorites, 2 details
    val viewPagerCurrentPage = MutableLiveData(0)

    //The page that details go back to
    val tempViewPagerCurrentPage = MutableLiveData(0)

    val selectedModForDetailedViewFragment = MutableLiveData<EntityForDB?>()

    fun functionButtonBack() = viewPagerCurrentPage.setValue(tempViewPagerCurrentPage.value)
}
