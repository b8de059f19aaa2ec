/*
 * Places guardian figures on a lot during parsing and registers an event for each one. The lot
 * comes from the reply's attributes. Each guardian element becomes a Guardian built from its
 * position and message fields, and it is added to the animation manager right away.
 */
package melnomex.v4.response;

import melnomex.client.ext.sys.LotAddress;
import melnomex.v4.animal.Guardian;
import melnomex.v4.event.EventManager;
import melnomex.v4.system.MelnoMexSystem;

import org.xml.sax.Attributes;

public final class ListGuardian extends Response {

	private LotAddress address;

	/**
	 * Counts the guardians accepted from this reply; it lives on the response, so each
	 * ListGuardian element starts again from zero.
	 */
	private int count;

	public void setAttributes(org.xml.sax.Attributes atts) {
		address = LotAddress.create(atts.getValue("zone"), atts.getValue("lot"));
	}

	GenericHandler createHandler() {
		return new GenericHandler() {
			void startElementInternal(String name, Attributes atts) {
				if (name.equals("guardian")) {
					// Accept at most 100 guardians.
					if (count >= 100) return;
					count++;

					String id         = atts.getValue("id");
					String type       = atts.getValue("type");
					String position   = atts.getValue("position");
					String sender     = atts.getValue("sender");
					String home       = atts.getValue("home");
					String recipient  = atts.getValue("recipient");
					String recipient2 = atts.getValue("recipient2");
					String home2      = atts.getValue("home2");
					String message    = atts.getValue("message");
					String accepted   = atts.getValue("accepted");

					// Position has three parts joined by '@'. Only the first and last are read, so
					// "5@9@12" gives x=5 and y=12, and the middle value is skipped.
					int c0 = position.indexOf('@');
					int c1 = position.indexOf('@', c0 + 1);
					int x = Integer.parseInt(position.substring(0, c0));
					int y = Integer.parseInt(position.substring(c1 + 1));

					MelnoMexSystem system = MelnoMexSystem.INSTANCE;

					Guardian guardian = new Guardian(
						address, x, y,
						sender, recipient, recipient2, home2, message, accepted, system);
					system.getAnimationManager().addGuardian(guardian);
					// The guardian's y is passed as the event's z coordinate, with height 0 and
					// size 1.
					EventManager.addGuardianEvent(guardian, address, x, 0, y, 1);
				}
			}

			void endElementInternal(String name, String chars) {
				if (name.equals("ListGuardian"))
					alive = false;
			}
		};
	}
}
