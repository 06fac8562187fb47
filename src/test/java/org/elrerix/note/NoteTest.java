/*
 * Tests the note screens under Robolectric. One test takes a note through its whole life: it is
 * created with a type, text and two pictures, then listed, opened, edited and deleted. The other
 * two tests cover the picture limit and the refusal of blank text. Before each test, storage is
 * mounted and a user is signed in. The tests click views by id and use next() to follow each
 * started activity. Where a picture is expected, png() writes a real file there and receiveResult
 * hands it back, and stored() reads the saved notes back from NoteDataManager.
 */
package org.elrerix.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.TestSupport;
import org.elrerix.mobilehebut.utils.BitmapUtil;
import org.elrerix.note.helper.NoteDataManager;
import org.elrerix.note.helper.NoteEntity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoteTest {

	@Before
	public void setUp() {
		// Every picture path here lies under the external storage directory, so storage is
		// reported as mounted before any screen starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Done before each test so every screen below opens with a current user.
		TestSupport.signInAs("2011001");
	}

	/**
	 * getNextStartedActivity takes the oldest intent that from has started and not yet read, so
	 * each call moves one step along the chain.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// This fails the test at once if from started a screen other than the one the caller
		// expects.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The activity is built from the captured intent so it gets the same extras, and setup()
		// runs it up to resume.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** a picture written where the gallery/camera would have put it */
	private static String png(String path) throws Exception {
		// The parent folder may not exist yet, such as a path resolved from a MediaStore row, and
		// ImageIO.write cannot create it.
		new File(path).getParentFile().mkdirs();
		// A black 40 by 30 RGB PNG is enough for the screens to decode and show a thumbnail.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(path));
		return path;
	}

	/**
	 * The notes are read for user id u1 with a null first argument. The tests only use the list's
	 * size and its first element.
	 */
	private static List<NoteEntity> stored() {
		return NoteDataManager.getInstance(RuntimeEnvironment.getApplication())
				.loadNoteByUserId(null, "u1");
	}

	@Test
	public void noteIsCreatedListedShownEditedAndDeleted() throws Exception {
		final NoteListActivity list = Robolectric.setupActivity(NoteListActivity.class);
		final ListView listView = (ListView) list.findViewById(R.id.listView_note);
		// The title bar's right-hand action on the list opens the create screen.
		list.findViewById(R.id.textView_right).performClick();
		NoteCreateActivity create = next(list, NoteCreateActivity.class);

		create.findViewById(R.id.textView_select_type).performClick();
		// The type dialog is the latest one shown. The checks below expect this choice to be saved
		// as type 2 and listed under its label.
		ShadowDialog.getLatestDialog().findViewById(R.id.textView_homework).performClick();
		((EditText) create.findViewById(R.id.editText_content)).setText("复习高数");
		// gallery: the picked picture comes back as the result's data
		create.findViewById(R.id.textView_album).performClick();
		String galleryPic = png(new File(Environment.getExternalStorageDirectory(), "a.png").getPath());
		// The gallery request just started is answered with a file URI to the picture as its data.
		shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File(galleryPic))));
		// camera: it writes into the MediaStore row the screen reserved (EXTRA_OUTPUT)
		create.findViewById(R.id.textView_take_photo).performClick();
		// The capture intent carries the MediaStore URI that the screen reserved before starting
		// the camera.
		Intent capture = shadowOf(create).getNextStartedActivity();
		Uri photoUri = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// That URI is resolved to a file path and a picture is written there, so the file exists
		// when the screen reads it back.
		String cameraPic = png(BitmapUtil.getRealPathFromURI(create, photoUri));
		// The data is null because a camera result arrives through EXTRA_OUTPUT, not through the
		// result intent.
		shadowOf(create).receiveResult(capture, Activity.RESULT_OK, null);
		// The second thumbnail slot becomes visible only because two pictures are now held.
		assertEquals(View.VISIBLE, create.findViewById(R.id.imageView_2).getVisibility());
		create.findViewById(R.id.textView_right).performClick();
		// Saving is expected to close the create screen.
		assertTrue(create.isFinishing());

		// The list fills after the create screen closes, so the count is polled rather than
		// checked once.
		TestSupport.waitFor(() -> listView.getAdapter().getCount() == 3); // header + note + footer
		NoteEntity note = stored().get(0);
		assertEquals(2, note.getType());
		// The paths are kept as one comma-joined string in the order they were added: the gallery
		// picture, then the camera one.
		assertEquals(galleryPic + "," + cameraPic, note.getImagePath());
		// Row 0 is the list header, so the note is at position 1.
		View item = listView.getAdapter().getView(1, null, listView);
		assertEquals("作业", ((TextView) item.findViewById(R.id.textView_type)).getText().toString());
		assertEquals("复习高数", ((TextView) item.findViewById(R.id.textView_content)).getText().toString());

		listView.performItemClick(item, 1, 0);
		NoteDetailActivity detail = next(list, NoteDetailActivity.class);
		// The detail screen puts a label before the type name instead of showing the name alone.
		assertEquals("类型：作业", ((TextView) detail.findViewById(R.id.textView_select_type)).getText().toString());
		assertEquals("复习高数", ((TextView) detail.findViewById(R.id.textView_content)).getText().toString());
		// The large-picture strip holds one child per stored path.
		assertEquals(2, ((LinearLayout) detail.findViewById(R.id.layout_pic_big)).getChildCount());

		detail.findViewById(R.id.textView_right).performClick();
		NoteEditActivity edit = next(detail, NoteEditActivity.class);
		EditText text = (EditText) edit.findViewById(R.id.editText_content);
		assertEquals("复习高数", text.getText().toString());
		edit.findViewById(R.id.imageView_1).performClick(); // tapping a picture removes it
		edit.findViewById(R.id.textView_take_photo).performClick();
		// Cancelling returns no picture. The next check expects the MediaStore row reserved for
		// EXTRA_OUTPUT to have been deleted.
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertEquals(1, shadowOf(edit.getContentResolver()).getDeletedUris().size()); // no blank picture left
		text.setText("复习线代");
		edit.findViewById(R.id.textView_right).performClick();
		assertTrue(edit.isFinishing());

		// The edit is saved after the screen closes, so the stored content is polled.
		TestSupport.waitFor(() -> "复习线代".equals(stored().get(0).getContent()));
		// Editing updates the existing note in place, and no second note is added.
		assertEquals(1, stored().size());
		// Removing the first thumbnail drops the gallery path, so only the camera path is left in
		// the joined string.
		assertEquals(cameraPic, stored().get(0).getImagePath());
		// The list reloads separately from the store, so its row is also waited for.
		TestSupport.waitFor(() -> "复习线代".equals(((NoteEntity) listView.getAdapter().getItem(1)).getContent()));

		// A long press on position 1 (the note, after the header) opens the confirm dialog. The
		// view argument is null.
		listView.getOnItemLongClickListener().onItemLongClick(listView, null, 1, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.button_yes).performClick();
		assertEquals(0, stored().size());
		// Only the header and footer rows are left.
		assertEquals(2, listView.getAdapter().getCount());
	}

	@Test
	public void aNoteKeepsAtMostThreePictures() throws Exception {
		NoteCreateActivity create = Robolectric.setupActivity(NoteCreateActivity.class);
		String pic = png(new File(Environment.getExternalStorageDirectory(), "b.png").getPath());
		// Four picks of the same file are one more than the three the test expects to be kept.
		for (int i = 0; i < 4; i++) {
			create.findViewById(R.id.textView_album).performClick();
			shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK,
					new Intent().setData(Uri.fromFile(new File(pic))));
		}
		create.findViewById(R.id.textView_right).performClick();
		// The fourth pick is dropped, and the three kept copies are joined with commas.
		assertEquals(pic + "," + pic + "," + pic, stored().get(0).getImagePath());
	}

	@Test
	public void emptyNoteIsRefused() {
		NoteCreateActivity create = Robolectric.setupActivity(NoteCreateActivity.class);
		int before = stored().size();
		((EditText) create.findViewById(R.id.editText_content)).setText("   ");
		create.findViewById(R.id.textView_right).performClick();
		// The refusal is shown as a toast.
		assertEquals("內容不能为空", ShadowToast.getTextOfLatestToast());
		// The screen stays open so the user can correct the text.
		assertFalse(create.isFinishing());
		// Comparing with the count taken earlier shows that nothing was written.
		assertEquals(before, stored().size());
	}
}
