/*
 * Defines the Room table of mods, its DAO and the database that exposes it. The table takes the
 * class's name, which the raw queries refer to.
 */
package kok.pechenie.raxatlykym.modapp.roomdb

import androidx.room.Dao
import androidx.room.Database
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.RoomDatabase

@Entity
data class EntityForDB(
    @PrimaryKey val modId: Int,
    val modName: String,
    val modDescription: String,
    val modSrcImage: String,
    var modFavorite: Boolean = false
)

@Dao
interface ModsDao {
    //Mods already in the DB keep their favorite state
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAll(mods: List<EntityForDB>)

    @Query("SELECT * FROM EntityForDB")
    fun getAll(): List<EntityForDB>

    /**
     * Room stores a Boolean as an integer, so 1 matches the favorites.
     */
    @Query("SELECT * FROM EntityForDB WHERE modFavorite = 1")
    fun getFavorites(): List<EntityForDB>

    /**
     * Updates zero rows, and raises no error, when modId is absent.
     */
    @Query("UPDATE EntityForDB SET modFavorite = :modFavorite WHERE modId = :modId")
    fun setFavorite(modId: Int, modFavorite: Boolean)
}

@Database(entities = [EntityForDB::class], version = 1)
abstract class ModsDataBase : RoomDatabase() {
    abstract fun modsDao(): ModsDao
}
