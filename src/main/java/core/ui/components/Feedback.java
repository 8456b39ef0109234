/*
 * Builds the feedback tab's widgets: a text area inside a scroll pane and a large send button
 * whose click constructs a new core.util.Email. One instance is created when the class loads and
 * getSingleton hands it out, while getters and setters expose or replace each widget.
 */
package core.ui.components;

import core.util.Email;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class Feedback {
	
	private static Feedback instance = new Feedback();
	private JPanel reportTab;
	private JButton sendFeedbackButton;
	private JScrollPane submissionFormScrollPane;
	private JTextArea submissionForm;
	/**
	 * Only the text area is placed, into its scroll pane's viewport; the panel and button are
	 * created but not arranged here.
	 */
	private Feedback() {
		reportTab = new JPanel();
		sendFeedbackButton = new JButton();
		submissionFormScrollPane = new JScrollPane();
		submissionForm = new JTextArea();
		
		submissionForm.setColumns(20);
		submissionForm.setRows(5);
		submissionFormScrollPane.setViewportView(submissionForm);
		
		sendFeedbackButton.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 24));
		sendFeedbackButton.setText("Send Feedback!");
		sendFeedbackButton.setToolTipText("Send your feedback to the developers");
		sendFeedbackButton
				.addActionListener(new java.awt.event.ActionListener() {
					// The click handler passes nothing to Email, so this code does not read the
					// form's text.
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						new Email();
					}
				});
		
		
	}
	
	public static Feedback getSingleton() {
		if(instance == null) {
			return new Feedback();
		}
		return instance;
	}
	
	public JPanel getReportTab() {
		return reportTab;
	}
	public JButton getSendFeedbackButton() {
		return sendFeedbackButton;
	}
	public JScrollPane getSubmissionFormScrollPane() {
		return submissionFormScrollPane;
	}
	public JTextArea getSubmissionForm() {
		return submissionForm;
	}
	
	public void setReportTab(JPanel reportTab) {
		this.reportTab = reportTab;
	}
	public void setSendFeedbackButton(JButton sendFeedbackButton) {
		this.sendFeedbackButton = sendFeedbackButton;
	}
	public void setSubmissionFormScrollPane(
			JScrollPane submissionFormScrollPane) {
		this.submissionFormScrollPane = submissionFormScrollPane;
	}
	public void setSubmissionForm(JTextArea submissionForm) {
		this.submissionForm = submissionForm;
	}
}
