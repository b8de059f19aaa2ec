/*
 * Tracks the one open sign board, its page list, current index and current page in static fields,
 * and exchanges page images with the server. setSignBoardPages installs a page list and resets the
 * index to the cover. The show methods move the index and request that page's image, and
 * setBoardImage loads the received pixels into one shared texture and tells the listeners. save
 * encodes an edited page and uploads it, asks for the page list again, and then shows either the
 * cover or the last page.
 */
package melnomex.v4.system;

import melnomex.client.ext.sys.LotAddress;
import melnomex.v4.board.SignBoardPanel;
import melnomex.v4.request.DeleteBoardImage;
import melnomex.v4.request.GetBoardImage;
import melnomex.v4.request.ListBoardImage;
import melnomex.v4.request.SetBoardImage;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import sora.gl.GLImage;

import melnomex.core.xml.Base64Decoder;
import melnomex.core.xml.Base64Encoder;

/**
 * Manages the pages of the currently opened sign board.
 */
public final class SignBoardManager {

    private static LotAddress ADDRESS;
    private static String BOARD;
    private static List PAGES;
    private static int INDEX;
    private static SignBoardPage CURRENT_PAGE;
    private static GLImage IMAGE;
    /**
     * Listeners are called in the order they were added, for page, list and close changes; none
     * can be removed.
     */
    private static final List LISTENERS = new ArrayList(2);

    /**
     * The board image is 320 by 240 pixels; decode and setBoardImage place it inside a 512 by 256
     * texture.
     */
    private static final int WIDTH = 320;
    private static final int HEIGHT = 240;

    public static LotAddress getLotAddress() {
        return ADDRESS;
    }

