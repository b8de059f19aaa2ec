/*
 * Stand-in for the game server, written from the client's requests and replies. It answers the
 * zipped XML requests from a world kept in memory (loaded from an XML data file at start) and
 * serves the update folder under /ipv4/download/.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class GameServer implements HttpHandler {

    private static final String SERVLET = "/servlet/interpotv4";
    private static final String DOWNLOAD = "/ipv4/download/";
    private static final String XBINARY = "melnomex.core.xml.XBinary";

    private final DocumentBuilder builder;
    private final XPath xpath = XPathFactory.newInstance().newXPath();
    private final Document world;
    private final File downloads;
    // session id -> account element
    private final Map sessions = new HashMap();

    /**
     * Arguments: [port] [world data file] [download folder]; the port defaults to server.port of
     * etc/system.properties, the host is always its server.host.
     */
    public static void main(String[] args) throws Exception {
        Properties props = new Properties();
        props.load(GameServer.class.getResourceAsStream("/etc/system.properties"));
        int port = Integer.parseInt(args.length > 0 ? args[0] : props.getProperty("server.port"));
        start(props.getProperty("server.host"), port,
              args.length > 1 ? args[1] : "stubs/server/world.xml",
              args.length > 2 ? args[2] : "stubs/server/download");
        System.out.println("game server stand-in on " + props.getProperty("server.host") + ":" + port);
    }

    public static HttpServer start(String host, int port, String data, String downloads) throws Exception {
        GameServer handler = new GameServer(new File(data), new File(downloads));
        HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext(SERVLET, handler);
        server.createContext(DOWNLOAD, handler);
        server.start();
        return server;
    }

    private GameServer(File data, File downloads) throws Exception {
        builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        world = builder.parse(data);
        strip(world.getDocumentElement());
        this.downloads = downloads;
        downloads.mkdirs();
    }

    /** Drops the comments and layout whitespace of the data file, so copied elements carry none. */
    private static void strip(Node node) {
        for (Node n = node.getFirstChild(), next; n != null; n = next) {
            next = n.getNextSibling();
            if (n.getNodeType() == Node.COMMENT_NODE
                || n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().trim().length() == 0)
                node.removeChild(n);
            else
                strip(n);
        }
    }

    public void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = path.startsWith(DOWNLOAD) ? download(path.substring(DOWNLOAD.length()))
                                                    : answer(ex.getRequestBody());
            if (body == null) {
                ex.sendResponseHeaders(404, -1);
            } else if (ex.getRequestMethod().equals("HEAD")) {
                ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
                ex.sendResponseHeaders(200, -1);
            } else {
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try { ex.sendResponseHeaders(500, -1); } catch (Exception ignored) {}
        }
        ex.close();
    }

    // ---- update service

    private byte[] download(String name) throws Exception {
        if (name.equals("ipv4_win_update.properties") || name.equals("ipv4_mac_update.properties"))
            return manifest();
        File file = new File(downloads, name);
        return name.indexOf('/') < 0 && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    /** files=, and per file its MD5 in base64 and its length, as UpdateChecker reads them. */
    private byte[] manifest() throws Exception {
        Properties props = new Properties();
        String files = "";
        File[] list = downloads.listFiles();
        Arrays.sort(list);
        for (int i = 0; i < list.length; i++) {
            if (!list[i].isFile())
                continue;
            String name = list[i].getName();
            byte[] data = Files.readAllBytes(list[i].toPath());
            files += (files.length() > 0 ? "," : "") + name;
            props.setProperty(name + ".md5", Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("MD5").digest(data)));
            props.setProperty(name + ".length", String.valueOf(data.length));
        }
        props.setProperty("files", files);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        props.store(out, null);
        return out.toByteArray();
    }

    // ---- requests

    private synchronized byte[] answer(InputStream in) throws Exception {
        ZipInputStream zin = new ZipInputStream(in);
        zin.getNextEntry();
        Element request = builder.parse(zin).getDocumentElement();
        String session = request.getAttribute("session");

        Document out = builder.newDocument();
        Element response = out.createElement("response");
        out.appendChild(response);
        for (Node n = request.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element)
                answer((Element)n, session, response);

        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zout = new ZipOutputStream(bytes);
        zout.putNextEntry(new ZipEntry("response"));
        t.transform(new DOMSource(out), new StreamResult(zout));
        zout.close();
        return bytes.toByteArray();
    }

    private void answer(Element r, String session, Element out) throws Exception {
        Element account = (Element)sessions.get(session);
        String name = r.getTagName(), zone = r.getAttribute("zone"), at = r.getAttribute("lot");
        Element lot = find("/world/zone[@name='" + zone + "']/lot[@at='" + at + "']");
        Element board = lot != null ? find(lot, "board") : null;
        Element e;
        switch (name) {
        case "SignIn":
            account = find("/world/account[@user='" + r.getAttribute("userid") + "']");
            if (account != null && account.getAttribute("passwd").equals(r.getAttribute("passwd"))) {
                session = UUID.randomUUID().toString();
                sessions.put(session, account);
                add(out, "SignIn", "session", session, "result", "success");
            } else {
                add(out, "SignIn", "result", world.getDocumentElement().getAttribute("signInFailure"));
            }
            break;
        case "SignOut":
            sessions.remove(session);
            add(out, "SignOut");
            break;
        case "StartSession":
            add(out, "StartSession", "name", account.getAttribute("name"));
            break;
        case "ListAddressBookEntries":
            copyAll(account, "address", add(out, name));
            break;
        case "ListItem":
            copyAll(account, "item", add(out, name));
            break;
        case "ListLotAddress2":
            e = add(out, "ListLotAddress");
            NodeList owned = all("/world/zone/lot[@owner='" + account.getAttribute("name") + "']");
            for (int i = 0; i < owned.getLength(); i++) {
                Element l = (Element)owned.item(i);
                add(e, "address", "zone", ((Element)l.getParentNode()).getAttribute("name"),
                    "lot", l.getAttribute("at"));
            }
            break;
        case "GetWeather":
            e = find("/world/zone[@name='" + zone + "']");
            if (e != null) // a zone without data keeps the weather it had
                add(out, "SetWeather", "time", e.getAttribute("time"), "weather", e.getAttribute("weather"),
                    "temperature", e.getAttribute("temperature"),
                    "directionofwind", e.getAttribute("directionofwind"),
                    "forceofwind", e.getAttribute("forceofwind"));
            break;
        case "GetZoneInformation":
            e = add(out, "SetZoneInformation", "zone", zone);
            NodeList lots = all("/world/zone[@name='" + zone + "']/lot");
            for (int i = 0; i < lots.getLength(); i++) {
                Element l = (Element)lots.item(i);
                add(e, l.hasAttribute("comhouse") ? "comhouse" : "lot").setTextContent(l.getAttribute("at"));
            }
            break;
        case "GetLotInformation":
            e = add(out, "SetLotInformation", "zone", zone, "lot", at);
            if (lot != null && lot.hasAttribute("owner"))
                add(e, null, "owner", lot.getAttribute("owner"), "counter", lot.getAttribute("counter"));
            break;
        case "GetBlock":
            e = add(out, "SetBlock", "zone", zone, "lot", at);
            if (lot != null && find(lot, "blocks") != null)
                binary(e, "block", blocks(find(lot, "blocks").getTextContent()));
            break;
        case "ListGoods":
        case "ListGuardian":
            copyAll(lot, name.equals("ListGoods") ? "goods" : "guardian", add(out, name, "zone", zone, "lot", at));
            break;
        case "ListBoard":
            e = add(out, name, "zone", zone, "lot", at);
            if (board != null)
                add(e, "board", "count", String.valueOf(count(board, "page")),
                    "cover", board.getAttribute("cover"), "position", board.getAttribute("position"));
            break;
        case "GetTree2":
            e = add(out, "SetTree", "zone", zone, "lot", at);
            if (lot != null && find(lot, "tree") != null) {
                e.setAttribute("harvest", lot.getAttribute("harvest"));
                binary(e, "tree", gzip(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                                        + serialize(find(lot, "tree"))).getBytes("UTF-8")));
            }
            break;
        case "ListBoardImage":
            e = add(out, name, "zone", zone, "lot", at, "board", r.getAttribute("board"),
                    "count", String.valueOf(board != null ? count(board, "page") : 0));
            if (board != null)
                for (Node n = board.getFirstChild(); n != null; n = n.getNextSibling())
                    copyAttributes((Element)n, add(e, "boardimage"));
            break;
        case "GetBoardImage":
            e = add(out, "SetBoardImage", "zone", zone, "lot", at, "board", r.getAttribute("board"),
                    "index", r.getAttribute("index"));
            Element page = board != null ? find(board, "page[@index='" + r.getAttribute("index") + "']") : null;
            if (page != null)
                add(e, XBINARY, "name", "image", "encoderDecoder", "melnomex.core.xml.Base64")
                    .setTextContent(page.getTextContent().replaceAll("\\s", ""));
            break;
        case "SetBoardImage":
            page = find(board, "page[@index='" + r.getAttribute("index") + "']");
            if (page == null)
                page = add(board, "page", "index", r.getAttribute("index"));
            add(page, null, "time", String.valueOf(System.currentTimeMillis()), "title", r.getAttribute("title"),
                "owner", account.getAttribute("name"), "home", r.getAttribute("home"), "link", r.getAttribute("link"));
            page.setTextContent(find(r, XBINARY).getTextContent().replaceAll("\\s", ""));
            break;
        case "DeleteBoardImage":
            remove(find(board, "page[@index='" + r.getAttribute("index") + "']"));
            break;
        case "DeleteGoods":
            remove(find(lot, "goods[@position='" + r.getAttribute("position") + "' and @name='"
                         + r.getAttribute("item") + "']"));
            break;
        case "FindTreasure":
            add(out, "FindTreasure", "result", "0");
            break;
        }
    }

    // ---- helpers

    private Element find(String path) throws Exception {
        return find(world, path);
    }

    private Element find(Node context, String path) throws Exception {
        return (Element)xpath.evaluate(path, context, XPathConstants.NODE);
    }

    private NodeList all(String path) throws Exception {
        return (NodeList)xpath.evaluate(path, world, XPathConstants.NODESET);
    }

    private static int count(Element parent, String tag) {
        return parent.getElementsByTagName(tag).getLength();
    }

    private static void remove(Node node) {
        if (node != null)
            node.getParentNode().removeChild(node);
    }

    /** Adds a child element (or, with a null name, sets the attributes on parent itself). */
    private static Element add(Element parent, String name, String... attributes) {
        Element e = parent;
        if (name != null)
            e = (Element)parent.appendChild(parent.getOwnerDocument().createElement(name));
        for (int i = 0; i < attributes.length; i += 2)
            e.setAttribute(attributes[i], attributes[i + 1]);
        return e;
    }

    private static void copyAttributes(Element from, Element to) {
        NamedNodeMap atts = from.getAttributes();
        for (int i = 0; i < atts.getLength(); i++)
            to.setAttribute(atts.item(i).getNodeName(), atts.item(i).getNodeValue());
    }

    /** Copies each child named tag of from, with its attributes, into to. */
    private static void copyAll(Element from, String tag, Element to) {
        if (from != null)
            for (Node n = from.getFirstChild(); n != null; n = n.getNextSibling())
                if (n.getNodeName().equals(tag))
                    copyAttributes((Element)n, add(to, tag));
    }

    private static void binary(Element parent, String name, byte[] data) {
        add(parent, XBINARY, "name", name, "encoderDecoder", "melnomex.core.xml.Base64")
            .setTextContent(Base64.getEncoder().encodeToString(data));
    }

    /**
     * Block boxes "x@y@z:colour" or "x@y@z-x@y@z:colour" (cells 0..17, y = layer) as layers of
     * 18*18 bytes, byte y*324 + z*18 + x.
     */
    private static byte[] blocks(String text) {
        byte[] layers = new byte[0];
        for (StringTokenizer st = new StringTokenizer(text); st.hasMoreTokens();) {
            String token = st.nextToken();
            int colon = token.indexOf(':');
            String[] corners = token.substring(0, colon).split("-");
            int[] a = cell(corners[0]), b = cell(corners[corners.length - 1]);
            if (layers.length < (b[1] + 1) * 324)
                layers = Arrays.copyOf(layers, (b[1] + 1) * 324);
            for (int y = a[1]; y <= b[1]; y++)
                for (int z = a[2]; z <= b[2]; z++)
                    for (int x = a[0]; x <= b[0]; x++)
                        layers[y * 324 + z * 18 + x] = (byte)Integer.parseInt(token.substring(colon + 1));
        }
        return layers;
    }

    private static int[] cell(String s) {
        String[] p = s.split("@");
        return new int[] {Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])};
    }

    private static String serialize(Node node) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        java.io.StringWriter w = new java.io.StringWriter();
        t.transform(new DOMSource(node), new StreamResult(w));
        return w.toString();
    }

    private static byte[] gzip(byte[] data) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        OutputStream out = new GZIPOutputStream(bytes);
        out.write(data);
        out.close();
        return bytes.toByteArray();
    }
}
