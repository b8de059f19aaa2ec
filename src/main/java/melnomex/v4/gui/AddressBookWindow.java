/*
 * Lists address book entries as AddressButton rows in a scrollable panel, under clickable column
 * headers. Whenever the address book reports a change, setAddressBook rebuilds all rows. Clicking
 * a header sorts by that column, and clicking the same header again switches between ascending and
 * reverse order. A double-clicked row fires an action, and actionPerformed then moves the view
 * point to that entry's lot. The column starts X0 and X1 are read by AddressButton as well, so
 * header and row columns line up.
 */
package melnomex.v4.gui;

import melnomex.v4.system.AddressBook;
import melnomex.v4.system.AddressBookEntry;
import melnomex.v4.system.MelnoMexDefs;
import melnomex.v4.system.MelnoMexSound;
import melnomex.v4.system.Preference;
import melnomex.v4.system.ViewPointManager;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Comparator;
import java.util.List;

import sora.gl.GLButton;
import sora.gl.GLContainer;
import sora.gl.GLGraphics;
import sora.gl.GLLabel;
import sora.gl.GLLayoutManager;
import sora.gl.GLScrollPane;
import sora.gl.GLSlider;
import sora.gl.event.GLMouseEvent;
import sora.gl.renderer.GLRenderer;

