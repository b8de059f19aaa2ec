/*
 * Runs the sign board drawing editor. A 327x313 frame image is centred in the panel, with a name
 * label and a title field above it, colour and brush pickers on either side, the drawing canvas
 * inside it, and an undo/clear/save/close toolbar below it. Each layout pass recomputes the frame
 * origin and places every child from it, including the optional text overlay. Page and close
 * events from SignBoardManager fill or clear the labels. Saving passes the page index, title and
 * canvas pixels to SignBoardManager, then asks the parent MainPanel to close the editor.
 */
package melnomex.v4.board;

import melnomex.v4.gui.GradientButton;
import melnomex.v4.gui.ImageButton;
import melnomex.v4.gui.InfoDialog;
import melnomex.v4.gui.MainPanel;
import melnomex.v4.gui.SimpleTextField;
import melnomex.v4.system.MelnoMexDefs;
import melnomex.v4.system.MelnoMexSound;
import melnomex.v4.system.SignBoard;
import melnomex.v4.system.SignBoardManager;
import melnomex.v4.system.SignBoardPage;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import sora.gl.GLButton;
import sora.gl.GLComponent;
import sora.gl.GLContainer;
import sora.gl.GLGraphics;
import sora.gl.GLImage;
import sora.gl.GLLabel;
import sora.gl.GLLayoutManager;
import sora.gl.GLTextArea;
import sora.gl.GLTextField;
import sora.gl.event.GLComponentAdapter;
import sora.gl.event.GLComponentEvent;
import sora.gl.renderer.GLRenderer;
import sora.gl.renderer.GLTextComponentRenderer;

public final class SignBoardEditPanel extends GLContainer implements SignBoardManager.Listener {

	/**
	 * Index of the page being edited. Page 0 is the cover: its title field is locked, and it is
	 * saved with a fixed title string instead of the field's text.
	 */
	private int index;

	private GLLabel nameLabel	= new GLLabel("");
	private GLTextField titleField;

	private DrawCanvas drawCanvas;

	private ColorPanel colorPanel;
	private BrushPanel brushPanel;

	private GLContainer textInputPanel;
	private TextArea textArea;
	private GLButton textApplyButton, textCancelButton;

	/**
	 * Top-left corner of the frame image, set by the layout manager. Every child position is
	 * derived from it.
	 */
	private int signBoardX;
	private int signBoardY;

	/**
	 * Offset of the text overlay within the frame. It is kept so that a relayout can move the
	 * overlay, and so that the OK button can stamp the text at the matching canvas point.
	 */
	private int textInputToolOffsetX;
	private int textInputToolOffsetY;

	public SignBoardEditPanel() {

		nameLabel.setForeground(Color.WHITE);
		nameLabel.setBackground(SignBoardPanel.DARK_COLOR);
		nameLabel.setFont(MelnoMexDefs.FONT_BOLD);
		nameLabel.setAntialiasEnabled(false);
		nameLabel.setSize(327, 20);

		final GLLabel titleLabel = new GLLabel("Title");
		titleLabel.setForeground(Color.WHITE);
		titleLabel.setBackground(SignBoardPanel.DARK_COLOR);
		titleLabel.setFont(MelnoMexDefs.FONT_BOLD);
		titleLabel.setAntialiasEnabled(false);
		titleLabel.setSize(48, 20);
		titleField = new SimpleTextField("", true);
		titleField.setSize(278, 18);
		// Titles are capped at 20 characters.
		titleField.setMaxLength(20);
		titleField.setClickToSelectAll(false);

		drawCanvas = new DrawCanvas();

		final GLContainer toolPanel = createToolPanel();
		// Both pickers are built around the same canvas instance as the toolbar.
		colorPanel = new ColorPanel(drawCanvas);
		brushPanel = new BrushPanel(drawCanvas);

		// The overlay is built here but not added to the panel. showTextInputPanel adds it, and
		// the OK and CANCEL buttons take it off again.
		textInputPanel = createTextInputPanel();

		setBackground(SignBoardPanel.BACKGROUND);
		setLocation(0, 20);
		setLayout(new GLLayoutManager() {
			public void layoutContainer(GLContainer container) {
				// Frame origin, recomputed on every layout. paint() and relocateTextInputTools()
				// read these values, so they must be set before either is used.
				signBoardX = (container.getWidth() - 327) / 2;
				signBoardY = (container.getHeight() - 313) / 2;

				// With a 640x480 container the origin is (156, 83), so the name label sits at y 41
				// and the title row at y 63, stacked above the frame.
				nameLabel.setLocation(signBoardX, signBoardY - 42);

				titleLabel.setLocation(signBoardX, signBoardY - 20);
				// The field sits right of the 48 px label, one pixel lower so that its 18 px
				// height centres in the 20 px row. paint() fills the dark strip behind it.
				titleField.setLocation(signBoardX + titleLabel.getWidth(), signBoardY - 19);

				toolPanel.setLocation(signBoardX, signBoardY + 313);
				colorPanel.setLocation(signBoardX - 42, signBoardY + 31);
				// The colour panel sits 42 px left of the frame. The brush panel sits 10 px past
				// the 320 px canvas width.
				brushPanel.setLocation(signBoardX + 320 + 10, signBoardY + 31);
				drawCanvas.setLocation(signBoardX, signBoardY + 31);

				// The overlay is repositioned on every layout, whether or not it is currently
				// shown, so it stays aligned after a resize.
				relocateTextInputTools();
			}
		});
		// The overlay always spans the whole panel, so its paint can dim everything outside the
		// text area.
		addGLComponentListener(new GLComponentAdapter() {
			public void componentResized(GLComponentEvent e) {
				textInputPanel.setSize(width, height);
			}
		});
		
		add(nameLabel);
		add(titleLabel);
		add(titleField);
		add(toolPanel);
		add(colorPanel);
		add(brushPanel);
		add(drawCanvas);

		SignBoardManager.addSignBoardListener(this);
	}

