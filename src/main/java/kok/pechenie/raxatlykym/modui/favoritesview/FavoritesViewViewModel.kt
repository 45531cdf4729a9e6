/*
 * Keeps a favorites list in a ViewModel, so the list lives as long as that ViewModel's owner.
 */
package kok.pechenie.raxatlykym.modui.favoritesview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kok.pechenie.raxatlykym.modapp.roomdb.EntityForDB

class FavoritesViewViewModel : ViewModel() {

    //Loaded whenever the favorites page shows
    val modFavorites = MutableLiveData<List<EntityForDB>>()
}
