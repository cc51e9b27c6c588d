package start;

import static org.junit.Assert.assertEquals;

import io.intercom.android.sdk.Intercom;

import org.junit.Test;

/** Support chat, as the help screen offers it where chat is enabled: its row opens the chat's composer. */
public class SupportChatJobTest extends JobTest {
    @Test
    public void theHelpScreensChatRowOpensTheChat() throws Exception {
        signIn("maple-court-1");
        app.command("wait 30 No heat");
        openDrawer();
        app.command("tap hours_row");
        app.command("wait 10 Chat with us");
        app.command("tap Chat with us");
        // the chat (the Intercom stand-in) was asked for a new conversation's composer
        assertEquals("", Intercom.client().getComposerMessage());
    }
}
