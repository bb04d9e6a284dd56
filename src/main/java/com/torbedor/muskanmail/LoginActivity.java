/*
 * Signs a user in: the email and password fields are checked as the user types and again when the
 * login button is tapped, and only input that passes both checks is sent to the login endpoint
 * through RetrofitAPI. The button and loading_bar swap visibility to show a request in flight.
 * CheckValidation first resets them and hides the button again only when it calls loginDetails,
 * and the failure branches of the response callbacks show it again. On a successful reply the
 * login flag and paid status go into SharedpreferenceUtility and NewsFeedActivity replaces this
 * screen.
 */
package com.torbedor.muskanmail;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.torbedor.muskanmail.model.DataRegister;
import com.torbedor.muskanmail.model.UserData;
import com.torbedor.muskanmail.model.ValidationMessageLogin;
import com.torbedor.muskanmail.sharedPreference.SharedpreferenceUtility;
import com.torbedor.muskanmail.utils.Constants;

import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    /**
     * Last email text read from the field. The email watcher, the editor action listener and
     * CheckValidation each reread the field into it before use, so it is current only right after
     * one of them runs.
     */
    String StringEmail;
    EditText email, pass;
    Button login_button;
    /**
     * Error labels under the two fields; their text and visibility are set by the listeners and by
     * CheckValidation.
     */
    TextView Login_text, dont_have_account, error_email,
            error_pass;
    RelativeLayout progress_lay;
    ProgressBar loading_bar;
    /**
     * Last password text read from the field, rewritten by the password watcher and by
     * CheckValidation before each use.
     */
    String StringPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // init must run before onclick, because the listeners are attached to the views that init
        // looks up.
        init();
        onclick();

        // The Window colour setters exist only from API 21, so older devices keep the default bar
        // colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.bottom_color));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_color));
        }
    }


    public static boolean isValidEmailAddress(String email) {

        String emailRegex = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pat = Pattern.compile(emailRegex);
        return pat.matcher(email).matches();
    }


    /**
     * True for any non-null string of four or more characters of any kind, so "abcd" passes and
     * "123" fails; null gives false.
     */
    public static boolean isValidPassword(String pass) {
        if (pass != null && pass.length() >= 4) {
            return true;
        }
        return false;
    }


    /**
     * Must run after setContentView, because findViewById searches the inflated layout. The error
     * labels keep the layout's font.
     */
    public void init() {
        Login_text = findViewById(R.id.Login_text);
        email = findViewById(R.id.email);
        pass = findViewById(R.id.pass);
        login_button = findViewById(R.id.login_button);
        dont_have_account = findViewById(R.id.dont_have_account);
        progress_lay = findViewById(R.id.progress_lay);
        loading_bar = findViewById(R.id.loading_bar);
        error_email = findViewById(R.id.error_email);
        error_pass = findViewById(R.id.error_password);

        Typeface poppins_medium = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Poppins-Medium.ttf");
        Typeface poppins_regular = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Poppins-Regular.ttf");

        Login_text.setTypeface(poppins_medium);
        email.setTypeface(poppins_regular);
        pass.setTypeface(poppins_regular);
        login_button.setTypeface(poppins_medium);
        dont_have_account.setTypeface(poppins_regular);
    }


    /**
     * Registers every listener on the screen; only the login button sends a request.
     */
    public void onclick() {
        dont_have_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished, so back from registration returns here; the zero
                // transition arguments turn off the animation.
                Intent intent = new Intent(getApplicationContext(), RegisterActivity.class);
                startActivity(intent);
                overridePendingTransition(0, 0);

            }
        });

        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When offline, the button stays visible so the user can tap again. When online,
                // the button is swapped for loading_bar before validation, which brings it back
                // unless the request is sent.
                if (!Constants.checkInternetConnection(getApplicationContext())){
                    Toast.makeText(getApplicationContext(), "Network Error",
                            Toast.LENGTH_SHORT).show();
                    loading_bar.setVisibility(View.GONE);
                    login_button.setVisibility(View.VISIBLE);
                }else{
                    loading_bar.setVisibility(View.VISIBLE);
                    login_button.setVisibility(View.GONE);
                    CheckValidation();
                }



            }
        });


        email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                StringEmail = email.getText().toString();
                if (StringEmail.length() == 0) {
                    error_email.setText("Enter Your Email");
                    error_email.setVisibility(View.VISIBLE);
                } else if (isValidEmailAddress(StringEmail)) {
                    error_email.setVisibility(View.GONE);
                } else if (!isValidEmailAddress(StringEmail)) {
                    error_email.setText("Invalid Email");
                    error_email.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        email.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                StringEmail = email.getText().toString();
                // The check runs for a hardware key event or the Next action. Returning false
                // leaves the event unconsumed, so the keyboard's default action, such as moving
                // focus, still happens.
                if ((event != null)||(actionId == EditorInfo.IME_ACTION_NEXT)) {

                    if (StringEmail.length() == 0) {
                        error_email.setText("Enter Your Email");
                        error_email.setVisibility(View.VISIBLE);
                    } else if (isValidEmailAddress(StringEmail)) {
                        error_email.setVisibility(View.GONE);
                    } else if (!isValidEmailAddress(StringEmail)) {
                        error_email.setText("Invalid Email");
                        error_email.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });


        pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text asks for a password and fewer than four characters shows the length
                // message; "abc" shows it and "abcd" hides it.
                StringPassword = pass.getText().toString();
                if (StringPassword.length() == 0) {
                    error_pass.setText("Enter Your Password");
                    error_pass.setVisibility(View.VISIBLE);
                } else if (!isValidPassword(StringPassword)) {
                    error_pass.setText("Password must be 4 digits");
                    error_pass.setVisibility(View.VISIBLE);
                }else if (isValidPassword(StringPassword)) {
                    error_pass.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * Rereads both fields instead of trusting the cached strings, so the check uses exactly what
     * is on screen at the tap.
     */
    public void CheckValidation() {
        StringEmail = email.getText().toString();
        StringPassword = pass.getText().toString();

        // Bring the button back; it is hidden again below only when the request is sent
        loading_bar.setVisibility(View.GONE);
        login_button.setVisibility(View.VISIBLE);

        // The checks run in a fixed order: both empty, both invalid, email empty, password empty,
        // email invalid, password invalid, then send. Because an empty string also fails its
        // validator, the order decides the message. An empty email with password "ab" reaches the
        // second branch and shows "Invalid Credentials", while an empty email with "abcd" reaches
        // the third.
        if (StringEmail.length() == 0 && StringPassword.length() == 0) {
            error_email.setText("Enter your Credentials");
            error_pass.setText("Enter your Password");
            error_email.setVisibility(View.VISIBLE);
            error_pass.setVisibility(View.VISIBLE);
        } else if (!isValidEmailAddress(StringEmail)
                && !isValidPassword(StringPassword)) {
            error_email.setText("Invalid Credentials");
            error_pass.setText("Invalid Password");
            error_email.setVisibility(View.VISIBLE);
            error_pass.setVisibility(View.VISIBLE);

        } else if (StringEmail.length() == 0) {
            error_email.setText("Enter your Credentials");
            error_email.setVisibility(View.VISIBLE);
            error_pass.setVisibility(View.GONE);

        } else if (StringPassword.length() == 0) {
            error_pass.setText("Enter your Password");
            error_pass.setVisibility(View.VISIBLE);
            error_email.setVisibility(View.GONE);

        } else if (!isValidEmailAddress(StringEmail)) {
            error_email.setText("Invalid Credentials");
            error_email.setVisibility(View.VISIBLE);
            error_pass.setVisibility(View.GONE);
        } else if (!isValidPassword(StringPassword)) {
            error_pass.setText("Invalid Password");
            error_pass.setVisibility(View.VISIBLE);
            error_email.setVisibility(View.GONE);
        } else {
            // Only this branch hides the button, shows the progress layout and clears both errors
            // before sending.
            loading_bar.setVisibility(View.VISIBLE);
            login_button.setVisibility(View.GONE);
            progress_lay.setVisibility(View.VISIBLE);
            error_email.setVisibility(View.GONE);
            error_pass.setVisibility(View.GONE);
            loginDetails(StringEmail,StringPassword);
        }

    }

    /**
     * enqueue returns at once and sends the request in the background. On Android, Retrofit
     * delivers the callbacks on the main thread, so they can change views directly.
     */
    private void loginDetails(String email, String password) {
        Call<UserData> login = RetrofitAPI.getApiInterface().getlogin(email,password);
        login.enqueue(new retrofit2.Callback<UserData>() {
            @Override
            public void onResponse(Call<UserData> call, Response<UserData> response) {
                // isSuccessful covers HTTP 2xx codes only; other codes go to the error-body branch
                // below.
                if (response.isSuccessful()) {
                    UserData userData = response.body();

                    // A 2xx response can still report a failed login through getSuccess(). In that
                    // case the loading state is reset and the user is told the login failed.
                    if(userData.getSuccess()){

                        userData.getToken();
                        DataRegister dataRegister = userData.getDataRegister();
                        int id = dataRegister.getId();
                        String name = dataRegister.getName();
                        String email = dataRegister.getEmail();
                        String phone = dataRegister.getMobileNo();
                        String isPaid = dataRegister.getIsPaid();
                        // The login flag is stored as the fixed text "Success" and the paid status
                        // as returned by the server, under keys from Constants, so other screens
                        // can read them.
                        SharedpreferenceUtility.getInstance(getApplicationContext()).
                                putString(Constants.LOGINSUCCESS,"Success");
                        SharedpreferenceUtility.getInstance(getApplicationContext()).
                                putString(Constants.ISPAID,isPaid);

                        Intent intent = new Intent(getApplicationContext(), NewsFeedActivity.class);
                        intent.putExtra( "login_success_dialog", "success");
                        startActivity(intent);
                        // Finishing removes this screen from the back stack, so back from the news
                        // feed does not return here; the zero transitions turn off the animation.
                        finish();
                        overridePendingTransition(0, 0);

                    }else 
                    {
                        Toast.makeText(LoginActivity.this, "Invalid Credentials", Toast.LENGTH_SHORT).show();
                        loading_bar.setVisibility(View.GONE);
                        login_button.setVisibility(View.VISIBLE);
                    }

                } else {
                    // A non-2xx reply is read as ValidationMessageLogin JSON and its message is
                    // toasted when its success flag is false. Any read or parse exception is
                    // swallowed, and the button is restored after the try in every case.
                    try {
                        Gson gson = new Gson();
                        String errorBody = response.errorBody().string();
                        ValidationMessageLogin failMessage = gson.fromJson(errorBody, ValidationMessageLogin.class);
                        if(!failMessage.getSuccess()){
                            Toast.makeText(LoginActivity.this,failMessage.getMessage(),Toast.LENGTH_SHORT).show();

                        }

                    } catch (Exception e) {

                    }
                    loading_bar.setVisibility(View.GONE);
                    login_button.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onFailure(Call<UserData> call, Throwable t) {

                // Reached on network or conversion failures. The call and error are logged and the
                // button is restored without a toast.
                Log.d("response",call.toString()+t.toString());
                loading_bar.setVisibility(View.GONE);
                login_button.setVisibility(View.VISIBLE);

            }
        });
    }

}
