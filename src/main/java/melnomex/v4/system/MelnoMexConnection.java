/*
 * Sends requests to a server as zipped XML over HTTP and runs the responses it returns. init must
 * be called first to set the host, port and target URLs. Each public send method wraps a chain of
 * Request objects into one request document and posts it as a single zip entry. The zipped reply
 * is parsed with SAX into a chain of Response objects, which are then invoked in order. The XML
 * builder, transformer and SAX factory are shared statics set up once in the static initializer.
 */
package melnomex.v4.system;

import melnomex.v4.request.Request;
import melnomex.v4.response.Response;
import melnomex.v4.response.ResponseHandler;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * InterPotサーバとの通信を行うクラス。
 */
public final class MelnoMexConnection {
	
	/*
	 * プロパティ
	 */
	// ドキュメントビルダーファクトリ
	private static final DocumentBuilderFactory DOCUMENT_BUILDER_FACTORY = DocumentBuilderFactory.newInstance();
	
	// ドキュメントビルダー
	private static DocumentBuilder DOCUMENT_BUILDER;
	
	// トランスフォーマファクトリ
	private static final TransformerFactory TRANSFORMER_FACTORY = TransformerFactory.newInstance();
	
	// トランスフォーマ
	private static Transformer TRANSFORMER;
	
	// SAXパーサファクトリ
	private static final SAXParserFactory SAX_PARSER_FACTORY = SAXParserFactory.newInstance();
	
	/*
	 * 定数
	 */
	private static final String SERVLET = "/servlet/interpotv4";
	
	/*
	 * 変数
	 */
	// ホスト
	private static String HOST;
	
	// ポート
	private static int PORT;
	
	// リクエスト送信先URL
	private static URL URL;
	
	// セキュアリクエスト送信先URL
	private static URL SECURE_URL;
	
	// 日付フォーマット
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/*
	 * static初期化
	 */
	static {
		
		// Any failure while creating the shared builder and transformer is only printed.
		try {
			DOCUMENT_BUILDER = DOCUMENT_BUILDER_FACTORY.newDocumentBuilder();
			TRANSFORMER = TRANSFORMER_FACTORY.newTransformer();
			
			// 外部エンティティの読み込みを無効化
			SAX_PARSER_FACTORY.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// External general and parameter entities are turned off for the SAX factory that
			// parses server replies.
			SAX_PARSER_FACTORY.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// 出力プロパティの設定
		TRANSFORMER.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		// Outgoing request XML is written as indented UTF-8.
		TRANSFORMER.setOutputProperty(OutputKeys.INDENT, "yes");
		
	}
	
	/**
	 * 接続するホストを指定して、初期化します。
	 * <br/>
	 * <br/>
	 * @param host ホスト
	 * @param port ポート
	 * @throws Exception
	 */
	public static void init(String host, int port) throws Exception {
		
		// Must run before any send or createURL, since they read these statics.
		HOST = host;
		PORT = port;
		URL = new URL("http", HOST, PORT, SERVLET);
		// HTTPS on port 443 is used only for one specific host name; for any other host the secure
		// URL is the plain HTTP URL.
		SECURE_URL = host.equals("game-server.example") ? new URL("https", HOST, 443, SERVLET) : URL;
		
	}
	
	/**
	 * 絶対パスを指定してURLを作成します。
	 * <br/>
	 * <br/>
	 * @param path パス
	 * @return URLインスタンス
	 */
	public static URL createURL(String path) {
		
		// Uses the host and port from init; a malformed path yields null instead of an exception.
		try {
			return new URL("http", HOST, PORT, path);
		} catch (MalformedURLException e) {
			return null;
		}
		
	}
	
	/**
	 * 指定したリクエストのセキュアリクエストを送信します。
	 * <br/>
	 * <br/>
	 * @param r リクエスト。
	 * @throws Exception
	 */
	public static void sendSecureRequest(Request r) throws Exception {
		
		sendRequest(r, null, SECURE_URL);
		
	}
	
	/**
	 * 指定したリクエストを送信します。
	 * <br/>
	 * <br/>
	 * @param r リクエスト。
	 * @throws Exception
	 */
	public static void sendRequest(Request r) throws Exception {
		
		sendRequest(r, null);
		
	}
	
	/**
	 * 指定したリクエストをインターポットセッションにより送信します。
	 * <br/>
	 * <br/>
	 * @param r リクエスト。
	 * @param session インターポットセッションID。
	 * @throws Exception
	 */
	public static void sendRequest(Request r, String session) throws Exception {
		
		sendRequest(r, session, URL);
		
	}
	
	/**
	 * 指定したリクエストをインターポットセッションにより送信します。
	 * <br/>
	 * <br/>
	 * @param r リクエスト。
	 * @param session インターポットセッションID
	 * @param url 送信先URL
	 * @throws Exception
	 */
	private static void sendRequest(Request r, String session, URL url) throws Exception {
		
		// The root element carries the send time as yyyy-MM-dd HH:mm:ss and, when given, the
		// session ID.
		Document request = DOCUMENT_BUILDER.newDocument();
		
		Element root = request.createElement("request");
		root.setAttribute("date", DATE_FORMAT.format(new Date()));
		if (session != null) root.setAttribute("session", session);
		
		request.appendChild(root);
		
		// 送信先リクエストインターポット文書を完成
		while (r != null) {
			// Requests linked through getNextRequest become child elements in chain order; a null
			// r sends an empty request element.
			root.appendChild(r.toElement(request));
			r = r.getNextRequest();
		}
		
		send(request, url);
		
	}
	
	private static void send(Document doc, URL url) throws Exception {
		
		URLConnection connection = url.openConnection();
		
		connection.setDoOutput(true);
		connection.setUseCaches(false);
		
		// The body is a zip stream with one entry named request holding the XML; it is closed
		// before the reply is read so the zip is finished.
		ZipOutputStream zos = new ZipOutputStream(connection.getOutputStream());
		
		try {
			zos.putNextEntry(new ZipEntry("request"));
			TRANSFORMER.transform(new DOMSource(doc), new StreamResult(zos));
		} finally {
			zos.close();
		}
		
		// レスポンス処理
		ZipInputStream zis = new ZipInputStream(connection.getInputStream());
		
		Response response = null;
		try {
			ResponseHandler handler = new ResponseHandler();
			// Only the first entry of the zipped reply is parsed; the handler builds a linked
			// Response chain.
			zis.getNextEntry();
			SAX_PARSER_FACTORY.newSAXParser().parse(zis, handler);
			response = handler.getResponse();
		} finally {
			zis.close();
		}
		
		while (response != null) {
			try {
				// Responses run after the input stream is closed, and an exception in one is
				// printed so the rest still run.
				response.invoke();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			response = response.getNextResponse();
		}
		
	}
	
}