	/**
	 * First half of reopening for a new page. It drops any open text overlay and resets the
	 * drawing tools. focusTitleField() then gives focus once the panel is shown.
	 */
	public void reset(int index) {

		this.index = index;

		// Drops a text overlay that may have been left open from the previous session.
		remove(textInputPanel);

		drawCanvas.reset();
		colorPanel.reset();
		brushPanel.reset();

		// The cover page gets a fixed title and a disabled field. Any other page starts with an
		// empty, editable title.
		if (index == 0) {
			titleField.setText("表紙");
			titleField.setEnabled(false);
		} else {
			titleField.setText("");
			titleField.setEnabled(true);
		}
	}

	public void focusTitleField() {
		titleField.requestFocus();
	}

	public void paint(GLGraphics g) {
		g.setColor(SignBoardPanel.DARK_COLOR);
		// Fills a 20 px dark strip one pixel wider than the field, so that it blends with the
		// title label beside it.
		g.fillRect(titleField.getX(), titleField.getY() - 1, titleField.getWidth() + 1, 20);
		g.setColor(Color.WHITE);
		g.drawImage(SignBoard.FRAME, signBoardX, signBoardY, 0, 0, 327, 313);
	}

	public void signBoardPageChanged(SignBoardPage page) {
		// Only the cover page's event sets the name label. Events for other pages leave it
		// unchanged.
		if (page.getIndex() == 0) {
			nameLabel.setText(new StringBuffer().append(page.getOwner()).append("さんの看板へのらくがき").toString());
		}
	}

	public void signBoardListChanged(List list) {
	}

	public void signBoardClosed() {
		nameLabel.setText("");
		titleField.setText("");
	}

	private void save() {
		// For the cover, a fixed marker string is saved in place of the field's text. The editor
		// closes right after the save call returns.
		SignBoardManager.save(index, index == 0 ? "Cover Edit Mode" : titleField.getText(), null, drawCanvas.getPixels());
		close();
	}
	private void close() {
		((MainPanel)getParent()).closeSignBoardEditPanel();
	}

	/**
	 * Shows the text overlay at the given frame offset. It relocates before adding so the overlay
	 * never appears at a stale spot, selects all so typing replaces the previous text, and takes
	 * the canvas's current colour so the stamped text matches it.
	 */
	public void showTextInputPanel(int offsetX, int offsetY) {
		textInputToolOffsetX = offsetX;
		textInputToolOffsetY = offsetY;

		relocateTextInputTools();
		add(textInputPanel);
		textArea.requestFocus();
		textArea.selectAll();
		textArea.setForeground(drawCanvas.getColor());
	}

	private void relocateTextInputTools() {
		// With origin (156, 83) and offsets (10, 20), the area lands at (165, 127), OK at (167,
		// 108) and CANCEL at (233, 108), in the 21 px bar above the area.
		textArea.setLocation(signBoardX + textInputToolOffsetX - 1, signBoardY + 24 + textInputToolOffsetY);
		textApplyButton.setLocation(textArea.getX() + 2, textArea.getY() - 19);
		textCancelButton.setLocation(textArea.getX() + textApplyButton.getWidth() + 4, textApplyButton.getY());
	}

