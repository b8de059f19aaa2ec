package melnomex.core.client.command;

import melnomex.core.xml.XElement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *	処理ロジック<br>
 *	<br>
 *	コマンドは、ActionListenerを実装し、executeメソッドを実装することにより、処理を行う。<br>
 *	<br>
 *	「init」メソッドの呼び出しにより、arg、targetが設定される。<br>
 *	<br>
 */
public abstract class Command extends XElement implements ActionListener {
	/**
	 * Shared by the date attribute of both requests and responses, giving a 19-character,
	 * zero-padded, 24-hour timestamp.
	 */
	private final static String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
	/**
	 * 引数<br>
	 * <br>
	 * このコマンドの引数<br>
	 */
	protected Object arg;
	/**
	 * 対象Component<br>
	 * <br>
	 * このコマンドの対象<br>
	 */
	protected Object target;
	private String name;
	/**
	 * constructor<br>
	 * <br>
	 * パッケージ名を除いたクラス名を、このコマンドの名前およびタグ名とする<br>
	 * <br>
	 */
	public Command() {
		// The class name without its package becomes both the command name and the tag name; for
		// example "melnomex.core.client.command.Download" gives "Download".
		String fqn = getClass().getName();
		int pos = fqn.lastIndexOf(".");
		if(pos != -1) name = fqn.substring(pos + 1); else name = fqn;
		
		setTagName(name);
	}
	/**
	 * 名前の取得<br>
	 * <br>
	 * このコマンドの名前を取得する<br>
	 * @return このコマンドの名前<br>
	 */
	public String getName() {
		return name;
	}
	/**
	 * ComponentKeyの取得<br>
	 * <br>
	 * このコマンドによって使用されるModelKeyを返す。既定ではnull<br>
	 * @return ModelKey<br>
	 */
	public String getKey() { return null; }
	/**
	 * 初期化<br>
	 * <br>
	 * 引数と対象を保持する<br>
	 * <br> 
	 * @param arg 引数<br>
	 * @param target 対象Component<br>
	 */
	public void init(Object arg, Object target) {
		this.arg = arg;
		this.target = target;
	}
	/**
	 * ActionListener実装<br>
	 * <br>
	 * executeメソッドを呼び出す<br>
	 * <br>
	 * @param event イベント<br>
	 */
	public void actionPerformed(ActionEvent event) {
		try {
			// The event source is passed, not the target set by init. Any exception is printed and
			// swallowed, so it never reaches the event dispatcher.
			execute(event.getSource());
		} catch(Exception ex) { ex.printStackTrace(); }
	}
	/**
	 * コマンドの発行<br>
	 * <br>
	 * このメソッドが呼び出されることにより、コマンドが発行される<br>
	 * 通常、ActinoListener実装して、actionPerformedから呼び出される<br>
	 * <br>
	 * @param source 対象オブジェクト（eventSource）<br>
	 * @throws Exception すべての例外<br>
	 */
	public abstract void execute(Object source) throws Exception;
	/**
	 * REQUESTの生成<br>
	 * <br>
	 * request要素を生成し、date属性に現在日時を設定する。
	 * セッションIDが指定された場合は、session属性に設定する。<br>
	 * @param session セッションID<br>
	 * @return リクエスト<br>
	 */
	public static XElement createRequest(String session) {
		XElement request = new XElement("request");
		// The cast depends on the default DateFormat being a SimpleDateFormat; otherwise it throws
		// ClassCastException.
		SimpleDateFormat format = (SimpleDateFormat)DateFormat.getInstance();
		format.applyPattern(DATE_PATTERN);
		
		// With a null session the attribute is left out entirely rather than set empty.
		if(session != null) {
			request.setAttribute("session", session);			
		}
		request.setAttribute("date", format.format(new Date(System.currentTimeMillis())));
		return request;
	}
	/**
	 * REQUESTの生成<br>
	 * <br>
	 * セッションIDを持たないリクエストを生成する<br>
	 * @return リクエスト<br>
	 */
	public static XElement createRequest() {
		return createRequest(null);
	}
	/**
	 * responseの生成<br>
	 * <br>
	 * response要素を生成し、date属性、request属性を設定する。
	 * セッションIDが指定された場合は、session属性に設定する。<br>
	 * @param command リクエスト<br>
	 * @param session セッションID<br>
	 * @return レスポンス<br>
	 */
	public static XElement createResponse(String command, String session) {
		XElement response = new XElement("response");
		SimpleDateFormat format = (SimpleDateFormat)DateFormat.getInstance();
		format.applyPattern(DATE_PATTERN);
		
		response.setAttribute("date", format.format(new Date(System.currentTimeMillis())));
		response.setAttribute("request", command);
		
		if(session != null) {
			response.setAttribute("session", session);		
		}
		return response;
	}
}
