/*
 * Types text into the Report tab's form and clicks send, with the mail going to a GreenMail SMTP
 * server run by the test. It checks the recipient, the body and the green "Feedback sent!" line.
 * When the port is one nothing listens on, the send must instead write a MailConnectException in
 * red. Host and port are set as system properties before the click, because Email builds its mail
 * session from System.getProperties().
 */
package core;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import core.ui.components.Feedback;
import core.util.Constants;

import jakarta.mail.internet.MimeMessage;

import java.awt.Color;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FeedbackTest {

    @RegisterExtension
    static GreenMailExtension mailServer = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort());

    private static void send(String text, int port) throws Exception {
        Launcher.gui();
        System.setProperty("mail.smtp.host", "localhost");
        System.setProperty("mail.smtp.port", String.valueOf(port));
        Launcher.onEdt(() -> {
            Feedback.getSingleton().getSubmissionForm().setText(text);
            Feedback.getSingleton().getSendFeedbackButton().doClick();
        });
    }

    @Test
    void sendsTheFormToTheDevelopers() throws Exception {
        int mark = Launcher.mark();
        send("The launcher froze on RESTART.", mailServer.getSmtp().getPort());
        assertEquals(Color.GREEN, Launcher.awaitLine(mark, "Feedback sent!"));
        MimeMessage[] received = mailServer.getReceivedMessages();
        // Exactly one message means the click sent the form once.
        assertEquals(1, received.length);
        assertEquals(Constants.DEVELOPERS_EMAIL, received[0].getAllRecipients()[0].toString());
        assertTrue(GreenMailUtil.getBody(received[0]).contains("The launcher froze on RESTART."));
    }

    @Test
    void withNoMailServerTheErrorIsRed() throws Exception {
        int mark = Launcher.mark();
        send("lost", Launcher.closedPort());
        assertEquals(Color.RED, Launcher.awaitLine(mark, "MailConnectException"));
    }
}
