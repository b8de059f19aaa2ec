/*
 * Keeps the signed-in user in one static field and sends sign-in, sign-out and goods-deletion
 * requests that carry that user's session. setSession replaces the user with one built from a
 * session string. signIn treats a non-null user after its request as success, records the id and
 * notifies listeners with loginSucceeded. authenticationFailed notifies listeners with loginFailed
 * instead.
 */
package melnomex.v4.system;

import melnomex.v4.goods.Goods;
import melnomex.v4.request.DeleteGoods;
import melnomex.v4.request.SignIn;
import melnomex.v4.request.SignOut;

import java.util.ArrayList;
import java.util.List;

/**
 * SessionManager controlls all of the sessions.
 */
public final class SessionManager {

    private static User USER;

    private static final List LISTENERS = new ArrayList(1);

    public static synchronized void setSession(String session) {
        // Any previous user, including its id, is discarded; signIn sets the id afterwards.
        USER = new User(session);
    }

    public static synchronized void authenticationFailed(String message) {
        for (int i = 0; i < LISTENERS.size(); i++) {
            ((Listener)LISTENERS.get(i)).loginFailed(message);
        }
    }

    /**
     * Returns the session of the current user.
     * @return null if no user is signed in.
     */
    public static synchronized String getSession() {
        return USER != null ? USER.getSession() : null;
    }

    public static User getUser() {
        return USER;
    }

    public static void signIn(String userId, String password) throws Exception {
        // destroy an old session.
        USER = null;

        // Success is judged only by USER being non-null once the request returns. A request that
        // leaves it null notifies no listener and raises no error here.
        MelnoMexConnection.sendSecureRequest(new SignIn(userId, password));
        if (USER != null) {
            USER.setUserId(userId);
            for (int i = 0; i < LISTENERS.size(); i++) {
                ((Listener)LISTENERS.get(i)).loginSucceeded(USER);
            }
        }
    }

    public static void signOut() throws Exception {
        // The local user is cleared even if the request throws, and that exception still reaches
        // the caller. With no user signed in, nothing is sent.
        if (USER != null) {
            try {
                // call signout to destroy a session on the server side.
                MelnoMexConnection.sendRequest(new SignOut(USER.getLotAddress()),
                                               USER.getSession());
            } finally {
                // clear id on the client side.
                USER = null;
            }
        }
    }

    public static void deleteGoods(Goods goods) throws Exception {
        // Without a signed-in user, no request is sent and no error is raised.
        if (USER != null) {
            MelnoMexConnection.sendRequest(
                new DeleteGoods(goods.getLotAddress(),
                                goods.getPositionAsString(),
                                goods.getGoodsInfo().getName()),
                USER.getSession());
        }
    }

    public static void addSessionManagerListener(Listener listener) {
        LISTENERS.add(listener);
    }

    public interface Listener {
        void loginSucceeded(User user);
        void loginFailed(String message);
    }
}
