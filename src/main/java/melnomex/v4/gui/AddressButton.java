/*
 * Shows one address book row as three labels: the owner, the zone plus the lot number counted from
 * 1, and the memo. The labels sit at the column positions taken from AddressBookWindow. Moving the
 * pointer onto any label highlights all three, moving it away restores them, and a double click
 * queues an action event. The static comparators give ascending and reverse orders by owner,
 * address and memo, which AddressBookWindow uses to sort its rows.
 */
package melnomex.v4.gui;

import melnomex.client.ext.sys.LotAddress;
import melnomex.v4.system.AddressBookEntry;
import melnomex.v4.system.MelnoMexDefs;
import melnomex.v4.system.ZoneManager;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.util.Comparator;

import sora.gl.GLContainer;
import sora.gl.GLLabel;
import sora.gl.GLLayoutManager;
import sora.gl.event.GLMouseEvent;

/**
 * アドレスブック用ボタン。
 */
public final class AddressButton extends GLContainer {

	//================================================================================

	/**
	 * 表示するアドレス帳の項目です。
	 */
	private AddressBookEntry entry;

	/**
	 * These are kept as fields so that each label's mouse handlers can recolour all three labels
	 * of the row.
	 */
	private GLLabel ownerLabel;
	private GLLabel addressLabel;
	private GLLabel memoLabel;

	private static final Color COLOR_RELEASED = new Color(0.0f, 0.55f, 0.76f, 0.7f);
	private static final Color COLOR_POINTED = new Color(0.9f, 0.9f, 1.0f, 1.0f);
	
	//================================================================================
	
	/**
	 * 並べ替え用の比較子。
	 * 同順位の場合は住所（またはオーナー名）で比較します。
	 */
	static final Comparator COMPARATOR_BY_OWNER =
		new Comparator() {
		// Entries with the same owner are ordered by lot address.
		public int compare(Object a, Object b) {
			AddressBookEntry ea = ((AddressButton)a).entry;
			AddressBookEntry eb = ((AddressButton)b).entry;
			int result = ea.getOwner().compareTo(eb.getOwner());
			return result != 0 ? result : compareLotAddress(ea.getLotAddress(),eb.getLotAddress());
		}
	};

	static final Comparator REVERSE_COMPARATOR_BY_OWNER =
		new Comparator() {
		public int compare(Object a, Object b) {
			AddressBookEntry ea = ((AddressButton)a).entry;
			AddressBookEntry eb = ((AddressButton)b).entry;
			// Only the owner comparison is negated, so entries with the same owner stay in
			// ascending address order in reverse mode.
			int result = ea.getOwner().compareTo(eb.getOwner()) * -1;
			return result != 0 ? result : compareLotAddress(ea.getLotAddress(),eb.getLotAddress());
		}
	};

	static final Comparator COMPARATOR_BY_ADDRESS =
		new Comparator() {
		public int compare(Object a, Object b) {
			AddressBookEntry ea = ((AddressButton)a).entry;
			AddressBookEntry eb = ((AddressButton)b).entry;
			return compareLotAddress(ea.getLotAddress(), eb.getLotAddress());
		}
	};

	static final Comparator REVERSE_COMPARATOR_BY_ADDRESS =
		new Comparator() {
		public int compare(Object a, Object b) {
			AddressBookEntry ea = ((AddressButton)a).entry;
			AddressBookEntry eb = ((AddressButton)b).entry;
			// The whole address comparison is negated, which reverses zone, X and Y order
			// together.
			return compareLotAddress(ea.getLotAddress(), eb.getLotAddress()) * -1;
		}
	};

	static final Comparator COMPARATOR_BY_MEMO =
		new Comparator() {
		public int compare(Object a, Object b) {
			AddressBookEntry ea = ((AddressButton)a).entry;
			AddressBookEntry eb = ((AddressButton)b).entry;
			int result = ea.getMemo().compareTo(eb.getMemo());
			// Entries with the same memo fall back to ascending owner order, then address.
			return result != 0 ? result : COMPARATOR_BY_OWNER.compare(a, b);
		}
	};

