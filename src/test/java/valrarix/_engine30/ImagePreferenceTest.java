/*
 * Robolectric tests for ImagePreference's attribute reading and for the parceling of the
 * PreferenceColor and PreferenceSlider saved states. The first test compares a preference built
 * from a full attribute set with two built without attributes; the second sends each state through
 * a Parcel and its creator and checks that the value survives.
 */
package valrarix._engine30;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

import valrarix.aquarium.R;

@RunWith(RobolectricTestRunner.class)
public class ImagePreferenceTest {
	/** An ImagePreference from XML takes its attributes; without them it takes the named resources. */
	@Test
	public void attributes() {
		Context context = RuntimeEnvironment.getApplication();
		// Attribute values are given as XML strings, so "1.5", "true" and "@drawable/thumb_fish1"
		// go through the same parsing as a layout file.
		ImagePreference set = new ImagePreference(context, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.aspectRatio, "1.5").addAttribute(R.attr.minScale, "0.5")
				.addAttribute(R.attr.overlayImage, "@drawable/thumb_fish1").addAttribute(R.attr.editorDialogHideWindowTitle, "true")
				.addAttribute(R.attr.editorDialogTitle, "Crop").addAttribute(R.attr.imageChooserTitle, "Pick")
				.addAttribute(R.attr.imageChooserToolTip, "Tip").build());
		assertEquals(1.5f, set.aspectRatio, 0);
		assertEquals(0.5f, set.minScale, 0);
		// Drawables from the same resource share one ConstantState, so this checks which resource
		// was used, not the drawable instance.
		assertSame(context.getDrawable(R.drawable.thumb_fish1).getConstantState(), set.overlayImage.getConstantState());
		assertTrue(set.hideWindowTitle);
		assertEquals("Crop", set.editorTitle);
		assertEquals("Pick", set.chooserTitle);
		assertEquals("Tip", set.chooserToolTip);
		// The one-argument constructor and an empty attribute set must both give the defaults:
		// aspect ratio 0, minimum scale 0.25, the crop_frame overlay, titles from strings and no
		// tooltip.
		for (ImagePreference plain : new ImagePreference[] { new ImagePreference(context),
				new ImagePreference(context, Robolectric.buildAttributeSet().build()) }) {
			assertEquals(0, plain.aspectRatio, 0);
			assertEquals(0.25f, plain.minScale, 0);
			assertSame(context.getDrawable(R.drawable.crop_frame).getConstantState(), plain.overlayImage.getConstantState());
			assertEquals(context.getString(R.string.dialog_image_editor_title), plain.editorTitle);
			assertEquals(context.getString(R.string.dialog_image_editor_system_chooser_title), plain.chooserTitle);
			assertTrue(android.text.TextUtils.isEmpty(plain.chooserToolTip));
		}
	}

	@SuppressWarnings("unchecked")
	static <T extends Parcelable> T copy(T state, Parcelable.Creator<T> creator) {
		Parcel parcel = Parcel.obtain();
		// A typed array of one element is written because createTypedArray reads the state back
		// through the creator; the cast is needed since a generic array cannot be created.
		parcel.writeTypedArray((T[]) new Parcelable[] { state }, 0);
		// Rewinds the parcel; without this, reading would start after the written data.
		parcel.setDataPosition(0);
		return parcel.createTypedArray(creator)[0];
	}

	/** Each SavedState creator rebuilds its state from a parcel. */
	@Test
	@SuppressWarnings("unchecked")
	public void savedStates() {
		// EMPTY_STATE stands for a parent with no state of its own.
		PreferenceColor.SavedState color = new PreferenceColor.SavedState(Preference.BaseSavedState.EMPTY_STATE);
		color.value = 0xFF123456;
		PreferenceSlider.SavedState slider = new PreferenceSlider.SavedState(Preference.BaseSavedState.EMPTY_STATE);
		slider.value = 42;
		// The cast gives CREATOR the element type that copy needs.
		assertEquals(0xFF123456, copy(color, (Parcelable.Creator<PreferenceColor.SavedState>) PreferenceColor.SavedState.CREATOR).value);
		assertEquals(42, copy(slider, PreferenceSlider.SavedState.CREATOR).value);
	}
}
