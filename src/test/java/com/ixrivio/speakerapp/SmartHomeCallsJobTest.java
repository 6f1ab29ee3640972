/*
 * Drives the speaker's call-service screens end to end under Robolectric, against the ApiServer
 * and CloudServer started once for the class. Each test logs in a fresh user and installs
 * PhoneContacts as the contacts provider, so the phone-book screen always sees the same two rows.
 * Screens are reached by clicking, taking the started intent and building the next activity from
 * it with next(), so started intents must be consumed in the order they were started. Results that
 * arrive later are polled with await(). Call records are made on the speaker's side through
 * SmartHomeArea and are then expected in the app's lists.
 */
package com.ixrivio.speakerapp;

import static com.ixrivio.speakerapp.AlarmJobsSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.ixrivio.speakerapp.activity.AddFromAddressBookActivity;
import com.ixrivio.speakerapp.activity.AddressBookActivity;
import com.ixrivio.speakerapp.activity.EditContactActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;
import standin.CloudServer;
import standin.SmartHomeArea;

/** The speaker's phone calls: opening the service, contacts from the phone, calls, records. */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeCallsJobTest {
    /**
     * Shared by all tests of the class. It is set once in startStandIns and passed both to connect
     * and to SmartHomeArea, so both use the same cloud.
     */
    private static CloudServer cloud;

    /** The phone's own address book, as the contacts provider serves it. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true marks the provider as ready; it holds no data that needs preparing.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns come from the caller's projection, but each row has exactly two values,
            // so a query must ask for two columns, name first and then number, or addRow throws
            // IllegalArgumentException. The same two rows come back for any uri, selection or
            // order.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Anna", "138 0013 8001"});
            // This number is written with dashes, but the edit screen later shows it as
            // 13900139002, so only its digits are expected to be kept.
            cursor.addRow(new Object[]{"Bob", "139-0013-9002"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The phone book is read-only here: there is no MIME type, insert gives null, and
            // delete and update report zero rows.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @BeforeClass
    public static void startStandIns() {
        // The CloudServer handle is kept for connect and for calls made on the speaker's side.
        ApiServer.start();
        cloud = CloudServer.start();
    }

    /** A logged-in user (a new one each test: the call service starts closed) with a bound phone. */
    @Before
    public void logIn() throws Exception {
        connect(cloud);
        VboxPrefs.getInstance().setJdUserId("caller-" + System.nanoTime());
        // The opened-service screen ends its title with this bound number. The second test clears
        // it to reach the registration path instead.
        VboxPrefs.getInstance().setVboxBindPhone("13800138000");
        // Registering under ContactsContract.AUTHORITY sends the app's contact queries to
        // PhoneContacts for this test.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
    }

    /** The screen the activity started last, opened with that intent (taken off the started ones). */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the queue, so a second next() on the same
        // screen sees the following start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() takes the new activity through create, start and resume, so its views are in
        // place when it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static ListView list(Activity screen) {
        // The rows live in the ListView inside the pull-to-refresh wrapper.
        return ((PullToRefreshListView) screen.findViewById(R.id.listview)).getRefreshableView();
    }

    @Test
    public void theServiceIsOpenedAPhoneContactAddedCalledRenamedAndItsRecordDeleted() throws Exception {
        OpenCallServiceActivity entry = Robolectric.buildActivity(OpenCallServiceActivity.class).setup().get();
        entry.findViewById(R.id.dingdong_call_open).performClick();
        OpenCallServiceSuccessActivity opened = next(entry, OpenCallServiceSuccessActivity.class);
        assertTrue(text(opened, R.id.call_success_title).endsWith("13800138000"));
        opened.findViewById(R.id.call_success_next).performClick();
        // The next screen is started only after queued work has run. So the test peeks, without
        // taking, until a start appears, and next() then takes it.
        await(() -> shadowOf(opened).peekNextStartedActivity() != null);
        AddContactsActivity add = next(opened, AddContactsActivity.class);
        add.findViewById(R.id.add_from_books).performClick();
        AddFromAddressBookActivity phoneBook = next(add, AddFromAddressBookActivity.class);
        ListView phoneRows = phoneBook.findViewById(R.id.add_book_list);
        // Two rows, matching the two that PhoneContacts always returns.
        assertEquals(2, phoneRows.getAdapter().getCount());
        // Ticks position 1, the second contact, so only that one is added.
        phoneRows.performItemClick(null, 1, 1);
        phoneBook.findViewById(R.id.add_book_add).performClick();
        // The phone-book screen finishes once the add is done, having started the address book
        // that is taken below.
        await(phoneBook::isFinishing);

        AddressBookActivity book = next(phoneBook, AddressBookActivity.class);
        ListView contacts = list(book);
        await(() -> items(contacts) == 1);
        assertEquals("Bob", rowText(contacts, 0));

        // the speaker calls Bob's number: the record names him
        String user = VboxPrefs.getInstance().getJdUserId();
        book.findViewById(R.id.address_book_records).performClick();
        idle();
        // A 61-second call whose row reads 2 minutes, so a started minute counts as a whole one.
        SmartHomeArea.get().speakerCalls(cloud, user, "13900139002", 61);
        ListView records = list(book);
        await(() -> items(records) == 1);
        // The row text doubles as the failure message, so a failure shows what the row held.
        assertTrue(rowText(records, 0), rowText(records, 0).startsWith("Bob2分钟"));

        // rename Bob; a call to him after that shows the new name
        book.findViewById(R.id.address_book_contacts).performClick();
        idle();
        ListView contactsAgain = list(book);
        await(() -> items(contactsAgain) == 1);
        // row() turns item 0 into the list position to click; the click is passed with id 0.
        contactsAgain.performItemClick(null, row(contactsAgain, 0), 0);
        EditContactActivity edit = open(book, EditContactActivity.class);
        assertEquals("13900139002", text(edit, R.id.et_phone_num));
        ((EditText) edit.findViewById(R.id.et_name)).setText("Bobby");
        edit.findViewById(R.id.tv_edit_or_add).performClick();
        await(edit::isFinishing);
        giveBack(edit, book);
        await(() -> "Bobby".equals(rowText(contactsAgain, 0)));

        book.findViewById(R.id.address_book_records).performClick();
        idle();
        // A zero-second call, which shows as 0 minutes.
        SmartHomeArea.get().speakerCalls(cloud, user, "13900139002", 0);
        ListView recordsAgain = list(book);
        // There are two records now, newest first, so item 0 is the new call under the new name.
        await(() -> items(recordsAgain) == 2);
        assertTrue(rowText(recordsAgain, 0).startsWith("Bobby0分钟"));
        // delete the newest record from its swipe menu
        ((SwipeMenuListView) recordsAgain).smoothOpenMenu(0);
        // The row view is built through the adapter. Its second child holds the menu, and that
        // menu's first button deletes the record.
        ViewGroup swipeRow = (ViewGroup) recordsAgain.getAdapter().getView(row(recordsAgain, 0), null, recordsAgain);
        ((ViewGroup) swipeRow.getChildAt(1)).getChildAt(0).performClick();
        await(() -> items(recordsAgain) == 1);
        // The older record keeps the name it had at call time, so it still starts with the old
        // name and 2 minutes.
        assertTrue(rowText(recordsAgain, 0).startsWith("Bob2分钟"));
    }

    @Test
    public void withoutABoundPhoneTheServiceAsksForOneAndClosedItKeepsNoContacts() throws Exception {
        // With an empty bound phone, the open click goes to phone registration instead of the
        // success screen.
        VboxPrefs.getInstance().setVboxBindPhone("");
        OpenCallServiceActivity entry = Robolectric.buildActivity(OpenCallServiceActivity.class).setup().get();
        entry.findViewById(R.id.dingdong_call_open).performClick();
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(PhoneRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("vcode_type"));

        // the service not opened: the address book is refused
        AddressBookActivity book = Robolectric.buildActivity(AddressBookActivity.class).setup().get();
        await(() -> "call service not opened".equals(toast()));
        assertEquals(0, items(list(book)));
    }

    @Test
    public void contactRulesNothingTickedEmptyFieldsAndANumberAlreadyInTheBook() throws Exception {
        // Clicking next and waiting for its start lets that work finish. The started intent is
        // left unread because the phone-book screen is built directly below.
        OpenCallServiceSuccessActivity opened = Robolectric.buildActivity(OpenCallServiceSuccessActivity.class).setup().get();
        opened.findViewById(R.id.call_success_next).performClick();
        await(() -> shadowOf(opened).peekNextStartedActivity() != null);
        AddFromAddressBookActivity phoneBook = Robolectric.buildActivity(AddFromAddressBookActivity.class).setup().get();
        // Adding with nothing ticked keeps the screen open and shows the selection tip.
        phoneBook.findViewById(R.id.add_book_add).performClick();
        assertFalse(phoneBook.isFinishing());
        assertEquals(phoneBook.getString(R.string.select_contacts_tip), toast());
        ListView phoneRows = phoneBook.findViewById(R.id.add_book_list);
        // Ticking the first contact and adding it puts its number into the speaker's book, which
        // the duplicate check below depends on.
        phoneRows.performItemClick(null, 0, 0);
        phoneBook.findViewById(R.id.add_book_add).performClick();
        await(phoneBook::isFinishing);

        EditContactActivity add = Robolectric.buildActivity(EditContactActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_name)).setText("Anna");
        add.findViewById(R.id.tv_edit_or_add).performClick();
        // A name without a number is refused with the name-and-number tip.
        assertEquals(add.getString(R.string.input_name_number), toast());
        // Anna's number is in the speaker's book already
        ((EditText) add.findViewById(R.id.et_phone_num)).setText("13800138001");
        add.findViewById(R.id.tv_edit_or_add).performClick();
        await(() -> "该号码已在通讯录中".equals(toast()));
        // On a duplicate, the edit screen shows the toast and stays open.
        assertFalse(add.isFinishing());
    }
}
