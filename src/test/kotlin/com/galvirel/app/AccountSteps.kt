package com.galvirel.app

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.galvirel.app.AppHarness.scrollListsOn
import com.galvirel.app.AppHarness.settle
import kotlinx.coroutines.runBlocking

/** Steps shared by the Account, Library and Subscription tests. */
object AccountSteps {
    val component: SingletonCImpl
        get() = ApplicationProvider.getApplicationContext<MusicSaraApp>().generatedComponent() as SingletonCImpl

    /**
     * Starts the test logged out. The app's preferences DataStore is a process-wide singleton, so a
     * session stored by an earlier test in the same JVM is still there.
     */
    fun signOut() = runBlocking { component.appPreferencesProvider.get().clearSession() }

    /** Creates a user through the app's own auth repository and stores its session. */
    fun signUp(username: String) = runBlocking {
        AppHarness.server
        val session = component.defaultAuthRepositoryProvider.get().register(username, "", "pass1234").session!!
        component.appPreferencesProvider.get().storeSession(session)
        session
    }

    /** Signs in through the app's own auth repository and stores the session, as the login screen does. */
    fun signIn(username: String, password: String) = runBlocking {
        AppHarness.server
        val session = component.defaultAuthRepositoryProvider.get().login(username, password).session!!
        component.appPreferencesProvider.get().storeSession(session)
        session
    }

    /** Clicks the first clickable node whose text is exactly [text]. */
    fun ComposeTestRule.tap(text: String) = tapNode(hasText(text) and hasClickAction())

    /** Clicks the first clickable node described as [description]. */
    fun ComposeTestRule.tapIcon(description: String) = tapNode(hasContentDescription(description) and hasClickAction())

    /** Waits up to 30 s for [matcher], scrolling lazy lists towards it, then clicks it. */
    fun ComposeTestRule.tapNode(matcher: SemanticsMatcher) {
        val end = System.currentTimeMillis() + 30_000
        while (onAllNodes(matcher).fetchSemanticsNodes().isEmpty() && System.currentTimeMillis() < end) {
            scrollListsOn()
            settle(200)
        }
        onAllNodes(matcher)[0].performSemanticsAction(SemanticsActions.OnClick)
        settle()
    }

    /** Replaces the text of the [index]th text field. */
    fun ComposeTestRule.enter(index: Int, text: String) {
        val end = System.currentTimeMillis() + 30_000
        while (onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size <= index && System.currentTimeMillis() < end) settle(200)
        onAllNodes(hasSetTextAction())[index].apply { performTextClearance(); performTextInput(text) }
        settle()
    }
}
