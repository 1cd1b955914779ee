// Stand-in for the maker's Garuda backend library, which no registry serves.
// It only relays messages to and from the Garuda Core over a local socket.
package jp.garsaza.garuda.backend.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jp.garsaza.garuda.backend.GarudaBackend;
import jp.garsaza.garuda.backend.POJOs.CompatibleGadgetDetails;
import jp.garsaza.garuda.backend.exception.NoFileToSendException;

/** The frame's glass pane: a small centred box listing the gadgets the Core named. */
public class GarudaGlassPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private final GarudaBackend backend;
	private final Color boxColor;

	/** boxColor is the box's background; null keeps the look-and-feel default. */
	public GarudaGlassPanel(GarudaBackend backend, Color boxColor) {
		super(new GridBagLayout());
		this.backend = backend;
		this.boxColor = boxColor;
		setOpaque(false);
	}

	public void showPanel(List<CompatibleGadgetDetails> gadgets) {
		removeAll();
		JPanel box = new JPanel();
		box.setLayout(new BoxLayout(box, BoxLayout.Y_AXIS));
		box.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY), BorderFactory.createEmptyBorder(8, 8, 8, 8)));
		if (boxColor != null)
			box.setBackground(boxColor);
		JLabel title = new JLabel("Send to gadget");
		title.setAlignmentX(Component.CENTER_ALIGNMENT);
		box.add(title);
		for (CompatibleGadgetDetails gadget : gadgets) {
			JButton button = new JButton(gadget.getGadgetName());
			button.setAlignmentX(Component.CENTER_ALIGNMENT);
			button.addActionListener(e -> {
				try {
					backend.sendDataToGadgetAsFile(gadget);
				} catch (NoFileToSendException ex) {
					ex.printStackTrace();
				}
				setVisible(false);
			});
			box.add(Box.createVerticalStrut(4));
			box.add(button);
		}
		JButton close = new JButton("Close");
		close.setAlignmentX(Component.CENTER_ALIGNMENT);
		close.addActionListener(e -> setVisible(false));
		box.add(Box.createVerticalStrut(8));
		box.add(close);
		add(box);
		revalidate();
		repaint();
		setVisible(true);
	}
}
