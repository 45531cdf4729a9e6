/*
 * Seeds the Room table from a tab-separated asset file. Both reading and inserting run on the
 * calling thread.
 */
package kok.pechenie.raxatlykym.modui.mainview

import androidx.lifecycle.ViewModel
import kok.pechenie.raxatlykym.modapp.Repository
import kok.pechenie.raxatlykym.modapp.roomdb.EntityForDB

class MainViewViewModel : ViewModel() {

    //assets/mods.tsv: id, name, description, image
    fun functionAddAllModsToRoomDataBase() {
        Repository.dao.insertAll(Eclipse.instance.assets.open("mods.tsv").reader().readLines().map {
            // A line with fewer than four fields throws IndexOutOfBoundsException, and a
            // non-numeric id throws NumberFormatException.
            val mod = it.split("\t")
            EntityForDB(mod[0].toInt(), mod[1], mod[2], mod[3])
        })
    }
}
