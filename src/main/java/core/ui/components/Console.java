/*
 * Keeps one console made of a read-only black text pane in a scroll pane and an input field, and
 * appends time-stamped colored lines to its document through the static writeToConsole. Exceptions
 * given to writeToConsole go to writeException, which turns them into stack-trace text and writes
 * that back in red. Pressing Enter echoes the input in green.
 */
package core.ui.components;

import core.util.Constants;

import java.awt.Color;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

public class Console {
	
	private JTextPane consoleFeed;
	private JTextField consoleInputField;
	private JScrollPane consoleScrollPane;
	
	
	private static Console instance = new Console();
	
	public static Console getSingleton() {
		if(instance == null) {
			new Console();
		}
		return instance;
	}
	
	private Console() {
		System.out.println("called");
		
		consoleFeed = new JTextPane();
		consoleInputField = new JTextField();
		consoleScrollPane = new JScrollPane();
		consoleFeed.setEditable(false);
		consoleFeed.setBackground(Color.BLACK);
		consoleFeed.setDisabledTextColor(new java.awt.Color(0, 204, 0));
		consoleScrollPane.setViewportView(consoleFeed);
		
	
		consoleInputField.setFont(new java.awt.Font("Vrinda", java.awt.Font.PLAIN, 11));
		consoleInputField.setToolTipText("Input server commands here");
		consoleInputField
				.addKeyListener(new java.awt.event.KeyAdapter() {
					public void keyPressed(
							java.awt.event.KeyEvent evt) {
						consoleInputFieldKeyPressed(evt);
					}
				});
		
	
		
		
		
		
	}
	
	/**
	 * Must stay below instance, since static fields initialize in textual order; here getSingleton
	 * returns the console built above, and DOC is its feed's document.
	 */
	private final static StyledDocument DOC = getSingleton().getConsoleFeed().getStyledDocument();
	private final static StyleContext STYLE = StyleContext.getDefaultStyleContext();
	/**
	 * Writes Text to the Console in the given color.
	 * @param text - the text that will be written.
	 * @param color - the color in which the text will show up in.
	 */
	public static void writeToConsole(Object text, Color color) {
		
		try {
			// An exception re-enters this method as its stack-trace text, so it shows up as a red
			// trace.
			if(text instanceof Exception) {
				writeException((Exception)text);
				return;
			}
			

			
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			Date date = new Date();
			AttributeSet aset = STYLE.addAttribute(SimpleAttributeSet.EMPTY, StyleConstants.Foreground,
					color);
			aset = STYLE.addAttribute(aset, StyleConstants.FontFamily, "Lucida Console");
			aset = STYLE.addAttribute(aset, StyleConstants.Alignment, StyleConstants.ALIGN_JUSTIFIED);

			

			// The caret moves to the end first, so the attributes set next apply where the new
			// line is appended.
			int len = getSingleton().getConsoleFeed().getDocument().getLength();
			getSingleton().getConsoleFeed().setCaretPosition(len);
			getSingleton().getConsoleFeed().setCharacterAttributes(aset, false);
			// For text "hello" at 14:05 the inserted line is "[14:05] hello" plus a newline.
			try {
				DOC.insertString(DOC.getLength(), new StringBuilder("[")
						.append(sdf.format(date)).append("] ").append(text)
						.append("\n").toString(), aset);
			} catch (BadLocationException e) {
				writeToConsole(e, Color.RED);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	/**
	 * Clears the shared Constants.EX buffer, prints the trace into it and writes that text;
	 * synchronized so concurrent callers don't mix traces, and any failure here is dropped
	 * silently.
	 */
	private static synchronized void writeException(Exception e) {
		
		try {
			Constants.EX.getBuffer().setLength(0);
			e.printStackTrace(new PrintWriter(Constants.EX));
			writeToConsole(Constants.EX.toString(), Color.RED);
		} catch (Exception e1) {
			return;
		}
		
	}
	
	//Getters
	public JTextPane getConsoleFeed() {
		return consoleFeed;
	}

	public JTextField getConsoleInputField() {
		return consoleInputField;
	}

	public JScrollPane getConsoleScrollPane() {
		return consoleScrollPane;
	}
	
	
	
	/**
	 * Enter echoes the text and empties the field; other keys are ignored.
	 */
	private void consoleInputFieldKeyPressed(java.awt.event.KeyEvent evt) {
		switch(evt.getKeyCode()) {
			//Enter key is pressed
			case java.awt.event.KeyEvent.VK_ENTER:
				writeToConsole(consoleInputField.getText(), Color.GREEN);
				consoleInputField.setText("");
				break;
				
			default:
				break;
		}
	}

	
}
