/*
 * Creates goods objects on a lot as the reply is parsed. Each goods element is turned into an
 * object by the factory, using its name and its "x@y@z" position. Each one is registered for
 * animation. Those that are also goods events get an event entry sized by their goods info.
 */
package melnomex.v4.response;

import melnomex.client.ext.sys.LotAddress;
import melnomex.v4.event.EventManager;
import melnomex.v4.event.GoodsEvent;
import melnomex.v4.goods.Goods;
import melnomex.v4.goods.GoodsFactory;
import melnomex.v4.system.MelnoMexSystem;

import org.xml.sax.Attributes;

public final class ListGoods extends Response {

	private LotAddress address;

	public void setAttributes(org.xml.sax.Attributes atts) {
		address = LotAddress.create(atts.getValue("zone"), atts.getValue("lot"));
	}

	GenericHandler createHandler() {
		return new GenericHandler() {
			void startElementInternal(String name, Attributes atts) {
				if (name.equals("goods")) {
					String goodsName = atts.getValue("name");
					// Strip the "_ch" suffix so the goods is created from its base name.
					if (goodsName.endsWith("_ch"))
					{
						// lastIndexOf cuts at the final "_ch", so for example "lamp_ch" becomes
						// "lamp".
						goodsName = goodsName.substring(
							0, goodsName.lastIndexOf("_ch"));
						
					}
					String position = atts.getValue("position");
					// For "3@0@7", c0=1 and c1=3, which gives x=3, y=0 and z=7; a position with
					// fewer than two '@' signs throws.
					int c0 = position.indexOf('@');
					int c1 = position.indexOf('@', c0 + 1);
					int x = Integer.parseInt(position.substring(0, c0));
					int y = Integer.parseInt(position.substring(c0 + 1, c1));
					int z = Integer.parseInt(position.substring(c1 + 1));

					Goods goods = GoodsFactory.createGoods(goodsName, address, x, y, z);
					// The factory may return null for an unknown name; that goods is only logged
					// and skipped.
					if (goods != null) {
						MelnoMexSystem.INSTANCE.getAnimationManager().addGoods(goods);
						
						if ( goods instanceof GoodsEvent )
						{
							// The event size comes from the goods' own info rather than from the
							// reply.
							EventManager.addGoodsEvent(
								(GoodsEvent)goods,
								address, x, y, z,
								goods.getGoodsInfo().getSize() );
						}
					}
					else
					{
						System.out.println("Goods is none: " + goodsName);
					}
				}
			}

			void endElementInternal(String name, String chars) {
				if (name.equals("ListGoods"))
					alive = false;
			}
		};
	}
}
