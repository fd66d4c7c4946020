/*
 * Collects feedback text and sends it to the InsertFeedback SOAP operation together with the name,
 * mail, mobile and place saved at registration. A tap on send checks that the text is not blank,
 * then starts SendFeedback. That task shows a blocking progress dialog, calls CallSoap on a
 * background thread and reports success or failure in an alert. Only a reply matching "Record
 * Inserted Successfully" (case ignored) counts as success.
 */
package com.telreza.hellomaharashtra.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telreza.hellomaharashtra.R;

/**
 * Settings screen: a feedback form sent to the SOAP service with the user details saved at
 * registration.
 */
public class Setting extends AppCompatActivity {
    TextView title;
    EditText feedback;
    Button send;
    public static final String MY_PREFS_NAME = "MyPrefsFile";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        title = (TextView) findViewById(R.id.appname);
        feedback = (EditText) findViewById(R.id.feedback);
        send = (Button) findViewById(R.id.send);
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/ufonts.com_cambria.ttf");
        title.setTypeface(type);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the trimmed text, so input made only of spaces is refused, while the text
                // that is sent keeps its spaces.
                if (feedback.getText().toString().trim().length() == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(Setting.this);
                    alert.setMessage("Please write your feedback");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                } else {
                    // The text is captured when the button is tapped. execute() gets no arguments,
                    // and doInBackground does not read its params.
                    new SendFeedback(feedback.getText().toString()).execute();
                }
            }
        });
    }

    /**
     * Sends the feedback off the main thread; the saved details are read here on the UI thread.
     */
    public class SendFeedback extends AsyncTask<String, Void, String> {
        /**
         * Bound to this activity, so it can be shown and dismissed only while the activity's
         * window exists.
         */
        private final ProgressDialog dialog = new ProgressDialog(Setting.this);
        String text, name, mail, mobile, dist, tal, area;

        public SendFeedback(String text) {
            this.text = text;
            // Any key missing from the file is sent as "No name defined" rather than left empty.
            SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
            name = prefs.getString("MYNAME", "No name defined");
            mail = prefs.getString("MYMAIL", "No name defined");
            mobile = prefs.getString("MYMOBILE", "No name defined");
            dist = prefs.getString("MYDIST", "No name defined");
            tal = prefs.getString("MYTAL", "No name defined");
            area = prefs.getString("MYAREA", "No name defined");
        }

        @Override
        protected String doInBackground(String... params) {
            CallSoap callSoap = new CallSoap();
            String SOAP_ACTION = "http://tempuri.org/IService/InsertFeedback";
            String OPERATION_NAME = "InsertFeedback";
            // Runs on the background thread and returns whatever CallSoap gives back, which
            // onPostExecute receives.
            return callSoap.giveFeedback(OPERATION_NAME, SOAP_ACTION, name, mail, mobile, text, dist, tal, area);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Please wait...");
            // Not cancelable, so the user waits for the reply before touching the screen again.
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The alert below is still built and shown even when this dismiss is skipped.
            if (!isDestroyed()) dialog.dismiss();
            AlertDialog.Builder alert = new AlertDialog.Builder(Setting.this);
            alert.setCancelable(false);
            // A null reply (the call failed) is shown as a failure too.
            if (result != null && result.equalsIgnoreCase("Record Inserted Successfully")) {
                alert.setMessage("Thank you! Your feedback has been sent");
                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The field is cleared only after a successful send. On failure the text
                        // stays so it can be sent again with TRY AGAIN.
                        feedback.setText("");
                    }
                });
            } else {
                alert.setMessage("Something went wrong");
                alert.setPositiveButton("TRY AGAIN", null);
            }
            alert.setIcon(R.drawable.app_logo);
            alert.show();
        }
    }
}
