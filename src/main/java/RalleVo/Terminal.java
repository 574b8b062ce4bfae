/*
 * Shows terminal text in a black, read-only, non-wrapping text area inside a scroll pane. The area
 * is held statically, so AppendTerminal works only after the panel has been constructed, and it
 * appends text exactly as given, adding no newline.
 */
package RalleVo;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

public class Terminal extends JPanel {
	private static JTextArea textArea;

	public Terminal() {
		setBorder(new TitledBorder("Terminal"));
		setBounds(0, 480, 780, 175);
		
		textArea = new JTextArea(10,85);
		textArea.setEditable(false);
		textArea.setBackground(new Color(0, 0, 0));
		textArea.setFont(new Font("DejaVu Serif", Font.PLAIN, 10));
		textArea.setForeground(new Color(250 ,250, 250));
		textArea.setAutoscrolls(true);
		textArea.setLineWrap(false);
		
		final JScrollPane scroller = new JScrollPane(textArea);
		scroller.setViewportView(textArea);
		add(scroller);
	}
	
	public static void AppendTerminal(String text)
	{
		textArea.append(text);
	}
}
