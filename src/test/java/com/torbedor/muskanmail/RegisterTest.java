/*
 * Checks RegisterActivity in the same way as the login tests: submit fills name, email, mobile and
 * password and clicks register, and assertErrors compares all four error labels, with null for a
 * hidden one. It covers ordinary and member registration against the server, a duplicate email
 * refused by the server, validation on submit and while typing, and the link to login.
 */
package com.torbedor.muskanmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.torbedor.muskanmail.sharedPreference.SharedpreferenceUtility;
import com.torbedor.muskanmail.utils.Constants;

import org.junit.Test;

public class RegisterTest extends AppTest {

    /**
     * Not final because the member test replaces it with an activity started with a member_type
     * extra.
     */
    private RegisterActivity register = start(RegisterActivity.class, new Intent());

    private void submit(String name, String email, String mobile, String password) {
        register.name.setText(name);
        register.email.setText(email);
        register.mobile.setText(mobile);
        register.pass.setText(password);
        register.register_button.performClick();
    }

    private static String error(TextView error) {
        return shown(error) ? error.getText().toString() : null;
    }

    private void assertErrors(String name, String email, String mobile, String password) {
        assertEquals(name, error(register.error_name));
        assertEquals(email, error(register.error_email));
        assertEquals(mobile, error(register.error_mobile));
        assertEquals(password, error(register.error_pass));
    }

    @Test
    public void registerStoresTheLoginAndOpensTheFeed() {
        // Without member_type, the ordinary heading shows and the member heading stays hidden.
        assertTrue(shown(register.register_text));
        assertFalse(shown(register.member_text));
        submit("Kiran Shah", "kiran@example.com", "9123456780", "kiran1");
        // Finishing marks success; the login flag must then be stored, and the next screen must be
        // the feed.
        waitFor(register::isFinishing);
        assertEquals("Success", SharedpreferenceUtility.getInstance(register).getString(Constants.LOGINSUCCESS));
        follow(NewsFeedActivity.class);
    }

    @Test
    public void serversMessagesShowUnderTheirFields() {
        // This email is taken, so the server's per-field message appears under the email field
        // only, the button returns and the activity stays open.
        submit("Asha Rao", "asha@example.com", "9876543210", "secret1");
        waitFor(() -> shown(register.register_button));
        assertErrors(null, "The email has already been taken.", null, null);
        assertFalse(register.isFinishing());
    }

    @Test
    public void checkValidationReportsEachCaseAndSendsNothing() {
        // Each empty field reports its own message, independent of the others. Mobile "912345"
        // (six digits) fails the ten-digit rule, "a@b" fails as an email, and password "12" fails
        // while "1234" passes.
        submit("", "", "", "");
        assertErrors("Enter Your Full Name", "Enter Your Email", "Enter Your Mobile Number", "Enter Your Password");
        submit("", "a@b.com", "9123456780", "1234");
        assertErrors("Enter Your Full Name", null, null, null);
        submit("Kiran", "", "9123456780", "1234");
        assertErrors(null, "Enter Your Email", null, null);
        submit("Kiran", "a@b.com", "", "1234");
        assertErrors(null, null, "Enter Your Mobile Number", null);
        submit("Kiran", "a@b.com", "9123456780", "");
        assertErrors(null, null, null, "Enter Your Password");
        submit("Kiran", "a@b.com", "912345", "1234");
        assertErrors(null, null, "Enter Your 10 digits Mobile Number", null);
        submit("Kiran", "a@b", "9123456780", "12");
        assertErrors(null, "Invalid Email", null, "Invalid Password");
        submit("Kiran", "a@b", "9123456780", "1234");
        assertErrors(null, "Invalid Email", null, null);
        submit("Kiran", "a@b.com", "9123456780", "12");
        assertErrors(null, null, null, "Invalid Password");
        assertTrue(shown(register.register_button));
        assertFalse(shown(register.progress_lay));
    }

    @Test
    public void fieldsAreCheckedAsYouType() {
        // The name needs at least three characters: "Ki" fails and "Kir" passes, while an emptied
        // field gets the separate "Enter Your Full Name". The live mobile check uses the same
        // ten-digit text as submitting.
        register.name.setText("Ki");
        assertEquals("The name must be at least 3 characters", error(register.error_name));
        register.name.setText("Kir");
        assertEquals(null, error(register.error_name));
        register.name.setText("");
        assertEquals("Enter Your Full Name", error(register.error_name));
        register.mobile.setText("91234");
        assertEquals("Enter Your 10 digits Mobile Number", error(register.error_mobile));
        register.mobile.setText("9123456780");
        assertEquals(null, error(register.error_mobile));
        register.mobile.setText("");
        assertEquals("Enter Your Mobile Number", error(register.error_mobile));
        register.email.setText("a@b");
        assertEquals("Invalid Email", error(register.error_email));
        register.pass.setText("12");
        assertEquals("Password must be 4 digits", error(register.error_pass));
    }

    @Test
    public void alreadyHaveAnAccountOpensLogin() {
        register.already_account.performClick();
        sent(LoginActivity.class);
    }

    @Test
    public void memberRegistrationOpensTheFeedWithTheServersMessage() {
        // member_type "Member" swaps the headings. On success, the feed opens with dialog_member
        // showing the server's reply text instead of the login success dialog.
        register = start(RegisterActivity.class, new Intent().putExtra("member_type", "Member"));
        assertTrue(shown(register.member_text));
        assertFalse(shown(register.register_text));
        submit("Lata Iyer", "lata@example.com", "9988776655", "lata12");
        waitFor(register::isFinishing);
        NewsFeedActivity feed = follow(NewsFeedActivity.class);
        assertTrue(feed.dialog_member.isShowing());
        assertEquals("Thank you, Lata Iyer. Your membership request has been received.",
                ((TextView) feed.dialog_member.findViewById(R.id.member_register)).getText().toString());
    }
}
