/*
 * Shows the favorites from the favorites view model in a RecyclerView and turns row taps into
 * either removing a favorite or opening the detail page. onCreateViewHolder must run before any
 * bind, because it sets viewModelMods and starts observing modFavorites, which keeps modsList
 * current. Binds and click listeners read modsList by position, and row taps write shared ModUtils
 * LiveData that the main activity observes to switch pages.
 */
package kok.pechenie.raxatlykym.modui.favoritesview.favoritesAdapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import kok.pechenie.raxatlykym.R
import kok.pechenie.raxatlykym.databinding.ItemViewModBinding
import kok.pechenie.raxatlykym.modapp.Repository
import kok.pechenie.raxatlykym.modapp.modutils.ModUtils
import kok.pechenie.raxatlykym.modapp.roomdb.EntityForDB
import kok.pechenie.raxatlykym.modui.favoritesview.FavoritesViewViewModel

/**
 * Lists favorite entries; every row is a favorite, so it shows the active favorite button and
 * never the lock icon. modsList must be non-null before the list is laid out.
 */
class FavoritesViewAdapter(private var modsList: List<EntityForDB>?,
                           private val viewModelModsStoreOwner: ViewModelStoreOwner,
                           private val lifecycleOwner: LifecycleOwner
) : RecyclerView.Adapter<FavoritesViewAdapter.FavoritesModsViewHolder>() {

    /**
     * Holds only the most recently inflated binding, because each onCreateViewHolder call
     * overwrites it.
     */
    private var bindingMods: ItemViewModBinding? = null
    /**
     * Set in onCreateViewHolder, which runs before any row exists, so the favorite button's
     * listener can use it.
     */
    private lateinit var viewModelMods: FavoritesViewViewModel


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoritesModsViewHolder {

        bindingMods = ItemViewModBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        //Keep the list in sync with the favorites in the DB
        viewModelMods =
            ViewModelProvider(viewModelModsStoreOwner)[FavoritesViewViewModel::class.java]
        // Each update from modFavorites replaces modsList, which getItemCount and later binds
        // and clicks then read.
        viewModelMods.modFavorites.observe(
            lifecycleOwner
        ) { mods ->
            if (modsList !== mods) notifyDataSetChanged()
            // The identity check skips the refresh when the same list instance is delivered again,
            // and the refresh is requested before the new list is stored.
            modsList = mods
        }

        return FavoritesModsViewHolder(bindingMods!!.root)
    }

    class FavoritesModsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val imgMod: ImageView = itemView.findViewById(R.id.imgMod)
        val nameMod: TextView = itemView.findViewById(R.id.textNameMod)
        val lock: ImageView = itemView.findViewById(R.id.lock)
        val descriptionMod: TextView = itemView.findViewById(R.id.textDescriptionMod)

        val btnFavoriteMod: ImageView = itemView.findViewById(R.id.btnFavoriteMod)

    }

    override fun onBindViewHolder(holder: FavoritesModsViewHolder, position: Int) {

        val currentItem = modsList?.get(position)

        Picasso.get()
            .load(Uri.parse("file:///android_asset/jordanu/" + currentItem?.modSrcImage))
            .into(holder.imgMod)

        // This is set on every bind so that a recycled row never shows the lock.
        holder.lock.visibility = View.GONE

        holder.nameMod.text = currentItem?.modName
        holder.descriptionMod.text = currentItem?.modDescription

        holder.btnFavoriteMod.setImageResource(R.drawable.btn_favorite_active)

        holder.btnFavoriteMod.setOnClickListener {

            // The list is read when the click happens, using the position captured at bind time,
            // and the repository gets the id, that position and the favorites LiveData.
            modsList?.get(position)?.let { mod ->
                Repository.removeFavoriteMod(mod.modId, position,
                    viewModelMods.modFavorites)
            }

        }

        holder.itemView.setOnClickListener {

            // The main activity's observer turns page 2 into the detail view and hides the menu;
            // tempViewPagerCurrentPage gets 1, the index the activity uses for favorites, and the
            // selected entry is read from the list current at click time.
            ModUtils.viewPagerCurrentPage.setValue(2)
            ModUtils.tempViewPagerCurrentPage.setValue(1)
            ModUtils.selectedModForDetailedViewFragment.setValue(modsList?.get(position))

        }

    }

    override fun getItemCount(): Int {
        // Throws if modsList is null.
        return modsList!!.size
    }

}
