/*
 * Drives the Eclipse activity under Robolectric using the asset data. Start renders one screen to
 * a PNG, and EclipseTest clicks menu buttons, stars and rows, then checks the pager page, the
 * button colors, the list names, the star icons and the favorites stored through Repository. Every
 * action idles the main looper so that LiveData, pager and RecyclerView updates settle before the
 * asserts.
 */
package kok.pechenie.raxatlykym

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.squareup.picasso.PicassoProvider
import kok.pechenie.raxatlykym.modapp.Repository
import kok.pechenie.raxatlykym.modapp.modutils.ModUtils
import kok.pechenie.raxatlykym.modui.mainview.Eclipse
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Advances the paused main looper's clock by time and runs everything that falls due in that span.
 */
private fun idle(time: Duration = Duration.ofSeconds(1)) = shadowOf(Looper.getMainLooper()).idleFor(time)

//The start, not a test: Eclipse, with Picasso's images, to target/screenshot.png
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val view = Robolectric.buildActivity(Eclipse::class.java).setup().get().window.decorView
        // Real sleeps give Picasso's background threads time to decode, and each idle delivers
        // their results on the main looper. Thirty rounds give about 3 s of real time and 6 s of
        // looper time.
        repeat(30) { Thread.sleep(100); idle(Duration.ofMillis(200)) }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

@RunWith(RobolectricTestRunner::class)
class EclipseTest {
    private val controller = Robolectric.buildActivity(Eclipse::class.java)
    private val a get() = controller.get()

    @Before
    fun start() {
        // Picasso.get() takes its context from PicassoProvider, so the provider is set up first.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // ModUtils is a singleton whose LiveData keeps its value between tests, so the start page
        // is reset before the activity starts.
        ModUtils.viewPagerCurrentPage.value = 0
        controller.setup()
        idle()
    }

    private fun click(v: View) = v.performClick().also { idle() }
    private fun back() = a.onBackPressed().also { idle() }
    private fun menu(page: Int) = click(a.findViewById(listOf(R.id.buttonModsList, R.id.buttonFavoriteModsList)[page]))
    /**
     * FragmentStateAdapter tags each fragment with "f" plus its item id, which here is the
     * position.
     */
    private fun view(page: Int) = a.supportFragmentManager.findFragmentByTag("f$page")!!.requireView()
    private fun row(page: Int, i: Int) = (view(page) as RecyclerView).getChildAt(i)
    private fun name(v: View) = v.findViewById<TextView>(R.id.textNameMod).text.toString()
    private fun names(page: Int) = List((view(page) as RecyclerView).childCount) { name(row(page, it)) }
    private fun star(page: Int, i: Int) = row(page, i).findViewById<ImageView>(R.id.btnFavoriteMod)
    private fun icon(page: Int, i: Int) = shadowOf(star(page, i).drawable).createdFromResId
    private fun favorites() = Repository.dao.getFavorites().map { it.modName }

    /**
     * Page 0 shows the mods button text on and the favorites text off, and page 1 the reverse. On
     * page 2 the menu is hidden and the colors are not checked.
     */
    private fun assertPage(page: Int) {
        assertEquals(page, a.findViewById<ViewPager2>(R.id.mainViewPager).currentItem)
        assertEquals(page < 2, a.findViewById<View>(R.id.linearLayoutMod).isShown)
        val colors = listOf(R.color.textBtnOn, R.color.textBtnOff).map(a::getColor)
        if (page < 2) assertEquals(if (page == 0) colors else colors.reversed(),
            listOf(R.id.txtModsList, R.id.txtFavoriteModsList).map { a.findViewById<TextView>(it).currentTextColor })
    }

    @Test
    fun startAndMenu() {
        assertPage(0)
        assertEquals(listOf("Red Block", "Green Orb", "Blue Spire"), names(0))
        menu(1)
        assertPage(1)
        menu(0)
        assertPage(0)
    }

    @Test
    fun favoritesSetAndRemoved() {
        menu(1)
        assertEquals(listOf<String>(), names(1))
        menu(0)
        // Starring row 1 twice returns it to inactive. Rows 0 and 2 are then favorited, so the
        // favorites page lists Red Block and Blue Spire. Unstarring its first row leaves only Blue
        // Spire, both on screen and in the DB.
        click(star(0, 1))
        assertEquals(R.drawable.btn_favorite_active, icon(0, 1))
        click(star(0, 1))
        assertEquals(R.drawable.btn_favorite_inactive, icon(0, 1))
        click(star(0, 0))
        click(star(0, 2))
        menu(1)
        assertEquals(listOf("Red Block", "Blue Spire"), names(1))
        assertEquals(R.drawable.btn_favorite_active, icon(1, 1))
        assertEquals(false, row(1, 1).findViewById<View>(R.id.lock).isShown)
        click(star(1, 0))
        assertEquals(listOf("Blue Spire"), names(1))
        assertEquals(listOf("Blue Spire"), favorites())
    }

    @Test
    fun detailsAndBack() {
        click(row(0, 1))
        assertPage(2)
        assertEquals("Green Orb", name(view(2)))
        back()
        assertPage(0)
        // Mod id 3 is Blue Spire, so it becomes the only favorite. Details opened from page 1 must
        // return there, then to page 0, and a last back finishes the activity.
        Repository.dao.setFavorite(3, true)
        menu(1)
        click(row(1, 0))
        assertEquals("Blue Spire", name(view(2)))
        back()
        assertPage(1)
        back()
        assertPage(0)
        back()
        assertEquals(true, a.isFinishing)
    }

    @Test
    fun stopAndSecondStart() {
        Repository.dao.setFavorite(2, true)
        menu(1)
        // After a stop and restart, the pager is expected back on page 0. A second activity
        // reloads the asset data, yet the IGNORE insert keeps three rows and Green Orb's favorite.
        controller.pause().stop().start().resume()
        idle()
        assertPage(0)
        Robolectric.buildActivity(Eclipse::class.java).setup()
        assertEquals(3, Repository.dao.getAll().size)
        assertEquals(listOf("Green Orb"), favorites())
    }
}
