/*
 * Shows one sign board page read-only. A frame image is centred in the panel, with owner and title
 * labels above, a SignBoardTool bar below and a 320x240 canvas that draws the shared static image.
 * Page events from SignBoardManager refresh the labels and the page link, and closing clears them
 * and drops the image. When a page has a link, clicking the canvas opens it in a browser. If the
 * link is not a URL, the click moves the view to a zone lot instead.
 */
package melnomex.v4.board;

import melnomex.client.ext.sys.LotAddress;
import melnomex.client.util.Browser;
import melnomex.v4.system.CommandManager;
import melnomex.v4.system.MelnoMexDefs;
import melnomex.v4.system.MelnoMexSound;
import melnomex.v4.system.MelnoMexSystem;
import melnomex.v4.system.SignBoard;
import melnomex.v4.system.SignBoardManager;
import melnomex.v4.system.SignBoardPage;
import melnomex.v4.system.ZoneManager;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

import sora.gl.GLComponent;
import sora.gl.GLContainer;
import sora.gl.GLGraphics;
import sora.gl.GLImage;
import sora.gl.GLLabel;
import sora.gl.GLLayoutManager;

public final class SignBoardPanel extends GLContainer implements SignBoardManager.Listener {

	private GLComponent viewCanvas;

	private GLLabel nameLabel	= new GLLabel("", 1);
	private GLLabel titleLabel;

	private int signBoardX;
	private int signBoardY;

	/**
	 * Link of the current page. While it is null, clicks do nothing and no pressed effect is
	 * drawn.
	 */
	private String link;

	/**
	 * Image drawn by the view canvas, shared by every instance. The canvas draws nothing while it
	 * is null.
	 */
	public static GLImage image;

	public static final Color BACKGROUND =
		new Color(0f, 0f, 0f, .4f);
	public static final Color DARK_COLOR =
		new Color(0f, 0f, 0f, .7f);

	private static final Color SIGNBOARD_SHADOW_0 =
		new Color(0x5a, 0x5a, 0x5a);
	private static final Color SIGNBOARD_SHADOW_1 =
		new Color(0xb0, 0xb0, 0xb0);

	/**
	 * Pads page numbers to five digits, so page 42 shows as [00042].
	 */
	private static final DecimalFormat PAGE_FORMAT = new DecimalFormat("00000");

