/*
 * Static registries for zones. ZONES maps a zone name to its lot map from LotAddress to
 * LotInformation, LISTENERS holds zone-change listeners, and JAPANESE maps zone names to display
 * names. Nothing here is synchronized, and the collections are raw types, so callers must put the
 * right element types in.
 */
package melnomex.v4.system;

import melnomex.client.ext.sys.LotAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 区画リストを管理するクラスです。
 */
public final class ZoneManager {

    public static boolean containsZone(String zone) {
        // Checks only the built-in name table, not which zones have had lot information set.
        return JAPANESE.containsKey(zone);
    }
    /**
     * 区画情報を設定します。
     * @param zone 区画名
     * @param zoneList 区画情報 (Map of (LotAddress, LotInformation)
     */
    public static void setZoneInformation(String zone, Map zoneList){
        // Replaces any earlier map for the same zone by storing the given map itself.
        ZONES.put(zone, zoneList);
    }
    
    /**
     * 設定された区画リストを取得します。
     * @param zone 区画名
     * @return 区画情報 (Map of (LotAddress, LotInformation)
     */
    public static Map getLotList(String zone){
        return (Map)ZONES.get(zone);
    }
    
    /**
     * 区画情報を取得します。
     * @param la 区画アドレス
     * @return 区画情報
     */
    public static LotInformation getLotInformation(LotAddress la){
        Map lotList = (Map)ZONES.get(la.getZone());
        // Null when the zone has no lot map yet or the lot has no entry; the lookup relies on
        // LotAddress equality as a map key.
        if (lotList != null) {
            return (LotInformation)lotList.get(la);
        }
        return null;
    }
    
    public static String toJapanese(String zone) {
        // Returns null for a name not in the table.
        return (String)JAPANESE.get(zone);
    }
    
    /**
     * 区画変更イベントのリスナーを追加します。
     * @param listener リスナー
     */
    public static void addZoneListener(Listener listener){
        LISTENERS.add(listener);
    }
    
    public static void notifyZoneChanged(String zone) {
        // Listeners run in registration order on the calling thread.
        for (int i = 0; i < LISTENERS.size(); i++) {
            ((Listener)LISTENERS.get(i)).zoneChanged(zone);
        }
    }
    
    public interface Listener {
        public void zoneChanged(String zone);
    }
    
    private final static Map ZONES = new HashMap();
    private final static List LISTENERS = new ArrayList(2);
    
    private final static Map JAPANESE = new HashMap();
    static {
        JAPANESE.put("Akinnen", "アキネン");
        JAPANESE.put("Arumajil", "アルマジル");
        JAPANESE.put("Baltaro", "バルタロ");
        JAPANESE.put("Borva", "ボルヴァ");
        JAPANESE.put("Coltoju", "コルトジュ");
        JAPANESE.put("Dottomeal", "ドットミール");
        JAPANESE.put("Emis", "エミス");
        JAPANESE.put("Fralnpo", "フラルンポー");
        JAPANESE.put("Gant", "ジャント");
        JAPANESE.put("Gulgulie", "グルグリ");
        JAPANESE.put("Himitai", "ヒミタイ");
        JAPANESE.put("Jubai", "ジュバイ");
        JAPANESE.put("JungSai", "ジュンサイ");
        JAPANESE.put("Kecke", "ケッケ");
        JAPANESE.put("Kilgari", "キルガリ");
        JAPANESE.put("Lenbran", "レンブラン");
        JAPANESE.put("Mildan", "ミルダン");
        JAPANESE.put("NeerNeer", "ネールネール");
        JAPANESE.put("Norchistan", "ノーチスタン");
        JAPANESE.put("NeerNeer", "ネールネール");
        JAPANESE.put("Payang", "パーヤン");
        JAPANESE.put("PuuSuu", "プースー");
        JAPANESE.put("Qleotalle", "クレオタール");
        JAPANESE.put("Rostan", "ロウスタン");
        JAPANESE.put("Sipnas", "シプナス");
        JAPANESE.put("Symptan", "シンプタン");
        JAPANESE.put("Tamaringa", "タマリンガ");
        JAPANESE.put("Tinoka", "チノカ");
        JAPANESE.put("Trizonen", "トライゾーネン");
        JAPANESE.put("Veloatia", "ベロアチア");
        JAPANESE.put("Zokeholm", "ゾークホルム");
    }
    

}
