/*
 * Robolectric tests of sign-in, from LoginActivity through WelcomeActivity, built on the shared
 * AppTestCase helpers. A new e-mail signs in to profile setup with the bottom bar and drawer
 * toggle hidden. An account with a profile lands on Home with its name and e-mail in the drawer
 * header. An empty field or a wrong password keeps the login screen with a snackbar message.
 * Logging out, an outside sign-out and deleting the account each end on LoginActivity.
 */
package edu.garvenex.tfg.nutriknow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.drawerlayout.widget.DrawerLayout;


import edu.garvenex.tfg.nutriknow.model.User;
import edu.garvenex.tfg.nutriknow.views.activities.LoginActivity;
import edu.garvenex.tfg.nutriknow.views.activities.WelcomeActivity;
import edu.garvenex.tfg.nutriknow.views.fragments.HomeFragment;
import edu.garvenex.tfg.nutriknow.views.fragments.ProfileSetupFragment;
import edu.garvenex.tfg.nutriknow.views.fragments.UserAccountFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SignInTest extends AppTestCase {

    /**
     * Finds the drawer toggle by its drawable, an ImageButton among the toolbar's children showing
     * a DrawerArrowDrawable, and fails the test with an AssertionError if there is none.
     */
    private static View drawerToggle(WelcomeActivity welcome) {
        for (int i = 0; i < welcome.toolbar.getChildCount(); i++) {
            View child = welcome.toolbar.getChildAt(i);
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() instanceof DrawerArrowDrawable) {
                return child;
            }
        }
        throw new AssertionError("No drawer toggle");
    }

    @Test
    public void newUserSignsInAndLandsOnProfileSetup() {
        WelcomeActivity welcome = signIn(startApp(), "ana@example.com", "secret1");

        waitFor("profile setup", () -> shownFragment(welcome) instanceof ProfileSetupFragment);
        // On profile setup both the bottom navigation and the drawer toggle are GONE, so the user
        // cannot leave setup through them.
        assertEquals(View.GONE, welcome.bottomNavigationView.getVisibility());
        assertEquals(View.GONE, drawerToggle(welcome).getVisibility());
        User user = welcome.dataHolder.getUser();
        // The expected user name is the part of the e-mail before the at sign.
        assertEquals("ana", user.getUserName());
        assertEquals("ana@example.com", user.getEmail());
        assertFalse(user.isHasProfile());
    }

    @Test
    public void userWithProfileLandsOnHomeWithNameAndEmailInTheDrawer() {
        seedUserWithProfile("luis@example.com", "secret2", "D", MILK);

        WelcomeActivity welcome = signIn(startApp(), "luis@example.com", "secret2");

        waitFor("home", () -> shownFragment(welcome) instanceof HomeFragment);
        assertEquals("luis", ((TextView) welcome.headerView.findViewById(R.id.user_text)).getText().toString());
        assertEquals("luis@example.com", ((TextView) welcome.headerView.findViewById(R.id.email_text)).getText().toString());
        // The loading dialog is waited for only after the header texts are checked, so it may
        // still be showing while they are read.
        waitFor("the loading dialog to close", () -> !welcome.progressDialog.isShowing());
    }

    @Test
    public void wrongPasswordOrEmptyFieldStaysWithItsMessage() {
        seedUserWithProfile("eva@example.com", "right", "D");
        LoginActivity login = startApp();

        // With an empty password the message shows after one idle, without the wait used for the
        // failed sign-in below.
        typeCredentials(login, "eva@example.com", "");
        idle();
        assertEquals(login.getString(R.string.login_empty_fields_error), snackbarText(login));

        typeCredentials(login, "eva@example.com", "wrong");
        // "wrong" differs from the seeded password, so the sign-in task fails; its message arrives
        // through a completion callback, hence the wait.
        waitFor("the sign-in error", () -> login.getString(R.string.login_failed_error).equals(snackbarText(login)));
        // A failed sign-in starts no activity and leaves the login screen open.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void logOutReturnsToSignIn() {
        seedUserWithProfile("ines@example.com", "secret3", "W");
        WelcomeActivity welcome = signIn(startApp(), "ines@example.com", "secret3");
        waitFor("home", () -> shownFragment(welcome) instanceof HomeFragment);

        // A one-element array is used because the anonymous listener can only capture effectively
        // final locals but must record the latest state.
        int[] drawerState = {DrawerLayout.STATE_IDLE};
        welcome.drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                drawerState[0] = newState;
            }
        });
        drawerToggle(welcome).performClick();
        // Robolectric draws no frames, so the slide never ends: the end drawer is seen set moving.
        assertEquals(DrawerLayout.STATE_SETTLING, drawerState[0]);
        // The log-out item is run straight from the navigation menu; the drawer does not need to
        // have finished opening.
        welcome.navigationView.getMenu().performIdentifierAction(R.id.nav_log_out, 0);

        next(welcome, LoginActivity.class);
        assertTrue(welcome.isFinishing());
        // Logging out must also clear the signed-in user, not only change screens.
        assertNull(welcome.firebaseAuth.getCurrentUser());
    }

    @Test
    public void signedOutUserOnAScreenAfterSignInIsSentToSignIn() {
        seedUserWithProfile("raul@example.com", "secret5", "D");
        WelcomeActivity welcome = signIn(startApp(), "raul@example.com", "secret5");
        waitFor("home", () -> shownFragment(welcome) instanceof HomeFragment);

        welcome.firebaseAuth.signOut();

        next(welcome, LoginActivity.class);
    }

    @Test
    public void deleteAccountRemovesTheUserAndStartsOverWithProfileSetup() {
        String uid = seedUserWithProfile("olga@example.com", "secret4", "D", GLUTEN);
        WelcomeActivity welcome = signIn(startApp(), "olga@example.com", "secret4");
        waitFor("home", () -> shownFragment(welcome) instanceof HomeFragment);

        welcome.navigationView.getMenu().performIdentifierAction(R.id.nav_my_account, 0);
        waitFor("my account", () -> shownFragment(welcome) instanceof UserAccountFragment);
        // The delete button only opens a confirmation dialog; pressing its positive button carries
        // out the deletion.
        shownFragment(welcome).getView().findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        LoginActivity login = next(welcome, LoginActivity.class);
        // Reading the user's node as a plain Object gives null only once the whole node is gone.
        assertNull(read(users().child(uid), Object.class));
        // The same credentials sign in again and land on profile setup, as for a new user, since
        // the account and its stored profile were removed.
        WelcomeActivity again = signIn(login, "olga@example.com", "secret4");
        waitFor("profile setup", () -> shownFragment(again) instanceof ProfileSetupFragment);
    }
}
