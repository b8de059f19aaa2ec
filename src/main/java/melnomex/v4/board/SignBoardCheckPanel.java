/*
 * Implements a single shared, initially hidden card that previews a sign board. It shows the
 * owner's name on a top band, and a thumbnail button with the page count on a bottom band. show
 * fills in the board, looks up the owner through ZoneManager and makes the card visible. Clicking
 * the thumbnail reports the board's lot address to CommandManager. The board field is set only
 * through setSignBoard, so a click before the first show would reach a null board.
 */
package melnomex.v4.board;

import melnomex.v4.gui.ImageButton;
import melnomex.v4.system.CommandManager;
import melnomex.v4.system.MelnoMexDefs;
import melnomex.v4.system.MelnoMexSound;
import melnomex.v4.system.LotInformation;
import melnomex.v4.system.SignBoard;
import melnomex.v4.system.ZoneManager;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import sora.gl.GLButton;
import sora.gl.GLComponent;
import sora.gl.GLContainer;
import sora.gl.GLGraphics;
import sora.gl.GLImage;
import sora.gl.GLLabel;
import sora.gl.renderer.GLButtonRenderer;

public final class SignBoardCheckPanel extends GLContainer {
	private GLImage image;
	private GLLabel nameLabel;
	private GLLabel pageLabel;
	private SignBoard signBoard;

	/**
	 * BGCOLOR shows through as a one-pixel outline and the divider row where the darker BGCOLOR2
	 * bands in prePaint do not cover.
	 */
	private static final Color BGCOLOR  = new Color(0f, 0f, 1f, 0.7f);
	private static final Color BGCOLOR2 = new Color(0f, 0f, 0f, 0.3f);
	private static final Color LINE_COLOR = new Color(1f, 1f, 1f, 0.7f);

	public static final SignBoardCheckPanel INSTANCE =
		new SignBoardCheckPanel();

	private SignBoardCheckPanel() {
		// hide and set the size
		setVisible(false);
		setSize(134, 68);
		// set initial image
		image = SignBoard.IMAGES[0];
		// create the image preview button
		GLButton button = new GLButton();
		button.setFocusable(false);
		button.setBounds(10, 37, 30, 30);
		button.setEnteredSound(MelnoMexSound.BUTTON_ENTERED);
		button.setToolTipText("看板を見ます");
		button.setRenderer(new GLButtonRenderer() {
			protected void drawReleased(GLComponent c, GLGraphics g) {
				drawButton(c, g, Color.WHITE, 1, 1);
			}
			protected void drawPointed(GLComponent c, GLGraphics g) {
				drawButton(c, g, Color.WHITE, 0, 0);
			}
			protected void drawPressed(GLComponent c, GLGraphics g) {
				drawButton(c, g, Color.WHITE, 2, 2);
			}
			protected void drawDisabled(GLComponent c, GLGraphics g) {
				drawButton(c, g, ImageButton.COLOR_DISABLED, 1, 1);
			}
			// The offset gives press feedback: the image sits at (1,1) at rest, rises to (0,0)
			// under the pointer and sinks to (2,2) when pressed. The texture's own size is drawn
			// rather than the 30-pixel button size.
			private void drawButton(
					GLComponent c, GLGraphics g, Color colorOverlay, int offsetX, int offsetY) {
				g.setColor(colorOverlay);
				g.drawImage(image, offsetX, offsetY,
						image.getTextureWidth(), image.getTextureHeight());
			}
		});
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				CommandManager.notifySignBoardOpened(signBoard.getLotAddress());
			}
		});
		// create the owner name label
		nameLabel = new GLLabel("", 1);
		nameLabel.setBounds(4, 2, 128, 32);
		nameLabel.setForeground(Color.WHITE);
		nameLabel.setFont(MelnoMexDefs.FONT_DEFAULT);
		nameLabel.setAntialiasEnabled(false);
		// create the page count label
		pageLabel = new GLLabel("", 1);
		pageLabel.setBounds(44, 44, 64, 16);
		pageLabel.setForeground(Color.WHITE);
		pageLabel.setFont(MelnoMexDefs.FONT_DEFAULT);
		pageLabel.setAntialiasEnabled(false);
		// add the components
		add(button);
		add(nameLabel);
		add(pageLabel);
	}

	protected void prePaint(GLGraphics g) {
		// draw dialog background
		g.setColor(BGCOLOR);
		// On the 68-pixel height, the bands cover rows 1 to 33 and 35 to 66, leaving rows 0, 34
		// and 67 in the lighter outer color.
		g.fillRect(0, 0, width, height);
		g.setColor(BGCOLOR2);
		g.fillRect(1, 1, width - 2, 33);
		g.fillRect(1, 35, width - 2, 32);
	}

	/**
	 * Updates the thumbnail and page count but not the owner name, which only showInternal sets.
	 */
	public void setSignBoard(SignBoard signBoard) {
		this.signBoard = signBoard;
		image = signBoard.getImage();
		pageLabel.setText(signBoard.getCount() + " 枚");
	}

	public static void show(SignBoard signBoard) {
		INSTANCE.showInternal(signBoard);
	}

	private void showInternal(SignBoard signBoard) {
		setSignBoard(signBoard);
		LotInformation info =
			ZoneManager.getLotInformation(signBoard.getLotAddress());
		// When the lot has no information, the owner part is empty and only the fixed second line
		// appears.
		nameLabel.setText((info != null ? info.getOwner() : "") + "\nさんの看板");
		setVisible(true);
	}
}