	private GLContainer createToolPanel() {
		final GLButton undoButton = new ImageButton("res/signboard/undo.png");
		undoButton.setToolTipText("1回やりなおし");
		final GLButton clearButton = new ImageButton("res/signboard/clear.png");
		clearButton.setToolTipText("現在の色でクリアします");
		final GLButton saveButton = new ImageButton("res/signboard/save.png");
		saveButton.setToolTipText("らくがきを保存します");
		final GLButton closeButton = new ImageButton("res/signboard/close.png");
		closeButton.setToolTipText("らくがきを保存せずに終了");

		undoButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				drawCanvas.undo();
			}
		});
		clearButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				drawCanvas.clear();
			}
		});
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Saving needs confirmation. If the dialog is cancelled, focus returns to the
				// title field and nothing is saved.
				SignBoardDialog.open("らくがきを保存します。\nよろしいですか？", new InfoDialog.Listener() {
					public void applied() {
						MelnoMexSound.APPLY.play();
						save();
					}
					public void canceled() {
						titleField.requestFocus();
					}
				});
			}
		});
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Closing without saving also needs confirmation. Applying the dialog closes the
				// editor and drops the drawing.
				SignBoardDialog.open("らくがきを保存せずに終了します。\nよろしいですか？", new InfoDialog.Listener() {
					public void applied() {
						close();
					}
					public void canceled() {
						titleField.requestFocus();
					}
				});
			}
		});
		
		GLContainer toolPanel = new GLContainer();
		toolPanel.setBackground(SignBoardPanel.DARK_COLOR);
		toolPanel.setSize(327, 32);
		toolPanel.add(undoButton);
		toolPanel.add(clearButton);
		toolPanel.add(saveButton);
		toolPanel.add(closeButton);
		toolPanel.setLayout(new GLLayoutManager() {
			public void layoutContainer(GLContainer container) {
				// The four buttons are spaced 64 px apart inside a 220 px group. In the 327 px
				// bar, x starts at 53, so the buttons sit at 53, 117, 181 and 245.
				int x = (container.getWidth() - 220) / 2;
				undoButton.setLocation(x, 2);
				clearButton.setLocation((x += 64), 2);
				saveButton.setLocation((x += 64), 2);
				closeButton.setLocation((x += 64), 2);
			}
		});

		return toolPanel;
	}

	private GLContainer createTextInputPanel() {
		// Half-transparent black, used to dim the area around the text box.
		final Color frameColor = new Color(0f, 0f, 0f, .5f);
		final GLContainer panel = new GLContainer() {
			public void paint(GLGraphics g) {
				g.setColor(frameColor);

				int tw = textArea.getWidth();
				int th = textArea.getHeight();
				int tx = textArea.getX();
				int ty = textArea.getY();
				int sx = tx + tw;
				int sy = ty + th;

				// Four rectangles dim everything around the text area. The left and right strips
				// run full height; the top and bottom strips span only the area's width, so no
				// region is darkened twice.
				if (tx > 0) g.fillRect(0, 0, tx, height);
				if (sx < width) g.fillRect(sx, 0, width - sx, height);
				if (ty > 0) g.fillRect(tx, 0, tw, ty);
				if (sy < height) g.fillRect(tx, sy, tw, height - sy);

				g.setColor(SignBoardPanel.DARK_COLOR);
				// A 21 px dark bar above the text area holds the OK and CANCEL buttons. A
				// one-pixel gray outline wraps the bar and the area together.
				g.fillRect(tx, ty - 21, tw, 21);
				g.setColor(Color.GRAY);
				g.fillRect(tx - 1, ty - 22, tw + 2, 1);
				g.fillRect(tx - 1, ty - 21, 1, 21 + th);
				g.fillRect(tx + tw, ty - 21, 1, 21 + th);
				g.fillRect(tx, ty - 1, tw, 1);
				g.fillRect(tx - 1, ty + th, tw + 2, 1);
			}
		};

		textArea = new TextArea();
		textArea.setSize(320, 240);
		textArea.setFont(DEFAULT_FONT);
		textArea.setBorderColor(Color.GRAY);
		
		textApplyButton = new GradientButton("OK");
		textApplyButton.setSize(64, 16);
		textApplyButton.setReleasedSound(MelnoMexSound.PI);
		textApplyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The overlay is removed first. Text that is empty or only whitespace is
				// discarded; otherwise its rendered image is stamped onto the canvas 7 px above
				// the overlay offset.
				remove(panel);
				titleField.requestFocus();
				if (!textArea.getText().trim().equals("")) {
					drawCanvas.drawImage(
						textArea.getGLImage(),
						textInputToolOffsetX,
						textInputToolOffsetY - 7
					);
				}
			}
		});
		textCancelButton = new GradientButton("CANCEL");
		textCancelButton.setSize(64, 16);
		textCancelButton.setReleasedSound(MelnoMexSound.CANCEL);
		textCancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				remove(panel);
				titleField.requestFocus();
			}
		});

		panel.add(textArea);
		panel.add(textApplyButton);
		panel.add(textCancelButton);

		return panel;
	}

	/**
	 * Text area whose rendered text can be exported as an image for stamping. Its renderer draws
	 * no border, because the overlay paints its own gray outline.
	 */
	private static class TextArea extends GLTextArea {
		public TextArea() {
			textUtil.setOffset(1, 0);
		}
		public GLImage getGLImage() {
			return textUtil.getGLImage();
		}
		protected GLRenderer createRenderer() {
			return new GLTextComponentRenderer(textUtil, composedTextUtil) {
				protected void drawBorder(GLComponent c, GLGraphics g) {}
			};
		}
	}
}
