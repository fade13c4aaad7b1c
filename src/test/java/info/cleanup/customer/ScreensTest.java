/*
 * Drives each screen under Robolectric against a separately started backend process, from the home
 * screen's buttons through listing, editing and adding complaints. startBackend launches
 * stubs/Backend.java once for the class, on the port of UpdateActivity.URL, and waits until it
 * accepts connections. Every test therefore shares its in-memory records: a record added or a
 * description changed by one test stays for the others. Helpers open a screen the way the home
 * screen would, read a list's rows once its adapter appears, and start UpdateActivity with a fixed
 * record.
 */
package info.cleanup.customer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.*;
import java.net.Socket;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.BooleanSupplier;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Each screen's job, from the home screen on, against stubs/Backend.java on the port of backend.url. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        // getPort gives -1 when the URL names no port, so UpdateActivity.URL must carry one
        // explicitly.
        String port = String.valueOf(new URL(UpdateActivity.URL).getPort());
        // Runs the backend as a single source file with this JVM's java, so the working directory
        // must be the project root. inheritIO puts its output in the test log.
        Process backend = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/Backend.java", port).inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(backend::destroy));
        // Polls up to 300 times at 100 ms, about thirty seconds, and returns at the first accepted
        // connection.
        for (int i = 0; i < 300; i++) {
            try (Socket socket = new Socket("127.0.0.1", Integer.parseInt(port))) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
    }

    /** Runs the main looper until done holds, for at most twenty seconds. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // The sleep lets AsyncTask threads make progress. idle then runs the callbacks they posted
        // to the main looper, such as onPostExecute.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks a home screen button and starts the screen that it asks for. */
    static Activity open(int button) {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(button).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        Class<? extends Activity> screen = button == R.id.input ? InputActivity.class : ListActivity.class;
        // Hands over the intent the home screen started, so the new screen gets the same extras.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    static List<Object> rows(Activity list) throws Exception {
        ListView view = list.findViewById(R.id.listView);
        waitUntil(() -> view.getAdapter() != null);
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < view.getCount(); i++) rows.add(view.getItemAtPosition(i));
        return rows;
    }

    static UpdateActivity openUpdate(String id, String station) {
        String images = UpdateActivity.URL.replace("/api/", "/img/");
        Intent record = new Intent().putExtra("flight_num", "GA401").putExtra("isi_keluhan", "Koper rusak")
                .putExtra("id", id).putExtra("id_stn", station)
                .putExtra("link_gambar", images + "red.png").putExtra("image4", images + "blue.png");
        return Robolectric.buildActivity(UpdateActivity.class, record).setup().get();
    }

    @Test
    public void homeShowsTheTitleAndButtonsPassTheirExtras() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        assertEquals(home.getString(R.string.toolbar_title), home.getSupportActionBar().getTitle());
        int[] buttons = {R.id.input, R.id.statusA, R.id.statusB, R.id.statusC};
        // Expected sampe for each button in order: input and A give 3, B gives 2 and C gives 1.
        // dari is 1 for all of them.
        String[] sampe = {"3", "3", "2", "1"};
        for (int k = 0; k < buttons.length; k++) {
            home.findViewById(buttons[k]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals((k == 0 ? InputActivity.class : ListActivity.class).getName(), started.getComponent().getClassName());
            assertEquals("aa", started.getStringExtra("nama_user"));
            assertEquals("status_user", started.getStringExtra("status_user"));
            assertEquals("1", started.getStringExtra("dari"));
            assertEquals(sampe[k], started.getStringExtra("sampe"));
        }
    }

    @Test
    public void statusBListsStatusesOneAndTwoAndOpensTheTappedRecord() throws Exception {
        Activity list = open(R.id.statusB);
        List<Object> rows = rows(list);
        assertTrue(rows.contains("Budi - GA401"));
        assertFalse(rows.contains("Agus - GA403"));
        // Looked up by label rather than fixed, since row order follows the order of the backend's
        // reply.
        int siti = rows.indexOf("Siti - GA402");
        ((ListView) list.findViewById(R.id.listView)).performItemClick(null, siti, siti);
        Intent started = shadowOf(list).getNextStartedActivity();
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, started).setup().get();
        assertEquals("GA402", text(update, R.id.edtFlightNo));
        assertEquals("Bagasi hilang", text(update, R.id.edtRep));
        assertEquals("2", started.getStringExtra("id"));
    }

    @Test
    public void listOfflineToastsAndFetchesNothing() throws Exception {
        Context context = Robolectric.setupActivity(MainActivity.class);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks every network disconnected so the list screen takes its offline branch, which the
        // toast assertion then confirms.
        for (NetworkInfo info : cm.getAllNetworkInfo()) shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        Activity list = open(R.id.statusB);
        assertEquals("Tidak ada koneksi internet", ShadowToast.getTextOfLatestToast());
        // Gives any task that had started time to finish and post its result, so a null adapter
        // shows that nothing was fetched.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((ListView) list.findViewById(R.id.listView)).getAdapter());
    }

    @Test
    public void updateShowsTheRecordAndPostsTheDescription() throws Exception {
        UpdateActivity update = openUpdate("1", "1");
        assertEquals("GA401", text(update, R.id.edtFlightRegNo));
        assertEquals("GA401", text(update, R.id.edtFlightNo));
        assertEquals("Koper rusak", text(update, R.id.edtRep));
        // The date field is expected to show today's date in year-month-day form.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(update, R.id.edtDate));
        ImageView first = update.findViewById(R.id.imageView), last = update.findViewById(R.id.imageView4);
        waitUntil(() -> first.getDrawable() != null && last.getDrawable() != null);

        ((EditText) update.findViewById(R.id.edtRepdes)).setText("Koper diganti baru");
        update.findViewById(R.id.buttonUpload).performClick();
        waitUntil(update::isFinishing);
        assertEquals("Successfully Updated", ShadowToast.getTextOfLatestToast());
        // Reads the backend directly to check that the description was stored. The range 1 to 1
        // must cover the status of record 1.
        String list = new ServiceHandler().makeServiceCall(UpdateActivity.URL + "jsonlist.php?dari=1&sampe=1", 1);
        assertTrue(list.contains("\"description\":\"Koper diganti baru\""));
    }

    @Test
    public void updateToastsAnotherReplyToo() throws Exception {
        // Id 999 matches no record, so the backend replies with other text. The screen is still
        // expected to toast it and finish.
        UpdateActivity update = openUpdate("999", "1");
        update.findViewById(R.id.buttonUpload).performClick();
        waitUntil(update::isFinishing);
        assertEquals("No complaint with id 999", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateSpinnerHoldsTheStationOfTheRecord() throws Exception {
        Spinner stations = openUpdate("2", "2").findViewById(R.id.spinstatt);
        waitUntil(() -> stations.getAdapter() != null);
        // Station 2 is requested by id, so the backend's reply holds just that one station.
        assertEquals(1, stations.getCount());
        assertEquals("DPS", stations.getItemAtPosition(0));
    }

    @Test
    public void updateRotatedWhileLoadingClosesTheOldDialog() {
        // A no-op executor keeps every task from running, so onPostExecute never dismisses the
        // dialog.
        ShadowPausedAsyncTask.overrideExecutor(task -> {});
        ActivityController<UpdateActivity> screen = Robolectric.buildActivity(UpdateActivity.class).setup();
        UpdateActivity rotated = screen.get();
        screen.recreate();
        // recreate destroys the first activity, whose onDestroy must have dismissed its dialog,
        // while the new activity shows its own.
        assertFalse(rotated.pDialog.isShowing());
        assertTrue(screen.get().pDialog.isShowing());
    }

    @Test
    public void inputRotatedWhileSendingClosesTheOldDialog() {
        ShadowPausedAsyncTask.overrideExecutor(task -> {});
        ActivityController<InputActivity> screen = Robolectric.buildActivity(InputActivity.class).setup();
        screen.get().findViewById(R.id.buttonSend).performClick();
        // Captured before recreate, because the new activity makes no dialog of its own until its
        // button is clicked.
        Dialog sending = ShadowDialog.getLatestDialog();
        screen.recreate();
        assertFalse(sending.isShowing());
    }

    @Test
    public void inputSendsAComplaintThatStatusCLists() throws Exception {
        Activity input = open(R.id.input);
        ((EditText) input.findViewById(R.id.edtNama)).setText("Rina");
        ((EditText) input.findViewById(R.id.edtFlightNo)).setText("GA777");
        input.findViewById(R.id.buttonSend).performClick();
        waitUntil(input::isFinishing);
        // The backend replies with Complaint, the new id and saved. Only the end is checked
        // because the id depends on the records already held.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("saved"));
        // The backend stores a new complaint with status 1, which status C's range of 1 to 1
        // covers.
        assertTrue(rows(open(R.id.statusC)).contains("Rina - GA777"));
    }
}
