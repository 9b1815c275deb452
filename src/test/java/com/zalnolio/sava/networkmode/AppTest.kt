/*
 * Robolectric tests drive MainActivity's Compose screen by reading its semantics tree directly.
 * nodes() idles the main looper, finds the RootForTest under the decor view and collects nodes
 * with merging enabled. tapAuto clicks the node showing Auto and idles again. Shown ads are
 * counted as log entries under the InterstitialAds tag, and launched activities are read from the
 * activity's shadow.
 */
package com.zalnolio.sava.networkmode

import android.content.ComponentName
import android.os.Build
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * Built on first use; in the SDK_INT test that first use happens inside tapAuto, so the
     * activity is created while the overridden value is in place.
     */
    private val main by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    /**
     * Depth-first search that returns the first view implementing RootForTest, or null if no view
     * does.
     */
    private fun root(view: View): RootForTest? = view as? RootForTest
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }

    private fun nodes(): List<SemanticsNode> {
        // Idling first lets pending composition finish so the returned tree is current.
        shadowOf(Looper.getMainLooper()).idle()
        return root(main.window.decorView)!!.semanticsOwner.getAllSemanticsNodes(true)
    }

    private fun texts(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun tapAuto() {
        // first throws if no node shows Auto; the OnClick action is called directly rather than
        // through a touch event.
        nodes().first { "Auto" in texts(it) }.config[SemanticsActions.OnClick].action!!()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Each show call logs once under this tag, so the list size is the number of ads shown.
     */
    private fun adsShown() = ShadowLog.getLogsForTag("InterstitialAds").size

    @Test
    fun mainShowsTitleDescriptionAndAuto() {
        val shown = nodes().flatMap(::texts)
        listOf(R.string.app_name, R.string.different_devices_require).forEach { assertTrue(main.getString(it) in shown) }
        assertTrue("Auto" in shown)
    }

    @Test
    fun autoOpensRadioInfoThenShowsAd() {
        tapAuto()
        assertEquals(ComponentName("com.android.phone", "com.android.phone.settings.RadioInfo"),
            shadowOf(main).nextStartedActivity.component)
        assertEquals(1, adsShown())
    }

    @Test
    fun autoShowsAdWhenRadioInfoIsMissing() {
        // Makes starting an activity with no matching component fail, so no started activity is
        // recorded.
        shadowOf(main.application).checkActivities(true)
        tapAuto()
        assertNull(shadowOf(main).nextStartedActivity)
        assertEquals(1, adsShown())
    }

    @Test
    fun autoBelowApi30RunsAmCommandThenShowsAd() {
        // The finally block restores 35 even when tapAuto throws.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 29)
        try {
            tapAuto()
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
        assertNull(shadowOf(main).nextStartedActivity)
        assertEquals(1, adsShown())
    }

    @Test
    fun howtoShowsTextBelowActionBar() {
        val howto = Robolectric.buildActivity(HowtoActivity::class.java).setup().get()
        assertTrue(howto.supportActionBar!!.isShowing)
        // Expects the content frame's first child to be the TextView.
        val text = howto.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as TextView
        assertEquals(howto.getString(R.string.howto), text.text.toString())
    }
}
