package melnomex.v4.board;

import melnomex.v4.gui.GradientButton;
import melnomex.v4.gui.InfoDialog;
import melnomex.v4.system.MelnoMexSystem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import sora.gl.GLButton;
import sora.gl.GLContainer;
import sora.gl.GLLayoutManager;

public final class SignBoardDialog2 extends SignBoardDialog {
	private GLButton applyButton2;

	private static final SignBoardDialog2 INSTANCE =
		new SignBoardDialog2();

	public static void open(Listener listener) {
		INSTANCE.setInfoDialogListener(listener);
		MelnoMexSystem.INSTANCE.showDialog(INSTANCE);
	}

	static {
		// Runs after INSTANCE is constructed, and open never sets the text, so this stays the
		// dialog's message.
		INSTANCE.setText(
			"この土地のオーナーは新しいページの\n" +
			"作成のほかに表紙の編集もできます。\n" +
			"どちらに描きますか？"
		);
	}

	protected void createComponents() {
		super.createComponents();
		applyButton2 = new GradientButton("新規作成");
		applyButton2.setSize(64, 16);
		applyButton2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Hides the dialog and detaches it from its parent before notifying, so the
				// listener may open another dialog at once.
				setVisible(false);
				getParent().remove(SignBoardDialog2.this);
				((Listener) listener).applied2();
			}
		});
	}

	protected String getApplyButtonLabel() {
		return "表紙編集";
	}

	protected GLLayoutManager createLayoutManager() {
		return new GLLayoutManager() {
			public void layoutContainer(GLContainer parent) {
				// Fixed coordinates on the 300x200 dialog: the two apply buttons sit side by side,
				// with cancel centered below them.
				applyButton.setLocation(76, 120);
				applyButton2.setLocation(160, 120);
				cancelButton.setLocation(118, 167);
			}
		};
	}

	protected void addComponents() {
		super.addComponents();
		add(applyButton2);
	}

	protected void removeComponents() {
		super.removeComponents();
		remove(applyButton2);
	}

	public interface Listener extends InfoDialog.Listener {
		void applied2();
	}
}
