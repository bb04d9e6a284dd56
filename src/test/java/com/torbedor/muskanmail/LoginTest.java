/*
 * Checks LoginActivity by filling its email and password fields directly and clicking login. Each
 * error label is read only while visible, so assertErrors can expect text or null for each field.
 * The tests cover a successful login against the server, a refused one, validation when
 * submitting, and checks while typing, which use different wording.
 */
package com.torbedor.muskanmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.torbedor.muskanmail.sharedPreference.SharedpreferenceUtility;
import com.torbedor.muskanmail.utils.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    /**
     * JUnit creates a new test instance for each test method, so each test gets a freshly started
     * activity.
     */
    private final LoginActivity login = start(LoginActivity.class, new Intent());

    private void submit(String email, String password) {
        login.email.setText(email);
        login.pass.setText(password);
        login.login_button.performClick();
    }

    /** The error shown under the field, or null when it is hidden. */
    private static String error(TextView error) {
        return shown(error) ? error.getText().toString() : null;
    }

    private void assertErrors(String email, String password) {
        assertEquals(email, error(login.error_email));
        assertEquals(password, error(login.error_pass));
    }

    @Test
    public void loginStoresTheFlagsAndOpensTheFeedWithTheSuccessDialog() {
        submit("asha@example.com", "secret1");
        // A finished activity marks success. After it, LOGINSUCCESS must hold "Success" and ISPAID
        // the account's "1", and the next started activity is followed into the feed, which must
        // show the success dialog.
        waitFor(login::isFinishing);
        SharedpreferenceUtility settings = SharedpreferenceUtility.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("Success", settings.getString(Constants.LOGINSUCCESS));
        assertEquals("1", settings.getString(Constants.ISPAID));
        NewsFeedActivity feed = follow(NewsFeedActivity.class);
        assertTrue(feed.dialog_sucess.isShowing());
        // Builds the same login call without sending it and checks that the password is not a URL
        // query parameter, so it travels outside the URL.
        assertNull(RetrofitAPI.getApiInterface().getlogin("asha@example.com", "secret1").request().url().queryParameter("password"));
    }

    @Test
    public void refusedLoginShowsTheServersMessageAndTheButtonAgain() {
        submit("asha@example.com", "wrong1");
        // A refusal shows the server's message as a toast, brings the login button back and leaves
        // LOGINSUCCESS unset, which reads as "".
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("These credentials do not match our records.", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(login.login_button));
        assertFalse(login.isFinishing());
        assertEquals("", SharedpreferenceUtility.getInstance(login).getString(Constants.LOGINSUCCESS));
    }

    @Test
    public void checkValidationReportsEachCaseAndSendsNothing() {
        // For email, empty gives "Enter your Credentials" and a malformed value ("asha", "asha@")
        // gives "Invalid Credentials". For password, empty gives "Enter your Password", two or
        // three characters give "Invalid Password", and four pass. Afterwards the button is still
        // shown and progress is hidden, so no request was started.
        submit("", "");
        assertErrors("Enter your Credentials", "Enter your Password");
        submit("asha", "12");
        assertErrors("Invalid Credentials", "Invalid Password");
        submit("", "1234");
        assertErrors("Enter your Credentials", null);
        submit("asha@example.com", "");
        assertErrors(null, "Enter your Password");
        submit("asha@", "1234");
        assertErrors("Invalid Credentials", null);
        submit("asha@example.com", "123");
        assertErrors(null, "Invalid Password");
        assertTrue(shown(login.login_button));
        assertFalse(shown(login.progress_lay));
    }

    @Test
    public void fieldsAreCheckedAsYouType() {
        // Typing uses other messages than submitting ("Invalid Email", "Enter Your Email",
        // "Password must be 4 digits") and hides the label once the value is valid.
        login.email.setText("asha@example");
        assertEquals("Invalid Email", error(login.error_email));
        login.email.setText("asha@example.com");
        assertEquals(null, error(login.error_email));
        login.email.setText("");
        assertEquals("Enter Your Email", error(login.error_email));
        login.pass.setText("12");
        assertEquals("Password must be 4 digits", error(login.error_pass));
        login.pass.setText("1234");
        assertEquals(null, error(login.error_pass));
        login.pass.setText("");
        assertEquals("Enter Your Password", error(login.error_pass));
    }

    @Test
    public void noAccountOpensRegistration() {
        login.dont_have_account.performClick();
        sent(RegisterActivity.class);
    }
}