    public static void save(int index, String category, String comment, byte[] pixels) {
        try {
            // build a binary PPM (P6) image
            String header = "P6\n" + WIDTH + ' ' + HEIGHT + "\n255\n";
            // The initial capacity is the header plus 3 bytes per pixel, which is 230400 bytes for
            // 320 by 240.
            ByteArrayOutputStream out =
                new ByteArrayOutputStream(header.length() + WIDTH * HEIGHT * 3);
            out.write(header.getBytes("8859_1"));

            // write pixels
            for (int h = HEIGHT - 1; h >= 0; h--) {
                // The source buffer holds 4 bytes per pixel with its bottom row first. Rows are
                // therefore written starting from the last one, which flips the image, and the
                // fourth byte of each pixel is dropped. For example, the first pixel written comes
                // from index 239*320*4 = 305920.
                int base = h * WIDTH * 4;
                for (int w = 0; w < WIDTH; w++) {
                    int point = base + w * 4;
                    out.write(pixels[point++] & 0xff);
                    out.write(pixels[point++] & 0xff);
                    out.write(pixels[point] & 0xff);
                }
            }

            // write compressed image
            ByteArrayOutputStream image = new ByteArrayOutputStream(4096);
            // The whole PPM is gzip-compressed and then Base64-encoded for the request. With no
            // user, getUser returns null, and the resulting exception is only printed.
            GZIPOutputStream gout = new GZIPOutputStream(image);
            out.writeTo(gout);
            gout.close();

            // send a new sign board image to the remote server.
            MelnoMexConnection.sendRequest(
                new SetBoardImage(ADDRESS, BOARD, index, category, comment,
                                  new Base64Encoder().encodeBuffer(image.toByteArray())),
                SessionManager.getUser().getSession());

            // The page list is requested again after the upload. Saving page 0 then shows the
            // cover with force, so it is fetched even when the index is already 0; saving any
            // other index shows the last page instead.
            updateSignBoardPages();

            if (index == 0) {
                showCoverPage(true);
            } else {
                showRecentPage();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized static void deleteCurrentPage() {
        try {
            SignBoardPage page = CURRENT_PAGE;
            // cover page cannot be deleted!
            if (canDelete(page) && page.getIndex() != 0) {
                // The local entry at INDEX is removed only after the delete request returns
                // without throwing, and the cover is shown afterwards.
                MelnoMexConnection.sendRequest(
                    new DeleteBoardImage(page), SessionManager.getUser().getSession());
                PAGES.remove(INDEX);
                showCoverPage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A signed-in non-guest user may delete a page they own, or any page on a lot that ZoneManager
     * lists as theirs. A null page, the cover and guests always get false.
     */
    public static boolean canDelete(SignBoardPage page) {
        if (page != null && page.getIndex() != 0) {
            User user = SessionManager.getUser();
            if (user != null && !user.isGuest()) {
                String currentOwner = user.getOwner();
                if (currentOwner.equals(page.getOwner())) {
                    return true;
                }

                // check whether the current user owns the current land.
                LotInformation info =
                    ZoneManager.getLotInformation(page.getLotAddress());
                if (info != null && currentOwner.equals(info.getOwner())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static byte[] decode(String source) throws Exception {
        // Reverses save: the Base64 text is decoded, gunzipped and read as a P6 image. The method
        // returns null when the first three bytes are not "P6" followed by a newline.
        InputStream in =
            new BufferedInputStream(
                new GZIPInputStream(
                    new ByteArrayInputStream(new Base64Decoder().decodeBuffer(source))));

        char c0 = (char)in.read();
        char c1 = (char)in.read();
        char c2 = (char)in.read();
        if (c0 == 'P' && c1 == '6' && c2 == '\n') {
            // skip the size line and the max value line of the header.
            while (in.read() != '\n');
            while (in.read() != '\n');

            // pixels are stored in a 512x256 texture.
            byte[] pixels = new byte[512 * 256 * 3];

            // read and fill pixels.
            for (int h = 0; h < HEIGHT; h++) {
                // Each 320-pixel row of 3-byte pixels goes to the start of a 512-pixel row, a
                // stride of 1536 bytes, so row 1 begins at 1536. The unused right and bottom parts
                // stay zero. Rows keep their file order, which begins with the source buffer's
                // bottom row.
                int dst = h * 512 * 3;
                for (int w = 0; w < WIDTH; w++) {
                    int point = dst + w * 3;
                    pixels[point++] = (byte)in.read();
                    pixels[point++] = (byte)in.read();
                    pixels[point++] = (byte)in.read();
                }
            }
            in.close();
            return pixels;
        }

        return null;
    }

    public synchronized static void setBoardImage(LotAddress address, String board, int index, byte[] pixels) {
        // if pixels are not valid, clear a panel.

        if (pixels != null) {
            // One GLImage is created on first use and updated in place afterwards, so every page
            // shares the same texture.
            if (IMAGE == null) {
                IMAGE = new GLImage(pixels, 512, 256, WIDTH, HEIGHT, false);
            } else {
                IMAGE.update(pixels);
            }
            SignBoardPanel.image = IMAGE;
        } else {
            SignBoardPanel.image = null;
        }

        // Listeners are told about the page at the current INDEX. With no page list, the panel
        // image is still set but no listener is notified.
        if (PAGES != null) {
            SignBoardPage page = (SignBoardPage)PAGES.get(INDEX);
            for (int i = 0; i < LISTENERS.size(); i++) {
                ((Listener)LISTENERS.get(i)).signBoardPageChanged(page);
            }
        }
    }

    public synchronized static void updateSignBoardPages() {
        try {
            MelnoMexConnection.sendRequest(
                new ListBoardImage(ADDRESS, BOARD),
                SessionManager.getUser().getSession());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Installing a list moves the index back to the cover but fetches nothing. Because INDEX is
     * already 0, a later showCoverPage() without force returns at once.
     */
    public synchronized static void setSignBoardPages(LotAddress address, String board, List pages) {
        ADDRESS = address;
        BOARD = board;
        PAGES = pages;
        INDEX = 0;
        CURRENT_PAGE = null;

        for (int i = 0; i < LISTENERS.size(); i++) {
            ((Listener)LISTENERS.get(i)).signBoardListChanged(pages);
        }
    }

    public synchronized static void showRecentPage() {
        // A list with one page or none is left alone; otherwise the index jumps to the last entry.
        if (PAGES != null && PAGES.size() > 1) {
            INDEX = PAGES.size() - 1;
            show(INDEX);
        }
    }

    public synchronized static void showCoverPage() {
        showCoverPage(false);
    }

    private synchronized static void showCoverPage(boolean force) {
        if (PAGES != null) {
            // if the target page has already shown, does nothing
            if (!force && INDEX == 0) {
                return;
            }

            INDEX = 0;
            show(INDEX);
        }
    }

    public synchronized static void showNextPage() {
        if (PAGES != null && PAGES.size() > 1) {
            // With 3 pages the index cycles 0, 1, 2 and back to 0; showPrevPage walks the same
            // cycle in reverse.
            INDEX++;
            if (INDEX >= PAGES.size()) {
                INDEX = 0;
            }
            show(INDEX);
        }
    }

    public synchronized static void showPrevPage() {
        if (PAGES != null && PAGES.size() > 1) {
            INDEX--;
            if (INDEX < 0) {
                INDEX = PAGES.size() - 1;
            }
            show(INDEX);
        }
    }

    /**
     * The image request is sent without a session. INDEX has already moved before this call, but
     * CURRENT_PAGE changes only if sending succeeds.
     */
    private synchronized static void show(int index) {
        try {
            SignBoardPage page = (SignBoardPage)PAGES.get(index);
            MelnoMexConnection.sendRequest(
                new GetBoardImage(ADDRESS, BOARD, page.getIndex()));
            CURRENT_PAGE = page;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static SignBoardPage getCurrentSignBoardPage() {
        return CURRENT_PAGE;
    }

    /**
     * Closing clears the board, page list and index, but keeps the shared image so it can be
     * reused.
     */
    public static void signBoardClosed() {
        ADDRESS = null;
        BOARD = null;
        PAGES = null;
        INDEX = 0;
        CURRENT_PAGE = null;
        for (int i = 0; i < LISTENERS.size(); i++) {
            ((Listener)LISTENERS.get(i)).signBoardClosed();
        }
    }

    public static void addSignBoardListener(Listener listener) {
        LISTENERS.add(listener);
    }

    public interface Listener {
        void signBoardPageChanged(SignBoardPage page);
        void signBoardListChanged(List pages);
        void signBoardClosed();
    }
}
