/*
 * Collects a complaint from six text fields and the user extra, posts it in the background and
 * then closes the screen. A click starts SendKeluhan, which shows a progress dialog and builds the
 * form off the main thread. It sends the form through RequestHandler to input.php under
 * UpdateActivity.URL. On return it toasts whatever text came back and finishes. The dialog is kept
 * in the activity's loading field so that both the task and onDestroy can dismiss it.
 */
package info.cleanup.customer;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;

/**
 * Takes a new complaint and posts it to input.php. id_usr is the "nama_user" extra.
 */
public class InputActivity extends AppCompatActivity {
    String nama_user;
    private EditText nama, email, telp, flnum, stn, keluhan;
    ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input);
        // Stays null when the starting intent carries no such extra.
        nama_user = getIntent().getStringExtra("nama_user");

        nama = findViewById(R.id.edtNama);
        email = findViewById(R.id.edtEmail);
        telp = findViewById(R.id.edtTelp);
        flnum = findViewById(R.id.edtFlightNo);
        stn = findViewById(R.id.edtStn);
        keluhan = findViewById(R.id.edtKeluhan);
        Button buttonSend = findViewById(R.id.buttonSend);
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An AsyncTask instance can be executed only once, so each click builds a new task
                // and makes a separate post.
                new SendKeluhan().execute();
            }
        });
    }

    /** Closes the sending dialog so a rotated screen leaks no window. */
    @Override
    protected void onDestroy() {
        if (loading != null) loading.dismiss();
        super.onDestroy();
    }

    private class SendKeluhan extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is indeterminate and cancelable. Back dismisses it, but the post still
            // runs and still finishes the screen when it returns.
            loading = ProgressDialog.show(InputActivity.this, "Sending...", null, true, true);
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> data = new HashMap<>();
            data.put("nama_pengirim", nama.getText().toString());
            data.put("email", email.getText().toString());
            data.put("no_telp", telp.getText().toString());
            data.put("flight_num", flnum.getText().toString());
            data.put("id_stn", stn.getText().toString());
            data.put("isi_keluhan", keluhan.getText().toString());
            data.put("id_usr", nama_user);
            return new RequestHandler().sendPostRequest(UpdateActivity.URL + "input.php", data);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            loading.dismiss();
            Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
            // Returns to the screen that started this one whether the reply was a success text or
            // the error text that RequestHandler gives back.
            finish();
        }
    }
}
