package com.galvirel.app

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.impl.Scheduler
import androidx.work.impl.StartStopTokens
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkLauncher
import androidx.work.impl.WorkLauncherImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.testing.SynchronousExecutor
import com.galvirel.app.core.network.LocalServerInterceptor
import com.galvirel.stub.StubServer
import java.io.File
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/**
 * Starts the app the way a person does (the stub backend, then MainActivity through its launcher or
 * a deep-link intent) and reads what it shows. Shared by the start command (AppRunner) and the tests.
 */
object AppHarness {
    /** The stub backend on a free port of this machine; the app's hosts point at it. */
    val server: StubServer by lazy {
        StubServer.start().also { System.setProperty(LocalServerInterceptor.SETTING, it.baseUrl) }
    }

    /** The host's MediaStore of the app launched last. */
    lateinit var mediaStore: HostMediaStore

    fun launch(link: String? = null, action: String? = null): ActivityScenario<MainActivity> {
        server
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        startWorkManager(context as MusicSaraApp)
        mediaStore = Robolectric.setupContentProvider(HostMediaStore::class.java, MediaStore.AUTHORITY)
        val intent = Intent(context, MainActivity::class.java)
        when {
            link != null -> intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(link))
            action != null -> intent.setAction(action)
            else -> intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        }
        return ActivityScenario.launch(intent)
    }

    /**
     * The host's WorkManager: the app's own worker factory (HiltWorkerFactory) with the test helper's
     * synchronous executor, on an in-memory work database. work-testing 2.9.1's TestScheduler can't
     * run on work-runtime 2.10 (it builds StartStopTokens, an interface there), so [OnlineScheduler]
     * stands in for it. The host is online: work runs as soon as it is due.
     */
    private fun startWorkManager(app: MusicSaraApp) {
        val configuration = Configuration.Builder()
            .setWorkerFactory(app.workManagerConfiguration.workerFactory)
            .setExecutor(SynchronousExecutor())
            .setTaskExecutor(SynchronousExecutor())
            .build()
        val taskExecutor = WorkManagerTaskExecutor(configuration.taskExecutor)
        val database = WorkDatabase.create(app, taskExecutor.serialTaskExecutor, configuration.clock, true)
        WorkManagerImpl.setDelegate(
            WorkManagerImpl(app, configuration, taskExecutor, database, schedulersCreator = { _, config, executor, _, _, processor ->
                listOf(OnlineScheduler(WorkLauncherImpl(processor, executor), config))
            }),
        )
    }

    /** Starts each work when it is due (its initial delay or back-off over), whatever its constraints. */
    private class OnlineScheduler(private val launcher: WorkLauncher, private val configuration: Configuration) : Scheduler {
        private val tokens = StartStopTokens.create()

        override fun schedule(vararg workSpecs: WorkSpec) = workSpecs.forEach { spec ->
            val start = Runnable { launcher.startWork(tokens.tokenFor(spec)) }
            val delay = spec.calculateNextRunTime() - configuration.clock.currentTimeMillis()
            if (delay > 0) configuration.runnableScheduler.scheduleWithDelay(delay, start) else start.run()
        }

        override fun cancel(workSpecId: String) = tokens.remove(workSpecId).forEach { launcher.stopWork(it) }

        override fun hasLimitedSchedulingSlots() = false
    }

    /** Lets the app's background work (network, database, timers) run for [millis] of real time. */
    fun ComposeTestRule.settle(millis: Long = 300) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) tick()
        waitForIdle()
    }

    /** Whether the app's clock keeps to real time (the start command) rather than running ahead of it (the tests). */
    var inRealTime = false

    /**
     * Advances the main looper's clock (Robolectric's paused looper doesn't move with real time) and
     * gives the app's background threads a moment.
     */
    private fun ComposeTestRule.tick() {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        mainClock.advanceTimeBy(50)
        Thread.sleep(if (inRealTime) 50 else 10)
    }

    /** Lets the app run until [done] holds, up to [timeoutMs]; whether it holds. */
    fun ComposeTestRule.until(timeoutMs: Long = 20_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) settle(200)
        return done()
    }

    /** Waits until a node with [text] shows, up to [timeoutMs]. */
    fun ComposeTestRule.waitForText(text: String, timeoutMs: Long = 15_000): Boolean = try {
        waitUntil(timeoutMs) {
            tick()
            onAllNodes(hasText(text, substring = true), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
        }
        true
    } catch (timeout: ComposeTimeoutException) {
        false
    }

    /** The texts the screen shows, window by window (a sheet or dialog is a window of its own), top to bottom, one line each. */
    fun ComposeTestRule.screenText(): String {
        val lines = mutableListOf<String>()
        fun visit(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { lines += it.text }
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { lines += "[${it.text}]" }
            node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { lines += "($it)" }
            node.children.forEach(::visit)
        }
        onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach(::visit)
        return lines.filter { it.isNotBlank() }.joinToString("\n")
    }

    /** Draws the activity's window into a PNG (Robolectric's native graphics). */
    fun screenshot(scenario: ActivityScenario<MainActivity>, file: File) {
        file.parentFile?.mkdirs()
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    /**
     * One step of the start command, taken as a person takes it:
     * `click:TEXT` taps the first shown clickable control whose text or content description holds TEXT,
     * scrolling it into view first (and a list towards it while it isn't there yet); a text field so
     * tapped takes the focus. `type:TEXT` types into the focused text field (the first one when none has
     * focus), `clear` empties it, `otp:PHONE` types the code that the SMS stand-in last sent to PHONE.
     * `tap:X,Y` touches the page's window at those pixels of the saved screenshot. `back`, `wait:MILLIS`.
     */
    fun ComposeTestRule.step(step: String, scenario: ActivityScenario<MainActivity>) {
        val verb = step.substringBefore(':')
        val arg = step.substringAfter(':', "")
        when (verb) {
            "click" -> click(hasText(arg, substring = true) or hasContentDescription(arg, substring = true), arg)
            "type" -> field().performTextInput(arg)
            "clear" -> field().performTextClearance()
            "otp" -> {
                check(until(15_000) { server.lastOtp(arg) != null }) { "the SMS stand-in sent no code to $arg" }
                field().performTextInput(server.lastOtp(arg)!!)
            }
            "tap" -> {
                val (x, y) = arg.split(',').map { it.trim().toFloat() }
                scenario.onActivity { touch(it.window.decorView, x, y) }
            }
            "back" -> scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            "wait" -> settle(arg.toLongOrNull() ?: 1000)
            else -> error("unknown step: $step")
        }
        settle()
    }

    private fun ComposeTestRule.click(matcher: SemanticsMatcher, label: String) {
        val clickable = matcher and hasClickAction()
        fun found() = onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()
        if (!until(5_000, ::found)) {
            until(15_000) { scrollListsOn(); found() }
        }
        // A text that isn't clickable itself may still take taps (a gesture handler): clickable ones first.
        val nodes = onAllNodes(clickable).takeIf { it.fetchSemanticsNodes().isNotEmpty() } ?: onAllNodes(matcher)
        // Only the topmost window (a sheet or dialog over the page) takes taps.
        val top = onAllNodes(isRoot()).fetchSemanticsNodes().last().id
        val onTop = nodes.fetchSemanticsNodes().indices.filter { nodes[it].fetchSemanticsNode().lineage().last().id == top }
        val shown = onTop.firstOrNull { nodes[it].isDisplayed() }
            ?: onTop.firstOrNull { toMiddle(nodes[it].fetchSemanticsNode()); nodes[it].isDisplayed() }
            ?: error("no control showing \"$label\" can be brought onto the screen")
        uncover(nodes[shown].fetchSemanticsNode())
        nodes[shown].performClick()
    }

    /**
     * Scrolls each lazy list on the screen on by a page, and one at its end back to its start, as a
     * person looks for what isn't composed yet (the scroll runs in [settle]; ui-test's
     * performScrollToNode waits for it in a loop that never lets a standard test dispatcher run it).
     */
    fun ComposeTestRule.scrollListsOn() {
        onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes().indices.forEach { i ->
            runCatching {
                val list = onAllNodes(hasScrollToNodeAction())[i].fetchSemanticsNode()
                val vertical = list.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange)
                val range = vertical ?: list.config[SemanticsProperties.HorizontalScrollAxisRange]
                runOnIdle {
                    when {
                        range.value() >= range.maxValue() -> list.config[SemanticsActions.ScrollToIndex].action?.invoke(0)
                        vertical != null -> list.config[SemanticsActions.ScrollBy].action?.invoke(0f, list.size.height.toFloat())
                        else -> list.config[SemanticsActions.ScrollBy].action?.invoke(list.size.width.toFloat(), 0f)
                    }
                }
            }
        }
        settle()
    }

    /** When another control lies over [node]'s centre (a bar over the foot of a page), scrolls it to the middle first. */
    private fun ComposeTestRule.uncover(node: SemanticsNode) {
        val centre = node.boundsInRoot.center
        val root = node.lineage().last().id
        val covered = onAllNodes(hasClickAction()).fetchSemanticsNodes().any { other ->
            other.lineage().last().id == root && other.boundsInRoot.contains(centre) &&
                node.lineage().none { it.id == other.id } && other.lineage().none { it.id == node.id }
        }
        if (covered) toMiddle(node)
    }

    /** Scrolls the lists that hold [node] to bring it to their middle, as a person scrolls before tapping. */
    private fun ComposeTestRule.toMiddle(node: SemanticsNode) {
        val centre = node.positionInRoot + Offset(node.size.width / 2f, node.size.height / 2f)
        node.lineage().filter { SemanticsActions.ScrollBy in it.config }.forEach { list ->
            val middle = list.boundsInRoot.center
            runOnIdle { list.config[SemanticsActions.ScrollBy].action?.invoke(centre.x - middle.x, centre.y - middle.y) }
        }
        settle()
    }

    /** The node and its ancestors, up to its window's root. */
    private fun SemanticsNode.lineage() = generateSequence(this) { it.parent }

    /** The focused text field, or the first one when none has the focus. */
    private fun ComposeTestRule.field(): SemanticsNodeInteraction =
        onAllNodes(hasSetTextAction() and isFocused()).takeIf { it.fetchSemanticsNodes().isNotEmpty() }?.get(0)
            ?: onAllNodes(hasSetTextAction())[0]

    /** A finger's tap at ([x], [y]) of the window. */
    private fun touch(view: View, x: Float, y: Float) {
        val down = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to down, MotionEvent.ACTION_UP to down + 50).forEach { (action, time) ->
            MotionEvent.obtain(down, time, action, x, y, 0).apply { view.dispatchTouchEvent(this); recycle() }
        }
    }
}