	static final Comparator REVERSE_COMPARATOR_BY_MEMO =
		new Comparator() {
		public int compare(Object a, Object b) {
			AddressBookEntry ea = ((AddressButton)a).entry;
			AddressBookEntry eb = ((AddressButton)b).entry;
			int result = ea.getMemo().compareTo(eb.getMemo()) * -1;
			// Ties on memo still use the ascending owner comparator, even in reverse mode.
			return result != 0 ? result : COMPARATOR_BY_OWNER.compare(a, b);
		}
	};
	
	/**
	 * Compares the zone names returned by ZoneManager.toJapanese as strings, then X, then Y. For
	 * example, in the same zone X 3 against X 5 gives -2, so the first entry sorts earlier.
	 */
	private static int compareLotAddress(LotAddress la0, LotAddress la1) {
		int result = ZoneManager.toJapanese(la0.getZone()).
			compareTo(ZoneManager.toJapanese(la1.getZone()));
		if (result == 0) {
			result = la0.getX() - la1.getX();
			if (result == 0) {
				result = la0.getY() - la1.getY();
			}
		}
		return result;
	}
	
	//================================================================================
	
	public AddressButton(AddressBookEntry entry) {
		this.entry = entry;

		ownerLabel = createLabel(entry.getOwner());
		
		// One is added to X and Y for display, so stored X 0 and Y 4 appear after the zone name as
		// "1-5".
		addressLabel = createLabel(
			new StringBuffer()
				.append(ZoneManager.toJapanese(entry.getZone()))
				.append(" ")
				.append(entry.getX() + 1)
				.append("-")
				.append(entry.getY() + 1)
				.toString());

		memoLabel = createLabel(entry.getMemo()); 

		add(ownerLabel);
		add(addressLabel);
		add(memoLabel);
		
		// The x offsets and widths mirror the header layout in AddressBookWindow, with 1 pixel
		// left between columns. The height of 15 fits the panel's 16-pixel row pitch.
		setLayout(new GLLayoutManager() {
			public void layoutContainer(GLContainer container) {
				ownerLabel.setBounds(0, 0, AddressBookWindow.X0 - 1, 15);
				addressLabel.setBounds(AddressBookWindow.X0, 0, AddressBookWindow.X1 - AddressBookWindow.X0 - 1, 15);
				memoLabel.setBounds(AddressBookWindow.X1, 0, container.getWidth() - AddressBookWindow.X1, 15);
			}
		});
	}

	private GLLabel createLabel(String text) {
		GLLabel label = new GLLabel(text, 1) {
			// The handlers reach the enclosing button's three label fields, so hovering over any
			// one label highlights the whole row. The fields are assigned in the constructor
			// before any events arrive.
			protected void mouseEnteredInternal(GLMouseEvent event) {
				ownerLabel.setBackground(COLOR_POINTED);
				addressLabel.setBackground(COLOR_POINTED);
				memoLabel.setBackground(COLOR_POINTED);
				repaint();
			}

			protected void mouseExitedInternal(GLMouseEvent event) {
				ownerLabel.setBackground(COLOR_RELEASED);
				addressLabel.setBackground(COLOR_RELEASED);
				memoLabel.setBackground(COLOR_RELEASED);
				repaint();
			}

			protected void mouseClickedInternal(GLMouseEvent event) {
				// Only a click count of exactly 2 visits the entry, so the third click of a triple
				// click does nothing.
				if (event.getClickCount() == 2) {
					visit();
				}
			}
		};
		label.setMouseEventEnabled(true);
		label.setTextOffset(2, 2);
		label.setBackground(COLOR_RELEASED);
		label.setFont(MelnoMexDefs.FONT_DEFAULT);
		label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		return label;
	}

	/**
	 * fireActionEvent is deferred with EventQueue.invokeLater. The listener therefore runs on the
	 * AWT event thread after the current mouse handling returns.
	 */
	private void visit() {
		EventQueue.invokeLater(
			new Runnable() {
				public void run() {
					fireActionEvent();
				}
			});
	}

	public AddressBookEntry getAddressBookEntry() {
		return entry;
	}

}
