package no.prinelor.bella

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.webkit.WebView
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ThreadPoolExecutor
import no.prinelor.bella.feature.auth.legacy.AuthActivity
import no.prinelor.bella.feature.main.welcome.WelcomeActivity
import no.prinelor.bella.feature.main.welcome.oathcomplete.OAuthCompleteActivity
import no.prinelor.bella.stubs.server.StubServer
import no.rema.bella.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer

/**
 * The host's part of a run, as the OS, a browser and a finger do it: it opens the activities that the
 * app starts and keeps them as a back stack (pausing the covered one, handing a finished activity's
 * result to the one that asked for it), taps by visible text, answers the OS's screens as the user does
 * (the device credential confirmed, a permission allowed), and, as in a WebView under Robolectric no
 * page runs, loads a WebView's page from the loopback stand-ins as a browser would, handing a redirect
 * to the page's own WebViewClient and running the page's calls of the app's JavaScript interfaces.
 */
class AppHost {
    private class Entry(val controller: ActivityController<out Activity>, val intent: Intent, val requestCode: Int) {
        val activity: Activity get() = controller.get()
    }

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    init {
        // A frame comes as the device's clock reaches it, as on a device. Robolectric otherwise draws an asked-for
        // frame at once, moving the clock, so that an animation that asks for frame after frame (one that repeats
        // without end, or any with animations off) never lets the main looper go idle.
        ShadowChoreographer.setPaused(true)
    }
    private val stack = ArrayDeque<Entry>()
    private val browsed = HashSet<Pair<WebView, String>>()
    // The pages on show with no work beside them, since when (the host's time); and whether one waits to be played.
    private val idleSince = HashMap<Pair<WebView, String>, Long>()
    private var pageWaits = false
    // The windows of closed activities, which Robolectric may leave attached.
    private val closed = HashSet<View>()

    /** The activity on top, or null once the app has closed its last screen. */
    val screen: Activity? get() = stack.lastOrNull()?.activity

    /** Intents that leave the app (a browser link, the system settings), in the order they were sent. */
    val external = ArrayList<Intent>()

    private val launcher get() = context.packageManager.getLaunchIntentForPackage(context.packageName)!!

    /** Opens the launcher activity, or [intent], as a tap on the app's icon (or a link) does. */
    fun launch(intent: Intent = launcher): Activity? {
        open(intent, -1)
        settle()
        return screen
    }

    /** The user leaves the app (the home button) while [block] runs, then comes back to the screen on top. */
    fun away(block: () -> Unit) {
        val top = stack.last().controller
        top.pause().stop().saveInstanceState(android.os.Bundle())
        block()
        top.restart().resume()
        settle()
    }

