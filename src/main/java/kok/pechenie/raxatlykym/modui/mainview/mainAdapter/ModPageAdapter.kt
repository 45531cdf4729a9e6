/*
 * Builds the three ViewPager2 pages: a list of all mods, a list of favorites and a detail view,
 * all drawn with the same item layout and holder. The list pages reload from the DAO in onResume,
 * so a change made on one page appears on the other when it next shows. Tapping a row writes the
 * target page, the page to return to and the selected mod into ModUtils LiveData, which the detail
 * fragment observes.
 */
package kok.pechenie.raxatlykym.modui.mainview.mainAdapter

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.squareup.picasso.Picasso
import kok.pechenie.raxatlykym.R
import kok.pechenie.raxatlykym.databinding.ItemViewModBinding
import kok.pechenie.raxatlykym.modapp.Repository
import kok.pechenie.raxatlykym.modapp.modutils.ModUtils
import kok.pechenie.raxatlykym.modapp.roomdb.EntityForDB
import kok.pechenie.raxatlykym.modui.favoritesview.FavoritesViewViewModel
import kok.pechenie.raxatlykym.modui.favoritesview.favoritesAdapter.FavoritesViewAdapter
import kok.pechenie.raxatlykym.modui.favoritesview.favoritesAdapter.FavoritesViewAdapter.FavoritesModsViewHolder

class ModPageAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    override fun getItemCount() = 3

    /**
     * Position picks the constructor: 0 is mods, 1 is favorites and 2 is details, matching
     * getItemCount.
     */
    override fun createFragment(position: Int) =
        listOf(::ModsViewFragment, ::FavoritesViewFragment, ::DetailedViewFragment)[position]()
}

/**
 * The parent only supplies layout params. The row is never attached here, because RecyclerView or
 * the fragment attaches the returned view.
 */
fun modViewHolder(inflater: LayoutInflater, parent: ViewGroup?) =
    FavoritesModsViewHolder(ItemViewModBinding.inflate(inflater, parent, false).root)

/**
 * Fills the image, name and description from the mod and always hides the lock. The image loads
 * from the app's assets under jordanu.
 */
fun FavoritesModsViewHolder.bindMod(mod: EntityForDB?) {
    Picasso.get().load(Uri.parse("file:///android_asset/jordanu/" + mod?.modSrcImage)).into(imgMod)
    lock.visibility = View.GONE
    nameMod.text = mod?.modName
    descriptionMod.text = mod?.modDescription
}

class ModsViewAdapter(private val modsList: List<EntityForDB>) : RecyclerView.Adapter<FavoritesModsViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        modViewHolder(LayoutInflater.from(parent.context), parent)

    override fun getItemCount() = modsList.size

    override fun onBindViewHolder(holder: FavoritesModsViewHolder, position: Int) {
        val currentItem = modsList[position]
        holder.bindMod(currentItem)
        holder.btnFavoriteMod.setImageResource(
            if (currentItem.modFavorite) R.drawable.btn_favorite_active else R.drawable.btn_favorite_inactive
        )
        // Flips the in-memory entity, writes the new state to the DB and rebinds only this row,
        // which swaps the star icon. The position used is the one captured at bind time.
        holder.btnFavoriteMod.setOnClickListener {
            currentItem.modFavorite = !currentItem.modFavorite
            Repository.dao.setFavorite(currentItem.modId, currentItem.modFavorite)
            notifyItemChanged(position)
        }
        holder.itemView.setOnClickListener {
            // Page 2 shows the details. Page 0 is stored as the page functionButtonBack returns
            // to, because this list is page 0.
            ModUtils.viewPagerCurrentPage.setValue(2)
            ModUtils.tempViewPagerCurrentPage.setValue(0)
            ModUtils.selectedModForDetailedViewFragment.setValue(currentItem)
        }
    }
}

/**
 * The fragment's view is a bare RecyclerView, and the subclasses cast view to it in onResume.
 */
abstract class ModListFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        RecyclerView(inflater.context).apply { layoutManager = LinearLayoutManager(context) }
}

//Loaded whenever shown, so changes on page 1 show
class ModsViewFragment : ModListFragment() {
    override fun onResume() {
        super.onResume()
        (view as RecyclerView).adapter = ModsViewAdapter(Repository.dao.getAll())
    }
}

class FavoritesViewFragment : ModListFragment() {
    /**
     * Scoped to this fragment, so the list survives view recreation but not the fragment itself.
     */
    private val viewModelMods by lazy { ViewModelProvider(this)[FavoritesViewViewModel::class.java] }

    //Loaded whenever shown; the adapter follows the removals made on it
    override fun onResume() {
        super.onResume()
        // Refreshes from the DB before the adapter is built, so favorites set on page 0 appear
        // here.
        viewModelMods.modFavorites.setValue(Repository.dao.getFavorites())
        (view as RecyclerView).adapter = FavoritesViewAdapter(viewModelMods.modFavorites.value, this, viewLifecycleOwner)
    }
}

class DetailedViewFragment : Fragment() {
    /**
     * Reuses the row holder as the whole page and rebinds it whenever the selected mod changes
     * while the view exists.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        modViewHolder(inflater, container).also { holder ->
            ModUtils.selectedModForDetailedViewFragment.observe(viewLifecycleOwner) { holder.bindMod(it) }
        }.itemView
}
