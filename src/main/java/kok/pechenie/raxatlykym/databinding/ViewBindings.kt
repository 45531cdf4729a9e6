/*
 * Wraps an inflated layout root and looks up its child views by id once, when the binding is
 * built, so callers read fields instead of calling findViewById. Each companion inflate creates
 * the root view and passes it to the constructor.
 */
package kok.pechenie.raxatlykym.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import kok.pechenie.raxatlykym.R

//Stand-ins for the view bindings that Gradle generates

class ActivityViewMainBinding(val root: View) {
    val mainViewPager: ViewPager2 = root.findViewById(R.id.mainViewPager)
    val linearLayoutMod: View = root.findViewById(R.id.linearLayoutMod)
    val buttonModsList: View = root.findViewById(R.id.buttonModsList)
    val buttonFavoriteModsList: View = root.findViewById(R.id.buttonFavoriteModsList)
    val txtModsList: TextView = root.findViewById(R.id.txtModsList)
    val txtFavoriteModsList: TextView = root.findViewById(R.id.txtFavoriteModsList)

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityViewMainBinding(inflater.inflate(R.layout.activity_view_main, null))
    }
}

class ItemViewModBinding(val root: View) {
    companion object {
        /**
         * Always inflates detached, then adds the view to parent only when asked; a null parent
         * with attachToParent true adds nothing.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) = ItemViewModBinding(
            inflater.inflate(R.layout.item_view_mod, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
