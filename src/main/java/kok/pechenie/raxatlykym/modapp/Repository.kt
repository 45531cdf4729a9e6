/*
 * Holds a Room DAO that is built lazily for the current application context, plus a helper that
 * unfavorites a mod both in the database and in a LiveData list. The DAO getter needs
 * Eclipse.instance to exist already.
 */
package kok.pechenie.raxatlykym.modapp

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.room.Room
import kok.pechenie.raxatlykym.modapp.roomdb.EntityForDB
import kok.pechenie.raxatlykym.modapp.roomdb.ModsDao
import kok.pechenie.raxatlykym.modapp.roomdb.ModsDataBase
import kok.pechenie.raxatlykym.modui.mainview.Eclipse

object Repository {
    private var dataBase: Pair<Context, ModsDao>? = null

    //One database per application, queried on the calling thread
    val dao: ModsDao
        get() {
            val app = Eclipse.instance.applicationContext
            // Rebuilds the database whenever the application context differs by identity from the
            // cached one, so a new context never reuses the old DAO.
            if (dataBase?.first !== app) dataBase = app to
                Room.databaseBuilder(app, ModsDataBase::class.java, "mods.db").allowMainThreadQueries().build().modsDao()
            return dataBase!!.second
        }

    //modFavorites loses the row at position
    fun removeFavoriteMod(modId: Int, position: Int, modFavorites: MutableLiveData<List<EntityForDB>>) {
        dao.setFavorite(modId, false)
        // The database is updated first. A null list stays null, and an out-of-range position
        // leaves the list unchanged.
        modFavorites.setValue(modFavorites.value?.filterIndexed { index, _ -> index != position })
    }
}
