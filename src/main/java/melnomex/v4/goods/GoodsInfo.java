/*
 * Holds a fixed catalog of placeable goods keyed by string id, and loads each entry's image frames
 * lazily on first request. The static block builds every entry once, at class initialization,
 * through the private constructors, and nothing else in the class adds to the map, so the set of
 * entries is closed after that. Callers look entries up with get and then read the size, the name
 * or the images. Each entry carries an image count, an optional frame-order array, a horizontal
 * offset and a brightness flag, all fixed at construction. getImages loads textures once per entry
 * under that entry's own lock, and for names starting with "trg" it first rewrites the name to a
 * shared trophy texture, so getName can return a different value afterwards.
 */
package melnomex.v4.goods;

import melnomex.v4.system.TextureUtil;

import java.util.HashMap;
import java.util.Map;

import sora.gl.GLImage;

/**
 * The class is final and both constructors are private, so only the static table below can create
 * instances and no subclass can change the lookup or loading behaviour.
 */
public final class GoodsInfo {

	/**
	 * Raw map from id string to GoodsInfo. Every key equals the name argument of the entry stored
	 * under it. It is written only by the static block, during class initialization, and only read
	 * after that, through get.
	 */
	private static final Map GOODS_INFO = new HashMap();

	static {
		// Every entry passes, in order: id, display string, index, length (the number of images
		// getImages requests), size, offsetX, the frame-order array or null, and optionally the
		// brightness flag, which defaults to true. This first group all use index 0, so index does
		// not single out an entry.
		GOODS_INFO.put("torii", new GoodsInfo("torii", "もうでもうで神宮", 0, 1, 1, -122, null));
		GOODS_INFO.put("torii2", new GoodsInfo("torii2", "大もうでもうで神宮", 0, 1, 1, -165, null));
		GOODS_INFO.put("oyashiro", new GoodsInfo("oyashiro", "お社", 0, 1, 1, -58, null));
		GOODS_INFO.put("saisenbox", new GoodsInfo("saisenbox", "賽銭箱", 0, 1, 1, -31, null));
		GOODS_INFO.put("kennel", new GoodsInfo("kennel", "犬小屋", 0, 1, 4, -30, null));
		GOODS_INFO.put("cloud", new GoodsInfo("cloud", "ボンブ雲", 0, 1, 1, -103, null));
		// length is 11, so getImages requests 11 images. frames has 15 steps: the values 0 through
		// 9 once each, then 10 five times, so the last image is held for five steps. Across the
		// whole table, every frames value lies between 0 and length minus 1, here 0 to 10; keep
		// that true when adding entries.
		GOODS_INFO.put("mamemane", new GoodsInfo("mamemane", "マメマネ", 0, 11, 1, -14, new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 10, 10, 10, 10 }));
		GOODS_INFO.put("ishikoro", new GoodsInfo("ishikoro", "小石", 0, 1, 1, -3, null));
		// Four steps over three images: image 0 is held for two steps, then images 1 and 2 follow
		// once each.
		GOODS_INFO.put("zassou0", new GoodsInfo("zassou0", "雑草", 0, 3, 1, -8, new int[] { 0, 0, 1, 2 }));
		GOODS_INFO.put("zassou1", new GoodsInfo("zassou1", "雑草", 0, 4, 1, -6, new int[] { 0, 1, 2, 3 }));
		GOODS_INFO.put("zassou2", new GoodsInfo("zassou2", "雑草", 0, 4, 2, -12, new int[] { 0, 1, 2, 3 }));
		GOODS_INFO.put("binder", new GoodsInfo("binder", "バインダー", 0, 1, 2, -13, null));
		GOODS_INFO.put("ufochipsmoke", new GoodsInfo("ufochipsmoke", "煙を出す破片", 0, 6, 1, -21, new int[] { 0, 1, 2, 3, 4, 5 }));
		// This is the first entry to pass brightness false, through the eight-argument
		// constructor. Two images are loaded, and frames holds image 0 for three steps before
		// showing image 1.
		GOODS_INFO.put("templab", new GoodsInfo("templab", "仮研究所", 0, 2, 2, -56, new int[] { 0, 0, 0, 1 }, false));
		GOODS_INFO.put("hitolab", new GoodsInfo("hitolab", "デンナ研究所", 0, 1, 2, -80, null));
		GOODS_INFO.put("hitofactory", new GoodsInfo("hitofactory", "ヒトセンサー工場", 0, 1, 2, -101, null));
		GOODS_INFO.put("tanasasa", new GoodsInfo("tanasasa", "笹飾り", 0, 1, 2, -137, null, false));
		GOODS_INFO.put("crashufo", new GoodsInfo("crashufo", "墜落したUFO", 0, 1, 2, -101, null));
		GOODS_INFO.put("hitoshirazua", new GoodsInfo("hitoshirazua", "謎の石", 0, 1, 2, -26, null, false));
		// Passes brightness false. The sequence is a run of image 0 followed by 1, 2, 3, 4, 3, 2,
		// 1, so the five images rise and then fall once per cycle. hitoshirazua above shares the
		// display string but loads a single image and has no frames.
		GOODS_INFO.put("hitoshirazu", new GoodsInfo("hitoshirazu", "謎の石", 0, 5, 1, -26, new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 2, 3, 4, 3, 2, 1 }, false));
		GOODS_INFO.put("diary", new GoodsInfo("diary", "研究日誌", 0, 1, 2, -13, null));
		GOODS_INFO.put("ufochipa", new GoodsInfo("ufochipa", "破片", 0, 1, 1, -6, null));
		GOODS_INFO.put("ufochipb", new GoodsInfo("ufochipb", "破片", 0, 1, 1, -8, null));
		GOODS_INFO.put("ufochipc", new GoodsInfo("ufochipc", "破片", 0, 1, 1, -6, null));
		// length is 2 but frames is null. A null frame order with more than one image also occurs
		// for the blink-* entries and jewelstone (7 images each), so any reader of frames receives
		// null for these entries.
		GOODS_INFO.put("lightball", new GoodsInfo("lightball", "ライトボール", 30400, 2, 1, -23, null, false));
		GOODS_INFO.put("acid", new GoodsInfo("acid", "アシッドフレーバー", 30500, 4, 2, -15, new int[] { 0, 1, 2, 3 }));
		GOODS_INFO.put("hitosensor", new GoodsInfo("hitosensor", "ヒトセンサー", 40100, 1, 2, -8, null, false));
		GOODS_INFO.put("hitosensordx", new GoodsInfo("hitosensordx", "ヒトセンサーＤＸ", 40200, 1, 2, -8, null, false));
		// The five blink-* entries are identical in length (7), size (1), offsetX (-8) and null
		// frames. They differ only in id, display string and index.
		GOODS_INFO.put("blink-b", new GoodsInfo("blink-b", "びっくリンク（ブルー）", 40300, 7, 1, -8, null));
		GOODS_INFO.put("blink-g", new GoodsInfo("blink-g", "びっくリンク（ゴールド）", 40400, 7, 1, -8, null));
		GOODS_INFO.put("blink-k", new GoodsInfo("blink-k", "びっくリンク（カーボン）", 40500, 7, 1, -8, null));
		GOODS_INFO.put("blink-m", new GoodsInfo("blink-m", "びっくリンク（メタル）", 40600, 7, 1, -8, null));
		GOODS_INFO.put("blink-r", new GoodsInfo("blink-r", "びっくリンク（レッド）", 40700, 7, 1, -8, null));
		GOODS_INFO.put("baobab", new GoodsInfo("baobab", "金のバオバブ", 40790, 6, 3, -35, new int[] { 0, 1, 2, 3, 4, 5 }));
		GOODS_INFO.put("shimeji_gold", new GoodsInfo("shimeji_gold", "テイガクキューフキン", 40792, 1, 1, -7, null));
		// Every trg* entry is remapped by getImages according to its suffix. For example,
		// trg2000gold and trg2009gold both load trophy_gold.ipz. Within the trg* entries, gold,
		// silver and bronze use offsetX -21, green uses -13 and beginner uses -10.
		GOODS_INFO.put("trg2000gold", new GoodsInfo("trg2000gold", "金のトロフィー", 40800, 1, 2, -21, null));
		GOODS_INFO.put("trg2000silver", new GoodsInfo("trg2000silver", "銀のトロフィー", 40900, 1, 2, -21, null));
		GOODS_INFO.put("trg2000bronze", new GoodsInfo("trg2000bronze", "銅のトロフィー", 41000, 1, 2, -21, null));
		GOODS_INFO.put("trg2000green", new GoodsInfo("trg2000green", "緑のトロフィー", 41100, 1, 2, -13, null));
		GOODS_INFO.put("trg2001gold", new GoodsInfo("trg2001gold", "金のトロフィー", 41200, 1, 2, -21, null));
		GOODS_INFO.put("trg2001silver", new GoodsInfo("trg2001silver", "銀のトロフィー", 41300, 1, 2, -21, null));
		GOODS_INFO.put("trg2001bronze", new GoodsInfo("trg2001bronze", "銅のトロフィー", 41400, 1, 2, -21, null));
		GOODS_INFO.put("trg2001green", new GoodsInfo("trg2001green", "緑のトロフィー", 41500, 1, 2, -13, null));
		GOODS_INFO.put("trg2003gold", new GoodsInfo("trg2003gold", "金のトロフィー", 41510, 1, 2, -21, null));
		GOODS_INFO.put("trg2003silver", new GoodsInfo("trg2003silver", "銀のトロフィー", 41520, 1, 2, -21, null));
		GOODS_INFO.put("trg2003bronze", new GoodsInfo("trg2003bronze", "銅のトロフィー", 41530, 1, 2, -21, null));
		GOODS_INFO.put("trg2003green", new GoodsInfo("trg2003green", "緑のトロフィー", 41540, 1, 2, -13, null));
		GOODS_INFO.put("trg2004c1gold", new GoodsInfo("trg2004c1gold", "金のトロフィー", 41550, 1, 2, -21, null));
		GOODS_INFO.put("trg2004c1silver", new GoodsInfo("trg2004c1silver", "銀のトロフィー", 41551, 1, 2, -21, null));
		GOODS_INFO.put("trg2004c1bronze", new GoodsInfo("trg2004c1bronze", "銅のトロフィー", 41552, 1, 2, -21, null));
		GOODS_INFO.put("trg2004c1green", new GoodsInfo("trg2004c1green", "緑のトロフィー", 41553, 1, 2, -13, null));
		GOODS_INFO.put("trg2004c2gold", new GoodsInfo("trg2004c2gold", "金のトロフィー", 41554, 1, 2, -21, null));
		GOODS_INFO.put("trg2004c2silver", new GoodsInfo("trg2004c2silver", "銀のトロフィー", 41555, 1, 2, -21, null));
		GOODS_INFO.put("trg2004c2bronze", new GoodsInfo("trg2004c2bronze", "銅のトロフィー", 41556, 1, 2, -21, null));
		GOODS_INFO.put("trg2004c2green", new GoodsInfo("trg2004c2green", "緑のトロフィー", 41557, 1, 2, -13, null));
		GOODS_INFO.put("trg2005gold", new GoodsInfo("trg2005gold", "金のトロフィー", 41558, 1, 2, -21, null));
		GOODS_INFO.put("trg2005silver", new GoodsInfo("trg2005silver", "銀のトロフィー", 41559, 1, 2, -21, null));
		GOODS_INFO.put("trg2005bronze", new GoodsInfo("trg2005bronze", "銅のトロフィー", 41560, 1, 2, -21, null));
		GOODS_INFO.put("trg2005green", new GoodsInfo("trg2005green", "緑のトロフィー", 41561, 1, 2, -13, null));
		GOODS_INFO.put("trg2006gold", new GoodsInfo("trg2006gold", "金のトロフィー", 41562, 1, 2, -21, null));
		GOODS_INFO.put("trg2006silver", new GoodsInfo("trg2006silver", "銀のトロフィー", 41563, 1, 2, -21, null));
		GOODS_INFO.put("trg2006bronze", new GoodsInfo("trg2006bronze", "銅のトロフィー", 41564, 1, 2, -21, null));
		GOODS_INFO.put("trg2006green", new GoodsInfo("trg2006green", "緑のトロフィー", 41565, 1, 2, -13, null));
		GOODS_INFO.put("trg2006beginner", new GoodsInfo("trg2006beginner", "ビギナーのトロフィー", 41566, 1, 2, -10, null));
		GOODS_INFO.put("trg2007gold", new GoodsInfo("trg2007gold", "金のトロフィー", 41567, 1, 2, -21, null));
		GOODS_INFO.put("trg2007silver", new GoodsInfo("trg2007silver", "銀のトロフィー", 41568, 1, 2, -21, null));
		GOODS_INFO.put("trg2007bronze", new GoodsInfo("trg2007bronze", "銅のトロフィー", 41569, 1, 2, -21, null));
		GOODS_INFO.put("trg2007green", new GoodsInfo("trg2007green", "緑のトロフィー", 41570, 1, 2, -13, null));
		GOODS_INFO.put("trg2007beginner", new GoodsInfo("trg2007beginner", "ビギナーのトロフィー", 41571, 1, 2, -10, null));
		GOODS_INFO.put("trg2008gold", new GoodsInfo("trg2008gold", "金のトロフィー", 41572, 1, 2, -21, null));
		GOODS_INFO.put("trg2008silver", new GoodsInfo("trg2008silver", "銀のトロフィー", 41573, 1, 2, -21, null));
		GOODS_INFO.put("trg2008bronze", new GoodsInfo("trg2008bronze", "銅のトロフィー", 41574, 1, 2, -21, null));
		GOODS_INFO.put("trg2008green", new GoodsInfo("trg2008green", "緑のトロフィー", 41575, 1, 2, -13, null));
		GOODS_INFO.put("trg2008beginner", new GoodsInfo("trg2008beginner", "ビギナーのトロフィー", 41576, 1, 2, -10, null));
		GOODS_INFO.put("trg2009gold", new GoodsInfo("trg2009gold", "金のトロフィー", 41577, 1, 2, -21, null));
		GOODS_INFO.put("trg2009silver", new GoodsInfo("trg2009silver", "銀のトロフィー", 41578, 1, 2, -21, null));
		GOODS_INFO.put("trg2009bronze", new GoodsInfo("trg2009bronze", "銅のトロフィー", 41579, 1, 2, -21, null));
		GOODS_INFO.put("trg2009green", new GoodsInfo("trg2009green", "緑のトロフィー", 41580, 1, 2, -13, null));
		GOODS_INFO.put("trg2009beginner", new GoodsInfo("trg2009beginner", "ビギナーのトロフィー", 41581, 1, 2, -10, null));
		// These ids start with "trophy", not "trg", so getImages loads each one under its own name
		// without remapping.
		GOODS_INFO.put("trophy_block_1st", new GoodsInfo("trophy_block_1st", "金の積み木トロフィー", 41591, 1, 2, -13, null));
		GOODS_INFO.put("trophy_block_2nd", new GoodsInfo("trophy_block_2nd", "銀の積み木トロフィー", 41592, 1, 2, -13, null));
		GOODS_INFO.put("trophy_block_3rd", new GoodsInfo("trophy_block_3rd", "銅の積み木トロフィー", 41593, 1, 2, -13, null));
		GOODS_INFO.put("trophy_block", new GoodsInfo("trophy_block", "積み木トロフィー", 41594, 1, 2, -10, null));
		// The mc_* ids do not start with "trg" either, so each loads its own file even though it
		// has a trophy display string.
		GOODS_INFO.put("mc_gold", new GoodsInfo("mc_gold", "大賞のトロフィー", 41660, 1, 2, -13, null));
		GOODS_INFO.put("mc_silver", new GoodsInfo("mc_silver", "大賞のトロフィー", 41661, 1, 2, -13, null));
		GOODS_INFO.put("mc_green", new GoodsInfo("mc_green", "入賞のトロフィー", 41662, 1, 2, -10, null));
		GOODS_INFO.put("pennant_fg", new GoodsInfo("pennant_fg", "記念のペナント", 41690, 1, 1, -2, null));
		GOODS_INFO.put("pennant_ht", new GoodsInfo("pennant_ht", "記念のペナント", 41691, 1, 1, -2, null));
		GOODS_INFO.put("deppa", new GoodsInfo("deppa", "でっ葉", 41700, 1, 1, -5, null));
		GOODS_INFO.put("deppa_p", new GoodsInfo("deppa_p", "ふとめのでっ葉", 41705, 1, 1, -10, null));
		GOODS_INFO.put("deppa_h", new GoodsInfo("deppa_h", "ハートのでっ葉", 41710, 1, 1, -10, null));
		GOODS_INFO.put("deppa_b", new GoodsInfo("deppa_b", "青っぽいでっ葉", 41712, 1, 1, -5, null));
		GOODS_INFO.put("deppa_o", new GoodsInfo("deppa_o", "オレンジのでっ葉", 41714, 1, 1, -5, null));
		GOODS_INFO.put("deppa_yellow", new GoodsInfo("deppa_yellow", "黄色いでっ葉", 41716, 1, 1, -5, null));
		GOODS_INFO.put("deppa_red", new GoodsInfo("deppa_red", "赤いでっ葉", 41720, 1, 1, -5, null));
		GOODS_INFO.put("deppa_white", new GoodsInfo("deppa_white", "白いでっ葉", 41721, 1, 1, -5, null));
		GOODS_INFO.put("deppa_blue", new GoodsInfo("deppa_blue", "青いでっ葉", 41722, 1, 1, -5, null));
		GOODS_INFO.put("deppa_c_0", new GoodsInfo("deppa_c_0", "三色でっ葉（赤白青）", 41723, 1, 1, -5, null));
		GOODS_INFO.put("deppa_block", new GoodsInfo("deppa_block", "積み木風でっ葉", 41740, 1, 1, -7, null));
		GOODS_INFO.put("omikuji", new GoodsInfo("omikuji", "おみくじ", 41800, 1, 1, -26, null));
		GOODS_INFO.put("ema", new GoodsInfo("ema", "絵馬", 41850, 1, 2, -28, null));
		GOODS_INFO.put("kusudama", new GoodsInfo("kusudama", "記念のくす玉", 41950, 1, 1, -51, null));
		// A single image paired with four zeros gives a four-step sequence that always shows that
		// image. tablebush, sankakubush, longbush, sasa, palm, shimeji and both madaratake entries
		// follow the same pattern.
		GOODS_INFO.put("bushball", new GoodsInfo("bushball", "ブッシュボール", 50100, 1, 2, -16, new int[] { 0, 0, 0, 0 }));
		GOODS_INFO.put("tablebush", new GoodsInfo("tablebush", "テーブルブッシュ", 50200, 1, 1, -12, new int[] { 0, 0, 0, 0 }));
		// A plain four-step cycle: each of the four images appears once, in order. Many plant
		// entries below repeat this shape.
		GOODS_INFO.put("tallbush", new GoodsInfo("tallbush", "トールブッシュ", 50210, 4, 1, -14, new int[] { 0, 1, 2, 3 }));
		GOODS_INFO.put("lippi_jan", new GoodsInfo("lippi_jan", "リッピ（1月）", 50251, 3, 1, -12, new int[] { 0, 1, 2, 2 }));
		GOODS_INFO.put("lippi_feb", new GoodsInfo("lippi_feb", "リッピ（2月）", 50252, 3, 1, -12, new int[] { 0, 1, 2, 2 }));
		GOODS_INFO.put("lippi_mar", new GoodsInfo("lippi_mar", "リッピ（3月）", 50253, 3, 1, -12, new int[] { 0, 1, 2, 2 }));
		GOODS_INFO.put("lippi_apr", new GoodsInfo("lippi_apr", "リッピ（4月）", 50254, 3, 1, -12, new int[] { 0, 1, 2, 2 }));
		GOODS_INFO.put("lippi_may", new GoodsInfo("lippi_may", "リッピ（5月）", 50255, 3, 1, -12, new int[] { 0, 1, 2, 2 }));
		GOODS_INFO.put("lippi_jun", new GoodsInfo("lippi_jun", "リッピ（6月）", 50256, 3, 1, -12, new int[] { 0, 1, 2, 2 }));
		GOODS_INFO.put("lippi_jul", new GoodsInfo("lippi_jul", "リッピ（7月）", 50257, 3, 1, -12, new int[] { 0, 1, 2, 2 }));
		GOODS_INFO.put("lippi_aug", new GoodsInfo("lippi_aug", "リッピ（8月）", 50258, 3, 1, -12, new int[] { 0, 1, 2, 2 }));
		GOODS_INFO.put("lippi_sep", new GoodsInfo("lippi_sep", "リッピ（9月）", 50259, 3, 1, -12, new int[] { 0, 1, 2, 2 }));
		GOODS_INFO.put("lippi_oct", new GoodsInfo("lippi_oct", "リッピ（10月）", 50260, 3, 1, -12, new int[] { 0, 1, 2, 2 }));
		GOODS_INFO.put("lippi_nov", new GoodsInfo("lippi_nov", "リッピ（11月）", 50261, 3, 1, -12, new int[] { 0, 1, 2, 2 }));
		GOODS_INFO.put("lippi_dec", new GoodsInfo("lippi_dec", "リッピ（12月）", 50262, 3, 1, -12, new int[] { 0, 1, 2, 2 }));
		GOODS_INFO.put("sakuragusa", new GoodsInfo("sakuragusa", "サクラグサ", 50280, 3, 2, -18, new int[] { 0, 0, 1, 2 }));
		GOODS_INFO.put("kotsubusou", new GoodsInfo("kotsubusou", "コツブ草", 50300, 2, 1, -12, new int[] { 0, 0, 0, 1 }));
		GOODS_INFO.put("fuyuusagi", new GoodsInfo("fuyuusagi", "ふゆうさぎ", 50400, 4, 1, -8, new int[] { 0, 1, 2, 3 }));
		GOODS_INFO.put("nikonikosou", new GoodsInfo("nikonikosou", "ニコニコ草", 50500, 3, 1, -7, new int[] { 0, 1, 1, 2 }));
		GOODS_INFO.put("garbera", new GoodsInfo("garbera", "マバラギク", 50600, 4, 1, -9, new int[] { 0, 1, 2, 3 }));
		GOODS_INFO.put("popo", new GoodsInfo("popo", "ポポ", 50650, 4, 1, -8, new int[] { 0, 1, 2, 3 }));
		GOODS_INFO.put("bananco", new GoodsInfo("bananco", "バナンコ", 50675, 4, 1, -15, new int[] { 0, 1, 2, 3 }));
		GOODS_INFO.put("chilimambo", new GoodsInfo("chilimambo", "チリマンボ", 50700, 4, 2, -18, new int[] { 0, 1, 2, 3 }));
		GOODS_INFO.put("sankakubush", new GoodsInfo("sankakubush", "サンカクブッシュ", 50800, 1, 1, -11, new int[] { 0, 0, 0, 0 }));
		GOODS_INFO.put("longbush", new GoodsInfo("longbush", "ロングブッシュ", 50850, 1, 1, -8, new int[] { 0, 0, 0, 0 }));
		GOODS_INFO.put("kouyasou", new GoodsInfo("kouyasou", "こうや草", 50900, 3, 1, -13, new int[] { 0, 0, 1, 2 }));
		GOODS_INFO.put("omoinotake", new GoodsInfo("omoinotake", "オモイノ竹", 51000, 4, 1, -25, new int[] { 0, 1, 2, 3 }));
		GOODS_INFO.put("sasa", new GoodsInfo("sasa", "笹", 51100, 1, 1, -16, new int[] { 0, 0, 0, 0 }));
		GOODS_INFO.put("irogoke", new GoodsInfo("irogoke", "イロゴケ", 51110, 4, 1, -10, new int[] { 0, 1, 2, 3 }));
		GOODS_INFO.put("papls", new GoodsInfo("papls", "パプルス", 51150, 4, 2, -25, new int[] { 0, 1, 2, 3 }));
		GOODS_INFO.put("suiren", new GoodsInfo("suiren", "スイレン", 51200, 4, 2, -15, new int[] { 0, 1, 2, 3 }));
		GOODS_INFO.put("tamamidori", new GoodsInfo("tamamidori", "タマミドリ", 51210, 4, 2, -10, new int[] { 0, 1, 2, 3 }));
		GOODS_INFO.put("tamanappa", new GoodsInfo("tamanappa", "タマナッパ", 51250, 4, 2, -17, new int[] { 0, 1, 2, 3 }));
		GOODS_INFO.put("komesaboten", new GoodsInfo("komesaboten", "コメサボテン", 51300, 4, 1, -8, new int[] { 0, 1, 2, 3 }));
		// The order is not monotonic: image 0 appears at steps 1 and 3, with image 1 between them
		// and image 2 last, over three loaded images.
		GOODS_INFO.put("tebana", new GoodsInfo("tebana", "テバナ", 51400, 3, 1, -16, new int[] { 0, 1, 0, 2 }));
		GOODS_INFO.put("fukurogusa", new GoodsInfo("fukurogusa", "フクログサ", 51500, 4, 1, -14, new int[] { 0, 1, 2, 3 }));
		GOODS_INFO.put("imodama", new GoodsInfo("imodama", "イモダマ", 51600, 4, 1, -12, new int[] { 0, 1, 2, 3 }));
		GOODS_INFO.put("watagashi", new GoodsInfo("watagashi", "ワタガシ", 51650, 4, 3, -32, new int[] { 0, 1, 2, 3 }));
		GOODS_INFO.put("nasurose", new GoodsInfo("nasurose", "ナスローズ", 51700, 4, 2, -19, new int[] { 0, 1, 2, 3 }));
		GOODS_INFO.put("ajisai", new GoodsInfo("ajisai", "あじさい", 51710, 8, 3, -26, new int[] { 0, 1, 2, 3, 4, 5, 6, 7 }));
		GOODS_INFO.put("hibiscus", new GoodsInfo("hibiscus", "ハイビスカス", 51720, 4, 2, -15, new int[] { 0, 1, 2, 3 }));
		GOODS_INFO.put("palm", new GoodsInfo("palm", "ヤシの木", 51730, 1, 1, -37, new int[] { 0, 0, 0, 0 }));
		GOODS_INFO.put("saboten", new GoodsInfo("saboten", "柱サボテン", 51740, 2, 2, -21, new int[] { 0, 1, 1, 0 }));
		GOODS_INFO.put("haecut", new GoodsInfo("haecut", "ハエカット", 57000, 4, 4, -55, new int[] { 0, 1, 2, 3 }));
		GOODS_INFO.put("shimeji", new GoodsInfo("shimeji", "シメジダン", 58100, 1, 1, -7, new int[] { 0, 0, 0, 0 }));
		GOODS_INFO.put("madaratake1", new GoodsInfo("madaratake1", "マダラタケ（大）", 58110, 1, 1, -7, new int[] { 0, 0, 0, 0 }));
		GOODS_INFO.put("madaratake0", new GoodsInfo("madaratake0", "マダラタケ（小）", 58120, 1, 1, -7, new int[] { 0, 0, 0, 0 }));
		GOODS_INFO.put("portrait_m", new GoodsInfo("portrait_m", "Ｍ氏の肖像画", 60000, 1, 2, -22, null));
		GOODS_INFO.put("saku", new GoodsInfo("saku", "ポール", 60100, 1, 1, -3, null));
		GOODS_INFO.put("pole_black", new GoodsInfo("pole_black", "ブラックポール", 60110, 1, 1, -3, null));
		GOODS_INFO.put("pole_gold", new GoodsInfo("pole_gold", "カラーポール（ゴールド）", 60120, 1, 1, -3, null));
		GOODS_INFO.put("pole_rainbow", new GoodsInfo("pole_rainbow", "カラーポール（レインボー）", 60125, 1, 1, -3, null));
		GOODS_INFO.put("pole_red", new GoodsInfo("pole_red", "カラーポール（レッド）", 60130, 1, 1, -3, null));
		GOODS_INFO.put("pole_green", new GoodsInfo("pole_green", "カラーポール（グリーン）", 60140, 1, 1, -3, null));
		GOODS_INFO.put("pole_blue", new GoodsInfo("pole_blue", "カラーポール（ブルー）", 60150, 1, 1, -3, null));
		GOODS_INFO.put("pole_cyan", new GoodsInfo("pole_cyan", "カラーポール（シアン）", 60160, 1, 1, -3, null));
		GOODS_INFO.put("pole_purple", new GoodsInfo("pole_purple", "カラーポール（パープル）", 60170, 1, 1, -3, null));
		GOODS_INFO.put("pole_pink", new GoodsInfo("pole_pink", "カラーポール（ピンク）", 60180, 1, 1, -3, null));
		GOODS_INFO.put("luckyhand", new GoodsInfo("luckyhand", "ラッキーハンド", 60200, 4, 1, -18, new int[] { 0, 1, 2, 3 }));
		GOODS_INFO.put("thunder", new GoodsInfo("thunder", "サンダー", 60300, 1, 2, -20, null));
		GOODS_INFO.put("lips", new GoodsInfo("lips", "リップス", 60400, 1, 2, -19, null));
		GOODS_INFO.put("tarou", new GoodsInfo("tarou", "タロウ", 60500, 1, 3, -19, null));
		GOODS_INFO.put("roman", new GoodsInfo("roman", "ロマン", 60600, 1, 3, -18, null));
		GOODS_INFO.put("syoubenkozou", new GoodsInfo("syoubenkozou", "しょんべん小僧", 60700, 3, 3, -23, new int[] { 0, 1, 2 }));
		GOODS_INFO.put("minitower", new GoodsInfo("minitower", "ミニタワー", 60800, 1, 2, -20, null));
		GOODS_INFO.put("stone", new GoodsInfo("stone", "光らない小石", 60880, 1, 1, -3, null));
		// Passes brightness false. The 39-step sequence is a long run of image 0 and then 1, 2, 3,
		// 4, 3, 2, 1, so the brief rise and fall fills only the last seven steps of each cycle.
		GOODS_INFO.put("sparkling_stone", new GoodsInfo("sparkling_stone", "光る小石", 60890, 5, 1, -3, new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 2, 3, 4, 3, 2, 1 }, false));
		GOODS_INFO.put("elegantrock", new GoodsInfo("elegantrock", "風流岩", 60900, 1, 3, -27, null));
		GOODS_INFO.put("moss_stone", new GoodsInfo("moss_stone", "苔むした石", 60950, 1, 3, -21, null));
		GOODS_INFO.put("watari_stone", new GoodsInfo("watari_stone", "渡り石", 60960, 1, 1, -8, null));
		GOODS_INFO.put("tourou", new GoodsInfo("tourou", "とうろう", 61000, 1, 3, -17, null));
		GOODS_INFO.put("unbrella", new GoodsInfo("unbrella", "番傘", 61100, 1, 1, -47, null));
		// A 15-step sequence over six images that revisits frames out of order (3, 5, 3, 5, 3, 5,
		// 4). A frames array can be any ordering of valid image positions, not just a simple
		// cycle.
		GOODS_INFO.put("sisiodoshi", new GoodsInfo("sisiodoshi", "ししおどし", 61200, 6, 3, -19, new int[] { 0, 1, 0, 1, 2, 3, 4, 5, 3, 5, 3, 5, 4, 0, 1 }));
		GOODS_INFO.put("koike", new GoodsInfo("koike", "小池シート", 61300, 1, 3, -19, null));
		GOODS_INFO.put("jewelstone", new GoodsInfo("jewelstone", "ジュエル石", 61400, 7, 1, -12, null, false));
		GOODS_INFO.put("gaga_pink", new GoodsInfo("gaga_pink", "ピンクのアヒル人形", 61500, 3, 1, -15, new int[] { 0, 0, 1, 1, 2, 2, 1, 1 }));
		GOODS_INFO.put("marutaisu", new GoodsInfo("marutaisu", "丸太いす", 61600, 1, 1, -9, null));
		GOODS_INFO.put("kinoko", new GoodsInfo("kinoko", "キノコいす", 61610, 1, 1, -9, null));
		GOODS_INFO.put("kinoko_green", new GoodsInfo("kinoko_green", "キノコいす（グリーン）", 61620, 1, 1, -9, null));
		GOODS_INFO.put("kinoko_doku", new GoodsInfo("kinoko_doku", "キノコいす（まだら）", 61650, 1, 1, -9, null));
		GOODS_INFO.put("ammoshell", new GoodsInfo("ammoshell", "アンモシェル", 61700, 1, 1, -11, null));
		// Shares index 61700 and every other value with ammoshell and differs only in id. Because
		// the id is also the texture name, the two load different files, but their index values
		// cannot tell them apart.
		GOODS_INFO.put("nama_ammoshell", new GoodsInfo("nama_ammoshell", "アンモシェル", 61700, 1, 1, -11, null));
		GOODS_INFO.put("totempole", new GoodsInfo("totempole", "トーテムポール", 61731, 1, 2, -21, null));
		GOODS_INFO.put("manifestone_a", new GoodsInfo("manifestone_a", "光るマニヘストーン", 61738, 10, 1, -12, new int[] { 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 3, 3, 2, 2, 1, 1 }, false));
		GOODS_INFO.put("manifestone", new GoodsInfo("manifestone", "マニヘストーン", 61739, 8, 1, -12, new int[] { 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7 }));
		GOODS_INFO.put("minimini_pyramid", new GoodsInfo("minimini_pyramid", "ミニミニピラミッド", 61740, 1, 2, -22, null));
		GOODS_INFO.put("mini_pyramid", new GoodsInfo("mini_pyramid", "ミニピラミッド", 61741, 1, 4, -41, null));
		GOODS_INFO.put("mini_sphinx", new GoodsInfo("mini_sphinx", "ミニスフィンクス", 61742, 1, 2, -17, null));
		GOODS_INFO.put("sphinx", new GoodsInfo("sphinx", "スフィンクス", 61743, 1, 4, -28, null));
		GOODS_INFO.put("minifuji", new GoodsInfo("minifuji", "ミニ富士山", 61751, 1, 4, -93, null));
		GOODS_INFO.put("candlefloat", new GoodsInfo("candlefloat", "キャンドルフロート", 61761, 8, 2, -9, new int[] { 0, 1, 2, 3, 4, 5, 6, 7 }, false));
		// Ten images are loaded, yet frames uses only 6 to 9, so images 0 to 5 never appear in
		// this sequence. funsui_l (9 to 12 of 13), funsui_s (6 to 9 of 10) and merlion (5 to 8 of
		// 20) do the same.
		GOODS_INFO.put("funsui", new GoodsInfo("funsui", "噴水（地上用）", 61762, 10, 3, -27, new int[] { 6, 7, 8, 9 }));
		GOODS_INFO.put("funsui_l", new GoodsInfo("funsui_l", "噴水（水中用・大）", 61763, 13, 1, -26, new int[] { 9, 10, 11, 12 }));
		GOODS_INFO.put("funsui_s", new GoodsInfo("funsui_s", "噴水（水中用・小）", 61764, 10, 1, -19, new int[] { 6, 7, 8, 9 }));
		GOODS_INFO.put("merlion", new GoodsInfo("merlion", "マーライオン", 61765, 20, 4, -34, new int[] { 5, 6, 7, 8 }));
		GOODS_INFO.put("koinobori", new GoodsInfo("koinobori", "こいのぼり", 70100, 6, 1, -4, new int[] { 0, 1, 2, 3, 4, 5 }));
		GOODS_INFO.put("kabuto", new GoodsInfo("kabuto", "折り紙かぶと", 70105, 1, 2, -28, null));
		GOODS_INFO.put("kabuto_s", new GoodsInfo("kabuto_s", "折り紙かぶと（小）", 70108, 1, 1, -23, null));
		GOODS_INFO.put("kashiwa", new GoodsInfo("kashiwa", "かしわもち", 70110, 1, 1, -16, null));
		GOODS_INFO.put("tanzaku", new GoodsInfo("tanzaku", "短冊", 70200, 1, 1, -12, null));
		GOODS_INFO.put("butakatoris", new GoodsInfo("butakatoris", "ブタ蚊取り", 70300, 8, 2, -16, new int[] { 0, 1, 2, 3, 4, 5, 6, 7 }));
		GOODS_INFO.put("sakasasenkob", new GoodsInfo("sakasasenkob", "花火", 70400, 4, 2, -34, new int[] { 0, 1, 2, 3 }, false));
		GOODS_INFO.put("longhanabi_a", new GoodsInfo("longhanabi_a", "花火Ｌ（華）", 70410, 4, 2, -35, new int[] { 0, 1, 2, 3 }, false));
		GOODS_INFO.put("longhanabi_b", new GoodsInfo("longhanabi_b", "花火Ｌ（活）", 70411, 4, 2, -35, new int[] { 0, 1, 2, 3 }, false));
		GOODS_INFO.put("himawari_pole", new GoodsInfo("himawari_pole", "ひまわりポール", 70451, 1, 1, -13, null));
		GOODS_INFO.put("suzumushi", new GoodsInfo("suzumushi", "鈴虫カゴ", 70452, 1, 2, -15, null));
		GOODS_INFO.put("bonnasu", new GoodsInfo("bonnasu", "ボンナス", 70453, 1, 2, -20, null));
		GOODS_INFO.put("tsukimidangok", new GoodsInfo("tsukimidangok", "月見だんご", 70500, 1, 3, -27, null));
		GOODS_INFO.put("halloween_l", new GoodsInfo("halloween_l", "かぼちゃランプ（大）", 70541, 2, 3, -21, new int[] { 0, 0, 0, 1 }, false));
		GOODS_INFO.put("halloween_s", new GoodsInfo("halloween_s", "かぼちゃランプ（小）", 70542, 2, 1, -12, new int[] { 0, 0, 0, 1 }, false));
		GOODS_INFO.put("dokuro_lamp", new GoodsInfo("dokuro_lamp", "どくろランプ", 70543, 2, 2, -16, new int[] { 0, 0, 0, 1 }, false));
		GOODS_INFO.put("dokuro_lamp_r", new GoodsInfo("dokuro_lamp_r", "どくろランプ（右利き）", 70544, 2, 2, -16, new int[] { 0, 0, 0, 1 }, false));
		GOODS_INFO.put("stick_bat", new GoodsInfo("stick_bat", "コウモリスティック", 70545, 2, 1, -24, new int[] { 0, 0, 0, 1 }, false));
		GOODS_INFO.put("stick_obake", new GoodsInfo("stick_obake", "おばけスティック", 70546, 2, 1, -19, new int[] { 0, 0, 0, 1 }, false));
		GOODS_INFO.put("takibi", new GoodsInfo("takibi", "たきび", 70561, 4, 3, -23, new int[] { 0, 1, 2, 3 }, false));
		GOODS_INFO.put("fish", new GoodsInfo("fish", "焼き魚", 70565, 1, 1, -6, null));
		GOODS_INFO.put("fish_celeb", new GoodsInfo("fish_celeb", "セレブな焼き魚", 70566, 4, 1, -6, new int[] { 0, 0, 1, 1, 2, 2, 3, 3 }));
		GOODS_INFO.put("potato", new GoodsInfo("potato", "焼きイモ", 70570, 1, 1, -8, null));
		GOODS_INFO.put("potato_celeb", new GoodsInfo("potato_celeb", "セレブな焼きイモ", 70571, 4, 1, -8, new int[] { 0, 0, 1, 1, 2, 2, 3, 3 }));
		GOODS_INFO.put("mxmastree", new GoodsInfo("mxmastree", "ミニツリー", 70600, 2, 2, -16, new int[] { 0, 0, 1, 1 }, false));
		GOODS_INFO.put("snowmancs", new GoodsInfo("snowmancs", "スノーマン（ちび）", 70700, 1, 2, -24, null));
		// The three snowmanc* entries share index 70700 and all values except the id, and the
		// three snowmant* entries share 70800 the same way. Each still loads its own texture,
		// because the name differs.
		GOODS_INFO.put("snowmancm", new GoodsInfo("snowmancm", "スノーマン（ちび）", 70700, 1, 2, -24, null));
		GOODS_INFO.put("snowmancl", new GoodsInfo("snowmancl", "スノーマン（ちび）", 70700, 1, 2, -24, null));
		GOODS_INFO.put("snowmants", new GoodsInfo("snowmants", "スノーマン（のっぽ）", 70800, 1, 2, -23, null));
		GOODS_INFO.put("snowmantm", new GoodsInfo("snowmantm", "スノーマン（のっぽ）", 70800, 1, 2, -23, null));
		GOODS_INFO.put("snowmantl", new GoodsInfo("snowmantl", "スノーマン（のっぽ）", 70800, 1, 2, -23, null));
		GOODS_INFO.put("snow_pole_l", new GoodsInfo("snow_pole_l", "スノースティック（大）", 70841, 1, 1, -16, null, false));
		GOODS_INFO.put("snow_pole_m", new GoodsInfo("snow_pole_m", "スノースティック（中）", 70842, 1, 1, -17, null, false));
		GOODS_INFO.put("snow_pole_s", new GoodsInfo("snow_pole_s", "スノースティック（小）", 70843, 1, 1, -12, null, false));
		GOODS_INFO.put("merry_red", new GoodsInfo("merry_red", "メリー石(レッド)", 70851, 3, 1, -13, new int[] { 0, 0, 1, 1, 2, 2 }));
		GOODS_INFO.put("merry_green", new GoodsInfo("merry_green", "メリー石(グリーン)", 70852, 3, 1, -13, new int[] { 0, 0, 1, 1, 2, 2 }));
		GOODS_INFO.put("merry_blue", new GoodsInfo("merry_blue", "メリー石(ブルー)", 70853, 3, 1, -13, new int[] { 0, 0, 1, 1, 2, 2 }));
		GOODS_INFO.put("merry_purple", new GoodsInfo("merry_purple", "メリー石(パープル)", 70854, 3, 1, -13, new int[] { 0, 0, 1, 1, 2, 2 }));
		GOODS_INFO.put("merry_gold", new GoodsInfo("merry_gold", "メリー石(ゴールド)", 70855, 3, 1, -13, new int[] { 0, 0, 1, 1, 2, 2 }));
		// This is the only entry in the table with a non-negative offsetX (2). Every other entry
		// uses a negative value, ranging from -1 to -165.
		GOODS_INFO.put("kagamimochi", new GoodsInfo("kagamimochi", "カガミモチ", 70861, 1, 1, 2, null));
		GOODS_INFO.put("new_year_deco", new GoodsInfo("new_year_deco", "正月飾り", 70862, 1, 3, -26, null));
		GOODS_INFO.put("choco_godeba", new GoodsInfo("choco_godeba", "チョコ袋（ゴデバ）", 70881, 1, 1, -26, null));
		GOODS_INFO.put("choco_beige", new GoodsInfo("choco_beige", "チョコ袋（ベージュ・赤）", 70882, 1, 1, -12, null));
		GOODS_INFO.put("choco_pink", new GoodsInfo("choco_pink", "チョコ袋（ピンク・ピンク）", 70883, 1, 1, -12, null));
		GOODS_INFO.put("choco_yellow", new GoodsInfo("choco_yellow", "チョコ袋（こげ茶・黄）", 70884, 1, 1, -12, null));
		GOODS_INFO.put("choco_blue", new GoodsInfo("choco_blue", "チョコ袋（こげ茶・青）", 70885, 1, 1, -12, null));
		GOODS_INFO.put("choco_matcha", new GoodsInfo("choco_matcha", "チョコ袋（抹茶・茶）", 70886, 1, 1, -12, null));
		GOODS_INFO.put("choco_red", new GoodsInfo("choco_red", "チョコ袋（紅・白）", 70887, 1, 1, -12, null));
		GOODS_INFO.put("odairi", new GoodsInfo("odairi", "お内裏さま", 70900, 1, 1, -10, null));
		GOODS_INFO.put("ohina", new GoodsInfo("ohina", "おひなさま", 71000, 1, 1, -10, null));
		GOODS_INFO.put("kanjo", new GoodsInfo("kanjo", "三人官女（座）", 71100, 1, 1, -9, null));
		GOODS_INFO.put("kanjo2", new GoodsInfo("kanjo2", "三人官女（立）", 71110, 1, 1, -9, null));
		GOODS_INFO.put("gonin", new GoodsInfo("gonin", "五人囃子（太鼓）", 71200, 1, 1, -9, null));
		GOODS_INFO.put("gonin2", new GoodsInfo("gonin2", "五人囃子（笛）", 71210, 1, 1, -10, null));
		GOODS_INFO.put("bonbori", new GoodsInfo("bonbori", "ぼんぼり", 71300, 1, 1, -10, null));
		GOODS_INFO.put("mochi", new GoodsInfo("mochi", "ひし餅", 71400, 1, 1, -7, null));
		GOODS_INFO.put("mochi2", new GoodsInfo("mochi2", "ひし餅（桃）", 71410, 1, 1, -7, null));
		GOODS_INFO.put("mochi3", new GoodsInfo("mochi3", "ひし餅（五段）", 71420, 1, 1, -7, null));
		// frames here has two steps. Sequence lengths differ from entry to entry, for example 2,
		// 3, 4, 15, 16 or 39 steps, so no fixed sequence length can be assumed.
		GOODS_INFO.put("cake", new GoodsInfo("cake", "お祝いのケーキ", 73000, 2, 3, -27, new int[] { 0, 1 }));
		GOODS_INFO.put("cake_choco", new GoodsInfo("cake_choco", "お祝いのケーキ（チョコ）", 73001, 2, 2, -21, new int[] { 0, 1 }));
		GOODS_INFO.put("candle_blue", new GoodsInfo("candle_blue", "ロウソク（青）", 73010, 5, 1, -5, new int[] { 0, 1, 2, 3, 4 }, false));
		GOODS_INFO.put("candle_white", new GoodsInfo("candle_white", "ロウソク（白）", 73011, 5, 1, -5, new int[] { 0, 1, 2, 3, 4 }, false));
		GOODS_INFO.put("candle_pink", new GoodsInfo("candle_pink", "ロウソク（ピンク）", 73012, 5, 1, -5, new int[] { 0, 1, 2, 3, 4 }, false));
		// Each balloon entry holds each of its four images for four consecutive steps, giving a
		// 16-step cycle.
		GOODS_INFO.put("balloon_blue", new GoodsInfo("balloon_blue", "ブルーの風船", 73020, 4, 1, -26, new int[] { 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3 }));
		GOODS_INFO.put("balloon_green", new GoodsInfo("balloon_green", "グリーンの風船", 73021, 4, 1, -26, new int[] { 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3 }));
		GOODS_INFO.put("balloon_orange", new GoodsInfo("balloon_orange", "オレンジの風船", 73022, 4, 1, -26, new int[] { 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3 }));
		GOODS_INFO.put("balloon_pink", new GoodsInfo("balloon_pink", "ピンクの風船", 73023, 4, 1, -26, new int[] { 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3 }));
		GOODS_INFO.put("balloon_star_a", new GoodsInfo("balloon_star_a", "赤い星の風船", 73024, 4, 1, -26, new int[] { 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3 }));
		GOODS_INFO.put("balloon_star_b", new GoodsInfo("balloon_star_b", "白い星の風船", 73025, 4, 1, -26, new int[] { 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3 }));
		GOODS_INFO.put("balloon_hw", new GoodsInfo("balloon_hw", "オレンジ星の風船", 73028, 4, 1, -26, new int[] { 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3 }));
		GOODS_INFO.put("balloon_pumpkin", new GoodsInfo("balloon_pumpkin", "かぼちゃ顔の風船", 73029, 4, 1, -27, new int[] { 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3 }));
		GOODS_INFO.put("balloon_heart", new GoodsInfo("balloon_heart", "ハートの風船", 73030, 4, 1, -34, new int[] { 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3 }));
		GOODS_INFO.put("balloon_heart_large", new GoodsInfo("balloon_heart_large", "大きなハートの風船", 73031, 4, 1, -34, new int[] { 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3 }));
		GOODS_INFO.put("dokan_green", new GoodsInfo("dokan_green", "土管（緑）", 73500, 1, 1, -10, null));
		GOODS_INFO.put("dokan_yellow", new GoodsInfo("dokan_yellow", "土管（黄）", 73505, 1, 1, -10, null));
		GOODS_INFO.put("dokan_suyaki", new GoodsInfo("dokan_suyaki", "土管（素焼き）", 73510, 1, 1, -10, null));
		GOODS_INFO.put("dokan_green_s", new GoodsInfo("dokan_green_s", "ちび土管（緑）", 73515, 1, 1, -10, null));
		GOODS_INFO.put("dokan_yellow_s", new GoodsInfo("dokan_yellow_s", "ちび土管（黄）", 73520, 1, 1, -10, null));
		GOODS_INFO.put("dokan_suyaki_s", new GoodsInfo("dokan_suyaki_s", "ちび土管（素焼き）", 73525, 1, 1, -10, null));
		GOODS_INFO.put("tb_branch", new GoodsInfo("tb_branch", "タイボクの枝", 74000, 1, 1, -27, null));
		GOODS_INFO.put("bone", new GoodsInfo("bone", "ヘンリーが埋めておいた骨", 74010, 1, 2, -18, null));
		GOODS_INFO.put("hahen_b", new GoodsInfo("hahen_b", "UFOの青い破片", 74015, 1, 1, -6, null));
		GOODS_INFO.put("hahen_w", new GoodsInfo("hahen_w", "UFOの白い破片", 74020, 1, 1, -6, null));
		GOODS_INFO.put("mysterypot", new GoodsInfo("mysterypot", "謎の壺", 75000, 1, 1, -9, null));
		GOODS_INFO.put("mayoke", new GoodsInfo("mayoke", "マよけのムシ人形", 80000, 1, 1, -20, null));
		GOODS_INFO.put("looflirpa", new GoodsInfo("looflirpa", "ル・フルリプイエ", 90000, 1, 1, -1, null));
		GOODS_INFO.put("rumacho", new GoodsInfo("rumacho", "ル・マヌチョル", 90002, 1, 1, -1, null));
		GOODS_INFO.put("rusowapo", new GoodsInfo("rusowapo", "ル・ソッワポ", 90004, 1, 1, -1, null));
		// HashMap.put replaces any earlier value with an equal key and gives no error, so a new
		// entry reusing an existing id would silently displace the earlier one.
		GOODS_INFO.put("lejaho", new GoodsInfo("lejaho", "ル・ジャホー", 90006, 1, 1, -1, null));
	}

	/**
	 * Looks up by the exact id string. An unknown id returns null, and so does a null id, because
	 * no null key is ever stored. The cast always succeeds, since only GoodsInfo values are put
	 * into the map.
	 */
	static public GoodsInfo get(String id) {
		return (GoodsInfo) GOODS_INFO.get(id);
	}

	/**
	 * Seven-argument form used by entries that omit the flag. It delegates with brightness set to
	 * true, so every entry without an explicit false is bright.
	 */
	private GoodsInfo(
			String name,
			String japanese,
			int index,
			int length,
			int size,
			int offsetX,
			int[] anim) {
		// Delegating keeps all field assignments in the eight-argument constructor, so adding a
		// field there covers both forms.
		this(name, japanese, index, length, size, offsetX, anim, true);
	}
	/**
	 * Stores the arguments without any range or null checks. frames may be null, and the
	 * constructor relies on the table above to keep frames values within 0 to length minus 1.
	 */
	private GoodsInfo(
			String name,
			String japanese,
			int index,
			int length,
			int size,
			int offsetX,
			int[] anim,
			boolean brightness) {
		// name starts out equal to the map key. getImages may later reassign it, while the key
		// stored in the map stays unchanged.
		this.name = name;
		this.japanese = japanese;
		this.index = index;
		this.length = length;
		this.size = size;
		this.offsetX = offsetX;
		// The array reference is stored as given, not copied, so anything that changes the array
		// later changes this entry's sequence too.
		this.frames = anim;
		this.brightness = brightness;
	}

	/**
	 * Returns this entry's images, loading them on the first call through double-checked locking
	 * on the volatile images field. Later calls return the cached array without taking the lock.
	 */
	public GLImage[] getImages() {
		// Fast path: once images has been set, the volatile read publishes the loaded array to any
		// thread without synchronization.
		if (images == null) {
			// The lock is this instance, so different goods can load at the same time. Two threads
			// that both saw null here are serialized.
			synchronized (this) {
				// Second check after taking the lock: a thread that waited while another thread
				// finished loading finds images already set and skips a duplicate load.
				if (images == null) {
					// Remaps trophy ids to shared texture names by their ending. For example,
					// trg2004c1silver becomes trophy_silver. A "trg" name that matches none of the
					// endings keeps its own name. The test is made on name itself, which after the
					// rewrite starts with "trophy", so the rewrite happens at most once.
					if (name.startsWith("trg")) {
						if (name.endsWith("gold")) {
							name = "trophy_gold";
						} else if (name.endsWith("silver")) {
							name = "trophy_silver";
						} else if (name.endsWith("bronze")) {
							name = "trophy_bronze";
						} else if (name.endsWith("green")) {
							name = "trophy_green";
						} else if (name.endsWith("beginner")) {
							name = "trophy_beginner";
						}
					}
					// Builds the resource path from the possibly rewritten name and requests
					// length images. For example, mamemane yields
					// resources/image/goods/mamemane.ipz with a count of 11. If this call returns
					// null, images stays null and the next call tries to load again.
					images = TextureUtil.getImages("resources/image/goods/" + name + ".ipz", length);
				}
			}
		}
		// Returns the cached array itself rather than a copy, so every caller shares the same
		// GLImage instances.
		return images;
	}

	/**
	 * Returns the id, except for trg* entries after getImages has run. For example, trg2005bronze
	 * returns trophy_bronze from then on, while get("trg2005bronze") still finds the entry,
	 * because the map key never changes.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the size value as constructed. Across the table it ranges from 1 to 4.
	 */
	public int getSize() {
		return size;
	}

	/**
	 * Package-private and not final, because getImages reassigns it. It serves both as the lookup
	 * id and as the texture file name.
	 */
	String name;
	/**
	 * Display string, with no getter in this class. It is not unique: several entries share one,
	 * for example the trg* trophies.
	 */
	String japanese;
	/**
	 * No getter in this class. The value is not unique: 0 appears in the whole first group, 61700
	 * twice and 70700 and 70800 three times each.
	 */
	int index;
	/**
	 * Number of images requested from TextureUtil.getImages. It ranges from 1 to 20 across the
	 * table.
	 */
	int length;
	int size;
	/**
	 * Fixed horizontal offset per entry, ranging from -165 to 2 across the table.
	 */
	int offsetX;
	/**
	 * Optional sequence of image positions. It is null for many entries, including some with more
	 * than one image.
	 */
	int[] frames;
	/**
	 * True unless the eight-argument constructor was given false.
	 */
	boolean brightness;
	/**
	 * Null until the first successful getImages call. It is volatile so that the unlocked first
	 * check in getImages sees a fully published array.
	 */
	volatile GLImage[] images;

}