	private static final Cursor HAND_CURSOR = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);

	public SignBoardPanel() {
		
		nameLabel.setForeground(Color.WHITE);
		nameLabel.setBackground(DARK_COLOR);
		nameLabel.setFont(MelnoMexDefs.FONT_BOLD);
		nameLabel.setAntialiasEnabled(false);
		nameLabel.setSize(327, 20);

		titleLabel = new GLLabel("");
		titleLabel.setForeground(Color.WHITE);
		titleLabel.setBackground(DARK_COLOR);
		titleLabel.setFont(MelnoMexDefs.FONT_BOLD);
		titleLabel.setAntialiasEnabled(false);
		titleLabel.setSize(327, 20);

		final SignBoardTool tools = new SignBoardTool();
		tools.setBackground(DARK_COLOR);
		tools.setSize(327, 32);

		viewCanvas = new GLComponent() {
			public void paint(GLGraphics g) {
				if (image != null) {
					// Pressed effect: while the mouse is held inside and a link exists, the image
					// shifts 2 px right and down between dark top/left edges and light
					// bottom/right edges, so it looks sunken.
					if (pressed && entered && link != null) {
						g.setColor(SIGNBOARD_SHADOW_0);
						g.fillRect(0, 0, 318, 2);
						g.fillRect(0, 2, 2, 236);
						g.setColor(Color.WHITE);
						g.drawImage(image, 2, 2, 0, 0, 320, 240);
						g.setColor(SIGNBOARD_SHADOW_1);
						g.fillRect(318, 0, 2, 240);
						g.fillRect(0, 238, 318, 2);
					} else {
						g.setColor(Color.WHITE);
						g.drawImage(image, 0, 0, 0, 0, 320, 240);
					}
				}
			}
		};

		viewCanvas.setSize(320, 240);
		viewCanvas.setMouseMotionEventEnabled(true);
		// The page handler later replaces this cursor depending on whether the page has a link.
		viewCanvas.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

		viewCanvas.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Repaints so the pressed effect appears.
				if (link != null) {
					viewCanvas.repaint();
				}
			}
			public void mouseReleased(MouseEvent e) {
				if (link != null) {
					viewCanvas.repaint();
					// Acts only when the button is released inside the canvas, so dragging off the
					// canvas cancels the click.
					if (viewCanvas.isMouseEntered()) {
						MelnoMexSound.playSignBoard();
						try {
							Browser.showDocument(new URL(link));
						} catch (MalformedURLException ex) {
							// not a URL: treat the link as "Zone/x-y" and jump to that lot
							try {
								// For example, "abc/12-34": if "abc" is not a known zone, it is
								// recased to "Abc" and tried again. The lot numbers in the link
								// are 1-based, so they become 11 and 33. A missing dash or a
								// non-number throws and is caught below.
								String[] split = link.split("/");
								if (split.length >= 2) {
									String zoneName = split[0];
									if (!ZoneManager.containsZone(zoneName)) {
										StringBuffer buffer = new StringBuffer();
										for (int i = 0; i < zoneName.length(); i++) {
											buffer.append(
												(i == 0) ?
												Character.toUpperCase(zoneName.charAt(i)) :
												Character.toLowerCase(zoneName.charAt(i))
											);
										}
										zoneName = buffer.toString();
									}
									if (ZoneManager.containsZone(zoneName)) {
										LotAddress address = LotAddress.create(zoneName,
											Integer.parseInt(split[1].substring(0, split[1].indexOf('-'))) - 1,
											Integer.parseInt(split[1].substring(split[1].indexOf('-') + 1)) - 1
										);
										// Notifies that the board closed and hides the check panel
										// before moving the viewpoint to the lot.
										CommandManager.notifySignBoardClosed();
										SignBoardCheckPanel.INSTANCE.setVisible(false);
										MelnoMexSystem.INSTANCE.getViewPointManager().setLocation(address);
									}
								}
							} catch (Exception ex2) {
								// Any parse or lookup failure is printed and otherwise ignored,
								// leaving the board open.
								ex2.printStackTrace();
							}
						}
					}
				}
			}
		});

		setBackground(BACKGROUND);
		setLocation(0, 20);
		setLayout(new GLLayoutManager() {
			public void layoutContainer(GLContainer container) {
				// Uses the same frame geometry as the editor, so both panels line up at the same
				// size.
				signBoardX = (container.getWidth() - 327) / 2;
				signBoardY = (container.getHeight() - 313) / 2;
				nameLabel.setLocation(signBoardX, signBoardY - 42);
				titleLabel.setLocation(signBoardX, signBoardY - 20);
				tools.setLocation(signBoardX, signBoardY + 313);
				viewCanvas.setLocation(signBoardX, signBoardY + 31);
			}
		});

		add(nameLabel);
		add(titleLabel);
		add(tools);
		add(viewCanvas);

		SignBoardManager.addSignBoardListener(this);
	}

	public void paint(GLGraphics g) {
		g.setColor(Color.WHITE);
		g.drawImage(SignBoard.FRAME, signBoardX, signBoardY, 0, 0, 327, 313);
	}

	public void signBoardPageChanged(SignBoardPage page) {
		String title;
		// The cover shows only the owner line. Other pages show the padded index, the page time as
		// a date and the owner, with an 8 px text offset.
		if (page.getIndex() == 0) {
			title = "看板表紙";
			nameLabel.setAlignment(0);
			nameLabel.setTextOffset(0, 0);
			nameLabel.setText(new StringBuffer().append(page.getOwner()).append("さんの看板").toString());
		} else {
			title = page.getTitle();
			nameLabel.setAlignment(1);
			nameLabel.setTextOffset(8, 0);
			nameLabel.setText(new StringBuffer(64)
				.append('[')
				.append(PAGE_FORMAT.format(page.getIndex()))
				.append("] ")
				.append(MelnoMexDefs.DATE_FORMAT_1.format(new Date(page.getTime())))
				.append(" from ")
				.append(page.getOwner())
				.toString());
		}
		titleLabel.setText(title);
		// The hand cursor appears only when there is a link to follow.
		link = page.getLink();
		if (link != null) {
			viewCanvas.setCursor(HAND_CURSOR);
		} else {
			viewCanvas.setCursor(null);
		}
	}

	public void signBoardListChanged(List list) {
	}

	public void signBoardClosed() {
		nameLabel.setText("");
		titleLabel.setText("");
		// Clearing the image leaves the canvas blank until a new image is set.
		image = null;
	}
}
