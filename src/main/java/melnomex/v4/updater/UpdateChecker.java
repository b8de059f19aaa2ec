package melnomex.v4.updater;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import melnomex.core.xml.Base64Encoder;

public final class UpdateChecker {
    public final String host;
    public final int port;
    public static final String DOWNLOAD_PATH = "/ipv4/download/";
    /**
     * Mac OS hosts fetch the mac properties file, and every other OS fetches the windows one.
     */
    public static final String PROP_NAME = System.getProperty("os.name").startsWith("Mac OS") ?
            "ipv4_mac_update.properties" :
            "ipv4_win_update.properties";

    private Properties serverInfo;

    public UpdateChecker() {
        try {
            Properties systemProps = new Properties();
            InputStream in = UpdateChecker.class.getResourceAsStream("/etc/system.properties");
            systemProps.load(in);
            in.close();
            host = systemProps.getProperty("server.host");
            port = Integer.parseInt(systemProps.getProperty("server.port"));
        } catch (IOException e) {
            // A missing or unreadable resource makes construction fail with an unchecked
            // exception.
            throw new RuntimeException();
        }
    }

    public List getUpdatables() throws IOException {
        serverInfo = loadServerInfo();

        List updatables = new ArrayList();
        StringTokenizer st = new StringTokenizer(serverInfo.getProperty("files"), ",");
        while (st.hasMoreTokens()) {
            String file = st.nextToken();
            File f = new File(file);
            String hash = serverInfo.getProperty(file+".md5");
            try {
                // A missing ".md5" entry makes hash null, which throws here and is then treated as
                // needing an update.
                if (!f.exists() || !hash.equals(getHash(f))) {
                    updatables.add(file);
                }
            } catch (Exception e) {
                // Any failure while hashing counts as out of date, so the file is re-downloaded
                // instead of skipped.
                updatables.add(file);
            }
        }
        return updatables;
    }

    public int getRequiredLength(String file) {
        return Integer.parseInt(serverInfo.getProperty(file+".length"));
    }

    private Properties loadServerInfo() throws IOException {
        Properties prop = new Properties();

        InputStream in = null;
        try {
            in = new URL("http", host, port, DOWNLOAD_PATH+PROP_NAME).openStream();
            prop.load(in);
        } finally {
            if (in != null) {
                in.close();
            }
        }

        return prop;
    }

    private String getHash(File file) throws Exception {
        BufferedInputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(file), 4096);
            // The whole file is read into one array sized from its length, so the file must fit in
            // an int-sized buffer.
            byte[] binary = new byte[(int)file.length()];
            is.read(binary);
            is.close();
            is = null;

            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(binary);

            // The digest is Base64-encoded so it compares directly with the server's ".md5"
            // values.
            return new Base64Encoder().encodeBuffer(md5.digest());
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }
}
