/*
 * Maps item names to creator objects and builds the matching Goods subclass for a name and
 * placement. A static block defines one anonymous subclass per item kind and registers many names
 * against each. createGoods looks the name up and hands the call to that object's
 * createGoodsInternal. Every creator passes GoodsInfo.get(name), the lot address and the px, py,
 * pz position straight to a constructor. The table is filled once when the class initialises,
 * before any createGoods call can read it, and only the static block writes to it.
 */
package melnomex.v4.goods;

import melnomex.client.ext.sys.LotAddress;

import java.util.HashMap;
import java.util.Map;

/**
 * アイテムクラスのアクセスを複雑にしないためのファクトリークラスです。
 */
public abstract class GoodsFactory {
	/**
	 * 各工場ごとのアイテム生成処理
	 */
	protected abstract Goods createGoodsInternal(
		String name,
		LotAddress location,
		int px,
		int py,
		int pz);
	/**
	 * Name-to-creator table, raw-typed, so createGoods casts each lookup back to GoodsFactory. The
	 * declaration must stay above the static block, because static initialisers run in textual
	 * order and the block writes into this map.
	 */
	private static final Map FACTORIES = new HashMap();
	/**
	 * 工場の初期化とアイテム名の登録
	 */
	static {
		/**
		 * 静的画像工場を製造
		 */
		GoodsFactory SIF = new GoodsFactory() {
			// Plain-image creator returning a SimpleGoods; the trophy, medal, deppa, pole and many
			// other names below are bound to it.
			protected Goods createGoodsInternal(
				String name,
				LotAddress location,
				int px,
				int py,
				int pz) {
				return new SimpleGoods(
					GoodsInfo.get(name),
					location,
					px,
					py,
					pz);
			}
		};
		/**
		 * 季節変化画像工場を製造
		 */
		GoodsFactory SVF = new GoodsFactory() {
			// Builds a SeasonalGoods, whose step takes its frame from info.frames at
			// Environment.SEASON, so the grass and bush names bound here change picture with the
			// season.
			protected Goods createGoodsInternal(
				String name,
				LotAddress location,
				int px,
				int py,
				int pz) {
				return new SeasonalGoods(
					GoodsInfo.get(name),
					location,
					px,
					py,
					pz);
			}
		};
		/**
		 * 時報画像工場を製造
		 */
		GoodsFactory CIF = new GoodsFactory() {
			// Builds an HourlyGoods, whose step indexes info.frames by Environment.HOUR; templab
			// and the Halloween names use it.
			protected Goods createGoodsInternal(
				String name,
				LotAddress location,
				int px,
				int py,
				int pz) {
				return new HourlyGoods(
					GoodsInfo.get(name),
					location,
					px,
					py,
					pz);
			}
		};

		/**
		 * アニメーション画像工場を製造
		 */
		GoodsFactory AIF = new GoodsFactory() {
			// Builds an AnimationGoods; frame stepping lives in that class, which Shishiodoshi
			// also extends.
			protected Goods createGoodsInternal(
				String name,
				LotAddress location,
				int px,
				int py,
				int pz) {
				return new AnimationGoods(
					GoodsInfo.get(name),
					location,
					px,
					py,
					pz);
			}
		};

		/**
		 * 時報アニメーション画像工場を製造
		 */
		GoodsFactory FAIF = new GoodsFactory() {
			// Builds an AnimatedHourlyGoods; manifestone_a is the only name bound to it.
			protected Goods createGoodsInternal(
				String name,
				LotAddress location,
				int px,
				int py,
				int pz) {
				return new AnimatedHourlyGoods(
					GoodsInfo.get(name),
					location,
					px,
					py,
					pz);
			}
		};

		/**
		 * ししおどし工場を製造
		 */
		GoodsFactory SOF = new GoodsFactory() {
			// Builds a Shishiodoshi, an AnimationGoods that also plays a clip on one frame; only
			// the key sisiodoshi uses it.
			protected Goods createGoodsInternal(
				String name,
				LotAddress location,
				int px,
				int py,
				int pz) {
				return new Shishiodoshi(
					GoodsInfo.get(name),
					location,
					px,
					py,
					pz);
			}
		};

		/**
		 * ジュエルストーン工場を製造
		 */
		GoodsFactory JSF = new GoodsFactory() {
			// Builds a JewelStone, whose frame is computed once from lot, position and environment
			// values; bound only to jewelstone.
			protected Goods createGoodsInternal(
				String name,
				LotAddress location,
				int px,
				int py,
				int pz) {
				return new JewelStone(
					GoodsInfo.get(name),
					location,
					px,
					py,
					pz);
			}
		};

		/**
		 * ライトボール工場を製造
		 */
		GoodsFactory LBF = new GoodsFactory() {
			// Builds a LightBall, drawn as four billboarded copies around its lot; bound only to
			// lightball.
			protected Goods createGoodsInternal(
				String name,
				LotAddress location,
				int px,
				int py,
				int pz) {
				return new LightBall(
					GoodsInfo.get(name),
					location,
					px,
					py,
					pz);
			}
		};

		/**
		* 雲製造工場を作る
		*/
		GoodsFactory CLF = new GoodsFactory() {
			// Builds a Cloud; cloud is the only key mapped to it.
			protected Goods createGoodsInternal(
				String name,
				LotAddress location,
				int px,
				int py,
				int pz) {
				return new Cloud(
					GoodsInfo.get(name),
					location,
					px,
					py,
					pz);
			}
		};

		/**
		 * 豆まね製造工場
		 */
		GoodsFactory MMF = new GoodsFactory() {
			// Builds a Mamemane, which reacts to invoke and may run off as an animal; bound only
			// to mamemane.
			protected Goods createGoodsInternal(
				String name,
				LotAddress location,
				int px,
				int py,
				int pz) {
				return new Mamemane(
					GoodsInfo.get(name),
					location,
					px,
					py,
					pz);
			}
		};
		/**
		* thunder製造工場を作る
		*/
		GoodsFactory THF = new GoodsFactory() {
			// Builds a Thunder for the key thunder.
			protected Goods createGoodsInternal(
				String name,
				LotAddress location,
				int px,
				int py,
				int pz) {
				return new Thunder(
					GoodsInfo.get(name),
					location,
					px,
					py,
					pz);
			}
		};
		/**
		 * Lips製造工場
		 */
		GoodsFactory LPF = new GoodsFactory() {
			// Builds a Lips, whose invoke plays a sound; bound only to lips.
			protected Goods createGoodsInternal(
				String name,
				LotAddress location,
				int px,
				int py,
				int pz) {
				return new Lips(
					GoodsInfo.get(name),
					location,
					px,
					py,
					pz);
			}
		};

		//基本設備
		FACTORIES.put("torii", SIF);
		// Keys are case-sensitive HashMap keys, so the string given to createGoods must match
		// these literals exactly, and the same string is then passed to GoodsInfo.get. If a key is
		// put twice, the later put replaces the earlier entry.
		FACTORIES.put("torii2", SIF);
		FACTORIES.put("oyashiro", SIF);
		FACTORIES.put("saisenbox", SIF);
		FACTORIES.put("kennel", SIF);
		FACTORIES.put("cloud", CLF);
		FACTORIES.put("mamemane", MMF);
		FACTORIES.put("ishikoro", SIF);

		//草
		FACTORIES.put("zassou0", SVF);
		// Grass variants go to SVF, so their frame follows Environment.SEASON.
		FACTORIES.put("zassou1", SVF);
		FACTORIES.put("zassou2", SVF);

		//挟み込みツール
		FACTORIES.put("binder", SIF);

		//ラボ設備
		FACTORIES.put("ufochipsmoke", AIF);
		// templab is the one lab entry bound to CIF, so its frame follows Environment.HOUR; the
		// rest are split between SIF and AIF.
		FACTORIES.put("templab", CIF);
		FACTORIES.put("hitolab", SIF);
		FACTORIES.put("hitofactory", SIF);
		FACTORIES.put("tanasasa", SIF);
		FACTORIES.put("crashufo", SIF);
		FACTORIES.put("hitoshirazua", SIF);
		// hitoshirazu goes to AIF and gets an AnimationGoods, while hitoshirazua just above gets a
		// SimpleGoods.
		FACTORIES.put("hitoshirazu", AIF);

		FACTORIES.put("diary", SIF);
		FACTORIES.put("ufochipa", SIF);
		FACTORIES.put("ufochipb", SIF);
		FACTORIES.put("ufochipc", SIF);

		FACTORIES.put("lightball", LBF);
		FACTORIES.put("acid", AIF);

		//センサー
		FACTORIES.put("hitosensor", SIF);
		FACTORIES.put("hitosensordx", SIF);

		//point-lamp
		FACTORIES.put("blink-b", SIF);
		FACTORIES.put("blink-g", SIF);
		FACTORIES.put("blink-k", SIF);
		FACTORIES.put("blink-m", SIF);
		FACTORIES.put("blink-r", SIF);

		//baobab
		FACTORIES.put("baobab", AIF);

		//黄金しめじ
		FACTORIES.put("shimeji_gold", SIF);
		//賞杯（金，銀，銅）
		FACTORIES.put("trg2000gold", SIF);
		// All trophy names share the single SIF object; one object can serve any number of keys
		// because the anonymous creators hold no fields.
		FACTORIES.put("trg2000silver", SIF);
		FACTORIES.put("trg2000bronze", SIF);
		FACTORIES.put("trg2000green", SIF);
		FACTORIES.put("trg2001gold", SIF);
		FACTORIES.put("trg2001silver", SIF);
		FACTORIES.put("trg2001bronze", SIF);
		FACTORIES.put("trg2001green", SIF);
		FACTORIES.put("trg2003gold", SIF);
		FACTORIES.put("trg2003silver", SIF);
		FACTORIES.put("trg2003bronze", SIF);
		FACTORIES.put("trg2003green", SIF);
		FACTORIES.put("trg2004c1gold", SIF);
		FACTORIES.put("trg2004c1silver", SIF);
		FACTORIES.put("trg2004c1bronze", SIF);
		FACTORIES.put("trg2004c1green", SIF);
		FACTORIES.put("trg2004c2gold", SIF);
		FACTORIES.put("trg2004c2silver", SIF);
		FACTORIES.put("trg2004c2bronze", SIF);
		FACTORIES.put("trg2004c2green", SIF);
		FACTORIES.put("trg2005gold", SIF);
		FACTORIES.put("trg2005silver", SIF);
		FACTORIES.put("trg2005bronze", SIF);
		FACTORIES.put("trg2005green", SIF);
		FACTORIES.put("trg2006gold", SIF);
		FACTORIES.put("trg2006silver", SIF);
		FACTORIES.put("trg2006bronze", SIF);
		FACTORIES.put("trg2006green", SIF);
		FACTORIES.put("trg2006beginner", SIF);
		FACTORIES.put("trg2007gold", SIF);
		FACTORIES.put("trg2007silver", SIF);
		FACTORIES.put("trg2007bronze", SIF);
		FACTORIES.put("trg2007green", SIF);
		FACTORIES.put("trg2007beginner", SIF);
		FACTORIES.put("trg2008gold", SIF);
		FACTORIES.put("trg2008silver", SIF);
		FACTORIES.put("trg2008bronze", SIF);
		FACTORIES.put("trg2008green", SIF);
		FACTORIES.put("trg2008beginner", SIF);
		FACTORIES.put("trg2009gold", SIF);
		FACTORIES.put("trg2009silver", SIF);
		FACTORIES.put("trg2009bronze", SIF);
		FACTORIES.put("trg2009green", SIF);
		FACTORIES.put("trg2009beginner", SIF);
		FACTORIES.put("trophy_block_1st", SIF);
		FACTORIES.put("trophy_block_2nd", SIF);
		FACTORIES.put("trophy_block_3rd", SIF);
		FACTORIES.put("trophy_block", SIF);

		//メダル（金，銀，銅）
		FACTORIES.put("mc_gold", SIF);
		FACTORIES.put("mc_silver", SIF);
		FACTORIES.put("mc_green", SIF);
		//小旗
		FACTORIES.put("pennant_fg", SIF);
		FACTORIES.put("pennant_ht", SIF);

		//デッパ
		FACTORIES.put("deppa", SIF);
		FACTORIES.put("deppa_p", SIF);
		FACTORIES.put("deppa_h", SIF);
		FACTORIES.put("deppa_b", SIF);
		FACTORIES.put("deppa_o", SIF);
		FACTORIES.put("deppa_yellow", SIF);
		FACTORIES.put("deppa_red", SIF);
		FACTORIES.put("deppa_white", SIF);
		FACTORIES.put("deppa_blue", SIF);
		FACTORIES.put("deppa_c_0", SIF);
		FACTORIES.put("deppa_block", SIF);

		//omikuji
		FACTORIES.put("omikuji", SIF);

		//ema
		FACTORIES.put("ema", SIF);
		FACTORIES.put("tomoca", SIF);

		//くす玉
		FACTORIES.put("kusudama", SIF);

		//ブッシュボール
		FACTORIES.put("bushball", SVF);
		//テーブルブッシュ
		FACTORIES.put("tablebush", SVF);
		//ノッポのブッシュ
		FACTORIES.put("tallbush", SVF);

		//リッピーズ
		FACTORIES.put("lippi_jan", SVF);
		// The twelve lippi keys share SVF, yet each still passes its own name to GoodsInfo.get.
		FACTORIES.put("lippi_feb", SVF);
		FACTORIES.put("lippi_mar", SVF);
		FACTORIES.put("lippi_apr", SVF);
		FACTORIES.put("lippi_may", SVF);
		FACTORIES.put("lippi_jun", SVF);
		FACTORIES.put("lippi_jul", SVF);
		FACTORIES.put("lippi_aug", SVF);
		FACTORIES.put("lippi_sep", SVF);
		FACTORIES.put("lippi_oct", SVF);
		FACTORIES.put("lippi_nov", SVF);
		FACTORIES.put("lippi_dec", SVF);

		//さくら草
		FACTORIES.put("sakuragusa", SVF);

		//こっぷ草
		FACTORIES.put("kotsubusou", SVF);

		//冬うさぎ
		FACTORIES.put("fuyuusagi", SVF);

		//にこにこ草
		FACTORIES.put("nikonikosou", SVF);

		//ガーベラ
		FACTORIES.put("garbera", SVF);

		//ポポ
		FACTORIES.put("popo", SVF);

		//ばなこ
		FACTORIES.put("bananco", SVF);

		//武道唐辛子
		FACTORIES.put("chilimambo", SVF);

		//三角ブッシュ
		FACTORIES.put("sankakubush", SVF);

		//ロングブッシュ
		FACTORIES.put("longbush", SVF);

		//紅葉草
		FACTORIES.put("kouyasou", SVF);

		//思い草
		FACTORIES.put("omoinotake", SVF);

		//笹
		FACTORIES.put("sasa", SVF);

		//色ごけ
		FACTORIES.put("irogoke", SVF);

		//パプラ
		FACTORIES.put("papls", SVF);

		//スイレン
		FACTORIES.put("suiren", SVF);

		//タマミドリ
		FACTORIES.put("tamamidori", SVF);

		//手のひらたまなっぱ
		FACTORIES.put("tamanappa", SVF);

		//米サボテン
		FACTORIES.put("komesaboten", SVF);

		//手花
		FACTORIES.put("tebana", SVF);

		//福ろ草
		FACTORIES.put("fukurogusa", SVF);

		//いも玉
		FACTORIES.put("imodama", SVF);

		//わたがし草
		FACTORIES.put("watagashi", SVF);

		//なすロゼ
		FACTORIES.put("nasurose", SVF);

		//あじさい
		FACTORIES.put("ajisai", SVF);

		//ハイビスカス
		FACTORIES.put("hibiscus", SVF);

		//パーム
		FACTORIES.put("palm", SVF);

		//サボテン
		FACTORIES.put("saboten", SVF);

		//ハエカット
		FACTORIES.put("haecut", SVF);

		//しめじ
		FACTORIES.put("shimeji", SVF);

		//まだら竹
		FACTORIES.put("madaratake1", SVF);
		// madaratake0 and madaratake1 both go to SVF.
		FACTORIES.put("madaratake0", SVF);

		// 誕生日アイテム

		FACTORIES.put("portrait_m", SIF);

		FACTORIES.put("saku", SIF);
		FACTORIES.put("pole_black", SIF);
		FACTORIES.put("pole_gold", SIF);
		FACTORIES.put("pole_rainbow", SIF);
		FACTORIES.put("pole_red", SIF);
		FACTORIES.put("pole_green", SIF);
		FACTORIES.put("pole_blue", SIF);
		FACTORIES.put("pole_cyan", SIF);
		FACTORIES.put("pole_purple", SIF);
		FACTORIES.put("pole_pink", SIF);

		//ラッキーハンド
		FACTORIES.put("luckyhand", SVF);

		//SIGN
		FACTORIES.put("thunder", THF);
		// lips and thunder each have a creator of their own that no other key uses.
		FACTORIES.put("lips", LPF);

		//追加アイテム
		FACTORIES.put("tarou", SIF);
		FACTORIES.put("roman", SIF);
		FACTORIES.put("syoubenkozou", AIF);
		FACTORIES.put("minitower", SIF);
		FACTORIES.put("stone", SIF);
		FACTORIES.put("sparkling_stone", AIF);
		FACTORIES.put("elegantrock", SIF);
		FACTORIES.put("moss_stone", SIF);
		FACTORIES.put("watari_stone", SIF);
		FACTORIES.put("tourou", SIF);
		FACTORIES.put("unbrella", SIF);
		FACTORIES.put("sisiodoshi", SOF);
		FACTORIES.put("koike", SIF);
		FACTORIES.put("jewelstone", JSF);
		FACTORIES.put("gaga_pink", AIF);
		FACTORIES.put("marutaisu", SIF);
		FACTORIES.put("kinoko", SIF);
		FACTORIES.put("kinoko_green", SIF);
		FACTORIES.put("kinoko_doku", SIF);
		FACTORIES.put("ammoshell", SIF);
		FACTORIES.put("nama_ammoshell", SIF);
		FACTORIES.put("totempole", SIF);
		// manifestone_a is the only FAIF registration, while manifestone just below uses AIF.
		FACTORIES.put("manifestone_a", FAIF);
		FACTORIES.put("manifestone", AIF);
		FACTORIES.put("minimini_pyramid", SIF);
		FACTORIES.put("mini_pyramid", SIF);
		FACTORIES.put("mini_sphinx", SIF);
		FACTORIES.put("sphinx", SIF);
		FACTORIES.put("minifuji", SIF);

		FACTORIES.put("candlefloat", AIF);
		FACTORIES.put("funsui", AIF);
		FACTORIES.put("funsui_l", AIF);
		FACTORIES.put("funsui_s", AIF);

		FACTORIES.put("merlion", AIF);

		FACTORIES.put("koinobori", AIF);

		FACTORIES.put("kabuto", SIF);
		FACTORIES.put("kabuto_s", SIF);
		FACTORIES.put("kashiwa", SIF);
		FACTORIES.put("tanzaku", SIF);

		FACTORIES.put("butakatoris", AIF);

		FACTORIES.put("sakasasenkob", AIF);
		FACTORIES.put("longhanabi_a", AIF);
		FACTORIES.put("longhanabi_b", AIF);

		FACTORIES.put("himawari_pole", SIF);
		FACTORIES.put("suzumushi", SIF);
		FACTORIES.put("bonnasu", SIF);

		//中秋の名月
		FACTORIES.put("tsukimidangok", SIF);

		//ハロウィン
		FACTORIES.put("halloween_l", CIF);
		// These names use CIF, so each needs a frames table with an entry for every value
		// Environment.HOUR can take.
		FACTORIES.put("halloween_s", CIF);
		FACTORIES.put("dokuro_lamp", CIF);
		FACTORIES.put("dokuro_lamp_r", CIF);
		FACTORIES.put("stick_bat", CIF);
		FACTORIES.put("stick_obake", CIF);

		//焚き火
		FACTORIES.put("takibi", AIF);

		//魚
		FACTORIES.put("fish", SIF);
		// The _celeb variants of fish and potato animate through AIF, while the plain ones stay on
		// SIF.
		FACTORIES.put("fish_celeb", AIF);

		//いも
		FACTORIES.put("potato", SIF);
		FACTORIES.put("potato_celeb", AIF);

		//雪だるま
		FACTORIES.put("mxmastree", AIF);
		FACTORIES.put("snowmancs", SIF);
		FACTORIES.put("snowmancm", SIF);
		FACTORIES.put("snowmancl", SIF);
		FACTORIES.put("snowmants", SIF);
		FACTORIES.put("snowmantm", SIF);
		FACTORIES.put("snowmantl", SIF);

		//雪ポール
		FACTORIES.put("snow_pole_l", SIF);
		FACTORIES.put("snow_pole_m", SIF);
		FACTORIES.put("snow_pole_s", SIF);

		//オーナメント
		FACTORIES.put("merry_red", AIF);
		FACTORIES.put("merry_green", AIF);
		FACTORIES.put("merry_blue", AIF);
		FACTORIES.put("merry_purple", AIF);
		FACTORIES.put("merry_gold", AIF);

		//鏡餅
		FACTORIES.put("kagamimochi", SIF);

		//お正月 注連縄
		FACTORIES.put("new_year_deco", SIF);

		//招き猫チョコ
		FACTORIES.put("choco_godeba", SIF);
		FACTORIES.put("choco_beige", SIF);
		FACTORIES.put("choco_pink", SIF);
		FACTORIES.put("choco_yellow", SIF);
		FACTORIES.put("choco_blue", SIF);
		FACTORIES.put("choco_matcha", SIF);
		FACTORIES.put("choco_red", SIF);

		// ひなまつり
		FACTORIES.put("odairi", SIF);
		FACTORIES.put("ohina", SIF);
		FACTORIES.put("kanjo", SIF);
		FACTORIES.put("kanjo2", SIF);
		FACTORIES.put("gonin", SIF);
		FACTORIES.put("gonin2", SIF);
		FACTORIES.put("bonbori", SIF);
		FACTORIES.put("mochi", SIF);
		FACTORIES.put("mochi2", SIF);
		FACTORIES.put("mochi3", SIF);

		// Birthday Cake
		FACTORIES.put("cake", AIF);
		// Cake, candle and balloon names all go to AIF.
		FACTORIES.put("cake_choco", AIF);
		FACTORIES.put("candle_blue", AIF);
		FACTORIES.put("candle_white", AIF);
		FACTORIES.put("candle_pink", AIF);
		FACTORIES.put("balloon_blue", AIF);
		FACTORIES.put("balloon_green", AIF);
		FACTORIES.put("balloon_orange", AIF);
		FACTORIES.put("balloon_pink", AIF);
		FACTORIES.put("balloon_star_a", AIF);
		FACTORIES.put("balloon_star_b", AIF);
		FACTORIES.put("balloon_hw", AIF);
		FACTORIES.put("balloon_pumpkin", AIF);
		FACTORIES.put("balloon_heart", AIF);
		FACTORIES.put("balloon_heart_large", AIF);

		FACTORIES.put("dokan_green", SIF);
		FACTORIES.put("dokan_yellow", SIF);
		FACTORIES.put("dokan_suyaki", SIF);
		FACTORIES.put("dokan_green_s", SIF);
		FACTORIES.put("dokan_yellow_s", SIF);
		FACTORIES.put("dokan_suyaki_s", SIF);
		FACTORIES.put("tb_branch", SIF);
		FACTORIES.put("bone", SIF);
		FACTORIES.put("hahen_b", SIF);
		FACTORIES.put("hahen_w", SIF);
		FACTORIES.put("mysterypot", SIF);
		FACTORIES.put("mayoke", SIF);
		FACTORIES.put("looflirpa", SIF);
		FACTORIES.put("rumacho", SIF);
		FACTORIES.put("rusowapo", SIF);

		// Last registration; createGoods returns null for any name not put above.
		FACTORIES.put("lejaho", SIF);

	}
	/**
	 * アイテム名に対応する工場でアイテムを製造する。
	 * 未登録の名前なら null を返す。
	 */
	public static Goods createGoods(
		String name,
		LotAddress location,
		int px,
		int py,
		int pz) {
		// Exact-name lookup; an unregistered name, or null, gets null back from HashMap.get.
		GoodsFactory gf = (GoodsFactory) FACTORIES.get(name);
		// Example: createGoods("zassou1", loc, 1, 2, 3) finds SVF and returns new
		// SeasonalGoods(GoodsInfo.get("zassou1"), loc, 1, 2, 3). createGoods("nosuch", ...) finds
		// nothing and returns null without calling GoodsInfo, so callers must check for null.
		return gf != null
			? gf.createGoodsInternal(
				name,
				location,
				px,
				py,
				pz)
			: null;
	}
}