    /** A link as the phone opens it (tapped, or read from a QR code): a VIEW intent that names no activity. */
    fun link(url: String): Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE)

    /**
     * Signs in as a member does, from the launcher (or [start], a link): Login, then the sign-in stand-in
     * (StubServer, which must be running) as the browser. Ends on the main screen, or where the app stops.
     */
    fun signIn(start: Intent = launcher): Activity? {
        StubServer.trustTls()
        launch(start)
        tap(context.getString(R.string.action_login))
        var left = false
        return settleUntil { top ->
            left = left || top !is WelcomeActivity
            left && top !is AuthActivity && top !is OAuthCompleteActivity
        }
    }

    /** Settles until [done] holds for the screen on top, as the app's calls off the main thread may take a while. */
    fun settleUntil(timeoutMillis: Long = 120_000, done: (Activity?) -> Boolean): Activity? {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!done(screen) && System.currentTimeMillis() < end) settle()
        return screen
    }

    /**
     * Lets a second of the device's time pass, so that the frames it would draw run (a layout of views
     * that changed after the first one, animations), then settles.
     */
    fun frames() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        settle()
    }

    /** Taps what shows [text], failing with what the screen shows when nothing does, and lets it draw. */
    fun tapShown(text: String) {
        org.junit.Assert.assertTrue("nothing shows \"$text\": ${texts()}", tap(text))
        frames()
    }

    /** Taps the first view or Compose node that shows [text] (or is labelled so), dialogs first; false when none does. */
    fun tap(text: String): Boolean {
        val tapped = windows().any { tap(it, text) }
        if (tapped) settle()
        return tapped
    }

    /** Types [text] into the first editable field on the screen, as a keyboard would; false when there is none. */
    fun enter(text: String): Boolean {
        val entered = windows().any { enter(it, text) }
        if (entered) settle()
        return entered
    }

    /** The texts that the screen shows: the top activity, then its dialogs (views and Compose semantics). */
    fun texts(): List<String> = windows().reversed().flatMap { texts(it) }

    /**
     * Runs the main looper and the app's background work until nothing new happens for [quietMillis]:
     * started activities are opened, finished ones closed with their results delivered, WebView pages
     * loaded.
     */
    fun settle(quietMillis: Long = 1500, timeoutMillis: Long = 30000) {
        val end = System.currentTimeMillis() + timeoutMillis
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() < end) {
            windows().forEach { layOutCompose(it) }
            // The device's clock moves with the host's, so that frames are drawn (Compose recomposes on them).
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            if (step()) {
                quietSince = System.currentTimeMillis()
            } else if (System.currentTimeMillis() - quietSince >= quietMillis && !pageWaits) {
                return
            } else {
                Thread.sleep(20)
            }
        }
    }

    private fun step(): Boolean {
        pageWaits = false
        // Robolectric hands back the latest start first; a device stacks them in the order they were started.
        val asker = stack.lastOrNull()?.activity
        val started = asker?.let { generateSequence { shadowOf(it).nextStartedActivityForResult }.toList() }.orEmpty()
        if (started.isNotEmpty()) {
            started.asReversed().forEach { open(it.intent, it.requestCode, asker) }
            return true
        }
        stack.filter { it !== stack.last() && it.activity.isFinishing }.forEach {
            stack.remove(it)
            closed += it.activity.window.decorView
            it.controller.destroy()
        }
        val top = stack.lastOrNull() ?: return false
        if (top.activity.isFinishing) {
            stack.removeLast()
            closed += top.activity.window.decorView
            top.controller.pause().stop().destroy()
            stack.lastOrNull()?.let { below ->
                below.controller.restart()
                if (top.requestCode >= 0) {
                    val result = shadowOf(top.activity)
                    shadowOf(below.activity).receiveResult(top.intent, result.resultCode, result.resultIntent)
                }
                below.controller.resume()
            }
            return true
        }
        return browse(top.activity.window.decorView)
    }

    /** Opens what [intent] names; [from], which started it, gets the answer of an OS screen. */
    private fun open(intent: Intent, requestCode: Int, from: Activity? = null) {
        when (intent.action) {
            // The OS's screens that the user answers: the device credential confirmed, the permissions allowed.
            "android.app.action.CONFIRM_DEVICE_CREDENTIAL" -> return answer(from!!, intent, null)
            "android.content.pm.action.REQUEST_PERMISSIONS" -> {
                val names = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
                shadowOf(context).grantPermissions(*names)
                return answer(from!!, intent, Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(names.size)))
            }
        }
        val component = intent.component
            ?: context.packageManager.resolveActivity(intent, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY)?.activityInfo
                ?.takeIf { it.packageName == context.packageName }
                ?.let { android.content.ComponentName(it.packageName, it.name) }
        if (component == null) {
            external += intent
            return
        }
        val clearTask = intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0
        stack.lastOrNull()?.controller?.pause()
        val activityClass = Class.forName(component.className).asSubclass(Activity::class.java)
        val controller = Robolectric.buildActivity(activityClass, intent).setup()
        stack.lastOrNull()?.controller?.stop()
        if (clearTask) {
            stack.forEach { closed += it.activity.window.decorView; it.controller.destroy() }
            stack.clear()
        }
        stack.addLast(Entry(controller, intent, requestCode))
    }

    /** Hands [asker], which asked with [intent], the OS screen's answer: OK, with [data]. */
    private fun answer(asker: Activity, intent: Intent, data: Intent?) {
        shadowOf(asker).receiveResult(intent, Activity.RESULT_OK, data)
    }

    /**
     * A pager's page laid out wholly beside the screen, which neither shows nor takes a finger. What a list
     * holds beyond the screen counts as shown: the host doesn't scroll.
     */
    private fun outOfSight(view: View): Boolean {
        if ((view.parent as? View)?.parent !is androidx.viewpager2.widget.ViewPager2) return false
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        return at[0] + view.width <= 0 || at[0] >= view.rootView.width
    }

    /**
     * A Compose view measures and lays out what changed when a frame draws it, which Robolectric doesn't do:
     * a list whose rows arrive later stays unmeasured, so the host asks for the layout the frame would make.
     */
    private fun layOutCompose(view: View) {
        if (view is ViewRootForTest) {
            if (view.hasPendingMeasureOrLayout) view.view.requestLayout()
        } else if (view is ViewGroup) {
            (0 until view.childCount).forEach { layOutCompose(view.getChildAt(it)) }
        }
    }

    private fun browse(view: View): Boolean {
        if (view is WebView) {
            val shadow = shadowOf(view)
            val url = shadow.lastLoadedUrl ?: return false
            if (view to url in browsed || Uri.parse(url).host != "127.0.0.1") return false
            // The user acts on a page once the work that the app started beside it (an SDK's keys) has ended and its
            // result has reached the main thread: when the page has shown for a second with the pool idle.
            val tasks = AsyncTask.THREAD_POOL_EXECUTOR as ThreadPoolExecutor
            if (tasks.activeCount > 0 || tasks.queue.isNotEmpty()) return false.also { idleSince.remove(view to url) }
            val since = idleSince.getOrPut(view to url) { System.currentTimeMillis() }
            if (System.currentTimeMillis() - since < 1000) return false.also { pageWaits = true }
            browsed += view to url
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.instanceFollowRedirects = false
            val status = connection.responseCode
            val location = connection.getHeaderField("Location")
            val page = if (status == 200) connection.inputStream.bufferedReader().readText() else ""
            connection.disconnect()
            if (status in 300..399 && location != null) {
                if (shadow.webViewClient?.shouldOverrideUrlLoading(view, location) != true) view.loadUrl(location)
                return true
            }
            if (status != 200) return false
            shadow.performSuccessfulPageLoadClientCallbacks()
            // The page's script, as far as it calls the app's JavaScript interfaces with strings: name.method("a", ...).
            Regex("<script>(.*?)</script>", RegexOption.DOT_MATCHES_ALL).findAll(page)
                .flatMap { Regex("(\\w+)\\.(\\w+)\\(((?:\"[^\"]*\",?)*)\\)").findAll(it.groupValues[1]) }
                .forEach { call ->
                    val (name, method, arguments) = call.destructured
                    val target = shadow.getJavascriptInterface(name) ?: return@forEach
                    val values = Regex("\"([^\"]*)\"").findAll(arguments).map { it.groupValues[1] }.toList()
                    target.javaClass.methods.single { it.name == method && it.parameterCount == values.size }
                        .apply { isAccessible = true }.invoke(target, *values.toTypedArray())
                }
            return true
        }
        return view is ViewGroup && (0 until view.childCount).any { browse(view.getChildAt(it)) }
    }

    /** The top activity's window and the windows (dialogs) over it, topmost first. */
    private fun windows(): List<View> {
        val top = stack.lastOrNull()?.activity ?: return emptyList()
        val covered = stack.map { it.activity.window.decorView }.toSet() - top.window.decorView
        val field = WindowManagerGlobal::class.java.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val roots = (field.get(WindowManagerGlobal.getInstance()) as List<View>).toList()
        val dialogs = roots.filter { it !in covered && it !in closed && it !== top.window.decorView && it.isAttachedToWindow }
        return dialogs.reversed() + top.window.decorView
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE || outOfSight(view) -> emptyList()
        view is ViewRootForTest -> composeTexts(view.semanticsOwner.unmergedRootSemanticsNode)
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun composeTexts(node: SemanticsNode): List<String> =
        nodeTexts(node) + node.children.flatMap { composeTexts(it) }

    private fun nodeTexts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.EditableText)?.text.let { listOfNotNull(it) } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    private fun tap(view: View, text: String): Boolean {
        if (view.visibility != View.VISIBLE || outOfSight(view)) return false
        if (view is ViewRootForTest) return tapCompose(view.semanticsOwner.rootSemanticsNode, text)
        // A view that shows no text of its own (a tab's icon whose label is hidden) is found by its accessibility label.
        if (view is TextView && view.text?.toString() == text || view.contentDescription?.toString() == text) {
            var target: View? = view
            while (target != null && !target.isClickable) target = target.parent as? View
            return (target ?: view).performClick()
        }
        return view is ViewGroup && (0 until view.childCount).any { tap(view.getChildAt(it), text) }
    }

    private fun enter(view: View, text: String): Boolean = when {
        view.visibility != View.VISIBLE -> false
        view is ViewRootForTest -> enterCompose(view.semanticsOwner.unmergedRootSemanticsNode, text)
        view is android.widget.EditText -> view.setText(text).let { true }
        view is ViewGroup -> (0 until view.childCount).any { enter(view.getChildAt(it), text) }
        else -> false
    }

    private fun enterCompose(node: SemanticsNode, text: String): Boolean {
        val setText = node.config.getOrNull(SemanticsActions.SetText)?.action
        if (setText != null) return setText(AnnotatedString(text)) || true
        return node.children.any { enterCompose(it, text) }
    }

    private fun tapCompose(node: SemanticsNode, text: String): Boolean {
        val click = node.config.getOrNull(SemanticsActions.OnClick)?.action
        if (click != null && nodeTexts(node).contains(text)) return click() || true
        return node.children.any { tapCompose(it, text) }
    }
}
