/*
 * Drives the login and registration screens through their real views against the local ApiServer.
 * Each test checks what the flow leaves behind: the next started activity, the toast text, the
 * recorded requests and the values written to the "data" shared preferences. The helpers fill text
 * fields by id and click the submit buttons. assertSignedIn waits for the login screen to finish,
 * then checks that MainActivity was started and the user's fields were stored. The rejection cases
 * clear the server's request log before an empty-field attempt, which shows that no request is
 * sent at all.
 */
package com.lannorix.furnizing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.lannorix.furnizing.activity.LoginActivity;
import com.lannorix.furnizing.activity.MainActivity;
import com.lannorix.furnizing.activity.RegisterActivityOption;
import com.lannorix.furnizing.activity.RegisterActivityProfessional;
import com.lannorix.furnizing.activity.RegisterActivityUser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AccountTest extends AppTestBase {

    /**
     * Opens the "data" preferences file in private mode (0), which is where the assertions look
     * for the signed-in user's fields.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("data", 0);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Starts a fresh LoginActivity with the given intent, so a test can pass in the intent that
     * registration produced.
     */
    private static LoginActivity login(Intent intent, String email, String password) {
        LoginActivity a = start(LoginActivity.class, intent);
        type(a, R.id.email, email);
        type(a, R.id.password, password);
        a.findViewById(R.id.btnLogin).performClick();
        return a;
    }

    private static void register(Activity a, String name, String user, String email, String password) {
        type(a, R.id.full_name, name);
        type(a, R.id.username, user);
        type(a, R.id.email, email);
        type(a, R.id.password, password);
        a.findViewById(R.id.btnRegister).performClick();
    }

    private static void assertSignedIn(LoginActivity a, String id, String name) {
        // Login completes asynchronously, and the screen finishing marks that the server reply has
        // been handled.
        await(a::isFinishing);
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
        assertEquals(id, prefs().getString("id", null));
        assertEquals(name, prefs().getString("nama", null));
        // After a good login the "error" key holds the string "false", not a boolean.
        assertEquals("false", prefs().getString("error", null));
    }

    @Test
    public void loginStoresUserAndOpensMain() {
        assertSignedIn(login(new Intent(), "budi@interiors.example", "budi123"), "1", "Budi Santoso");
    }

    @Test
    public void loginRejectsWrongPasswordAndEmptyField() {
        LoginActivity a = login(new Intent(), "budi@interiors.example", "wrong");
        await(() -> "Wrong email or password".equals(toast()));
        assertFalse(a.isFinishing());
        // A failed login stores no user id and starts no activity.
        assertNull(prefs().getString("id", null));
        assertNull(next(a));

        // Cleared so the following check sees only requests caused by the empty-password attempt.
        server.requests.clear();
        a = login(new Intent(), "budi@interiors.example", "");
        // No await is needed, because the empty-field toast is raised synchronously inside the
        // click.
        assertEquals("Please enter the credentials!", toast());
        assertFalse(server.requests.contains("POST check_login"));
        assertNull(prefs().getString("id", null));
    }

    @Test
    public void optionScreenOpensEachFormAndUpGoesToLogin() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        login.findViewById(R.id.btnLinkToRegisterScreen).performClick();
        Intent toOption = next(login);
        assertEquals(RegisterActivityOption.class.getName(), toOption.getComponent().getClassName());

        RegisterActivityOption option = start(RegisterActivityOption.class, toOption);
        option.findViewById(R.id.btn_reg_pro).performClick();
        assertEquals(RegisterActivityProfessional.class.getName(), next(option).getComponent().getClassName());
        option.findViewById(R.id.btn_reg_user).performClick();
        assertEquals(RegisterActivityUser.class.getName(), next(option).getComponent().getClassName());
        // The up item both starts LoginActivity and finishes the option screen.
        shadowOf(option).clickMenuItem(android.R.id.home);
        assertEquals(LoginActivity.class.getName(), next(option).getComponent().getClassName());
        assertTrue(option.isFinishing());
    }

    @Test
    public void registeredUserCanLogIn() {
        RegisterActivityUser reg = start(RegisterActivityUser.class, new Intent());
        register(reg, "Dewi Lestari", "dewi", "dewi@interiors.example", "dewi123");
        await(reg::isFinishing);
        assertEquals("Registered, please login", toast());
        Intent toLogin = next(reg);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        // Logs in with the very intent the registration screen started, and expects the newly
        // created account's id and name.
        assertSignedIn(login(toLogin, "dewi@interiors.example", "dewi123"), "4", "Dewi Lestari");
    }

    @Test
    public void registerRejectsTakenEmailAndEmptyField() {
        RegisterActivityUser reg = start(RegisterActivityUser.class, new Intent());
        register(reg, "Other Budi", "budi2", "budi@interiors.example", "x1");
        await(() -> "Email is already registered".equals(toast()));
        assertFalse(reg.isFinishing());
        // A taken email keeps the form open and starts nothing.
        assertNull(next(reg));

        server.requests.clear();
        // Only the username is empty and the other fields are filled, so the rejection comes from
        // that one field.
        register(reg, "Other Budi", "", "budi2@interiors.example", "x1");
        assertEquals("Please enter your details!", toast());
        assertFalse(server.requests.contains("POST auth_register"));
    }
}
