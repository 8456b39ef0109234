package core.util;

import core.ui.components.Console;
import core.ui.components.Feedback;

import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import java.awt.Color;

/**
 * Mails the Report tab's submission form to the developers through the SMTP server that the
 * system properties mail.smtp.host and mail.smtp.port name.
 */
public class Email {

    public Email() {
        try {
            MimeMessage message = new MimeMessage(Session.getInstance(System.getProperties()));
            message.setFrom(new InternetAddress(Constants.DEVELOPERS_EMAIL));
            message.setRecipient(Message.RecipientType.TO, new InternetAddress(Constants.DEVELOPERS_EMAIL));
            message.setSubject("Server Launcher feedback");
            message.setText(Feedback.getSingleton().getSubmissionForm().getText());
            Transport.send(message);
            Console.writeToConsole("Feedback sent!", Color.GREEN);
        } catch (Exception e) {
            Console.writeToConsole(e, Color.RED);
        }
    }
}
