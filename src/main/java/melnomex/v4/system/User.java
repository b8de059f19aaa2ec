/*
 * Holds one signed-in user's client state: the session string passed with every request, the user
 * id, owner, address book, item list, owned lot list and current lot. The update methods only send
 * a request through MelnoMexConnection with the session and store nothing themselves.
 * setAddressBook and setItems store their value and then notify the matching listeners, while
 * setLotList and setLotAddress only store.
 */
package melnomex.v4.system;

import melnomex.client.ext.sys.LotAddress;
import melnomex.v4.request.ListAddressBookEntries;
import melnomex.v4.request.ListItem;
import melnomex.v4.request.ListLotAddress2;
import melnomex.v4.request.Request;
import melnomex.v4.request.SetProfile;
import melnomex.v4.request.StartSession;

import java.util.List;

/**
 * ユーザーを管理するクラスです。
 * 現在どの区画のどこにいるか、アドレスブック、アイテムリストなどを管理します。
 */
public final class User {
    
    public User(String session){
        this.session = session;
    }
    
    public String getSession(){
        return session;
    }
    
    /**
     * ユーザーIDを設定します。
     * @param userId ユーザID
     */
    public void setUserId(String userId){
        this.userId = userId;
    }
    
    /**
     * ユーザIDを獲得します。
     * @return ユーザID
     */
    public String getUserId(){
        return userId;
    }
    
    /**
     * ゲストユーザかどうかうしらべます。
     * @return ゲストユーザの場合は true を返します。
     */
    public boolean isGuest(){
        // Needs setUserId first: while userId is null this throws NullPointerException. Only the
        // exact lowercase string guest counts.
        return userId.equals("guest");
    }
    
    public void setOwner(String owner){
        this.owner = owner;
    }
    
    public String getOwner(){
        return owner;
    }
    
    
    /**
     * セッションをはじめます。
     */
    public void startSession() throws Exception {
        Request request = new StartSession();
        // The StartSession request carries a SetProfile built from two parallel arrays, key i
        // paired with value i: the Java version, and the OS name and version joined by a space.
        request.appendRequest(new SetProfile( new String[]{"v4.java.version", "v4.os"}, 
                new String[]{ 
                    System.getProperty("java.version"), 
                    System.getProperty("os.name")+' '+System.getProperty("os.version") 
        }));
        MelnoMexConnection.sendRequest(request, session); 
    }
    
    /**
     * アドレスブックを設定します。
     * @param ab アドレスブック
     */
    public void setAddressBook(AddressBook ab){
        addressBook = ab;
        // The field is set before listeners run, so a listener that calls getAddressBook already
        // sees the new book.
        AddressBook.notifyAddressBookChanged(ab);
    }
    
    /**
     * アドレスブックを獲得します。
     * @return アドレスブック
     */
    public AddressBook getAddressBook(){
        return addressBook;
    }
    
    /**
     * アドレスブックの内容を更新します。
     */
    public void updateAddressBook() throws Exception {
        Request request = new ListAddressBookEntries();
        MelnoMexConnection.sendRequest(request, session); 
    }
    
    /**
     * アイテムリストを設定します。
     * @param itemList アイテムリスト
     */
    public void setItems(List itemList){
        items = itemList;
        // Same order as setAddressBook: store first, then notify the Item listeners.
        Item.notifyItemListChanged(itemList);
    }
    
    /**
     * アイテムリストを獲得します。
     * @return アイテムリスト
     */
    public List getItems(){
        return items;
    }
    
    /**
     * アイテムリストの内容を更新します。
     */
    public void updateItemList() throws Exception {
        Request request = new ListItem();
        MelnoMexConnection.sendRequest(request, session); 
    }
    
    public void setLotList(List list) {
        addresses = list;
    }
    
    public List getLotList() {
        return addresses;
    }
    
    public LotAddress getFirstLot() {
        // A null or empty lot list falls back to the fixed DEFAULT_LOT. Elements must be
        // LotAddress, or the cast fails.
        if (addresses == null || addresses.size() <= 0) {
            return DEFAULT_LOT;
        }
        return (LotAddress)addresses.get(0);
    }
    
    public boolean isMyLot(LotAddress la) {
        // Membership uses the list's contains and so depends on LotAddress equality; it is false
        // before any setLotList.
        return addresses != null && addresses.contains(la);
    }
    
    /**
     * 区画リストを更新します。
     */
    public void updateLotList() throws Exception {
        MelnoMexConnection.sendRequest(new ListLotAddress2(), session);
    }
    
    /**
     * 現在いる区画を指定します。
     * @param address 区画アドレス
     */
    public void setLotAddress(LotAddress address){
        this.address = address;
    }
    
    /**
     * 現在いる区画を獲得します。
     * @return 区画アドレス
     */
    public LotAddress getLotAddress(){
        return address;
    }
    
    /**
     * 現在いる区画名を獲得します。
     * @return 区画名
     */
    public String getZone(){
        // These three read the current lot and throw NullPointerException until setLotAddress has
        // been given a non-null address.
        return address.getZone();
    }
    
    /**
     * 現在いる区画アドレスのX座標を獲得します。
     * @return X座標
     */
    public int getX(){
        return address.getX();
    }
    
    /**
     * 現在いる区画アドレスのY座標を獲得します。
     * @return Y座標
     */
    public int getY(){
        return address.getY();
    }
    
    private String session;
    
    private String userId;
    private String owner;
    
    private AddressBook addressBook;
    private List items;
    
    private List addresses;
    private LotAddress address;
    
    private final static LotAddress DEFAULT_LOT = LotAddress.create("Payang", 29, 19);
    
}
