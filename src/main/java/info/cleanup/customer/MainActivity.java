/*
 * Shows the launch screen with four buttons, and each button opens another screen with the same
 * four string extras. The input button starts InputActivity. statusA, statusB and statusC all
 * start ListActivity and differ only in the value of "sampe". Each click builds a fresh Intent, so
 * no state is shared between the buttons.
 */
package info.cleanup.customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class MainActivity extends AppCompatActivity {

    Button statusA,input,statusB,statusC;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The title comes from the toolbar_title string resource. This call assumes the activity's
        // theme supplies an action bar.
        getSupportActionBar().setTitle(R.string.toolbar_title);



        // These findViewById calls must run after setContentView, because the views exist only
        // once activity_main has been inflated.
        statusA = findViewById(R.id.statusA);
        statusB = findViewById(R.id.statusB);
        statusC = findViewById(R.id.statusC);
        input = findViewById(R.id.input);
        input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The extras are fixed literals: nama_user is always "aa" and dari is always "1",
                // whichever button is pressed.
                Intent cetak = new Intent(MainActivity.this, InputActivity.class);
                cetak.putExtra("nama_user","aa");
                cetak.putExtra("status_user","status_user");
                cetak.putExtra("dari","1");
                cetak.putExtra("sampe","3");
                startActivity(cetak);
            }
        });
        statusA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same extras as the input button, including sampe "3", but this one targets
                // ListActivity.
                Intent cetak = new Intent(MainActivity.this, ListActivity.class);
                cetak.putExtra("nama_user","aa");
                cetak.putExtra("status_user","status_user");
                cetak.putExtra("dari","1");
                cetak.putExtra("sampe","3");
                startActivity(cetak);
            }
        });
        statusB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Identical to statusA except that sampe is "2".
                Intent cetak = new Intent(MainActivity.this, ListActivity.class);
                cetak.putExtra("nama_user","aa");
                cetak.putExtra("status_user","status_user");
                cetak.putExtra("dari","1");
                cetak.putExtra("sampe","2");
                startActivity(cetak);
            }
        });
        statusC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Identical to statusA except that sampe is "1", so the three status buttons send
                // 3, 2 and 1 in that order.
                Intent cetak = new Intent(MainActivity.this, ListActivity.class);
                cetak.putExtra("nama_user","aa");
                cetak.putExtra("status_user","status_user");
                cetak.putExtra("dari","1");
                cetak.putExtra("sampe","1");
                startActivity(cetak);
            }
        });
    }
}
