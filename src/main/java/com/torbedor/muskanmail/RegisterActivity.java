/*
 * Runs the sign-up screen. It collects a name, email, mobile number and password, checks each
 * field as the user types, and checks all of them again when the register button is pressed. Valid
 * input is then posted through RetrofitAPI. The four String fields are shared working copies of
 * the EditText contents; the text watchers, editor listeners and checkValidation each overwrite
 * them. member_type is read from the launching intent in onCreate, and it picks both the heading
 * and the endpoint. On success the screen opens NewsFeedActivity. Each failure branch of both
 * network calls hides loading_bar and shows register_button again.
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

import com.torbedor.muskanmail.model.DataRegister;
import com.torbedor.muskanmail.model.UserData;
import com.torbedor.muskanmail.model.ValidationMessageLogin;
import com.torbedor.muskanmail.model.ValidationMessageRegister;
import com.torbedor.muskanmail.sharedPreference.SharedpreferenceUtility;
import com.torbedor.muskanmail.utils.Constants;

import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity {

    /**
     * Each error_ view sits under one input and shows that field's current message. member_text is
     * the heading shown in place of register_text when member_type is set.
     */
    TextView error_name,error_email,error_mobile,error_pass,member_text;
    /**
     * Hold the text from the most recent read of each EditText. Every validator re-reads its field
     * before using these, so they are never trusted between calls.
     */
    String StringName,StringEmail,StringPassword,StringMobile;
    EditText name,email,mobile,pass;
    Button register_button;
    TextView register_text,already_account;
    /**
     * loading_bar and register_button are toggled as a pair in every branch of this class: when
     * one is VISIBLE, the other is GONE.
     */
    ProgressBar loading_bar;
    RelativeLayout progress_lay;
    RelativeLayout register_lay;

    /**
     * Non-null only when the launching intent carried a "member_type" extra. Only its null-ness is
     * ever checked, never its value.
     */
    String member_type;

    public static boolean isValidEmailAddress(String email) {
        String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern p = Pattern.compile(emailPattern);
        java.util.regex.Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * Only the length is checked, not which characters are used. "abcd" and "1234" both pass, and
     * "abc" fails.
     */
    public static boolean isValidPassword(String target) {
        if(target == null) return false;
        if (target.length() < 4) return false;
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // init must run before onclick and before the visibility switch below, because both
        // dereference the view fields that init assigns.
        init();
        onclick();

        // setNavigationBarColor and setStatusBarColor exist from API 21. On older devices the
        // theme's bar colours stay as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(RegisterActivity.this,R.color.bottom_color));
            getWindow().setStatusBarColor(ContextCompat.getColor(RegisterActivity.this,R.color.status_color));
        }

        // getStringExtra returns null when the key is absent, so member_type stays null even if
        // other extras are present.
        if(getIntent().getExtras()!=null){
            member_type = getIntent().getStringExtra("member_type");
        }

        // The member heading replaces the normal one. The same flag later routes the form to
        // memberRegister instead of register.
        if(member_type!=null){
            member_text.setVisibility(View.VISIBLE);
            register_text.setVisibility(View.GONE);
        }else{
            member_text.setVisibility(View.GONE);
            register_text.setVisibility(View.VISIBLE);
        }



    }

    /**
     * Looks up every view this screen uses and applies the Poppins fonts loaded from the app's
     * assets/fonts folder. Medium is used for the heading and the button, Regular for the inputs
     * and the login link.
     */
    public void init() {
        register_text = findViewById(R.id.register_text);

        name = findViewById(R.id.name);
        email = findViewById(R.id.email);
        mobile = findViewById(R.id.mobile);
        pass = findViewById(R.id.pass);
        register_button = findViewById(R.id.register_button);
        already_account = findViewById(R.id.already_account);
        progress_lay = findViewById(R.id.progress_lay);
        register_lay = findViewById(R.id.register_lay);
        loading_bar = findViewById(R.id.loading_bar);
        error_name = findViewById(R.id.error_name);
        error_email = findViewById(R.id.error_email);
        error_mobile = findViewById(R.id.error_mobile);
        error_pass = findViewById(R.id.error_password);
        member_text = findViewById(R.id.member_text);

        Typeface medium = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Poppins-Medium.ttf");
        Typeface reg = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Poppins-Regular.ttf");

        register_text.setTypeface(medium);

        name.setTypeface(reg);
        email.setTypeface(reg);
        mobile.setTypeface(reg);
        pass.setTypeface(reg);
        register_button.setTypeface(medium);
        already_account.setTypeface(reg);
    }

    /**
     * Attaches every listener. Each input gets live validation through a TextWatcher; name, email
     * and mobile also re-check on the keyboard's Next action.
     */
    public void onclick(){
        already_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is not finished here, so pressing back from LoginActivity returns
                // to this form. overridePendingTransition(0, 0) turns off the switch animation.
                Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });

        register_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no connection, validation is skipped and the button stays available.
                // Otherwise the progress bar shows briefly, and checkValidation decides the final
                // state of the loading_bar/register_button pair.
                if(!Constants.checkInternetConnection(getApplicationContext())){
                    Toast.makeText(getApplicationContext(),"Network Error",Toast.LENGTH_SHORT).show();
                    loading_bar.setVisibility(View.GONE);
                    register_button.setVisibility(View.VISIBLE);
                }else{
                    loading_bar.setVisibility(View.VISIBLE);
                    register_button.setVisibility(View.GONE);
                    checkValidation();
                }

            }
        });

        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Reads from the EditText rather than from s; both hold the same text at this
                // point.
                StringName = name.getText().toString();

                // Empty shows the full-name prompt, one or two characters show the minimum-length
                // message, and three or more hide the error. For example, "Al" shows the message
                // and "Ali" clears it.
                if(StringName.length() == 0){
                    error_name.setText("Enter Your Full Name");
                    error_name.setVisibility(View.VISIBLE);
                }else if(StringName.length() <= 2){
                    error_name.setText("The name must be at least 3 characters");
                    error_name.setVisibility(View.VISIBLE);
                }else if(StringName.length()>2){
                    error_name.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });




        // Repeats the watcher's checks when a hardware key event arrives or the keyboard's Next is
        // pressed.
        name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                StringName = name.getText().toString();

                if ((event != null) || (actionId == EditorInfo.IME_ACTION_NEXT)) {

                    if(StringName.length() == 0){
                        error_name.setText("Enter Your Full Name");
                        error_name.setVisibility(View.VISIBLE);
                    }else if(StringName.length() <= 2){
                        error_name.setText("The name must be at least 3 characters");
                        error_name.setVisibility(View.VISIBLE);
                    }else if(StringName.length()>2){
                        error_name.setVisibility(View.GONE);
                    }
                }

                // Returning false leaves the action unconsumed, so the default behaviour, such as
                // moving focus to the next field, still happens.
                return false;
            }
        });



        email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Three cases: empty shows the prompt, a string that matches isValidEmailAddress
                // hides the error, and anything else shows "Invalid Email".
                StringEmail = email.getText().toString();
                if(StringEmail.length() == 0){
                    error_email.setText("Enter Your Email");
                    error_email.setVisibility(View.VISIBLE);
                }else if(isValidEmailAddress(StringEmail)){
                    error_email.setVisibility(View.GONE);
                }else if(!isValidEmailAddress(StringEmail)){
                    error_email.setText("Invalid Email");
                    error_email.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same email checks as the watcher, run on Next or a key event. It returns false so focus
        // can still move on.
        email.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                StringEmail = email.getText().toString();

                if ((event != null) || (actionId == EditorInfo.IME_ACTION_NEXT)) {

                    if(StringEmail.length() == 0){
                        error_email.setText("Enter Your Email");
                        error_email.setVisibility(View.VISIBLE);
                    }else if(isValidEmailAddress(StringEmail)){
                        error_email.setVisibility(View.GONE);
                    }else if(!isValidEmailAddress(StringEmail)){
                        error_email.setText("Invalid Email");
                        error_email.setVisibility(View.VISIBLE);
                    }
                }

                return false;
            }
        });


        mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only the length is checked here; any character counts toward it.
                StringMobile = mobile.getText().toString();

                // Empty shows the prompt and 10 or more characters hide the error. The last branch
                // is reached only for 1 to 9 characters. For example, "98765" shows the 10-digit
                // message and "9876543210" clears it.
                if(StringMobile.length() == 0){
                    error_mobile.setText("Enter Your Mobile Number");
                    error_mobile.setVisibility(View.VISIBLE);
                }else if(StringMobile.length() >= 10){
                    error_mobile.setVisibility(View.GONE);
                }else if(StringMobile.length() <= 10){
                    error_mobile.setText("Enter Your 10 digits Mobile Number");
                    error_mobile.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mobile.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Same length-only checks as the mobile watcher, run on Next or a key event.
                StringMobile = mobile.getText().toString();

                if ((event != null) || (actionId == EditorInfo.IME_ACTION_NEXT)) {

                    if(StringMobile.length() == 0){
                        error_mobile.setText("Enter Your Mobile Number");
                        error_mobile.setVisibility(View.VISIBLE);
                    }else if(StringMobile.length() >= 10){
                        error_mobile.setVisibility(View.GONE);
                    }else if(StringMobile.length() <= 10){
                        error_mobile.setText("Enter Your 10 digits Mobile Number");
                        error_mobile.setVisibility(View.VISIBLE);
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

                // No editor-action listener exists for the password, so it is validated only as
                // the user types and on submit.
                StringPassword = pass.getText().toString();

                if(StringPassword.length() == 0){
                    error_pass.setText("Enter Your Password");
                    error_pass.setVisibility(View.VISIBLE);
                }else if(!isValidPassword(StringPassword)){
                    error_pass.setText("Password must be 4 digits");
                    error_pass.setVisibility(View.VISIBLE);
                }else if(isValidPassword(StringPassword)){
                    error_pass.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * Re-reads all four inputs and walks an if/else chain where the first matching branch wins.
     * Only the all-empty case and the combined email-and-password case show more than one message.
     * Order: all empty, then the first empty field in name, email, mobile, password order, then a
     * mobile number shorter than 10, then email and password format. Here the name only needs to
     * be non-empty; the three-character rule is applied only by the name's own listeners. For
     * example, name "Al", email "x", mobile "123" and an empty password show only "Enter Your
     * Password".
     */
    public void checkValidation(){

        StringName = name.getText().toString();
        StringEmail = email.getText().toString();
        StringMobile = mobile.getText().toString();
        StringPassword = pass.getText().toString();

        // Bring the button back; it is hidden again below only when the request is sent
        loading_bar.setVisibility(View.GONE);
        register_button.setVisibility(View.VISIBLE);

        // Every field is empty, so all four prompts show at once.
        if(StringName.length() == 0 && StringEmail.length() == 0 && StringMobile.length() == 0 && StringPassword.length() == 0){

            error_name.setText("Enter Your Full Name");
            error_name.setVisibility(View.VISIBLE);

            error_email.setText("Enter Your Email");
            error_email.setVisibility(View.VISIBLE);

            error_mobile.setText("Enter Your Mobile Number");
            error_mobile.setVisibility(View.VISIBLE);

            error_pass.setText("Enter Your Password");
            error_pass.setVisibility(View.VISIBLE);


        } else if(StringName.length() == 0){

            // Each single-field branch also hides the other three errors, so leftover messages
            // from typing are cleared.
            error_name.setText("Enter Your Full Name");
            error_name.setVisibility(View.VISIBLE);

            error_email.setVisibility(View.GONE);
            error_mobile.setVisibility(View.GONE);
            error_pass.setVisibility(View.GONE);


        } else if(StringEmail.length() == 0){

            error_email.setText("Enter Your Email");
            error_email.setVisibility(View.VISIBLE);

            error_name.setVisibility(View.GONE);
            error_mobile.setVisibility(View.GONE);
            error_pass.setVisibility(View.GONE);


        } else if(StringMobile.length() == 0){

            error_mobile.setText("Enter Your Mobile Number");
            error_mobile.setVisibility(View.VISIBLE);

            error_name.setVisibility(View.GONE);
            error_email.setVisibility(View.GONE);
            error_pass.setVisibility(View.GONE);


        } else if(StringPassword.length() == 0){

            error_pass.setText("Enter Your Password");
            error_pass.setVisibility(View.VISIBLE);

            error_name.setVisibility(View.GONE);
            error_email.setVisibility(View.GONE);
            error_mobile.setVisibility(View.GONE);

        }else if(StringMobile.length() < 10){

            // Reached only when all four fields are non-empty, so this is a true length failure of
            // 1 to 9 characters.
            error_mobile.setText("Enter Your 10 digits Mobile Number");
            error_mobile.setVisibility(View.VISIBLE);

            error_name.setVisibility(View.GONE);
            error_email.setVisibility(View.GONE);
            error_pass.setVisibility(View.GONE);


        } else if(!isValidEmailAddress(StringEmail) && !isValidPassword(StringPassword)){

            // Both formats fail, so both messages appear together. For example, email "x" with
            // password "ab".
            error_email.setText("Invalid Email");
            error_email.setVisibility(View.VISIBLE);

            error_pass.setText("Invalid Password");
            error_pass.setVisibility(View.VISIBLE);

            error_name.setVisibility(View.GONE);
            error_mobile.setVisibility(View.GONE);


        } else if(!isValidEmailAddress(StringEmail)){

            error_email.setText("Invalid Email");
            error_email.setVisibility(View.VISIBLE);

            error_pass.setVisibility(View.GONE);
            error_name.setVisibility(View.GONE);
            error_mobile.setVisibility(View.GONE);

        } else if(!isValidPassword(StringPassword)){

            error_pass.setText("Invalid Password");
            error_pass.setVisibility(View.VISIBLE);

            error_email.setVisibility(View.GONE);
            error_name.setVisibility(View.GONE);
            error_mobile.setVisibility(View.GONE);

        } else{

            // All checks passed. Show progress in place of the button, clear every error and send
            // the request. The callbacks of whichever call is chosen are responsible for restoring
            // the button.
            loading_bar.setVisibility(View.VISIBLE);
            register_button.setVisibility(View.GONE);

            progress_lay.setVisibility(View.VISIBLE);

            error_name.setVisibility(View.GONE);
            error_email.setVisibility(View.GONE);
            error_mobile.setVisibility(View.GONE);
            error_pass.setVisibility(View.GONE);

            if(member_type!=null){
                memberRegister(StringName,StringEmail,StringMobile,StringPassword);
            }else{
                register(StringName,StringEmail,StringMobile,StringPassword);
            }

        }


    }



    /**
     * Sends the ordinary sign-up form asynchronously. Retrofit on Android delivers the callbacks
     * on the main thread, which is why they can touch views directly.
     */
    private void register(String StringName, String StringEmail, String StringMobile, String StringPassword) {

        Call<UserData> call = RetrofitAPI.getApiInterface().getregister(StringName,
                StringEmail,
                StringMobile,
                StringPassword);

        call.enqueue(new Callback<UserData>() {
            @Override
            public void onResponse(Call<UserData> call, Response<UserData> response) {
                // isSuccessful means an HTTP 2xx status. The JSON body has then been parsed into
                // UserData by the Gson converter.
                if (response.isSuccessful()) {
                    UserData body = response.body();

                    // A 2xx reply can still report failure through this flag. In that case the
                    // server's per-field validation messages are shown instead.
                    if (body.getSuccess()) {
                        // The token and profile getters below have their results discarded. Only
                        // the LOGINSUCCESS flag is persisted.
                        body.getToken();
                        DataRegister dataRegister = body.getDataRegister();
                        dataRegister.getId().intValue();
                        dataRegister.getName();
                        dataRegister.getEmail();
                        dataRegister.getMobileNo();
                        dataRegister.getIsPaid();
                        // Writes the string "Success" under Constants.LOGINSUCCESS through
                        // SharedpreferenceUtility.
                        SharedpreferenceUtility.getInstance(getApplicationContext()).putString(Constants.LOGINSUCCESS, "Success");
                        Toast.makeText(RegisterActivity.this, "Register Success", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getApplicationContext(), NewsFeedActivity.class);
                        startActivity(intent);
                        // Finishing removes the form, so pressing back from the news feed does not
                        // return here.
                        finish();
                        overridePendingTransition(0, 0);
                    } else {
                        // Fills each error view that has a server message. Fields with no message
                        // keep whatever error state they already had.
                        ValidationMessageRegister msg = body.getValidation();
                        if (msg != null) {
                            if (msg.getName() != null) {
                                // This local name, like email below, shadows the EditText field of
                                // the same name inside this block.
                                String name = msg.getName().toString();
                                // Strips brackets, braces and parentheses from the getter's
                                // toString. For example, a list printed as "[Too short]" becomes
                                // "Too short", and "[a, b]" becomes "a, b".
                                name = name.replaceAll("[\\[\\](){}]", "");
                                error_name.setText(name);
                                error_name.setVisibility(View.VISIBLE);
                            }
                            if (msg.getEmail() != null) {
                                String email = msg.getEmail().toString();
                                email = email.replaceAll("[\\[\\](){}]", "");
                                error_email.setText(email);
                                error_email.setVisibility(View.VISIBLE);
                            }if (msg.getMobileNo() != null) {
                                String mobileNo = msg.getMobileNo().toString();
                                mobileNo = mobileNo.replaceAll("[\\[\\](){}]", "");
                                error_mobile.setText(mobileNo);
                                error_mobile.setVisibility(View.VISIBLE);
                            }
                            if (msg.getPassword() != null) {
                                String password = msg.getPassword().toString();
                                password = password.replaceAll("[\\[\\](){}]", "");
                                error_pass.setText(password);
                                error_pass.setVisibility(View.VISIBLE);
                            }
                        }
                        // The form stays on screen with the server's messages, and the button is
                        // usable again for a retry.
                        loading_bar.setVisibility(View.GONE);
                        register_button.setVisibility(View.VISIBLE);
                    }
                } else {
                    loading_bar.setVisibility(View.GONE);
                    register_button.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<UserData> call, Throwable t) {
                // A network or parsing failure is only logged; the user sees no message, just the
                // button returning.
                Log.d("response", call.toString() + t.toString());
                loading_bar.setVisibility(View.GONE);
                register_button.setVisibility(View.VISIBLE);
            }
        });

    }



    /**
     * Posts the same four fields to the member-registration endpoint. Unlike register, it saves no
     * preference and shows no per-field server messages.
     */
    private void memberRegister(String StringName, String StringEmail, String StringMobile, String StringPassword) {

        Call<ValidationMessageLogin> call = RetrofitAPI.getApiInterface().getMemberRegister(StringName,
                StringEmail,
                StringMobile,
                StringPassword);

        call.enqueue(new Callback<ValidationMessageLogin>() {
            @Override
            public void onResponse(Call<ValidationMessageLogin> call, Response<ValidationMessageLogin> response) {
                if (response.isSuccessful()) {

                    ValidationMessageLogin body = response.body();

                    if(body.getSuccess()){

                        String msg = body.getMessage();

                        Intent intent = new Intent(getApplicationContext(), NewsFeedActivity.class);
                        // Passes the server's message to NewsFeedActivity under the extra key
                        // "message_member".
                        intent.putExtra("message_member",msg);
                        // NEW_TASK together with CLEAR_TASK discards the whole existing task, so
                        // NewsFeedActivity becomes its only screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(0,0);

                    }else{
                        // A reported failure shows no text; only the button comes back.
                        loading_bar.setVisibility(View.GONE);
                        register_button.setVisibility(View.VISIBLE);
                    }

                } else {
                    loading_bar.setVisibility(View.GONE);
                    register_button.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ValidationMessageLogin> call, Throwable t) {
                Log.d("response", call.toString() + t.toString());
                loading_bar.setVisibility(View.GONE);
                register_button.setVisibility(View.VISIBLE);
            }
        });

    }



}