public final class AddressBookWindow extends IPWindow
	implements ActionListener, AddressBook.Listener {

	//================================================================================

	/**
	 * コンポーネント
	 */
	private GLScrollPane scrollPane;
	/**
	 * panel holds one AddressButton per entry and is the only child of the scroll pane.
	 */
	private GLContainer panel;
	
	private ViewPointManager viewPointManager;
	/**
	 * comparator is the current sort order and starts as ascending by owner. sortEntries compares
	 * it by identity with the clicked header's comparator to detect a repeated click.
	 */
	private Comparator comparator = AddressButton.COMPARATOR_BY_OWNER;

	//================================================================================

	/**
	 * 2列目／3列目の表示開始地点。
	 */
	public static int X0 = 80;
	/**
	 * These fields are public and non-final, and both the header layout here and AddressButton's
	 * row layout read them. Changing either value moves the columns in both places.
	 */
	public static int X1 = 190;

	/**
	 * The two colours differ only in alpha. A header is translucent normally and opaque while the
	 * pointer is over it.
	 */
	private static final Color LABEL_COLOR_0 =
		new Color(0.88f, 0.97f, 0.97f, 0.8f);

	private static final Color LABEL_COLOR_1 =
		new Color(0.88f, 0.97f, 0.97f, 1.0f);

	//================================================================================

	public AddressBookWindow(ViewPointManager viewPointManager) {
		this.viewPointManager = viewPointManager;

		//縦に並べるパネルを作成
		panel = new GLContainer();
		// Rows are stacked at a 16-pixel pitch with a height of 15, which leaves a 1-pixel gap.
		// For example, row i = 2 sits at y = 32, and every row spans the full container width.
		panel.setLayout(new GLLayoutManager() {
			public void layoutContainer(GLContainer container) {
				int width = container.getWidth();

				int count = container.getGLComponentCount();
				for (int i = 0; i < count; i++) {
					container.getGLComponent(i).setBounds(0, i * 16, width, 15);
				}
			}
		});
		//スクロールペインに登録
		scrollPane = new GLScrollPane(12, 12) {
			protected GLSlider createVerticalSlider() {
				GLSlider slider = new GLSlider(1, 100, 0, 100, false) {
					protected GLRenderer createRenderer() {
						return new SliderRenderer2();
					}
				};
				slider.setForeground(new Color(0.7f, 0.7f, 0.7f, 1.0f));
				slider.setBackground(Color.WHITE);
				return slider;
			}
			protected int calcVerticalSliderVisibleAmount() {
				return verticalSlider.getHeight() / 2;
			}
		};
		scrollPane.setLocation(0,0);
		scrollPane.add(panel);
		add(scrollPane);
		// ウィンドウデザインの設定
		setBackground(0.8f, 0.8f, 1.0f, 0.4f);
		setBounds(40, 50, 300, 128);
		setTitleHeight(24);
		setAutoWindowable(Preference.WINDOW_AUTO);

		AddressBook.addAddressBookListener(this);
		// When the auto-window preference changes, a window that had become separate is returned
		// to the GL container. Its visibility is kept and it is placed back at 40, 50, the same
		// spot as setBounds above.
		Preference.addPreferenceListener(new Preference.Listener() {
			public void preferenceChanged() {
				setAutoWindowable(Preference.WINDOW_AUTO);
				if (getWindow() != null) {
					//別ウィンドウになっていれば、GLContainerに戻す
					boolean wasVisible = isVisible();
					backToGLContainer();
					setVisible(wasVisible);
					setLocation(40, 50);
				}
			}
		});
	}

	protected GLContainer createTitleBar() {
		final GLButton closeButton = createCloseButton();
		final GLLabel ownerLabel = createLabel("オーナー名", AddressButton.COMPARATOR_BY_OWNER);
		final GLLabel addressLabel = createLabel("住所", AddressButton.COMPARATOR_BY_ADDRESS);
		final GLLabel memoLabel = createLabel("メモ", AddressButton.COMPARATOR_BY_MEMO);
		GLContainer titleBar = new GLContainer();
		titleBar.setRenderer(TITLE_BAR_RENDERER);
		titleBar.setLayout(new GLLayoutManager() {
			public void layoutContainer(GLContainer titleBar) {
				int width = titleBar.getWidth();
				closeButton.setLocation(width - 10, 2);
				
				// Each header column ends 1 pixel short of the next column, and the memo column
				// takes the remaining width. The close button sits 10 pixels from the right edge.
				ownerLabel.setBounds(0, 12, X0 - 1, 12);
				addressLabel.setBounds(X0, 12, X1 - X0 - 1, 12);
				memoLabel.setBounds(X1, 12, width - X1, 12);
			}
		});
		titleBar.add(closeButton);
		titleBar.add(ownerLabel);
		titleBar.add(addressLabel);
		titleBar.add(memoLabel);
		return titleBar;
	}

	private GLLabel createLabel(String text, final Comparator comparator) {
		GLLabel label = new GLLabel(text, 1) {
			protected void mousePressedInternal(GLMouseEvent event) {
				MelnoMexSound.playButtonPressed();
				sortEntries(comparator);
				repaint();
			}
			protected void prePaint(GLGraphics g) {
				g.setColor(entered ? LABEL_COLOR_1 : LABEL_COLOR_0);
				g.fillRect(0, 0, width, height);
			}
		};
		label.setMouseEventEnabled(true);
		label.setTextOffset(2, 0);
		label.setFont(MelnoMexDefs.FONT_DEFAULT);
		label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		return label;
	}
	
	//================================================================================

	//--- AddressBook.Listener ---
	public void addressBookChanged(AddressBook source) {
		setAddressBook(source);
	}
	
	public void setSize(int w, int h) {
		super.setSize(w, h);
		scrollPane.setSize(w, h);
	}

	/**
	 * Rebuilds every row from scratch, with this window registered as each row's listener. The
	 * rows are sorted by the current comparator, so the chosen order survives updates. The panel
	 * height is 16 pixels per entry, so 5 entries give 80 and an empty book gives 0.
	 */
	private synchronized void setAddressBook(AddressBook addressBook) {
		panel.removeAll();
		List entries = addressBook.getEntries();
		for (int i = 0; i < entries.size(); i++) {
			AddressButton button = new AddressButton((AddressBookEntry)entries.get(i));
			button.addActionListener(this);
			panel.add(button);
		}
		panel.sort(comparator);
		panel.setSize(width, entries.size() * 16);
	}

	private void sortEntries(Comparator comparator) {
		// A repeated click on an ascending column turns into that column's reverse comparator. If
		// the current order is already a reverse one, the identity test fails and the click's
		// ascending comparator is used, so the order toggles back.
		if (this.comparator == comparator) {
			if (this.comparator == AddressButton.COMPARATOR_BY_OWNER) {
				comparator = AddressButton.REVERSE_COMPARATOR_BY_OWNER;
			} else if (this.comparator == AddressButton.COMPARATOR_BY_ADDRESS) {
				comparator = AddressButton.REVERSE_COMPARATOR_BY_ADDRESS;
			} else if (this.comparator == AddressButton.COMPARATOR_BY_MEMO) {
				comparator = AddressButton.REVERSE_COMPARATOR_BY_MEMO;
			}
		}
		// Re-sorting happens only when the order really changes. After sorting, doLayout reassigns
		// the row positions and the vertical slider is reset.
		if (this.comparator != comparator) {
			this.comparator = comparator;
			panel.sort(comparator);
			panel.doLayout();
			scrollPane.resetVerticalSlider();
		}
	}

	//--- ActionListener ---
	public void actionPerformed(ActionEvent event) {
		// This listener is only registered on AddressButton rows in setAddressBook, so the cast
		// matches the event source.
		AddressButton button = (AddressButton) event.getSource();
		AddressBookEntry entry = button.getAddressBookEntry();
		viewPointManager.setLocation(entry.getLotAddress(), false);
	}

}
